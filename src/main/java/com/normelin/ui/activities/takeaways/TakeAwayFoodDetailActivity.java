/*
 * Shows one takeaway food item and keeps its price, promotion and cart views current. The goods id
 * and a store-closed flag come from the launching intent. initData loads the item details, fills
 * the banner and head view, and adds up inventory over all specs. When stock is above zero it
 * requests promotion info and shows either an upcoming or an in-progress time-limited panel with a
 * per-second countdown, or a plain promotion rule. mHandler drives both countdowns and calls
 * initData again when one runs out; a purchase-complete event also reloads. Full-screen video from
 * the head view's web content swaps into videoView and back.
 */
package com.normelin.ui.activities.takeaways;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.models.storages.caches.TakeAwayShopConfigCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.takeaways.TakeAwayFoodDetailTopFragment;
import com.normelin.ui.widgets.GoodsReleaseBannerLayout;
import com.normelin.ui.widgets.takeaways.TakeAwayFoodDetailHeadView;
import com.normelin.ui.widgets.takeaways.TakeAwayShopCartView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GoodsPromotionInfoBean;
import com.alrevex.bean.goods.GoodsPromotionInfoResponse;
import com.alrevex.bean.goods.TakeAwayGoodsDetailBean;
import com.alrevex.bean.goods.TakeAwayGoodsDetailResponse;
import com.alrevex.bean.goods.TakeAwayGoodsSpecification;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.takeaway.GetTakeawayStoreConfigResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.dialog.common.MBaseWaitDialog;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.lzy.HeaderScrollHelper;
import com.alrevex.widget.lzy.HeaderViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

/**
 * Serves as the HeaderViewPager's scrollable container through getScrollableView, and as the head
 * view's callback through onFoodAdd.
 */
public class TakeAwayFoodDetailActivity extends BaseActivity implements HeaderScrollHelper.ScrollableContainer, TakeAwayFoodDetailHeadView.Callback {
    /**
     * Intent extra that carries the goods id as a string; initData shows a toast and sends no
     * request when it is empty.
     */
    public static final String KEY_GOODS_ID = "key_goods_id";
    /**
     * Intent extra that defaults to false when absent; it is only passed on to the head view in
     * setData.
     */
    public static final String IS_STORE_CLOSED = "isStoreClosed";
    private boolean isStoreClosed;
    private ScrollView mContentScrollView;
    private HeaderViewPager mHeaderViewPager;
    private TakeAwayFoodDetailTopFragment mTopFragment;
    private TakeAwayShopCartView mTakeAwayShopCartView;
    /**
     * Detail from the last valid load, with its goods id overwritten by mGoodId; it stays null
     * until the first valid load, which is why onResume checks it.
     */
    private TakeAwayGoodsDetailBean mTakeAwayGoodsDetailBean;

    private String mGoodId;
    private GoodsReleaseBannerLayout mBannerLayout;
    private TextView tvGoodInventoryEmptyFlag;

    private RelativeLayout mRlTimeLimitLeft;
    private RelativeLayout mRlTimeLimitRight;
    private TextView mTvDiscountPrice;
    private TextView mTvDiscountPriceZero;
    private TextView mTvOriginalPrice;

    private TextView mTvTimeLimitDay;
    private TextView mTvTimeLimitHour;
    private TextView mTvTimeLimitMinute;
    private TextView mTvTimeLimitSecond;
    private TextView mTvLimitDesc;
    private TextView mTvPromotionDesc;

    private TextView mTvDiscountPricePrepare;
    private TextView mTvPricePrepare;
    private TextView mTvPriceZeroPrepare;
    private RelativeLayout mRlTimeLimitBelowPrepare;

    private TextView mTvTimeLimitDayPrepare;
    private TextView mTvTimeLimitHourPrepare;
    private TextView mTvTimeLimitMinutePrepare;
    private TextView mTvTimeLimitSecondPrepare;
    private FrameLayout videoView;

    private TakeAwayFoodDetailHeadView mHeadView;
    /**
     * Seconds left in the in-progress countdown; set from the promotion response and lowered by
     * one on each MSG_TIMER tick.
     */
    private long leftTimeStampSec;
    /**
     * Seconds until the upcoming promotion starts; lowered by one on each MSG_TIMER_PREPARE tick.
     */
    private long prepareLeftTimeStampSec;

    private MBaseWaitDialog mBaseWaitDialog;

    /**
     * Non-null only while the web content's full-screen view sits in videoView; it guards both
     * show and hide of that view.
     */
    private View xCustomView;
    /**
     * Callback of the full-screen view shown now; it is told the view is hidden once the view has
     * been removed.
     */
    private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;

