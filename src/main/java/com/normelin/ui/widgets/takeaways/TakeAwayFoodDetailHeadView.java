/*
 * Shows the header of a takeaway goods detail page and lets the user add the goods to a per-store
 * cart from it. setData fills name, price, description, reviews, coupons and the rich-text web
 * page from a TakeAwayGoodsDetailBean, and setPromotionInfo then reworks the price area from the
 * goods' promotion list. Clicks on the add, plus and minus controls either open a specification
 * dialog or build a TakeAwayFood and change TakeAwayShopCartCache, keyed by store id. The fields
 * mTakeAwayGoodsDetailBean, mGoodsPromotionInfoList and isDiscountPriceUsable are shared by the
 * display, cart and dialog code, so the last setData and setPromotionInfo calls decide what a
 * later click uses. Host code hears of cart changes and full-screen web video through two optional
 * callbacks.
 */
package com.normelin.ui.widgets.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.beans.takeaways.TakeAwayFood;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.X5WebView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.normelin.ui.dialogs.TakeAwaySpecificationSelectDialog;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.TbsVideo;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.alrevex.bean.goods.GoodsPromotionInfoBean;
import com.alrevex.bean.goods.TakeAwayGoodsDetailBean;
import com.alrevex.bean.goods.TakeAwayGoodsSpecification;
import com.alrevex.bean.takeaway.beans.CustomListBean;
import com.alrevex.bean.takeaway.beans.TakeAwaySpecificationItemBean;
import com.alrevex.bean.takeaway.beans.TakeawaySpecificationListBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.SelectorFactory;
import com.alrevex.utils.TimeUtil;
import com.alrevex.utils.ToastUtil;

import java.util.ArrayList;

/**
 * A RelativeLayout that holds one inflated child layout and acts as the single click listener for
 * every clickable view in it, dispatching on view id.
 */
public class TakeAwayFoodDetailHeadView extends RelativeLayout implements View.OnClickListener {
    /**
     * Reused list of chat targets: the chat click clears it, copies the bean's customList into it,
     * and showContactByMessageDialogList may put the store's main account in front.
     */
    private ArrayList<CustomListBean> customList;
    /**
     * Null until setData gets a non-null bean; the click handlers and refreshCart check it before
     * doing anything.
     */
    private TakeAwayGoodsDetailBean mTakeAwayGoodsDetailBean;
    private Context mContext;
    private TextView mTvGoodsName;
    private TextView mTvPrice;
    private TextView mTvPriceIcon;
    private TextView mTvPromotion;
    private TextView mTvOrigPrice;
    private TextView mTvPresent;
    private TextView mTvDesc;
    private TextView mTvEvaluationEmptyDesc;
    private LinearLayout mLlEvaluation;
    private TextView mTvEvaluationDesc;
    private ProgressBar mPbEvaluationSchedule;
    private TextView mTvEvaluationGoodCount;
    private TextView mTvEvaluationBadCount;

    private LinearLayout mLlPromotion;
    private TextView mTvPromotionTypeDesc;
    private TextView mTvPromotionRule;
    private LinearLayout mLlCouponsDesc;
    private TextView mTvCouponsDesc;

    private LinearLayout mLlAddCart;
    private LinearLayout mLlAddCartMutilSpec;
    private LinearLayout mLlAddCartSingleSpec;
    private LinearLayout mLlAddCartMore;
    private ImageView mIvAddCartMoreAdd;
    private ImageView mIvAddCartMoreSub;
    private TextView mTvCartCount;
    private TextView mTvSellOut;
    /**
     * Set on each setData call; it decides whether the add button is disabled and hidden.
     */
    private boolean isStoreClosed;

    /**
     * Last list given to setPromotionInfo; refreshCart and the specification dialog read it again
     * on every tap to work out prices, stock and limits.
     */
    private ArrayList<GoodsPromotionInfoBean> mGoodsPromotionInfoList;
    /**
     * Becomes true only in setPromotionInfo when a running seckill (type 3, status 2) passes the
     * quota test; it is copied into every dialog item and into the TakeAwayFood added from the
     * dialog.
     */
    private boolean isDiscountPriceUsable = false;

    /**
     * Optional listener told after each cart change; while null, cart changes still go to the
     * cache but nobody is notified.
     */
    private Callback mCallback;

    /**
     * Optional host listener for full-screen views asked for by the rich-text web page; while null
     * those requests are dropped.
     */
    private WebViewCallback mWebViewCallback;

