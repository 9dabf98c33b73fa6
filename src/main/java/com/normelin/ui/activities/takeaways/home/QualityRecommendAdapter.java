/*
 * Binds one recommended store per row: its logo, name, distance, minimum order, delivery fee, a
 * score with its number in red, a nested list of recommended goods, a row of promotion tags and a
 * reason text. Each bind builds fresh adapters for the nested goods list and the promotion
 * RecyclerView. Clicks open the store details, with the goods id as well when a goods entry is
 * tapped. Because rows are recycled, each optional part sets both its shown and its cleared state.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.home.QualityRecommendResponse;
import com.alrevex.bean.takeaway.home.QualityRecommendStoreGoodBean;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.LinearListView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class QualityRecommendAdapter extends CommonAdapter<QualityRecommendResponse.QualityRecommendBody> {

    /**
     * Shared by the logo and the promotion icons, these options show a placeholder while loading,
     * for an empty URI and on failure, and cache images in memory and on disk.
     */
    private DisplayImageOptions options = null;
    private Context context;

    public QualityRecommendAdapter(Context context, int layoutId, List<QualityRecommendResponse.QualityRecommendBody> datas) {
        super(context, layoutId, datas);
        this.context = context;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.no_image)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.no_image)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();//构建完成
    }

    @Override
    protected void convert(ViewHolder holder, final QualityRecommendResponse.QualityRecommendBody item, int position) {
        ImageView storeLogoIv = holder.getView(R.id.storeLogoIv);
        ImageLoader.getInstance().displayImage(item.logo, storeLogoIv, options);
        holder.setText(R.id.storeNameTv, item.storename);
        // Distances below 1000 are shown as given with m, and others are divided by 1000.0 and
        // shown with km; for example, 1500 shows as 1.5km.
        if(item.distance<1000.0){
            holder.setText(R.id.distanceTv, item.distance + "m");
        }else{
            holder.setText(R.id.distanceTv, item.distance/1000.0 + "km");
        }
        holder.setText(R.id.startSendTv, "￥" + item.min_order_price + "元起送");
        holder.setText(R.id.sendFareTv, "配送费￥" + item.send_fare);
        // An empty score is written back into the item as "0.0", so the item keeps that value
        // afterwards.
        if (StringUtil.isEmpty(item.store_score)) {
            item.store_score = "0.0";
        }
        String evaluate = String.format("评价%s分", item.store_score);
        SpannableString mSpanStr = new SpannableString(evaluate);
        // The span covers just the score, between the prefix and the last character. For "评价4.5分",
        // length 6, the end is 5 and the start is 5 - 3 = 2, which colours "4.5".
        int mIndexOfSuf = evaluate.length() - 1;
        int mIndexOfPre = mIndexOfSuf - item.store_score.length();
        mSpanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c29")), mIndexOfPre, mIndexOfSuf, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView evaluateTv = holder.getView(R.id.evaluateTv);
        evaluateTv.setText(mSpanStr);
        if (item.storeGoods != null && item.storeGoods.size() > 0) {
            // Visibility is set in both branches because the row view may be reused from a store
            // with or without goods.
            holder.setVisible(R.id.llv_recommend, true);
            LinearListView llv_recommend = holder.getView(R.id.llv_recommend);
            setLinearListViewLine(llv_recommend);
            // A new goods adapter is made on each bind and given the item's list. The click
            // listener reads from this adapter, so taps resolve to this row's goods.
            final QualityRecommendStoreGoodAdapter storeGoodAdapter = new QualityRecommendStoreGoodAdapter(context);
            llv_recommend.setAdapter(storeGoodAdapter);
            storeGoodAdapter.setAdapterList(item.storeGoods);
            storeGoodAdapter.notifyDataSetChanged();
            llv_recommend.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                @Override
                public void onItemClick(LinearListView parent, View view, int position, long id) {
                    QualityRecommendStoreGoodBean mStoreGoodBean = storeGoodAdapter.getItem(position);
                    if (mStoreGoodBean != null) {
                        ActivityJumpManager.toTakeawayShopDetails(context, mStoreGoodBean.getStoreid(), mStoreGoodBean.getGoodsid());
                    }
                }
            });
        } else {
            holder.setVisible(R.id.llv_recommend, false);
        }
        // Setting a null adapter in the else branch drops the promotions left from the row this
        // view last showed.
        if (item.promotionlist != null && item.promotionlist.size() > 0) {
            RecyclerView mRecyclerV = holder.getView(R.id.mRecyclerV);
            com.zhy.adapter.recyclerview.CommonAdapter<QualityRecommendResponse.PromotionBean> adapterV = new com.zhy.adapter.recyclerview.CommonAdapter<QualityRecommendResponse.PromotionBean>(context, R.layout.quality_recommend_activity_promotion_item, item.promotionlist) {
                @Override
                protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, QualityRecommendResponse.PromotionBean bean, int position) {
                    ImageView iconTagIv = holder.getView(R.id.iconTagIv);
                    ImageLoader.getInstance().displayImage(bean.iconUrl,iconTagIv, options);
                    holder.setText(R.id.activitysRuleTv, bean.rule);
                }
            };
            mRecyclerV.setAdapter(adapterV);
        } else {
            RecyclerView mRecyclerV = holder.getView(R.id.mRecyclerV);
            mRecyclerV.setAdapter(null);
        }
        holder.setText(R.id.reputationTagTv, item.qualitypreferred_reason);
        // Tapping the content area opens the store details with the store id only.
        holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumpManager.toTakeawayShopDetails(context, item.storeid);
            }
        });
    }

    /**
     * 设置商品列表中分割线的操作
     */
    private void setLinearListViewLine(LinearListView linearListView) {
        // Gives the goods list a white divider whose thickness is the padding_normal dimension.
        Drawable divider = new ColorDrawable(UIUtil.getResources().getColor(com.alrevex.api.R.color.white));

        linearListView.setDividerDrawable(divider);
        linearListView.setShowDividers(2);
        linearListView.setDividerThickness(UIUtil.getResources().getDimensionPixelSize(R.dimen.padding_normal));
    }
}
