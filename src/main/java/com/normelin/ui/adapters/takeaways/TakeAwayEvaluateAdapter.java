/*
 * Turns each review into a recycled row. The row holds the buyer's photo and name, the time, a
 * star rating, an optional delivery time and up to three optional text lines: the store comment,
 * the rider comment (prefixed) and the store's reply (prefixed). setLine decides the visibility of
 * each text line, so an empty field collapses its line instead of leaving a gap.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.TakeAwayEvaluateBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.TimeUtil;

import java.util.List;

/**
 * The store's reviews as the merchant reads them: buyer, time, store score (out of 10, shown as
 * five stars), delivery time, the comments on store and rider, the photo count and the store's
 * reply.
 */
public class TakeAwayEvaluateAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<TakeAwayEvaluateBean> mList;

    public TakeAwayEvaluateAdapter(Context context, List<TakeAwayEvaluateBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are not reached with it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is made once per inflated row and stored in the tag, so reused rows skip the
        // findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_take_away_evaluate, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TakeAwayEvaluateBean bean = mList.get(position);
        ImageLoader.getInstance().displayImage(bean.getUserPhoto(), holder.ivPhoto, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
        HtmlUtil.setTextWithHtml(holder.tvName, bean.getUserNickName());
        // A time of 0 or less shows an empty label rather than a date.
        holder.tvTime.setText(bean.getCreateTime() > 0 ? TimeUtil.getDateAndSecondFromMillisecond(bean.getCreateTime()) : "");
        // The score is halved onto the five-star bar: a store score of 7 shows as 3.5 stars.
        holder.rbScore.setRating(bean.getStoreScore() / 2f);
        // Self pickup (1003) has no delivery time.
        if (!"1003".equals(bean.getShipMethod()) && bean.getSendCostTtime() > 0) {
            holder.tvSendTime.setVisibility(View.VISIBLE);
            holder.tvSendTime.setText(bean.getSendCostTtime() + "分钟送达");
        } else {
            holder.tvSendTime.setVisibility(View.GONE);
        }
        setLine(holder.tvStoreComment, bean.getStoreComment(), "");
        setLine(holder.tvRiderComment, bean.getRiderComment(), "[配送] ");
        // The count is computed even when it is 0, and the label text is set while hidden, so a
        // reused row never shows an old count.
        int picCount = bean.getPicList() == null ? 0 : bean.getPicList().size();
        holder.tvPicCount.setVisibility(picCount > 0 ? View.VISIBLE : View.GONE);
        holder.tvPicCount.setText("共" + picCount + "张图片");
        setLine(holder.tvAnswer, bean.getStoreAnswer(), "[商家回复] ");
        return convertView;
    }

    /**
     * An empty text hides the line; otherwise the prefix and the text are joined before going
     * through HTML rendering together.
     */
    private void setLine(TextView textView, String text, String prefix) {
        if (StringUtil.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            HtmlUtil.setTextWithHtml(textView, prefix + text);
        }
    }

    /**
     * One field for each view that getView fills, found once in the constructor.
     */
    static class ViewHolder {
        ImageView ivPhoto;
        TextView tvName;
        TextView tvTime;
        RatingBar rbScore;
        TextView tvSendTime;
        TextView tvStoreComment;
        TextView tvRiderComment;
        TextView tvPicCount;
        TextView tvAnswer;

        ViewHolder(View view) {
            ivPhoto = (ImageView) view.findViewById(R.id.iv_user_photo);
            tvName = (TextView) view.findViewById(R.id.tv_user_name);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            rbScore = (RatingBar) view.findViewById(R.id.rb_store_score);
            tvSendTime = (TextView) view.findViewById(R.id.tv_send_time);
            tvStoreComment = (TextView) view.findViewById(R.id.tv_store_comment);
            tvRiderComment = (TextView) view.findViewById(R.id.tv_rider_comment);
            tvPicCount = (TextView) view.findViewById(R.id.tv_pic_count);
            tvAnswer = (TextView) view.findViewById(R.id.tv_store_answer);
        }
    }
}