    /**
     * Every constructor stores the context before initViews, because the web view client later
     * uses mContext to start activities and the video player.
     */
    public TakeAwayFoodDetailHeadView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public TakeAwayFoodDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public TakeAwayFoodDetailHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }

    public void setCallback(Callback cb) {
        mCallback = cb;
    }

    /**
     * Needed before a page with video is loaded, as xWebChromeClient only forwards when this is
     * set.
     */
    public void setWebCallback(WebViewCallback webCB) {
        mWebViewCallback = webCB;
    }

    /**
     * Web view that shows the goods' rich-text page; it is hidden when the bean has no detail page
     * URL.
     */
    private X5WebView mTextPicWebView;
    private xWebChromeClient xwebchromeclient;
    /**
     * Inflates the header layout, adds it at full width and wrapped height, looks up the child
     * views and sets the starting visibility: the promotion, coupon, multi-spec, single-spec and
     * plus/minus rows start hidden and the add button starts visible until data arrives.
     */
    private void initViews() {
        View view = View.inflate(getContext(), R.layout.layout_take_away_food_detail_head, null);
        addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        customList=new ArrayList<CustomListBean>();
        mTvGoodsName = (TextView) view.findViewById(R.id.tv_good_name);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvPromotion = (TextView) view.findViewById(R.id.tv_promotion);
        mTvPromotion.setVisibility(View.GONE);
        mTvOrigPrice = (TextView) view.findViewById(R.id.tv_original_price);
        mTvPresent = (TextView) view.findViewById(R.id.tv_good_promotion);
        mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
        mTvEvaluationEmptyDesc = (TextView) view.findViewById(R.id.tv_evaluation_empty_desc);
        mLlEvaluation = (LinearLayout) view.findViewById(R.id.ll_evaluation);
        mTvEvaluationDesc = (TextView) view.findViewById(R.id.tv_evaluation_desc);
        mPbEvaluationSchedule = (ProgressBar) view.findViewById(R.id.pb_evaluation_schedule);
        mTvEvaluationGoodCount = (TextView) view.findViewById(R.id.tv_evaluation_good_count);
        mTvEvaluationBadCount = (TextView) view.findViewById(R.id.tv_evaluation_bad_count);
        // The phone, chat and go-to-store views are only wired to this listener; what they do is
        // chosen in onClick.
        view.findViewById(R.id.tv_call_store_phone).setOnClickListener(this);
        view.findViewById(R.id.tv_chat_store).setOnClickListener(this);
        view.findViewById(R.id.go_to_store_layout).setOnClickListener(this);
        mLlPromotion = (LinearLayout) view.findViewById(R.id.ll_promotion);
        mTvPromotionTypeDesc = (TextView) view.findViewById(R.id.tv_promotion_type_desc);
        mTvPromotionRule = (TextView) view.findViewById(R.id.tv_promotion_rule);
        mLlCouponsDesc = (LinearLayout) view.findViewById(R.id.ll_coupons_desc);
        mTvCouponsDesc = (TextView) view.findViewById(R.id.tv_coupons_desc);

        // Promotion and coupon rows stay hidden until setPromotionInfo or setData finds something
        // to show.
        mLlPromotion.setVisibility(View.GONE);

        mLlCouponsDesc.setVisibility(View.GONE);
        mTvCouponsDesc.setVisibility(View.GONE);

        // The add button is both a click target and the view whose window position is reported as
        // the drop location on adds.
        mLlAddCart = (LinearLayout) view.findViewById(R.id.ll_buy);
        mLlAddCart.setOnClickListener(this);
        mLlAddCart.setVisibility(VISIBLE);
        // The multi-spec, single-spec and plus/minus rows are switched by refreshCartView from the
        // cart count and the number of specifications.
        mLlAddCartMutilSpec = (LinearLayout) view.findViewById(R.id.ll_buy_multi_spec);
        mLlAddCartMutilSpec.setVisibility(View.GONE);
        mLlAddCartSingleSpec = (LinearLayout) view.findViewById(R.id.ll_buy_single_spec);
        mLlAddCartSingleSpec.setVisibility(View.GONE);
        mLlAddCartMore = (LinearLayout) view.findViewById(R.id.ll_buy_more);
        mLlAddCartMore.setVisibility(View.GONE);
        mIvAddCartMoreAdd = (ImageView) view.findViewById(R.id.iv_buy_count_add);
        mIvAddCartMoreAdd.setOnClickListener(this);
        mIvAddCartMoreSub = (ImageView) view.findViewById(R.id.iv_buy_count_sub);
        mIvAddCartMoreSub.setOnClickListener(this);
        mTvCartCount = (TextView) view.findViewById(R.id.tv_buy_count);
        mTvSellOut = (TextView) view.findViewById(R.id.tv_sell_out);
        // Looked up on this layout, not on the inflated view; it is found only because the
        // inflated view was added as a child above.
        mTvPriceIcon = (TextView) findViewById(R.id.tv_price_icon);
        // Gives the price icon a rounded background with a 2 dp corner converted to pixels and one
        // fixed fill colour.
        mTvPriceIcon.setBackgroundDrawable(SelectorFactory.newShapeSelector()
                .setCornerRadius(UIUtil.dip2px(2))
                .setDefaultBgColor(0xFFFF4E3D).create());
        // Runs last so the web view is set up after every other child has been found.
        initWebview(view);
    }
    
    
    /**
     * Hooks both clients to the rich-text web view so links and full-screen video are handled by
     * this class.
     */
    private void initWebview(View view) {
		mTextPicWebView = (X5WebView) view.findViewById(R.id.web_photoAndText);
		mTextPicWebView.setHorizontalScrollBarEnabled(false);
		mTextPicWebView.setWebViewClient(new MBaseWebViewClient());
		xwebchromeclient = new xWebChromeClient();
		mTextPicWebView.setWebChromeClient(xwebchromeclient);
	}

    
    /**
     * Forwards the web page's full-screen show and hide requests to the host's WebViewCallback,
     * which owns the full-screen container.
     */
    private class xWebChromeClient extends WebChromeClient{
		 @Override  
         public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {   
             if(mWebViewCallback != null) {
            	 mWebViewCallback.onShowCustomView(view, customViewCallback);
             }
	     }
		 
       @Override  
       public void onHideCustomView() {  
    	   if(mWebViewCallback != null) {
    		   mWebViewCallback.onHideCustomView();
    	   }
       }
    }
    
    /**
     * Takes over every navigation from the rich-text page: a tap on the goods' own video URL plays
     * it, and any other URL opens in LoadHtmlActivity.
     */
    private class MBaseWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The bean is assigned in setData before the detail page is loaded, so it is set when
			// the page navigates; only an exact match with videoUrl counts as the video.
			if (!TextUtils.isEmpty(url)
					&& url.equals(mTakeAwayGoodsDetailBean.videoUrl)) {
				// Uses the TBS video player when it can run in this app; otherwise the web view
				// loads the video URL itself.
				if (TbsVideo.canUseTbsPlayer(mContext
						.getApplicationContext())) {
					TbsVideo.openVideo(mContext.getApplicationContext(), url);
				} else {
					view.loadUrl(url);
				}
			} else {
				// Any other link opens a separate page with the URL and an isFinish flag of false
				// as extras.
				mContext.startActivity(new Intent(mContext,
						LoadHtmlActivity.class).putExtra("url", url).putExtra(
						"isFinish", false));
			}
			// Returning true in every branch means the web view never follows a link on its own.
			return true;
		}
	}

    /**
     * Fills the header from the bean; a null bean is ignored and leaves the previous content in
     * place. The price text is "¥" plus getMinPrice, e.g. a min price of 12 shows "¥12".
     */
    public void setData(TakeAwayGoodsDetailBean bean, boolean isStoreClosed) {
        if (bean == null) {
            return;
        }
        
        // Shown again on each call because setPromotionInfo hides it while a seckill is displayed.
        mTvPriceIcon.setVisibility(VISIBLE);
        this.isStoreClosed = isStoreClosed;
        mTakeAwayGoodsDetailBean = bean;
        HtmlUtil.setTextWithHtml(mTvGoodsName, mTakeAwayGoodsDetailBean.getGoodsName());
        HtmlUtil.setTextWithHtml(mTvPrice, "¥" + mTakeAwayGoodsDetailBean.getMinPrice());
        if (!StringUtil.isEmpty(bean.getGoodsDesc())) {
            mTvDesc.setVisibility(View.VISIBLE);
            HtmlUtil.setTextWithHtml(mTvDesc, mTakeAwayGoodsDetailBean.getGoodsDesc());
        } else {
            mTvDesc.setVisibility(View.GONE);
        }
        
        // The free-goods note is shown and filled only when isFreeGoods equals 1.
        mTvPresent.setVisibility(bean.isFreeGoods == 1 ? VISIBLE : GONE);
        if (bean.isFreeGoods == 1) {
            HtmlUtil.setTextWithHtml(mTvPresent, bean.freeGoodsDesc);
        }
        //显示门市价
        if (!TextUtils.isEmpty(bean.minOfflinePrice) && !(StringUtil.parseFloatValue(mTakeAwayGoodsDetailBean.getMinPrice()) >= StringUtil.parseFloatValue(bean.minOfflinePrice))) {
            HtmlUtil.setTextWithHtml(mTvOrigPrice, "门市价：¥" + mTakeAwayGoodsDetailBean.minOfflinePrice);
            mTvOrigPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            mTvOrigPrice.setVisibility(GONE);
        }
        

        // The detail page is loaded only for a non-empty URL; the video settings bundle is passed
        // to the X5 extension only when that extension is available, so the page still loads
        // without it.
        if (!StringUtil.isEmpty(bean.detailPageUrl)) {
        	mTextPicWebView.setVisibility(View.VISIBLE);
        	mTextPicWebView.loadUrl(bean.detailPageUrl);
        	Bundle extrasBundle = new Bundle();
        	extrasBundle.putBoolean("standardFullScreen",false);
        	extrasBundle.putBoolean("supportLiteWnd",false);
        	extrasBundle.putInt("DefaultVideoScreen",1);
        	if (mTextPicWebView.getX5WebViewExtension() != null) {
        		mTextPicWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", extrasBundle);
        	}
        } else {
        	mTextPicWebView.setVisibility(View.GONE);
        }
        
        // The empty-review text appears only when the like percent is empty and both counts are
        // zero or less; otherwise the review row shows the percent, both counts and a bar from the
        // parsed percent, so "87.5" gives progress 87 because the cast drops the fraction.
        if (TextUtils.isEmpty(mTakeAwayGoodsDetailBean.getLikePercent()) && mTakeAwayGoodsDetailBean.getLikeAmount() <= 0 && mTakeAwayGoodsDetailBean.getDislikeAmount() <= 0) {
            mTvEvaluationEmptyDesc.setVisibility(VISIBLE);
            mLlEvaluation.setVisibility(GONE);
        } else {
            mTvEvaluationEmptyDesc.setVisibility(GONE);
            mLlEvaluation.setVisibility(VISIBLE);
            HtmlUtil.setTextWithHtml(mTvEvaluationDesc, mTakeAwayGoodsDetailBean.getLikePercent() + "%");
            HtmlUtil.setTextWithHtml(mTvEvaluationGoodCount, "" + mTakeAwayGoodsDetailBean.getLikeAmount());
            HtmlUtil.setTextWithHtml(mTvEvaluationBadCount, "" + mTakeAwayGoodsDetailBean.getDislikeAmount());
            mPbEvaluationSchedule.setProgress((int) StringUtil.parseFloatValue(mTakeAwayGoodsDetailBean.getLikePercent(), 0f));
        }

        // Two coupon rules apply: with a non-empty spec list the largest positive spec coupon is
        // shown, and without one the goods-level min coupon is shown when it is above zero.
        double maxCoupons = 0;
        String coupons = null;
        if (mTakeAwayGoodsDetailBean.getSpecList() != null && mTakeAwayGoodsDetailBean.getSpecList().size() > 0) {

            for (TakeAwayGoodsSpecification spec : mTakeAwayGoodsDetailBean.getSpecList()) {

                // Keeps the largest coupon above zero, e.g. specs with "2", "5" and "3" end at
                // 5.0; a non-empty coupon must be numeric, as Double.parseDouble throws on other
                // text.
                if (!AppTools.isEmptyString(spec.getCoupons())
                        && (maxCoupons == 0 || Double.parseDouble(spec.getCoupons()) > maxCoupons)) {
                    if (Double.parseDouble(spec.getCoupons()) > 0) {
                        maxCoupons = Double.parseDouble(spec.getCoupons());
                    }
                }
            }

            if (maxCoupons > 0) {
                mLlCouponsDesc.setVisibility(View.VISIBLE);
                mTvCouponsDesc.setVisibility(View.VISIBLE);
                // maxCoupons is a double, so the value is formatted with its decimal part, e.g. 5
                // is shown as "5.0".
                mTvCouponsDesc.setText(String.format(RoyalApplication.getInstance().getString(R.string.goods_max_coupons_desc), maxCoupons + ""));
            } else {
                mLlCouponsDesc.setVisibility(View.GONE);
                mTvCouponsDesc.setVisibility(View.GONE);
            }
        } else {
            // Here the spec list is null or empty, so the bean's min coupon is the value used when
            // it parses above zero, with unparsable text read as 0.
            if (!TextUtils.isEmpty(mTakeAwayGoodsDetailBean.getMinCoupons()) && StringUtil.parseFloatValue(mTakeAwayGoodsDetailBean.getMinCoupons(), 0f) > 0) {
                coupons = mTakeAwayGoodsDetailBean.getMinCoupons();
            } else {
                if (mTakeAwayGoodsDetailBean.getSpecList() != null && mTakeAwayGoodsDetailBean.getSpecList().size() > 0) {

                    for (TakeAwayGoodsSpecification spec : mTakeAwayGoodsDetailBean.getSpecList()) {
                        if (StringUtil.parseFloatValue(spec.getCoupons(), 0f) > 0
                                && (coupons == null || StringUtil.parseFloatValue(spec.getCoupons(), 0f) < StringUtil.parseFloatValue(coupons, 0f))) {
                            coupons = spec.getCoupons();
                        }
                    }
                }
            }

            // Hides both coupon views when no positive coupon was found, so an earlier bean's
            // coupon text does not remain.
            if (!TextUtils.isEmpty(coupons) && StringUtil.parseFloatValue(coupons) > 0) {
                mLlCouponsDesc.setVisibility(View.VISIBLE);
                mTvCouponsDesc.setVisibility(View.VISIBLE);
                mTvCouponsDesc.setText(String.format(RoyalApplication.getInstance().getString(R.string.goods_coupons_desc), coupons));
            } else {
                mLlCouponsDesc.setVisibility(View.GONE);
                mTvCouponsDesc.setVisibility(View.GONE);
            }
        }
        // 刷新购物车
        int cartCount = TakeAwayShopCartCache.getCount("" + mTakeAwayGoodsDetailBean.getStoreId(), "" + mTakeAwayGoodsDetailBean.getGoodsId());
        refreshCartView(cartCount);
        // Runs after refreshCartView, which may have made the add button visible again, so a
        // closed store always ends with the button greyed out, disabled and hidden.
        if (isStoreClosed) {
            mLlAddCart.setBackgroundResource(R.drawable.bg_take_away_unselect_specifications);
        } else {
            mLlAddCart.setBackgroundResource(R.drawable.bg_food_detail_add_cart);
        }
        mLlAddCart.setEnabled(isStoreClosed ? false : true);
        if (isStoreClosed) {
            mLlAddCart.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the price area to its normal look, then picks one seckill entry (type 3) from the
     * list and changes the price area for it. A running entry (status 2) wins over a preview
     * (status 1); among several running entries the first is kept, and a preview is kept only if
     * nothing was picked before it. For example preview A, running B, running C picks B.
     */
    public void setPromotionInfo(ArrayList<GoodsPromotionInfoBean> list) {
        mGoodsPromotionInfoList = list;
        // Every call starts from no usable discount, visible price and store price, and a price
        // without strike-through, so repeated calls do not pile up earlier changes.
        isDiscountPriceUsable = false;
        mTvPrice.setVisibility(View.VISIBLE);
        mTvOrigPrice.setVisibility(View.VISIBLE);
        mTvPrice.getPaint().setStrikeThruText(false);
        mTvPrice.setTextColor(RoyalApplication.getInstance().getResources().getColor(R.color.color_ff3c29));
        mLlPromotion.setVisibility(View.GONE);
        mTvPromotion.setVisibility(View.GONE);

        GoodsPromotionInfoBean mSeckillInfo = null;//秒杀
        GoodsPromotionInfoBean resultInfo = null;

        if (mGoodsPromotionInfoList != null && mGoodsPromotionInfoList.size() > 0) {
            for (GoodsPromotionInfoBean mGoodsPromotionInfoBean : mGoodsPromotionInfoList) {
                // Null entries are skipped so a list with gaps still works.
                if (mGoodsPromotionInfoBean == null) {
                    continue;
                }
                if (mGoodsPromotionInfoBean.getPromotionType() == 3) {
                    if (mGoodsPromotionInfoBean.getStatus() == 2) {//进行中
                        // A running entry replaces an earlier preview but never an earlier running
                        // entry.
                        if(mSeckillInfo == null || mSeckillInfo.getStatus() != 2){
                            mSeckillInfo = mGoodsPromotionInfoBean;
                        }
                    } else if (mGoodsPromotionInfoBean.getStatus() == 1) {//预告中
                        if(mSeckillInfo == null){
                            mSeckillInfo = mGoodsPromotionInfoBean;
                        }
                    }
                } else {
                    if (mGoodsPromotionInfoBean.getStatus() == 2) {
                        if(resultInfo == null){
                            resultInfo = mGoodsPromotionInfoBean;
                        }
                    }
                }
            }
        }
        // With a running seckill the store price is hidden. The discount is usable when the user
        // is logged out, or when logged in with residue above zero or with limit and residue both
        // zero; then the normal price and icon are hidden and the promotion line shows the end
        // time.
        if (mSeckillInfo != null) {// 判断秒杀是否有
            if (mSeckillInfo.getStatus() == 2) {
                mTvOrigPrice.setVisibility(View.GONE);
                if (mSeckillInfo.getPromotionType() == 3
                        && ((AppTools.isLogin() && (mSeckillInfo.getResidueNum() > 0 || (mSeckillInfo.getLimitnum() == 0 && mSeckillInfo.getResidueNum() == 0))) || !AppTools.isLogin())) {
                    isDiscountPriceUsable = true;
                    mTvPrice.setVisibility(View.GONE);
                    mTvPriceIcon.setVisibility(View.GONE);
                    mTvPromotion.setVisibility(View.VISIBLE);
                    mLlPromotion.setVisibility(View.GONE);
                    mTvPromotionTypeDesc.setVisibility(View.GONE);
                    // The end time is a string parsed with Long.valueOf and passed to TimeUtil as
                    // milliseconds; non-numeric text throws NumberFormatException.
                    mTvPromotion.setText(Html.fromHtml("活动将于<font color='#ff3c29'>"+TimeUtil.getDateAndMinuteAndSecondFromMillisecondText(Long.valueOf(mSeckillInfo.getPromotionEndTime()))+" </font>结束"));
                } else if ((AppTools.isLogin() && mSeckillInfo.getResidueNum() > 0) || !AppTools.isLogin()) {
                    mTvPrice.setTextColor(RoyalApplication.getInstance().getResources().getColor(com.alrevex.api.R.color.color_999999));
                    mTvPrice.getPaint().setStrikeThruText(true);
                }
            } else if (mSeckillInfo.getStatus() == 1) {
                if (mSeckillInfo.getPromotionType() == 3
                        && ((AppTools.isLogin() && (mSeckillInfo.getResidueNum() > 0 || (mSeckillInfo.getLimitnum() == 0 && mSeckillInfo.getResidueNum() == 0))) || !AppTools.isLogin())) {
                    isDiscountPriceUsable = false;
                    mTvPrice.setVisibility(View.GONE);
                    mTvPromotion.setVisibility(View.VISIBLE);
                    mTvOrigPrice.setVisibility(View.GONE);
                    
                    mLlPromotion.setVisibility(View.GONE);
                    mTvPriceIcon.setVisibility(View.GONE);
                    mTvPromotionTypeDesc.setVisibility(View.GONE);
                    String discoutPrice = null;
                    if (mSeckillInfo.getPriceRuleList() != null && mSeckillInfo.getPriceRuleList().size() > 0) {
                        for (GoodsPromotionInfoBean.PromotionSpec spec : mSeckillInfo.getPriceRuleList()) {
                            // Keeps the smallest positive discount, e.g. rules of 9.9, 0 and 8.5
                            // give "8.5"; zero or negative prices never count.
                            if (spec.getDiscountPrice() > 0
                                    && (AppTools.isEmptyString(discoutPrice) || spec.getDiscountPrice() < Double.parseDouble(discoutPrice))) {
                                discoutPrice = "" + spec.getDiscountPrice();
                            }
                        }
                    }
                    String priceText = AppTools.isEmptyString(discoutPrice) ? "" : "<font color='#ff3c29'>¥" + discoutPrice + "</font>起";
                    mTvPromotion.setText(Html.fromHtml("<font color='#ff3c29'>"+TimeUtil.getDateAndMinuteAndSecondFromMillisecondText(Long.valueOf(mSeckillInfo.getPromotionStartTime())) + " </font>开抢" + priceText));
                } else {
                    mLlPromotion.setVisibility(View.VISIBLE);
                    mTvPriceIcon.setVisibility(View.GONE);
                    mTvPromotionTypeDesc.setText(mSeckillInfo.getPromotionTagDesc());
                    mTvPromotionRule.setText(mSeckillInfo.getRule());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the store page only for a loaded bean with a store id above zero, passing the
            // id as a string; otherwise a toast says the goods cannot be found.
            case R.id.go_to_store_layout:
                if(mTakeAwayGoodsDetailBean != null && mTakeAwayGoodsDetailBean.getStoreId()>0){
                    getContext().startActivity(new Intent(getContext(), TakeAwayShopDetailActivity.class).putExtra("key_store_id", mTakeAwayGoodsDetailBean.getStoreId()+""));
                }else {
                    AppTools.showToast("找不到该商品，可能已经停售或删除。");
                }
              
                break;
            // The plus icon and the main add button both add one unit; the minus icon removes one.
            // All three go through refreshCart.
            case R.id.iv_buy_count_add:
                refreshCart(false);
                break;
            case R.id.iv_buy_count_sub:
                refreshCart(true);
                break;
            case R.id.ll_buy:
                refreshCart(false);
                break;
            // Calling is refused with a toast when the current user owns the store.
            case R.id.tv_call_store_phone:
            	if(mTakeAwayGoodsDetailBean != null){
                   if(isShopkeeper()){
                	   ToastUtil.showShort(getContext(), "这是你自己的店铺");
                	   return;
                   }
            		
            		showTelephoneDialog();
            	}
                break;
            case R.id.tv_chat_store:
            	// Cleared on every tap so repeated taps do not add the same chat targets again.
            	customList.clear();
            	if(mTakeAwayGoodsDetailBean != null){
            		 if(isShopkeeper()){
                    	   ToastUtil.showShort(getContext(), "这是你自己的店铺");
                    	   return;
                    	  }
            	  
            	  // Copies the server's extra chat accounts into the reused list; the dialog may
            	  // then add the main account in front.
            	  if(this.mTakeAwayGoodsDetailBean.customList != null&&this.mTakeAwayGoodsDetailBean.customList.size()>0){
            		  customList.addAll(this.mTakeAwayGoodsDetailBean.customList);
            	  }
            	  
            	  showContactByMessageDialogList(customList);
            	}
              
                break;
            default:
                break;
        }
    }
    
    /**
     * True when the app's release user id equals the store's user id; the call is made on the
     * release user id, so that id must not be null.
     */
    private boolean isShopkeeper(){
		if (mTakeAwayGoodsDetailBean != null && AppTools.getReleaseFunctionUserId().equals(mTakeAwayGoodsDetailBean.storeUserId)) {
			return true;
		} else {
			return false;
		}
	}
    
    
    /**
     * Builds a bottom dialog with one item per chat target, labelled by nickname. The store main
     * account goes in at index 0 when storeUserId is non-empty, so a tapped position maps straight
     * to the list index.
     */
    private void showContactByMessageDialogList(ArrayList<CustomListBean> customList) {
    	if(mTakeAwayGoodsDetailBean != null && !StringUtil.isEmpty(mTakeAwayGoodsDetailBean.storeUserId)){
    		final CustomListBean bean = new CustomListBean();
    		bean.isMainAccout = true;
        	bean.storeUserid = this.mTakeAwayGoodsDetailBean.storeUserId;
        	bean.storeName = this.mTakeAwayGoodsDetailBean.storeName;
        	bean.nickname = this.mTakeAwayGoodsDetailBean.storeName;
        	customList.add(0, bean);
    	}
    	
    	// With no main account and no extra accounts the list is empty and no dialog appears.
    	if (customList != null && customList.size() > 0) {
    		MBaseBottomDialog mBaseBottomDialog = new MBaseBottomDialog(this.getContext());
    		for(CustomListBean mCustomListBean : customList){
    			mBaseBottomDialog.addItemView(mCustomListBean.nickname);
    		}
    		mBaseBottomDialog.show();
    		mBaseBottomDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick(){
				@Override
				public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
					// The shared goods card URL is the store goods URL base followed by the store
					// id and "&goodsid=" with the goods id, sent with picture, name, description
					// and min price.
					String url = QRCodeUrlConfigManager.TA_STORE_GOODS_URL+mTakeAwayGoodsDetailBean.getStoreId()+"&goodsid="+mTakeAwayGoodsDetailBean.getGoodsId();
		            ChatUrlBean bean = new ChatUrlBean(url, mTakeAwayGoodsDetailBean.getGoodsMainPic(), mTakeAwayGoodsDetailBean.getGoodsName(),mTakeAwayGoodsDetailBean.getGoodsDesc(), String.valueOf(mTakeAwayGoodsDetailBean.getMinPrice()));
					CustomListBean data = customList.get(position);
					// Extra accounts are chatted through their custom and mix ids; the main
					// account goes through onContactByMessage.
					if(!data.isMainAccout){
						ChatToolsNew.storeToCustom(getContext(), data.customId, data.mixId, bean);
					}else{
						onContactByMessage(data.storeUserid, data.storeName,bean);
					}
				}
    		});
    	}
    }
    
    /**
     * Opens a chat with the store user only when both the user id and the store name are
     * non-empty, otherwise shows a toast.
     */
    public void onContactByMessage( String storeUserid, String storeName,ChatUrlBean bean) {
		if (!StringUtil.isEmpty(storeUserid) && !StringUtil.isEmpty(storeName)) {
			ChatToolsNew.toWoXin(getContext(), storeUserid, 1,bean);
		} else {
			ToastUtil.showShort(getContext(), "店铺不存在");
		}
	}

    
    /**
     * Shows the list of store phone numbers; callers check the bean for null first. With no
     * numbers, the toast is skipped while ToastUtil.isShow is true.
     */
    private void showTelephoneDialog(){
    	if (mTakeAwayGoodsDetailBean.contactList != null && mTakeAwayGoodsDetailBean.contactList.size() > 0) {
    		DialogUtil.showCallListDailog(this.getContext(), mTakeAwayGoodsDetailBean.contactList);
		} else {
			if(!ToastUtil.isShow){
    			ToastUtil.showShort(this.getContext(), "无店铺联系电话");
    		}
		}
    }
    

    /**
     * Handles one plus or minus step. Enterprise users are stopped with a toast, goods with more
     * than one specification open the spec dialog, and goods with a spec list of size one or zero
     * go straight into the cart. A null spec list does nothing.
     */
    private void refreshCart(boolean isSub) {
        if (mTakeAwayGoodsDetailBean == null) {
            return;
        }
        // 判断是否为工厂帐号
        if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
            com.normelin.utils.ToastUtil.show("工厂用户暂不支持此功能");
            return;
        }
        if (mTakeAwayGoodsDetailBean.getSpecList() != null) {
            if (mTakeAwayGoodsDetailBean.getSpecList().size() > 1) {
                showSelectSpecDialog();
            } else {
                // Starts from the min price and then lets the first running seckill change it: the
                // limit is limitnum when logged out or residue when logged in, and the price is
                // the first rule's discount when positive, else the promotion-level discount when
                // positive. For example min 20 and first rule discount 15 give price 15 with
                // common price from that rule.
                TakeAwayFood mTakeAwayFood = new TakeAwayFood();
                mTakeAwayFood.setPrice(StringUtil.parseDoubleValue(mTakeAwayGoodsDetailBean.getMinPrice()));
                if (mGoodsPromotionInfoList != null) {
                    for (GoodsPromotionInfoBean mGoodsPromotionInfoBean : mGoodsPromotionInfoList) {
                        if (mGoodsPromotionInfoBean == null) {
                            continue;
                        }
                        if (mGoodsPromotionInfoBean.getPromotionType() == 3 && mGoodsPromotionInfoBean.getStatus() == 2) {
                            if (!AppTools.isLogin()) {
                                mTakeAwayFood.setLimitNum(mGoodsPromotionInfoBean.getLimitnum());
                            } else {
                                mTakeAwayFood.setLimitNum(mGoodsPromotionInfoBean.getResidueNum());
                            }
                            if (mGoodsPromotionInfoBean.getPriceRuleList() != null && mGoodsPromotionInfoBean.getPriceRuleList().size() > 0) {
                                if (mGoodsPromotionInfoBean.getPriceRuleList().get(0).getDiscountPrice() > 0) {
                                    mTakeAwayFood.setPrice(mGoodsPromotionInfoBean.getPriceRuleList().get(0).getDiscountPrice());
                                    mTakeAwayFood.setCommonPrice(mGoodsPromotionInfoBean.getPriceRuleList().get(0).getPrice());
                                    // Stock from the rule is set only when residue is above zero
                                    // or limit and residue are both zero.
                                    if((mGoodsPromotionInfoBean.getResidueNum() == 0 && mGoodsPromotionInfoBean.getLimitnum() == 0) || mGoodsPromotionInfoBean.getResidueNum() > 0){
                                        mTakeAwayFood.setStock(mGoodsPromotionInfoBean.getPriceRuleList().get(0).getStock());
                                    }
                                    // Both breaks end the loop at the first running seckill, so
                                    // any later promotions in the list are ignored.
                                    break;
                                }
                            }
                            if (mGoodsPromotionInfoBean.getDiscountPrice() > 0) {
                                mTakeAwayFood.setPrice(mGoodsPromotionInfoBean.getDiscountPrice());
                                mTakeAwayFood.setCommonPrice(mGoodsPromotionInfoBean.getPrice());
                            }
                            break;
                        }
                    }
                }
                mTakeAwayFood.setGid("" + mTakeAwayGoodsDetailBean.getGoodsId());
                mTakeAwayFood.setGoodsName(mTakeAwayGoodsDetailBean.getGoodsName());
                // Spec id, inventory and meal box fare come from the only spec when there is one;
                // with an empty list these fields are left at their defaults.
                if (mTakeAwayGoodsDetailBean.getSpecList().size() > 0) {
                    mTakeAwayFood.setSpecificationsId("" + mTakeAwayGoodsDetailBean.getSpecList().get(0).getGoodsSpeciId());
                    mTakeAwayFood.setInventory(mTakeAwayGoodsDetailBean.getSpecList().get(0).getInventory());
                }
                mTakeAwayFood.setCategoryName("");
                if (mTakeAwayGoodsDetailBean.getSpecList().size() > 0) {
                    mTakeAwayFood.setMeal_box_fare(StringUtil.parseFloatValue(mTakeAwayGoodsDetailBean.getSpecList().get(0).getMealBoxFare()));
                }

                // Starts as true so a subtraction also notifies the callback; only addFood can
                // report failure.
                boolean isAddSuccess = true;
                if (isSub) {
                    TakeAwayShopCartCache.minusFood("" + mTakeAwayGoodsDetailBean.getStoreId(), mTakeAwayFood);
                } else {
                    isAddSuccess = TakeAwayShopCartCache.addFood("" + mTakeAwayGoodsDetailBean.getStoreId(), mTakeAwayFood);
                }
                
                if (isAddSuccess && mCallback != null) {
                    // Location stays null for subtractions; for adds it holds the add button's
                    // window coordinates as the drop location.
                    int[] location = null;
                    if (!isSub) {
                        location = new int[2];
                        mLlAddCart.getLocationInWindow(location);
                    }
                    mCallback.onFoodAdd(location);
                }
                // Reads the count back from the cache after the change so the view shows what was
                // actually stored.
                int cartCount = TakeAwayShopCartCache.getCount("" + mTakeAwayGoodsDetailBean.getStoreId(), mTakeAwayFood.getGid());
                refreshCartView(cartCount);
            }
        }
    }

    /**
     * Switches the buy area from the cart count and total stock. Stock is the sum of all spec
     * inventories, e.g. specs of 0 and 3 give 3 and show the controls, while a null spec list or
     * all zero inventories show sold out.
     */
    public void refreshCartView(int cartCount) {
        int stock = 0;
        if (mTakeAwayGoodsDetailBean != null && mTakeAwayGoodsDetailBean.getSpecList() != null) {
            for (TakeAwayGoodsSpecification bean : mTakeAwayGoodsDetailBean.getSpecList()) {
                stock += bean.getInventory();
            }
        }
        if (stock <= 0) {
            mLlAddCartMutilSpec.setVisibility(View.GONE);
            mLlAddCartSingleSpec.setVisibility(View.GONE);
            mTvSellOut.setVisibility(View.VISIBLE);
        } else {
            mTvSellOut.setVisibility(View.GONE);
            // The count text is updated even when the plus/minus row that holds it is hidden.
            mTvCartCount.setText("" + cartCount);
            // With one spec or none and at least one unit in the cart, the add button gives way to
            // the +/- row. With several specs the button always stays, together with the
            // multi-spec label, and the +/- row is hidden.
            if (cartCount > 0 && (mTakeAwayGoodsDetailBean.getSpecList() == null || mTakeAwayGoodsDetailBean.getSpecList().size() <= 1)) {
                mLlAddCart.setVisibility(View.GONE);
                mLlAddCartMore.setVisibility(View.VISIBLE);
            } else {
                mLlAddCart.setVisibility(View.VISIBLE);
                if (mTakeAwayGoodsDetailBean != null && mTakeAwayGoodsDetailBean.getSpecList() != null && mTakeAwayGoodsDetailBean.getSpecList().size() > 1) {
                    mLlAddCartMutilSpec.setVisibility(View.VISIBLE);
                    mLlAddCartSingleSpec.setVisibility(View.GONE);
                } else {
                    mLlAddCartMutilSpec.setVisibility(View.GONE);
                    mLlAddCartSingleSpec.setVisibility(View.GONE);
                }
                mLlAddCartMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns every spec into a dialog item with id, name, inventory, coupon, meal box fare, unit
     * price and store price. When promotions exist, a price rule whose rule id equals the spec id
     * as a string sets the item's discount price; without promotions the discount price is the
     * unit price. The header's base price and store price are parsed from the bean's min price and
     * store price.
     */
    private void showSelectSpecDialog() {
        TakeawaySpecificationListBean bean = new TakeawaySpecificationListBean();
        bean.storeId = mTakeAwayGoodsDetailBean.getStoreId() + "";
        bean.goodsId = mTakeAwayGoodsDetailBean.getGoodsId() + "";
        bean.logo = mTakeAwayGoodsDetailBean.getGoodsMainPic();
        bean.price = StringUtil.parseFloatValue(mTakeAwayGoodsDetailBean.getMinPrice());
        bean.origPrice = StringUtil.parseFloatValue(mTakeAwayGoodsDetailBean.minOfflinePrice);
        bean.specifacationList = new ArrayList<TakeAwaySpecificationItemBean>();
        if (mTakeAwayGoodsDetailBean.getSpecList() != null) {
            for (int i = 0; i < mTakeAwayGoodsDetailBean.getSpecList().size(); i++) {
                TakeAwayGoodsSpecification mTakeAwayGoodsSpecification = mTakeAwayGoodsDetailBean.getSpecList().get(i);
                TakeAwaySpecificationItemBean mTakeAwaySpecificationItemBean = new TakeAwaySpecificationItemBean();

                // The goods id is parsed as an int for each item, and the spec id is cast from its
                // getter's type to int.
                mTakeAwaySpecificationItemBean.goodsid = StringUtil.parseIntValue(mTakeAwayGoodsDetailBean.getGoodsId());
                mTakeAwaySpecificationItemBean.goodsspeciid = (int) mTakeAwayGoodsSpecification.getGoodsSpeciId();
                mTakeAwaySpecificationItemBean.speciName = mTakeAwayGoodsSpecification.getSpeciName();
                mTakeAwaySpecificationItemBean.inventory = mTakeAwayGoodsSpecification.getInventory();
                mTakeAwaySpecificationItemBean.coupons = StringUtil.parseFloatValue(mTakeAwayGoodsSpecification.getCoupons());
                mTakeAwaySpecificationItemBean.mealBoxFare = StringUtil.parseFloatValue(mTakeAwayGoodsSpecification.getMealBoxFare());
                mTakeAwaySpecificationItemBean.unitPrice = mTakeAwayGoodsSpecification.getUnitPrice();
                mTakeAwaySpecificationItemBean.offlinePrice = mTakeAwayGoodsSpecification.getOfflinePrice();
                if(mGoodsPromotionInfoList != null && mGoodsPromotionInfoList.size()>0){
                	for (GoodsPromotionInfoBean mGoodsPromotionInfoBean : mGoodsPromotionInfoList) {
                        if (mGoodsPromotionInfoBean == null || mGoodsPromotionInfoBean.getPriceRuleList() == null) {
                            continue;
                        }
                        for (GoodsPromotionInfoBean.PromotionSpec spec : mGoodsPromotionInfoBean.getPriceRuleList()) {
                            // The rule id must not be null, since equals is called on it; when no
                            // rule matches, the item's discount price keeps its default.
                            if (spec.getRuleId().equals(mTakeAwaySpecificationItemBean.goodsspeciid + "")) {
                                // A positive discount price is used, otherwise the rule's normal
                                // price, e.g. discount 0 and price 18 give 18.
                                if (spec.getDiscountPrice() > 0) {
                                    mTakeAwaySpecificationItemBean.discountPrice = spec.getDiscountPrice();
                                } else {
                                    mTakeAwaySpecificationItemBean.discountPrice = spec.getPrice();
                                }
                                // Same quota test as elsewhere: rule stock is copied only when
                                // residue is above zero or limit and residue are both zero.
                                if((mGoodsPromotionInfoBean.getResidueNum() == 0 && mGoodsPromotionInfoBean.getLimitnum() == 0) || mGoodsPromotionInfoBean.getResidueNum() > 0){
                                    mTakeAwaySpecificationItemBean.stock = spec.getStock();
                                }
                            }
                        }
                    }
                }else{
                	mTakeAwaySpecificationItemBean.discountPrice = mTakeAwayGoodsSpecification.getUnitPrice();
                }
                mTakeAwaySpecificationItemBean.isDefaultSpeci = mTakeAwayGoodsSpecification.getIsDefaultSpeci();
                // Every item gets the same flag, so items follow whatever the last
                // setPromotionInfo call decided.
                mTakeAwaySpecificationItemBean.isDiscountPriceUsable = this.isDiscountPriceUsable;
                bean.specifacationList.add(mTakeAwaySpecificationItemBean);
            }
        }
        TakeAwaySpecificationSelectDialog mDialog = new TakeAwaySpecificationSelectDialog(this.getContext(), com.alrevex.api.R.style.custom_dialog);
        // The dialog reports each plus or minus step with the chosen spec id and name; the
        // header's name falls back to an empty string.
        mDialog.setData(mTakeAwayGoodsDetailBean != null ? mTakeAwayGoodsDetailBean.getGoodsName() : "", bean, new TakeAwaySpecificationSelectDialog.Callback() {

            @Override
            public void onSpecificationSelect(boolean isSub, String specificationId, String specificationName) {
                if (mTakeAwayGoodsDetailBean == null) {
                    return;
                }
                TakeAwayFood mTakeAwayFood = new TakeAwayFood();
                mTakeAwayFood.setGid(mTakeAwayGoodsDetailBean.getGoodsId());
                mTakeAwayFood.setGoodsName(mTakeAwayGoodsDetailBean.getGoodsName());
                mTakeAwayFood.setSpecificationsId(specificationId);
                mTakeAwayFood.setSpecificationsName(specificationName);
                mTakeAwayFood.setInPromotionSale(isDiscountPriceUsable);
                // Base price, meal box fare and inventory come from the spec whose id, as a
                // string, equals the chosen id; with no match they keep their defaults.
                for (TakeAwayGoodsSpecification spec : mTakeAwayGoodsDetailBean.getSpecList()) {
                    if (String.valueOf(spec.getGoodsSpeciId()).equals(specificationId)) {
                        mTakeAwayFood.setPrice(spec.getUnitPrice());
                        mTakeAwayFood.setMeal_box_fare(StringUtil.parseFloatValue(spec.getMealBoxFare()));
                        mTakeAwayFood.setInventory(spec.getInventory());
                        break;
                    }
                }

                // Walks the promotions and stops at the first running seckill whose matching rule
                // has a discount above zero. For example discount 12 and price 16 on the matching
                // rule set price 12, common price 16 and that rule's stock.
                if (mGoodsPromotionInfoList != null) {
                    for (GoodsPromotionInfoBean mGoodsPromotionInfoBean : mGoodsPromotionInfoList) {
                        if (mGoodsPromotionInfoBean == null) {
                            continue;
                        }
                        // Reset for each promotion, so a promotion with no running seckill or no
                        // matching rule leaves discountPrice at 0 and the loop goes on.
                        double discountPrice=0,price=0;
                        int stock = 0;
                        // The limit is set for any running seckill, even one with no matching
                        // rule, so a later running seckill can replace it.
                        if (mGoodsPromotionInfoBean.getPromotionType() == 3 && mGoodsPromotionInfoBean.getStatus() == 2) {
                            if (!AppTools.isLogin()) {
                                mTakeAwayFood.setLimitNum(mGoodsPromotionInfoBean.getLimitnum());
                            } else {
                                mTakeAwayFood.setLimitNum(mGoodsPromotionInfoBean.getResidueNum());
                            }
                            if (mGoodsPromotionInfoBean.getPriceRuleList() != null && mGoodsPromotionInfoBean.getPriceRuleList().size() > 0) {
                                for (GoodsPromotionInfoBean.PromotionSpec spec : mGoodsPromotionInfoBean.getPriceRuleList()) {
                                    if (specificationId.equals(spec.getRuleId())) {
                                        discountPrice = spec.getDiscountPrice();
                                        price = spec.getPrice();
                                        stock = spec.getStock();
                                        break;
                                    }
                                }
                            }
                        }
                        if (discountPrice > 0) {
                            mTakeAwayFood.setPrice(discountPrice);
                            mTakeAwayFood.setCommonPrice(price);
                            mTakeAwayFood.setStock(stock);
                            break;
                        }
                    }
                }

                // Same cart step and callback rule as refreshCart: subtractions always notify with
                // a null location, and adds notify only when the cache accepts the food.
                boolean isAddSuccess = true;
                if (isSub) {
                    TakeAwayShopCartCache.minusFood("" + mTakeAwayGoodsDetailBean.getStoreId(), mTakeAwayFood);
                } else {
                    isAddSuccess = TakeAwayShopCartCache.addFood("" + mTakeAwayGoodsDetailBean.getStoreId(), mTakeAwayFood);
                }
                if (isAddSuccess && mCallback != null) {
                    int[] location = null;
                    if (!isSub) {
                        location = new int[2];
                        mLlAddCart.getLocationInWindow(location);
                    }
                    mCallback.onFoodAdd(location);
                }
            }
        });
        // Shown after setData so the data is in place before the dialog appears.
        mDialog.show();
    }

    /**
     * Receives a null drop location after a subtraction and the add button's window coordinates
     * after an add.
     */
    public interface Callback {
        void onFoodAdd(int[] dropLocation);
    }

    /**
     * Host hooks that show and hide a full-screen view, such as web page video, outside this
     * header.
     */
    public interface WebViewCallback {
        void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback);

        void onHideCustomView();
    }
}