    /**
     * Sum of getInventory over all specs of the loaded item; the promotion request is only sent
     * when the sum is above zero.
     */
    private int isGoodInventoryAll = 0;
    /**
     * Separate what codes let each countdown be cancelled with removeMessages without touching the
     * other.
     */
    private final int MSG_TIMER = 100;
    private final int MSG_TIMER_PREPARE = 101;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The layout must be set before getViews, and getViews must run before setViews because
        // setViews uses mHeadView and mHeaderViewPager; initData then starts the network load.
        setContentView(R.layout.activity_take_away_food_detail);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // A missing extra gives null, which initData treats as empty.
        mGoodId = getIntent().getStringExtra(KEY_GOODS_ID);
        this.isStoreClosed = getIntent().getBooleanExtra(IS_STORE_CLOSED, false);
        getViews();
        setViews();
        initData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressWarnings("unused")
    @Subscriber(tag = "tags_takeaway_complete_buy_good")
    public void complatePromotionOrder(boolean paySuccess) {
        initData();
    }

    @Override
    public View getScrollableView() {
        // The same ScrollView is registered in setViews through setCurrentScrollableContainer.
        return mContentScrollView;
    }

    /**
     * Binds every view, sets the starting visibility and wires the cart, layout and full-screen
     * video callbacks; it must run before any code reads these fields.
     */
    private void getViews() {
        mTopFragment = (TakeAwayFoodDetailTopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_top);

        mHeaderViewPager = (HeaderViewPager) findViewById(R.id.headerViewPager);
        mContentScrollView = (ScrollView) findViewById(R.id.sv_content);
        mBannerLayout = (GoodsReleaseBannerLayout) findViewById(R.id.goods_banner_img);
        tvGoodInventoryEmptyFlag = (TextView) findViewById(R.id.tv_good_inventory_empty_flag);

        mRlTimeLimitLeft = (RelativeLayout) findViewById(R.id.rl_time_limit_below);
        mRlTimeLimitRight = (RelativeLayout) findViewById(R.id.rl_time_limit_up);
        mTvLimitDesc = (TextView) findViewById(R.id.tv_limit_desc);
        mTvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        mTvDiscountPrice = (TextView) findViewById(R.id.tv_discount_price);
        mTvDiscountPriceZero = (TextView) findViewById(R.id.tv_discount_price_zero);
        mTvTimeLimitDay = (TextView) findViewById(R.id.tv_time_limit_day);
        mTvTimeLimitHour = (TextView) findViewById(R.id.tv_time_limit_hour);
        mTvTimeLimitMinute = (TextView) findViewById(R.id.tv_time_limit_minute);
        mTvTimeLimitSecond = (TextView) findViewById(R.id.tv_time_limit_second);

        mTvPromotionDesc = (TextView) findViewById(R.id.tv_promotion_desc);


        // The upcoming-state price and countdown views are bound here, and their panel starts
        // hidden.
        initPrepareView();

        videoView = (FrameLayout) this.findViewById(R.id.video_view);
        // The out-of-stock flag, both time-limit panels and the promotion text start hidden; only
        // the promotion response makes one of them visible.
        tvGoodInventoryEmptyFlag.setVisibility(View.GONE);
        mRlTimeLimitLeft.setVisibility(View.GONE);
        mRlTimeLimitRight.setVisibility(View.GONE);
        mTvPromotionDesc.setVisibility(View.GONE);
        mTakeAwayShopCartView = (TakeAwayShopCartView) findViewById(R.id.takeAwayShopCartView);
        mTakeAwayShopCartView.setCallback(new TakeAwayShopCartView.Callback() {
            @Override
            public void onCartChange() {
                // Reads the cached count for this store and goods id, so it depends on
                // mTakeAwayGoodsDetailBean having been set by a successful load.
                int count = TakeAwayShopCartCache.getCount(mTakeAwayGoodsDetailBean.getStoreId() + "", mGoodId);
                mHeadView.refreshCartView(count);

            }
        });
        mHeadView = (TakeAwayFoodDetailHeadView) this.findViewById(R.id.takeAwayFoodDetailHeadView);
        // The text search runs again on every layout change of the decor view, so a matching view
        // added after the first layout is hidden too; only the first match is hidden.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Hide the browser branding view injected by the X5 web core
                ArrayList<View> outView = new ArrayList<>();
                getWindow().getDecorView().findViewsWithText(outView, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
                if (outView.size() > 0) {
                    View QQvView = outView.get(0);
                    QQvView.setVisibility(View.GONE);
                }
            }
        });
        mHeadView.setWebCallback(new TakeAwayFoodDetailHeadView.WebViewCallback() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

                // While one full-screen view is shown, a second request is refused at once by
                // telling its callback the view is hidden, and the current view stays in place.
                if (xCustomView != null) {
                    customViewCallback.onCustomViewHidden();
                    return;
                }
                // The web view is placed in videoView, and the pager, top fragment and cart are
                // hidden so the video fills the screen.
                videoView.addView(view);
                xCustomView = view;
                xCustomViewCallback = customViewCallback;

                videoView.setVisibility(View.VISIBLE);
                mHeaderViewPager.setVisibility(View.GONE);
                mTopFragment.getView().setVisibility(View.GONE);
                mTakeAwayShopCartView.setVisibility(View.GONE);
            }

            @Override
            public void onHideCustomView() {
                // A hide with nothing shown is ignored, which also keeps xCustomViewCallback from
                // being used after it was cleared.
                if (xCustomView == null) {
                    return;
                }
                // The screen goes back to portrait before the normal page is restored.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                xCustomView.setVisibility(View.GONE);
                videoView.removeView(xCustomView);
                xCustomView = null;
                videoView.setVisibility(View.GONE);
                // The web core is told the view is hidden only after it has been removed and
                // xCustomView cleared.
                xCustomViewCallback.onCustomViewHidden();

                // Brings back the three views that onShowCustomView hid.
                mHeaderViewPager.setVisibility(View.VISIBLE);
                mTopFragment.getView().setVisibility(View.VISIBLE);
                mTakeAwayShopCartView.setVisibility(View.VISIBLE);

            }
        });

        // Shown in onBefore and dismissed in onAfter of the detail request.
        mBaseWaitDialog = new MBaseWaitDialog(this);
    }

    /**
     * Binds the upcoming-state views and hides their panel; the promotion response shows it again
     * when the chosen promotion is in the upcoming state.
     */
    private void initPrepareView() {
        mTvPricePrepare = (TextView) findViewById(R.id.tv_price_prepare);
        mTvPriceZeroPrepare = (TextView) findViewById(R.id.tv_price_zero_prepare);
        mTvDiscountPricePrepare = (TextView) findViewById(R.id.tv_discount_price_prepare);
        mRlTimeLimitBelowPrepare = (RelativeLayout) findViewById(R.id.rl_time_limit_below_prepare);
        mRlTimeLimitBelowPrepare.setVisibility(View.GONE);
        mTvTimeLimitDayPrepare = (TextView) findViewById(R.id.tv_time_limit_day_prepare);
        mTvTimeLimitHourPrepare = (TextView) findViewById(R.id.tv_time_limit_hour_prepare);
        mTvTimeLimitMinutePrepare = (TextView) findViewById(R.id.tv_time_limit_minute_prepare);
        mTvTimeLimitSecondPrepare = (TextView) findViewById(R.id.tv_time_limit_second_prepare);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart view is refreshed on every resume; the head view count is only re-read from the
        // cache once a detail has loaded, since the store id comes from that detail.
        mTakeAwayShopCartView.refreshView();
        if (mTakeAwayGoodsDetailBean != null) {
            int count = TakeAwayShopCartCache.getCount(mTakeAwayGoodsDetailBean.getStoreId() + "", mGoodId);
            mHeadView.refreshCartView(count);
        }


    }

    private void setViews() {
        mHeaderViewPager.setCurrentScrollableContainer(this);
        mHeaderViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // The fade follows how far the header has scrolled, for example currentY 150 of
                // maxY 300 gives alpha 0.5 on the top fragment.
                final float alpha = currentY * 1f / maxY;
                mTopFragment.setAlpha(alpha);
            }
        });
        // The head view reports food additions back through onFoodAdd.
        mHeadView.setCallback(this);
    }

    /**
     * Loads the item detail, fills the views from it, then chains the store config and promotion
     * requests; it is called again after a purchase and when a countdown reaches zero.
     */
    private void initData() {
        if (StringUtil.isEmpty(mGoodId)) {
            showToast("商品ID为空");
            return;
        }

        // A user who is not logged in is sent as an empty userid string.
        UserInfoBean userInfo = RoyalApplication.getInstance().getUserInfoBean();
        String userid = "";
        if (userInfo != null) {
            userid = userInfo.getUserid();
        }
        //调用商品详情接口
        String android_id = DeviceUtils.getAndroidId(this);
        // These device identifiers and the literal "a" are sent with both the detail request and
        // the promotion request.
        String mSerialNumber = DeviceUtils.getSerialNumber(this);
        String mId = DeviceUtils.getIMEI(this);
        String mMac = DeviceUtils.getLocalMac(this);
        String eId = DeviceUtils.getDeviceId(this);
        String mInstallationId = DeviceUtils.getInstallionId(this);

        ApiManager.getTakeAwayGoodsDetail(userid, mGoodId, android_id, eId, mSerialNumber, mId, mMac, "a", mInstallationId, new BaseMetaCallBack<TakeAwayGoodsDetailResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The wait dialog is only shown or dismissed while the activity is not finishing.
                if (!TakeAwayFoodDetailActivity.this.isFinishing()) {
                    mBaseWaitDialog.show();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (!TakeAwayFoodDetailActivity.this.isFinishing()) {
                    mBaseWaitDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(TakeAwayGoodsDetailResponse response, int id) {
                // A response that arrives after finish is dropped without touching the views.
                if (TakeAwayFoodDetailActivity.this.isFinishing()) {
                    return;
                }
                // A detail counts as valid only with a body and at least one spec; anything else
                // falls through to the error toast at the end.
                if (response != null && response.body != null && response.body.getSpecList() != null && response.body.getSpecList().size() > 0) {
                    mTakeAwayGoodsDetailBean = response.body;
                    mTakeAwayGoodsDetailBean.setGoodsId(mGoodId);
                    mTopFragment.setGoodsDetailBean(mTakeAwayGoodsDetailBean);
                    List<UploadImage> uploadImages = new ArrayList<UploadImage>();
                    // The main picture goes first in the banner; a path that contains "thumb" has
                    // its size suffix rewritten by dealThumbImage.
                    if (!TextUtils.isEmpty(mTakeAwayGoodsDetailBean.getGoodsMainPic())) {
                        String temPath = mTakeAwayGoodsDetailBean.getGoodsMainPic();

                        StringBuffer buffer = new StringBuffer(temPath);
                        int index = buffer.indexOf("thumb");
                        if (index != -1) {
                            dealThumbImage(buffer);
                        }

                        UploadImage uploadImage = new UploadImage();
                        uploadImage.setFilePath(buffer.toString());
                        // The same status value 3 is set on the main picture and on every extra
                        // picture.
                        uploadImage.setStatus(3);
                        uploadImages.add(uploadImage);
                    }

                    // Extra pictures follow the main picture in list order, so setCurrentItem(0)
                    // shows the main picture when there is one.
                    if (mTakeAwayGoodsDetailBean.moreImgList != null && mTakeAwayGoodsDetailBean.moreImgList.size() > 0) {
                        for (String data : mTakeAwayGoodsDetailBean.moreImgList) {
                            UploadImage uploadImage = new UploadImage();
                            uploadImage.setFilePath(data);
                            uploadImage.setStatus(3);
                            uploadImages.add(uploadImage);
                        }
                    }

                    // With no pictures at all, the banner keeps whatever it showed before.
                    if (uploadImages.size() > 0) {
                        mBannerLayout.setUploadImageList(uploadImages);
                        mBannerLayout.setCurrentItem(0);
                    }

                    // Reset before summing, so a reload does not add to the previous total; for
                    // example specs with stock 2, 0 and 3 give 5.
                    isGoodInventoryAll = 0;
                    if (null != mTakeAwayGoodsDetailBean && mTakeAwayGoodsDetailBean.getSpecList() != null) {
                        for (TakeAwayGoodsSpecification goods : mTakeAwayGoodsDetailBean.getSpecList()) {
                            isGoodInventoryAll += goods.getInventory();
                        }
                    }
                    // The same store id string goes to the cart view, the top fragment and the
                    // store config request.
                    mTakeAwayShopCartView.setStoreId(mTakeAwayGoodsDetailBean.getStoreId() + "");

                    mTopFragment.setStoreId(mTakeAwayGoodsDetailBean.getStoreId() + "");
                    refreshConfig(mTakeAwayGoodsDetailBean.getStoreId() + "");
                    mHeadView.setData(mTakeAwayGoodsDetailBean, isStoreClosed);

                    // Hiding the panels again before the promotion request means a reload does not
                    // leave an old panel up when the new response picks a different one.
                    mRlTimeLimitLeft.setVisibility(View.GONE);
                    mRlTimeLimitRight.setVisibility(View.GONE);
                    mTvPromotionDesc.setVisibility(View.GONE);

                    String goodsId = mGoodId;
                    String storeId = mTakeAwayGoodsDetailBean.getStoreId() + "";
                    // With zero total stock no promotion request is sent, so every promotion panel
                    // stays hidden.
                    if (isGoodInventoryAll > 0) {
                        ApiManager.getGoodsPromotionInfo(goodsId, storeId, "1", android_id, eId
                                , mSerialNumber, mId, mMac, "a", mInstallationId, new BaseMetaCallBack<GoodsPromotionInfoResponse>() {
                                    @Override
                                    public void onBefore(Request request, int id) {
                                        super.onBefore(request, id);
                                    }

                                    @Override
                                    public void onAfter(int id) {
                                        super.onAfter(id);
                                    }

                                    @Override
                                    public void onSuccess(GoodsPromotionInfoResponse response, int id) {
                                        // A null response leaves the panels hidden as set before
                                        // the request.
                                        if (response == null) {
                                            return;
                                        }
                                        ArrayList<GoodsPromotionInfoBean> infoBeans = response.body;


                                        // The head view gets the full list before any single
                                        // promotion is chosen for the panels.
                                        mHeadView.setPromotionInfo(infoBeans);
                                        GoodsPromotionInfoBean displayBeanLimit = null;
                                        GoodsPromotionInfoBean displayBeanCommon = null;
                                        double originNormalPrice = 0;
                                        double discouontNormalPrice = 0;
                                        if (infoBeans != null && infoBeans.size() > 0) {
                                            // Among promotion type 3, the first with status 2 wins
                                            // over any status 1, and a status 1 is kept only while
                                            // nothing is chosen yet; for other types, the first
                                            // with status 2 becomes the plain promotion. Example:
                                            // type 3 entries with status 1, 2 and 2 pick the first
                                            // status 2 entry.
                                            for (GoodsPromotionInfoBean infoBean : infoBeans) {
                                                if (infoBean == null) {
                                                    continue;
                                                }
                                                if (infoBean.getPromotionType() == 3) {
                                                    //优先进行中，其次预热中
                                                    if (infoBean.getStatus() == 2) {
                                                        if (displayBeanLimit == null || displayBeanLimit.getStatus() != 2) {
                                                            displayBeanLimit = infoBean;
                                                        }

                                                    } else if (infoBean.getStatus() == 1) {
                                                        if (displayBeanLimit == null) {
                                                            displayBeanLimit = infoBean;
                                                        }
                                                    }
                                                } else {
                                                    if (infoBean.getStatus() == 2) {
                                                        if (displayBeanCommon == null) {
                                                            displayBeanCommon = infoBean;
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        double discount = 0;
                                        double originalPrice = 0;
                                        // A logged-out user always passes this check. A logged-in
                                        // user passes when getResidueNum is above zero, or when
                                        // both getLimitnum and getResidueNum are zero; && binds
                                        // tighter than ||, so the last !AppTools.isLogin() stands
                                        // alone.
                                        if (displayBeanLimit != null && displayBeanLimit.getStatus() == 1
                                                && (AppTools.isLogin() && (displayBeanLimit.getResidueNum() > 0 || (0 == displayBeanLimit.getLimitnum() && displayBeanLimit.getResidueNum() == 0)) || !AppTools.isLogin())) {

                                            //显示即将开始的效果
                                            mRlTimeLimitBelowPrepare.setVisibility(View.VISIBLE);
                                            mRlTimeLimitRight.setVisibility(View.VISIBLE);
                                            mRlTimeLimitRight.setBackgroundColor(Color.parseColor("#37ba6e"));//即将开始
                                            mRlTimeLimitLeft.setVisibility(View.INVISIBLE);

                                            mTvLimitDesc.setText(displayBeanLimit.getPromotionTagDesc());

                                            if (displayBeanLimit.getPriceRuleList() != null && displayBeanLimit.getPriceRuleList().size() > 0) {
                                                for (GoodsPromotionInfoBean.PromotionSpec spec : displayBeanLimit.getPriceRuleList()) {
                                                    // Keeps the spec with the lowest discount price. A
                                                    // spec whose discount price is 0 or less counts as
                                                    // its plain price. Example: (price 20, discount 15)
                                                    // then (price 18, discount 0) keeps discount 15 and
                                                    // original 20. When both values end up equal, the
                                                    // discount label is hidden.
                                                    if (discount == 0 || (spec.getDiscountPrice() > 0 ? spec.getDiscountPrice() : spec.getPrice()) < discount) {
                                                        discount = spec.getDiscountPrice() > 0 ? spec.getDiscountPrice() : spec.getPrice();
                                                        originalPrice = spec.getPrice();
                                                    }
                                                }
                                            }
                                            // The price text is split at the dot into integer and
                                            // fraction parts, for example 12.5 shows "12" and
                                            // ".5", and 20.0 shows "20" and ".0".
                                            String priceZero = String.valueOf(originalPrice);

                                            if (priceZero.contains(".")) {
                                                String[] prices = priceZero.split("\\.");
                                                if (prices.length > 1) {
                                                    mTvPricePrepare.setText(prices[0]);
                                                    mTvPriceZeroPrepare.setVisibility(View.VISIBLE);
                                                    mTvPriceZeroPrepare.setText("." + prices[1]);
                                                }
                                            } else {
                                                mTvPricePrepare.setText(originalPrice + "");
                                                mTvPriceZeroPrepare.setVisibility(View.GONE);
                                            }
                                            // Comparison is exact on doubles, so the discount
                                            // label is hidden only when the chosen spec had no
                                            // positive discount price or its discount equaled its
                                            // price.
                                            if (discount == originalPrice) {
                                                mTvDiscountPricePrepare.setVisibility(View.GONE);
                                                //原价
                                            } else {
                                                //折扣价
                                                mTvDiscountPricePrepare.setText("「折扣价¥" + discount + "」");
                                            }
                                            // The server time from the response meta is used when
                                            // it is positive, so the countdown does not depend on
                                            // the device clock; both times are in milliseconds.
                                            long currentTimeStamp = System.currentTimeMillis();
                                            if (response.meta != null && response.meta.timestamp > 0) {
                                                currentTimeStamp = response.meta.timestamp;
                                            }
                                            if (displayBeanLimit.getPromotionStartTime() > currentTimeStamp) {//处于预热状态
                                                // Milliseconds are turned into whole seconds, for
                                                // example 90061500 ms gives 90061 s.
                                                prepareLeftTimeStampSec = (displayBeanLimit.getPromotionStartTime() - currentTimeStamp) / 1000L;
                                                if (prepareLeftTimeStampSec > 1) {
                                                    // Any tick still queued is removed before a new one
                                                    // is sent, so a reload does not run two countdown
                                                    // chains at once.
                                                    mHandler.removeMessages(MSG_TIMER_PREPARE);
                                                    mHandler.sendEmptyMessage(MSG_TIMER_PREPARE);
                                                }
                                            } else {
                                                // A start time already reached shows zeros and
                                                // starts no timer.
                                                mTvTimeLimitDayPrepare.setText("0");
                                                mTvTimeLimitHourPrepare.setText("0");
                                                mTvTimeLimitMinutePrepare.setText("0");
                                                mTvTimeLimitSecondPrepare.setText("0");
                                            }


                                        } else if (displayBeanLimit != null && displayBeanLimit.getStatus() == 2
                                                && (AppTools.isLogin() && (displayBeanLimit.getResidueNum() > 0 || (0 == displayBeanLimit.getLimitnum() && displayBeanLimit.getResidueNum() == 0)) || !AppTools.isLogin())) {
                                            //显示优先的限时活动的效果
                                            mRlTimeLimitLeft.setVisibility(View.VISIBLE);
                                            // In the in-progress state the left and right panels
                                            // are shown, and the upcoming price panel is removed.
                                            mRlTimeLimitRight.setVisibility(View.VISIBLE);
                                            mRlTimeLimitRight.setBackgroundColor(Color.parseColor("#ff353e"));//进行中
                                            mRlTimeLimitBelowPrepare.setVisibility(View.GONE);

                                            mTvLimitDesc.setText(displayBeanLimit.getPromotionTagDesc());

                                            if (displayBeanLimit.getPriceRuleList() != null && displayBeanLimit.getPriceRuleList().size() > 0) {
                                                for (GoodsPromotionInfoBean.PromotionSpec spec : displayBeanLimit.getPriceRuleList()) {
                                                    // The same lowest-effective-price pick as the
                                                    // upcoming branch, kept in its own pair of
                                                    // variables.
                                                    if (discouontNormalPrice == 0 || (spec.getDiscountPrice() > 0 ? spec.getDiscountPrice() : spec.getPrice()) < discouontNormalPrice) {
                                                        discouontNormalPrice = spec.getDiscountPrice() > 0 ? spec.getDiscountPrice() : spec.getPrice();
                                                        originNormalPrice = spec.getPrice();
                                                    }
                                                }
                                            }
                                            // The original price is shown with a strike-through
                                            // only when it differs from the discount price.
                                            if (originNormalPrice == discouontNormalPrice) {
                                                mTvOriginalPrice.setVisibility(View.GONE);
                                                //原价
                                            } else {
                                                //原价单独显示，并且加上删除线
                                                mTvOriginalPrice.setText("￥" + originNormalPrice + "");
                                                mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                            }

                                            // The discount price is split at the dot the same way
                                            // as the upcoming price.
                                            String discount1 = String.valueOf(discouontNormalPrice);
                                            if (discount1.contains(".")) {
                                                String[] prices = discount1.split("\\.");
                                                if (prices.length > 1) {
                                                    //折扣价
                                                    mTvDiscountPrice.setText(prices[0]);
                                                    mTvDiscountPriceZero.setVisibility(View.VISIBLE);
                                                    mTvDiscountPriceZero.setText("." + prices[1]);
                                                }
                                            } else {
                                                mTvDiscountPrice.setText(discouontNormalPrice + "");
                                                mTvDiscountPriceZero.setVisibility(View.GONE);
                                            }
                                            long currentTimeStamp = System.currentTimeMillis();
                                            if (response.meta != null && response.meta.timestamp > 0) {
                                                currentTimeStamp = response.meta.timestamp;
                                            }
                                            // A future end time starts the countdown to that end;
                                            // an end time already passed shows zeros and starts no
                                            // timer.
                                            if (displayBeanLimit.getPromotionEndTime() > currentTimeStamp) {//处于未过结束时间
                                                leftTimeStampSec = (displayBeanLimit.getPromotionEndTime() - currentTimeStamp) / 1000L;
                                                if (leftTimeStampSec > 1) {
                                                    mHandler.removeMessages(MSG_TIMER);
                                                    mHandler.sendEmptyMessage(MSG_TIMER);
                                                }
                                            } else {
                                                mTvTimeLimitDay.setText("0");
                                                mTvTimeLimitHour.setText("0");
                                                mTvTimeLimitMinute.setText("0");
                                                mTvTimeLimitSecond.setText("0");
                                            }
                                        } else if (null != displayBeanCommon && !StringUtil.isEmpty(displayBeanCommon.getRule())) {
                                            mTvPromotionDesc.setVisibility(View.VISIBLE);
                                            mTvPromotionDesc.setText(displayBeanCommon.getRule());
                                        }
                                    }

                                    @Override
                                    public void onError(int errCode, String errDesc, int id) {
                                        // 10520010: 该商品不属于该配送方式文案; 10520011: 该用户不属于此次活动可购买用户
                                        if (errCode != 10520010 && errCode != 10520011) {
                                            showToast(errDesc);
                                        }
                                    }
                                }, null);
                    }

                    return;
                }
                showToast("商品信息异常，请重试！");
            }

            @Override
            public void onError(int errCode, String errDesc, int id) {
                // Errors that arrive after finish are dropped.
                if (TakeAwayFoodDetailActivity.this.isFinishing()) {
                    return;
                }

                showLoadingDialog(false);
                // Two codes get their own toast text; any other code shows the server's errDesc.
                if (errCode == 1020015) {
                    showToast("找不到该商品，可能已停止销售");
                    return;
                } else if (errCode == 1020000) {
                    showToast("找不到该商品，可能已被删除或下架");
                    return;
                }
                showToast(errDesc);
            }
        }, null);

    }

    /**
     * Finds the first of the three size tokens in the path, deletes from the character before it
     * to the end, and appends the banner's current pixel height and width. Example:
     * "a/thumb_300x300.jpg" with a banner 720 high and 1080 wide becomes "a/thumb@720h_1080w". A
     * path with none of the tokens is left unchanged.
     */
    private void dealThumbImage(StringBuffer buffer) {
        String str[] = {"300x300", "450x450", "800x800"};

        for (int index = 0; index < str.length; index++) {
            if (buffer.indexOf(str[index]) != -1) {
                buffer.delete(buffer.indexOf(str[index]) - 1, buffer.length());
                buffer.append(String.format("@%sh_%sw", mBannerLayout.getHeight(), mBannerLayout.getWidth()));
                break;
            }
        }
    }

    /**
     * Fetches the store's delivery settings; on success with a non-null config list it updates the
     * fee text, caches the config under this store id and redraws the cart. Errors are ignored.
     */
    private void refreshConfig(final String storeId) {
        ApiManager.getTakeawayStoreConfig(storeId, new BaseMetaCallBack<GetTakeawayStoreConfigResponse>() {
            @Override
            public void onSuccess(GetTakeawayStoreConfigResponse response, int id) {
                if (response.takeawayStoreConfig != null) {
                    setDistrubutionCost(response.takeawayStoreConfig);
                    TakeAwayShopConfigCache.putConfig(storeId, response.takeawayStoreConfig);
                    mTakeAwayShopCartView.refreshView();
                }
            }

            @Override
            public void onError(int errCode, String errDesc, int id) {
            }
        }, null);
    }

    /**
     * Each entry that is not self pickup can overwrite the cart's fee text, so the last matching
     * entry wins; for example a fare of 5 followed by a SEND_TYPE_WOLIAN entry leaves the fixed
     * text. Entries with a fare of zero or less leave the text unchanged.
     */
    private void setDistrubutionCost(List<TakeAwayStoreDistributionConfigBean> takeawayStoreConfig) {
        for (TakeAwayStoreDistributionConfigBean sendTypeConfig : takeawayStoreConfig) {
            if (sendTypeConfig.sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_SELFGET) {
                continue;
            }
            if (sendTypeConfig.sendtypeid == TakeAwayDistributionManageHelper.SEND_TYPE_WOLIAN) {
                mTakeAwayShopCartView.setDistributionCost("配送费以订单为准");
                continue;
            }
            if (sendTypeConfig.getSendFare() > 0) {
                mTakeAwayShopCartView.setDistributionCost("另需配送费：¥" + StringUtil.moneyFormat(sendTypeConfig.getSendFare()));
            }
        }
    }

    @Override
    public void onFoodAdd(int[] start) {
        mTakeAwayShopCartView.showAddAnim(start);
        mTakeAwayShopCartView.refreshView();
    }

    /**
     * Built with the looper of the thread that creates the activity, so each tick runs on that
     * thread and can update views directly.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMER://倒计时(限时活动)
                    // Splits the remaining seconds into days, hours, minutes and seconds, for
                    // example 90061 gives 01, 01, 01 and 01.
                    long days = leftTimeStampSec / 60 / 60 / 24;
                    long hours = (leftTimeStampSec - days * 24 * 60 * 60) / 60 / 60;
                    long minutes = (leftTimeStampSec - days * 24 * 60 * 60 - hours * 60 * 60) / 60;
                    long seconds = leftTimeStampSec % 60;
                    mTvTimeLimitDay.setText(String.format("%02d", days));
                    mTvTimeLimitHour.setText(String.format("%02d", hours));
                    mTvTimeLimitMinute.setText(String.format("%02d", minutes));
                    mTvTimeLimitSecond.setText(String.format("%02d", seconds));
                    // The value shown counts down to zero; the tick after zero is shown reloads
                    // the data through initData instead of scheduling another tick.
                    if (leftTimeStampSec - 1 >= 0) {
                        leftTimeStampSec -= 1;
                        mHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
                    } else {
                        //结束后刷新
                        initData();
                    }
                    break;
                case MSG_TIMER_PREPARE:
                    // Same split and step as MSG_TIMER, using the upcoming-state counter and
                    // views.
                    days = prepareLeftTimeStampSec / 60 / 60 / 24;
                    hours = (prepareLeftTimeStampSec - days * 24 * 60 * 60) / 60 / 60;
                    minutes = (prepareLeftTimeStampSec - days * 24 * 60 * 60 - hours * 60 * 60) / 60;
                    seconds = prepareLeftTimeStampSec % 60;
                    mTvTimeLimitDayPrepare.setText(String.format("%02d", days));
                    mTvTimeLimitHourPrepare.setText(String.format("%02d", hours));
                    mTvTimeLimitMinutePrepare.setText(String.format("%02d", minutes));
                    mTvTimeLimitSecondPrepare.setText(String.format("%02d", seconds));
                    if (prepareLeftTimeStampSec - 1 >= 0) {
                        prepareLeftTimeStampSec -= 1;
                        mHandler.sendEmptyMessageDelayed(MSG_TIMER_PREPARE, 1000);
                    } else {
                        //结束后刷新
                        initData();
                    }

                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });


    @Override
    protected void onDestroy() {
        // Removing both what codes stops any pending tick from updating views or calling initData
        // after destroy.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_TIMER);
            mHandler.removeMessages(MSG_TIMER_PREPARE);
        }
        super.onDestroy();
    }

    @Override
    public int getStickyHeight() {
        // Reports a sticky height of zero.
        return 0;
    }
}
