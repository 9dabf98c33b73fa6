/*
 * Shows the shop header on the takeaway shop detail screen: logo, name, star rating, verification
 * badge and a collect control. setStoreData fills the fields from a StoreDetailInfoBean.
 * setStoreId picks whether the collect control shows as an icon or as a count. setCollect and
 * setCollectCount update those two views, and a tap on the icon is passed to
 * OnTakeAwayShopInfoCallback.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.MyRatingBar;

/**
 * 外卖商店详情 - 商店View
 */

public class TakeAwayShopInfoView extends RelativeLayout implements View.OnClickListener {

    private ImageView mShopImageView;//店铺头像
    private TextView mStoreNameTextView;//店铺名称
    private MyRatingBar mRatingBar;
    private TextView mRatingTextView;
    private ImageView mCollectImageView;
    private TextView mCollectTextView;
    private ImageView mVerifyImageView;//是否认证
    private TextView mAddressTextView;//店铺地址


    private StoreDetailInfoBean mStoreDetailInfoBean;
    private OnTakeAwayShopInfoCallback mCallback;
    /**
     * Stored only; the visible effect of setStoreId comes from comparing it with Home.storid.
     */
    private String mStoreId;

    public TakeAwayShopInfoView(Context context) {
        this(context, null);
    }

    public TakeAwayShopInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeAwayShopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setStoreId(String storeId) {
        mStoreId = storeId;
        // When the id equals Home.storid, the count text replaces the clickable icon. Otherwise
        // the icon is shown and the count hidden.
        if(StringUtil.equals(storeId,Home.storid)){
            mCollectImageView.setVisibility(GONE);
            mCollectTextView.setVisibility(VISIBLE);
        } else {
            mCollectTextView.setVisibility(GONE);
            mCollectImageView.setVisibility(VISIBLE);
        }
    }

    public void setCallback(OnTakeAwayShopInfoCallback callback){
        mCallback = callback;
    }

    private void initViews() {
        View parentView = View.inflate(getContext(), R.layout.layout_takeaway_shop_info, null);
        addView(parentView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mShopImageView = (ImageView) parentView.findViewById(R.id.iv_shop_icon);
        mStoreNameTextView = (TextView) parentView.findViewById(R.id.tv_index_shop_name);
        mRatingBar = (MyRatingBar)parentView.findViewById(R.id.ratingbar);
        mRatingTextView = (TextView)parentView.findViewById(R.id.tv_ratingbar);
        mCollectImageView = (ImageView)parentView.findViewById(R.id.iv_collect);
        mCollectTextView = (TextView)parentView.findViewById(R.id.tv_collect);
        mVerifyImageView = (ImageView)parentView.findViewById(R.id.iv_shop_certificate);
        mAddressTextView = (TextView)parentView.findViewById(R.id.tv_index_shop_address);

        // Only the icon is clickable; the count text has no listener.
        mCollectImageView.setOnClickListener(this);
    }

    /**
     * 方法描述：设置店铺数据
     */
    public void setStoreData(StoreDetailInfoBean data) {
        mStoreDetailInfoBean = data;
        // The logo loads through Universal Image Loader, with options built from the default shop
        // logo drawable.
        ImageLoader.getInstance().displayImage(
                mStoreDetailInfoBean.getLogo(), mShopImageView,
                ImageLoaderConfigFactory.getImageOptions(R.drawable.default_shop_logo_over));
        HtmlUtil.setTextWithHtml(mStoreNameTextView, mStoreDetailInfoBean.getStorename());
        // The rating defaults to 10 when hprate is empty or not a number.
        float rate = 10.0f;
        if (!StringUtil.isEmpty(data.getHprate())) {
            try {
                rate = Float.parseFloat(data.getHprate());
            } catch (Exception e) {
                // 解析失败时保持默认评分
            }
        }
        // The rating is halved for display, e.g. hprate "8.6" shows 4.3 stars and the text "4.3分",
        // and the default shows "5.0分".
        mRatingBar.setRating(rate / 2);
        mRatingTextView.setText(rate / 2 + "分");

        // The badge is hidden entirely, not just made invisible, for unverified shops.
        mVerifyImageView.setVisibility(data.isStoreVerfy() ? View.VISIBLE : View.GONE);
    }

    public void setCollect(boolean isCollect){
        // Only swaps the drawable; the collected state itself is kept by the caller.
        mCollectImageView.setImageResource(isCollect ? R.drawable.icon_takeaway_collected : R.drawable.icon_takeaway_collect);
    }

    public void setCollectCount(String collectCount){
        mCollectTextView.setText("" + collectCount);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_collect:
                // The tap is ignored when no callback is set.
                if (mCallback != null){
                    mCallback.reqeustCollect();
                }
                break;
        }
    }

    /**
     * Implemented by the screen that performs the collect request.
     */
    public interface OnTakeAwayShopInfoCallback{
        void reqeustCollect();
    }
}
