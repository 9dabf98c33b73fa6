/*
 * Inflates the header layout and fills it in setData. The logo goes through the image loader, and
 * one info line is built from whichever of score, monthly sales and delivery time are present. The
 * notice comes from the first notice or, failing that, the store information. The promotions are
 * copied into mPromotions so that setMarqueeViewData can later add or replace an entry, and
 * showMarquee rebuilds the single scrolling text from the whole list each time. Because setData
 * clears that list, an entry added by setMarqueeViewData before setData is lost.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Head of the buyer's takeaway store page: logo, name, score, monthly orders, average delivery
 * time, the latest notice, and a scrolling line with the store's promotions.
 */
public class TakeSwayShopDetailHeaderView extends LinearLayout {

    private ImageView mIvLogo;
    private TextView mTvName;
    private TextView mTvInfo;
    private TextView mTvNotice;
    private TextView mTvMarquee;
    private String mStoreId;
    /**
     * The list the marquee text is built from: replaced by setData, extended by
     * setMarqueeViewData.
     */
    private final List<StoreDetailInfoBean.PromotionTypeList> mPromotions = new ArrayList<>();

    public TakeSwayShopDetailHeaderView(Context context) {
        this(context, null);
    }

    public TakeSwayShopDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeSwayShopDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_takeaway_shop_detail_header, this, true);
        mIvLogo = (ImageView) findViewById(R.id.iv_store_logo);
        mTvName = (TextView) findViewById(R.id.tv_store_name);
        mTvInfo = (TextView) findViewById(R.id.tv_store_info);
        mTvNotice = (TextView) findViewById(R.id.tv_store_notice);
        mTvMarquee = (TextView) findViewById(R.id.tv_promotion_marquee);
        // A marquee TextView only scrolls while it is selected, so it is selected once here.
        mTvMarquee.setSelected(true);
        mTvMarquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public void setData(String storeId, StoreDetailInfoBean bean) {
        // The id is stored even when bean is null, so getStoreId returns the id from the last
        // call.
        mStoreId = storeId;
        if (bean == null) {
            return;
        }
        // The logo loads asynchronously through the shared ImageLoader instance.
        ImageLoader.getInstance().displayImage(bean.getLogo(), mIvLogo, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
        mTvName.setText(bean.getStorename() == null ? "" : bean.getStorename());
        // Each part ends in spaces that trim removes at the end. Example: score 4.8 and 120 sales
        // with no time give "评分 4.8  月售 120".
        StringBuilder info = new StringBuilder();
        if (!StringUtil.isEmpty(bean.score)) {
            info.append("评分 ").append(bean.score).append("  ");
        }
        if (!StringUtil.isEmpty(bean.monthOrderAmount)) {
            info.append("月售 ").append(bean.monthOrderAmount).append("  ");
        }
        if (!StringUtil.isEmpty(bean.avgSendCostTime)) {
            info.append("平均").append(bean.avgSendCostTime).append("分钟送达");
        }
        mTvInfo.setText(info.toString().trim());
        // The first notice's title takes priority and the store information is the fallback; with
        // neither, the line is removed from the layout.
        if (bean.noticeList != null && bean.noticeList.size() > 0 && !StringUtil.isEmpty(bean.noticeList.get(0).title)) {
            mTvNotice.setVisibility(View.VISIBLE);
            mTvNotice.setText("公告：" + bean.noticeList.get(0).title);
        } else if (!StringUtil.isEmpty(bean.getInformation())) {
            mTvNotice.setVisibility(View.VISIBLE);
            mTvNotice.setText("公告：" + bean.getInformation());
        } else {
            mTvNotice.setVisibility(View.GONE);
        }
        // Cleared first so that a second setData does not keep the earlier store's promotions.
        mPromotions.clear();
        if (bean.promotionTypeList != null) {
            mPromotions.addAll(bean.promotionTypeList);
        }
        showMarquee();
    }

    /**
     * Adds one more promotion (e.g. the store's shake activity) to the scrolling line; an entry
     * with the same type and id replaces the earlier one.
     */
    public void setMarqueeViewData(StoreDetailInfoBean.PromotionTypeList typeList) {
        if (typeList == null) {
            return;
        }
        // Walking backwards lets remove(i) drop every match without skipping the item after it.
        for (int i = mPromotions.size() - 1; i >= 0; i--) {
            StoreDetailInfoBean.PromotionTypeList item = mPromotions.get(i);
            // A match needs the same type and the same id; TextUtils.equals treats two null ids as
            // equal.
            if (item.promotionType == typeList.promotionType && TextUtils.equals(item.promotionId, typeList.promotionId)) {
                mPromotions.remove(i);
            }
        }
        // The new entry goes to the end, so it scrolls last.
        mPromotions.add(typeList);
        showMarquee();
    }

    private void showMarquee() {
        StringBuilder text = new StringBuilder();
        for (StoreDetailInfoBean.PromotionTypeList item : mPromotions) {
            // The display message is preferred and the promotion name is the fallback; an entry
            // with neither is skipped.
            String msg = !StringUtil.isEmpty(item.showPromtionMsg) ? item.showPromtionMsg : item.promotionName;
            if (StringUtil.isEmpty(msg)) {
                continue;
            }
            // Four spaces separate entries, with none before the first. Example: "A" and "B" give
            // "A    B".
            if (text.length() > 0) {
                text.append("    ");
            }
            text.append(msg);
        }
        mTvMarquee.setText(text.toString());
        // An empty text hides the line.
        mTvMarquee.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public String getStoreId() {
        return mStoreId;
    }
}
