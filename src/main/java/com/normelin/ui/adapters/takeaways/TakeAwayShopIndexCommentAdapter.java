/*
 * Fills store home page evaluation rows from a list that can be replaced, appended to for paging,
 * or cleared. getView inflates or reuses a row, and ViewHolder.setData binds the avatar, nickname,
 * date, delivery or pickup time, comment, half-scaled rating, store answer and the joined taste
 * tags. It also fills a nine-image grid whose taps open ImagePagerActivity at the tapped index. A
 * TagFlowLayout holds one tag per rated dish through EvaluateGoodsTagAdapters, and tapping a tag
 * opens TakeAwayFoodDetailActivity with that dish's gid. Every branch sets both the shown and the
 * hidden state, because rows are reused.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.activity.ImagePagerActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayDistributionManageHelper;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.TakeAwayEvaluateBean;
import com.alrevex.bean.takeaway.TakeAwayEvaluateGoodsBean;
import com.alrevex.bean.takeaway.TakeAwayEvaluateTagBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.MyRatingBar;
import com.alrevex.widget.NineImageGridView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description:商家主页评论列表
 */

public class TakeAwayShopIndexCommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stays null until data arrives, and getCount treats null as an empty list.
     */
    private List<TakeAwayEvaluateBean> mEvaluateBeanList;

    public TakeAwayShopIndexCommentAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TakeAwayEvaluateBean> datas) {
        // Keeps the caller's list object, so appendData and clearData later change that same list.
        this.mEvaluateBeanList = datas;
        notifyDataSetChanged();
    }


    public void appendData(List<TakeAwayEvaluateBean> datas) {
        if (null == mEvaluateBeanList) {
            // Created lazily so that a first page can be appended without a prior setData.
            mEvaluateBeanList = new ArrayList<>();
        }
        if (null != datas) {
            mEvaluateBeanList.addAll(datas);
            notifyDataSetChanged();
        }
    }


    public void clearData() {
        if (null != mEvaluateBeanList) {
            mEvaluateBeanList.clear();
        }
        // Notifies even when no list exists, so the view settles on a count of 0.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == mEvaluateBeanList ? 0 : mEvaluateBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is kept in the row's tag, so a recycled row skips the findViewById calls.
        if (null == convertView) {
            convertView = View.inflate(context,
                    R.layout.takeaway_shop_index_tiem, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each bind must overwrite every view, since a recycled row still holds the previous
        // evaluation.
        viewHolder.setData(mEvaluateBeanList.get(position));
        return convertView;
    }


    class ViewHolder {

        ImageView iv_logo;
        TextView tv_name;
        TextView tv_createTime;
        TextView tv_sendTime;
        TextView tv_comment;
        TextView tv_foodTag;//口味标签
        MyRatingBar ratingBar;
        NineImageGridView nineImageView;
        TagFlowLayout tagFlowLayoutFood;//菜品评论
        TextView tv_storeReply;//店铺回复
        ImageView iv_tipLab;
        LinearLayout layoutTag;


        public ViewHolder(View convertView) {
            iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_createTime = (TextView) convertView.findViewById(R.id.tv_createTime);
            tv_sendTime = (TextView) convertView.findViewById(R.id.tv_sendTime);
            tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            tv_foodTag = (TextView) convertView.findViewById(R.id.tv_foodTag);
            ratingBar = (MyRatingBar) convertView.findViewById(R.id.ratingBar);
            nineImageView = (NineImageGridView) convertView.findViewById(R.id.nineImageView);
            tagFlowLayoutFood = (TagFlowLayout) convertView.findViewById(R.id.tagFlowLayoutFood);
            tv_storeReply = (TextView) convertView.findViewById(R.id.tv_storeReply);
            iv_tipLab = (ImageView) convertView.findViewById(R.id.iv_tipLab);
            layoutTag = (LinearLayout) convertView.findViewById(R.id.layout_tag);
        }


        public void setData(TakeAwayEvaluateBean bean) {
            // 商家主页 - 评论列表
            ImageLoader.getInstance().displayImage(bean.getUserPhoto(), iv_logo, ImageLoaderConfig.initDisplayOptions(7));
            HtmlUtil.setTextWithHtml(tv_name, bean.getUserNickName());
            tv_createTime.setText(getShowTime(bean.getCreateTime()));

            //SHIPMETHOD：1003：到店自取
            if (!AppTools.isEmptyString(bean.getShipMethod())) {
                // The ship method string is compared with the text form of SEND_TYPE_SELFGET, and
                // only a match gets the pickup wording. Times above 99 print as 99+, so 120 gives
                // "99+分钟送达" and 45 gives "45分钟送达".
                if (String.valueOf(TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET).equals(bean.getShipMethod())) {
                    tv_sendTime.setText((bean.getSendCostTtime() <= 99 ? bean.getSendCostTtime() : "99+") + "分钟取货");
                } else {
                    tv_sendTime.setText((bean.getSendCostTtime() <= 99 ? bean.getSendCostTtime() : "99+") + "分钟送达");
                }
            } else {
                // Clearing the text stops a recycled row from showing the previous evaluation's
                // time.
                tv_sendTime.setText("");
            }
            HtmlUtil.setTextWithHtml(tv_comment, bean.getStoreComment());
            // The comment is hidden when empty, so an evaluation without text leaves no blank
            // line.
            tv_comment.setVisibility(StringUtil.isEmpty(bean.getStoreComment()) ? View.GONE : View.VISIBLE);

            // The score is halved before being set on the bar, so a score of 9 sets 4.5.
            ratingBar.setRating(bean.getStoreScore() / 2f);

            if (!StringUtil.isEmpty(bean.getStoreAnswer())) {
                tv_storeReply.setVisibility(View.VISIBLE);
                tv_storeReply.setText("商家回复:" + bean.getStoreAnswer());
            } else {
                tv_storeReply.setVisibility(View.GONE);
            }

            //口味标签
            String tag = "";
            List<TakeAwayEvaluateTagBean> tagList = bean.getOrderTagList();
            if (tagList != null) {
                StringBuilder builder = new StringBuilder();
                for (TakeAwayEvaluateTagBean tagBean : tagList) {
                    // Only tags with tagType 1 are kept. Each is followed by a comma, and the
                    // trailing one is cut below, so tags "A" and "B" give "A,B".
                    if (tagBean.getTagType() == 1) {
                        builder.append(tagBean.getTagName() + ",");
                    }
                }
                tag = builder.toString();
                if (tag.length() > 1) {
                    tag = tag.substring(0, tag.length() - 1);
                }
            }

            //口味标签
            if (!StringUtil.isEmpty(tag)) {
                // The whole tag row, not just the text, is toggled, so any label in that row
                // disappears along with it.
                layoutTag.setVisibility(View.VISIBLE);
                tv_foodTag.setText(tag);
            } else {
                layoutTag.setVisibility(View.GONE);
            }

            // The images and the listener are set again on every bind, so taps use this
            // evaluation's list.
            nineImageView.setImageDataList(bean.getPicList());
            nineImageView.setOnNineGridViewItemAction(new NineImageGridView.OnNineGridViewItemAction<String>() {
                @Override
                public void nineGridViewItemOnClick(ViewGroup parent, ImageView itemView, int position, List<String> imageBeanList) {
                    // Cast to ArrayList so the URLs go into the intent as a Serializable extra,
                    // together with the tapped index.
                    ArrayList<String> imageBeans = (ArrayList<String>) imageBeanList;
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    intent.putExtra("image_urls", imageBeans);
                    intent.putExtra("image_index", position);
                    context.startActivity(intent);
                }

                @Override
                public void nineGridViewDisplayImageView(ViewGroup parent, ImageView itemView, int position, List<String> imageBeanList) {
                    String imageUrl = imageBeanList.get(position);
                    // Each grid cell loads the URL at its own position, using display options
                    // built from 15.
                    ImageLoader.getInstance().displayImage(imageUrl, itemView, ImageLoaderConfig.initDisplayOptions(15));
                }
            });


            List<TakeAwayEvaluateGoodsBean> goodsBeanList = bean.getGoodsLikeTagVOList();
            if (null != goodsBeanList && goodsBeanList.size() > 0) {
                // A new tag adapter is built on every bind, and the click listener reads from the
                // same goodsBeanList, so a tag's position matches an index in that list.
                tagFlowLayoutFood.setAdapter(new EvaluateGoodsTagAdapters(bean.getGoodsLikeTagVOList(), tagFlowLayoutFood));
                tagFlowLayoutFood.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        TakeAwayEvaluateGoodsBean goodsBean = goodsBeanList.get(position);
                        Intent intent = new Intent();
                        intent.setClass(context, TakeAwayFoodDetailActivity.class);
                        // The dish's gid is passed under key_goods_id for the detail screen.
                        intent.putExtra("key_goods_id", goodsBean.getGid());
                        context.startActivity(intent);

                        return false;
                    }
                });
            } else {
                // An empty adapter clears the tags left from a previous row, so a listener kept
                // from that row has no tags to act on.
                tagFlowLayoutFood.setAdapter(new EvaluateGoodsTagAdapters(new ArrayList<TakeAwayEvaluateGoodsBean>(), tagFlowLayoutFood));
            }

        }

        /**
         * Builds one tag view per rated dish, showing its name and a like or dislike icon.
         */
        private class EvaluateGoodsTagAdapters extends TagAdapter<TakeAwayEvaluateGoodsBean> {
            private TagFlowLayout tagFlowLayout;

            public EvaluateGoodsTagAdapters(List<TakeAwayEvaluateGoodsBean> datas, TagFlowLayout tagFlowLayout) {
                super(datas);
                this.tagFlowLayout = tagFlowLayout;
            }

            @Override
            public View getView(FlowLayout parent, int position, TakeAwayEvaluateGoodsBean evaluateGoodsBean) {
                // Inflated against the flow layout with attachToRoot false, so layout params come
                // from the parent while the flow layout adds the view itself.
                View convertView = LayoutInflater.
                        from(context)
                        .inflate(R.layout.takeaway_food_tag_textview_layout, tagFlowLayout, false);
                TextView tv_goodName = (TextView) convertView.findViewById(R.id.tv_goodName);//商品名称
                ImageView iv_praise = (ImageView) convertView.findViewById(R.id.iv_praise);//好评/吐槽图
                // A spec name is appended in parentheses when present, so "Rice" with spec "Large"
                // shows "Rice(Large)".
                String goodName = StringUtil.isEmpty(evaluateGoodsBean.getSpecivalueName()) ?
                        evaluateGoodsBean.getGname() : String.format("%s(%s)", evaluateGoodsBean.getGname(),
                        evaluateGoodsBean.getSpecivalueName());
                tv_goodName.setText(goodName);

                // A likeTag of 2 selects icon_teasing, and any other value selects icon_no_praise.
                if (2 == evaluateGoodsBean.getLikeTag()) {
                    iv_praise.setImageResource(R.drawable.icon_teasing);
                } else {
                    iv_praise.setImageResource(R.drawable.icon_no_praise);
                }

                return convertView;
            }
        }
    }


    /**
     * Unlike TakeAwayShopCommentAdapter.getShowTime, the input is always taken as milliseconds.
     * Month is shifted from zero-based and nothing is padded.
     */
    public String getShowTime(long dateTimeMillis) {
        String str;
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(dateTimeMillis);
        str = mCalendar.get(Calendar.YEAR) + "." + (mCalendar.get(Calendar.MONTH) + 1) + "."
                + mCalendar.get(Calendar.DAY_OF_MONTH);
        return str;
    }

}
