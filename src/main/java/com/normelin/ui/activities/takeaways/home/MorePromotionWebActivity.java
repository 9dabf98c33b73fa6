/*
 * Shows a promotion web page in an AdvancedWebView, builds that page's URL from intent extras and
 * the login state, and turns the page's navigations and JavaScript calls into native screens.
 * onMBaseCreate reads the extras, then fills mUrl and shareUrl through either the typed path
 * (initWebUrl for urlType 0 or 1) or the cell path (initPromotionCell); only after that does
 * initWebViewAndLoadData load mUrl, so the URL builders must run first. The WebViewClient sends
 * custom-scheme and keyword URLs to store, share, login and promotion screens, and the "promotion"
 * JavaScript bridge offers similar jumps. Event-bus subscribers add or rewrite the voucher query
 * parameter in mUrl and reload the page. Sharing goes through a ShareDialogFragment that is fed
 * one or two ShareModel objects.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.util.share.ShareDialogFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.areas.CoordinateJsonData;
import com.alrevex.bean.promotion.CanPushPromotionImResponse;
import com.alrevex.bean.takeaway.home.PromotionFysNewResponse;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.ClipBordUtil;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;
import com.alrevex.widget.AdvancedWebView;

import java.net.URLDecoder;

import org.simple.eventbus.Subscriber;

/**
 * Activity that hosts the promotion page. Some of its fields (mUrl, shareUrl and the share texts)
 * are rewritten over its life by the URL builders, the event-bus subscribers and ShowShareDialog.
 */
public class MorePromotionWebActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys. Callers must use these constants so that onMBaseCreate finds the goods id
     * and the coordinates.
     */
    public static final String GOODSID = "gid";
    public static final String LAT = "lat";
    public static final String LON = "lon";
    private String mUrl;//地址 需要拼上经纬度，然后走登录待处理

    private AdvancedWebView advancedWebView;
    private ProgressBar mLoadingProgressBar;
    //分享用的信息
    private TopView mTopView;
    private String mShareUrl;//分享地址
    private String mStoreName;// 分享的标题
    private String mStoreLogo;// 分享的封面 = 店铺logo
    private String mStoreLogoFilePath;

    /**
     * Set only by onBackPressed and read in onPause. Once it is true it stays true.
     */
    private boolean needReLoad;
    private String goodsid = "";//商品ID，带参数来的，表示只查看指定的商品
    /**
     * Both coordinates come raw from the intent. When an extra is absent, getStringExtra returns
     * null and StringBuilder.append writes the text "null" into the query.
     */
    private String lat = "";
    private String lon = "";
    /**
     * The link that every share channel uses. The URL builders set it, and ShowShareDialog
     * overwrites it with the url part of a share link.
     */
    private String shareUrl;
    /**
     * title, content, logo, shareTtype and typeid are filled by ShowShareDialog. A part that fails
     * to parse keeps the value from an earlier call.
     */
    private String title;
    private String content;
    private String logo;
    private int shareTtype = 0;//0代表是分享商家   1代表是分享商品
    private String typeid;
    private boolean isFromChat;
    /**
     * Parcelable list item. It is used only on the urlType == -1 path, where its URL is the base
     * of the page address.
     */
    private PromotionFysNewResponse.DatasBean cell;
    private int urlType = -1;//-1 代表普通的优惠活动列表  0:代送券，1:限时抢购
    /**
     * Stays false until the getCanPushPromotionIm request succeeds. It is passed on whenever a
     * promotion is created.
     */
    private boolean canPushPromotionIm=false;


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below.
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_more_promotion_web);
        // getIntExtra falls back to -1 when the type is missing, and that selects the cell path
        // below.
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("key_takeaway_home_promotion_more_url");
            urlType = getIntent().getIntExtra("key_takeaway_home_promotion_type", -1);
            cell = getIntent().getParcelableExtra("key_takeaway_home_promotion_cell");
            goodsid = getIntent().getStringExtra(GOODSID);
            lat = getIntent().getStringExtra(LAT);
            lon = getIntent().getStringExtra(LON);
        }
        // A typed page with no URL cannot be loaded. The activity shows a toast, finishes and
        // returns before any view or WebView setup.
        if (urlType != -1) {
            if (StringUtil.isEmpty(mUrl)) {
                showToast("地址链接错误!!!");
                finish();
                return;
            } else {
                initWebUrl(urlType);
            }
        } else {
            //走旧的方法
            initPromotionCell(cell);
        }
        ImageView ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ImageView ivMiddle = (ImageView) findViewById(R.id.ivMiddle);
        ImageView ivShare = (ImageView) findViewById(R.id.ivShare);
        ivLeft.setOnClickListener(this);
        // Only type 1 gets the time-limited header image. Types -1 and 0 both get the other image.
        if (urlType == 1) {
            ivMiddle.setImageResource(R.drawable.sp_time_img_title);
        } else {
            ivMiddle.setImageResource(R.drawable.sp_arrived_img_title);
        }
        ivShare.setOnClickListener(this);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        advancedWebView = (AdvancedWebView) findViewById(R.id.web_load_html);

        // Needs mUrl to be complete and advancedWebView to be bound, which is why it comes last.
        initWebViewAndLoadData();

        // Asynchronous. Until onSuccess runs, canPushPromotionIm stays false. An error, or a
        // response with no body, also leaves it false.
        PromotionApi.getCanPushPromotionIm(Home.storid, new BaseMetaCallBack<CanPushPromotionImResponse>() {
            @Override
            public void onSuccess(CanPushPromotionImResponse response, int code) {
                if(response.getBody()!=null)
                    canPushPromotionIm =response.getBody().getCanPushPromotionIm();
            }

            @Override
            public void onError(int code, String msg, int type) {

            }
        },"getCanPushPromotionIm");

    }

    /**
     * The cell URL must already carry a query string, because every parameter is appended with
     * "&". Example: base "p?id=3", lat 30.1, lon 120.2, logged in with 5.0 points as a takeaway
     * user gives mUrl "p?id=3&latitude=30.1&longitude=120.2&voucher=5.0&storeOwer=1&app=1" and
     * shareUrl "p?id=3&storeOwer=1".
     */
    private void initPromotionCell(PromotionFysNewResponse.DatasBean cell) {
        StringBuilder stringBuilder = new StringBuilder(cell.getUrl());
        StringBuilder shareBuilder = new StringBuilder(cell.getUrl());
        stringBuilder.append("&latitude=");
        stringBuilder.append(lat);
        stringBuilder.append("&longitude=");
        stringBuilder.append(lon);
        // The voucher and the storeOwer flag are added only when someone is logged in and the user
        // bean exists. The shared link never carries the voucher.
        if (AppTools.isLogin() && RoyalApplication.getInstance().getUserInfoBean() != null) {
            stringBuilder.append("&voucher=");
            double v = RoyalApplication.getInstance().getUserInfoBean().getPoints();
            // Concatenating a double gives Java's decimal form, so 5 points become "5.0".
            stringBuilder.append(v + "");
            if (RoyalApplication.getInstance().isTakeaway()) {
                stringBuilder.append("&storeOwer=1");
                shareBuilder.append("&storeOwer=1");
            }
        }
        stringBuilder.append("&app=1");
        mUrl = stringBuilder.toString().trim();
        shareUrl = shareBuilder.toString().trim();
    }

    /**
     * Only types 0 and 1 rewrite mUrl. Any other value leaves the raw extra URL as it is.
     */
    private void initWebUrl(int type) {
        switch (type) {
            case 0:
                initPromotionMoreUrl(mUrl);
                break;
            case 1:
                initLimitUrl(mUrl);
                break;
            default:
                break;
        }
    }

    /**
     * The parameter hides the mUrl field, so the result is stored through this.mUrl. shareUrl
     * stays the bare base. Example: base "p", lat 30.1, lon 120.2, login id 7 gives
     * "p?latitude=30.1&longitude=120.2&userId=7".
     */
    private void initLimitUrl(String mUrl) {
        StringBuilder stringBuilder = new StringBuilder(mUrl);
        shareUrl = mUrl;
        stringBuilder.append("?latitude=");
        stringBuilder.append(lat);
        stringBuilder.append("&longitude=");
        stringBuilder.append(lon);
        if (AppTools.isLogin() && !TextUtils.isEmpty(AppTools.getLoginId())) {
            stringBuilder.append("&userId=" + AppTools.getLoginId());
        }
        this.mUrl = stringBuilder.toString().trim();
    }

    /**
     * The base must have no query, because the first parameter starts with "?". Here app=1 comes
     * before storeOwer and the voucher, so the voucher is last. Example: base "p", takeaway user
     * with 5.0 points gives "p?latitude=..&longitude=..&app=1&storeOwer=1&voucher=5.0", and
     * shareUrl becomes "p?storeOwer=1".
     */
    private void initPromotionMoreUrl(String url) {
        StringBuilder stringBuilder = new StringBuilder(url);
        StringBuilder shareBuilder = new StringBuilder(url);
        stringBuilder.append("?latitude=");
        stringBuilder.append(lat);
        stringBuilder.append("&longitude=");
        stringBuilder.append(lon);
        stringBuilder.append("&app=1");
        if (AppTools.isLogin() && RoyalApplication.getInstance().getUserInfoBean() != null) {
            if (RoyalApplication.getInstance().isTakeaway()) {
                stringBuilder.append("&storeOwer=1");
                shareBuilder.append("?storeOwer=1");
            }
            stringBuilder.append("&voucher=");
            double v = RoyalApplication.getInstance().getUserInfoBean().getPoints();
            stringBuilder.append(v + "");
        }
        mUrl = stringBuilder.toString().trim();
        shareUrl = shareBuilder.toString().trim();
    }

    //登录后回到页面
    private void loginedToBack() {
        // With no login or no user bean, nothing is appended and the page is not reloaded.
        if (AppTools.isLogin() && RoyalApplication.getInstance().getUserInfoBean() != null) {
            mUrl += "&voucher=";
            double v = RoyalApplication.getInstance().getUserInfoBean().getPoints();
            mUrl += (v);
            if (RoyalApplication.getInstance().isTakeaway()) {
                mUrl += "&storeOwer=1";
                shareUrl += "?storeOwer=1";
            }
            // Reloads the page so that it sees the voucher just appended.
            advancedWebView.loadUrl(mUrl);
        }
    }

    /**
     * Swaps the value of the first "voucher=" parameter and reloads. Example:
     * "...&voucher=5.0&storeOwer=1" with voucher "8.0" puts startIndex on the "v"; +8 skips
     * "voucher=", endIndex stops at "&storeOwer", and the result is "...&voucher=8.0&storeOwer=1".
     */
    private void updateVoucher(String voucher) {
        int startIndex = mUrl.indexOf("voucher=");
        // When the URL has no voucher parameter, the method returns without reloading.
        if (startIndex == -1) return;
        int endIndex = mUrl.indexOf("&", startIndex);
        // When the voucher is the last parameter, its value runs to the end of the string.
        if (endIndex == -1) endIndex = mUrl.length();
        mUrl = mUrl.substring(0, startIndex + 8) + voucher + mUrl.substring(endIndex);
        advancedWebView.loadUrl(mUrl);
    }

    private void initWebViewAndLoadData() {
        advancedWebView.requestFocusFromTouch();
        WebSettings webSettings = advancedWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setDefaultTextEncodingName("UTF-8");// 设置编码

        // Uses the normal HTTP cache rules rather than forcing network or cache.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);// 支持文件
        webSettings.setBuiltInZoomControls(false);
        // setMixedContentMode exists only from API 21. Older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Page script reaches the bridge methods as the global object named "promotion".
        advancedWebView.addJavascriptInterface(new JsInterfaceController(), "promotion");
        advancedWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden both before loading starts and once loading is done. It is
                // shown only for progress between 1 and 99.
                if (newProgress == 0 || 100 == newProgress) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    mLoadingProgressBar.setProgress(newProgress);
                }
            }
        });
        advancedWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (!StringUtil.isEmpty(url) && !isFinishing()) {
                    if (url.contains("androidwolianwang://app/store")) {
                        //做原生跳转
                        intoStoreIndex(url);
                    } else if (url.contains("androidshare://app/share")) {
                        ShowShareDialog(url);
                    } else if (url.toLowerCase().contains("createAction".toLowerCase())) {
                        toCreatePromotion();
                    } else if (url.toLowerCase().contains("goDeposit".toLowerCase())) {
                        toRecharge();
                    } else if (url.contains("login")) {
                        //登录
                        ActivityJumpManager.toMine_activity_LoginActivity(MorePromotionWebActivity.this);
                    } else if (url.toLowerCase().contains("goStore".toLowerCase()) && url.toLowerCase()
                            .contains("storeid=".toLowerCase()) && url.toLowerCase()
                            .contains("goodsid=".toLowerCase())) {
                        // The branch that needs both ids must come before the storeid-only branch,
                        // because that branch would also match these URLs.
                        toTakeAwayStoreWithGood(url);
                    } else if (url.toLowerCase().contains("goStore".toLowerCase()) && url.toLowerCase()
                            .contains("storeid=".toLowerCase())) {
                        toTakeAwayStore(url);
                    } else if (url.toLowerCase().contains("goStore".toLowerCase()) && url.toLowerCase()
                            .contains("goodsid=".toLowerCase())) {
                        // goodsid without storeid ends in toTakeAwayStoreWithGood, where the
                        // missing store id leads to the toast.
                        toTakeAwayStoreWithGood(url);
                    } else if (isSameHost(url)) {
                        // Pages on the same host as mUrl stay inside this WebView.
                        advancedWebView.loadUrl(url);
                    } else {
                        try {
                            // Any other host is handed to whatever app handles ACTION_VIEW. If no
                            // app can, the exception is only printed.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }
        });
        advancedWebView.loadUrl(mUrl); // 加载html页面;
    }

    /**
     * Compares hosts ignoring case. If mUrl has no host, every URL counts as foreign and goes to
     * the external viewer.
     */
    private boolean isSameHost(String url) {
        String host = Uri.parse(mUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * The store id is the text between "storeid=" and a case-insensitive "&goodsid=", and the
     * goods id is everything after that. Example: "goStore?storeId=12&goodsId=34" leaves
     * "12&goodsId=34" after the 8-character key, which splits into "12" and "34". Any parameters
     * after goodsId stay in the goods id.
     */
    private void toTakeAwayStoreWithGood(String url) {
        String storeId = "";
        String goodsId = "";
        // The match is found on a lower-cased copy, but the substring is taken from the original
        // URL. The id keeps its case because lower-casing does not change the length here.
        int storeIdStartIndex = url.toLowerCase().indexOf("storeid=");
        if (storeIdStartIndex != -1) {
            String s_parameter = url.substring(storeIdStartIndex + 8);
            String[] s_array = s_parameter.split("(?i)&goodsid=");
            if (s_array != null) {
                storeId = s_array.length > 0 ? s_array[0] : "";
                goodsId = s_array.length > 1 ? s_array[1] : "";
            }
        }
        // Both ids must be non-empty. Otherwise a toast is shown and no screen opens.
        if (!AppTools.isEmpty(storeId) && !AppTools.isEmpty(goodsId)) {
            ActivityJumpManager.toTakeawayShopDetails(MorePromotionWebActivity.this, storeId, goodsId);
        } else {
            showToast("店铺ID为空");
        }
    }

    /**
     * Only sends a logged-out user to login. For a logged-in user it does nothing.
     */
    private void toRecharge() {
        if (!AppTools.isLogin()) {//登录
            ActivityJumpManager.toMine_activity_LoginActivity(MorePromotionWebActivity.this);
        }
    }

    /**
     * Event-bus handler for the wallet refresh tag. It ignores its argument, reads the current
     * points from the user bean and rewrites the voucher in mUrl.
     */
    @Subscriber(tag = "tag_refresh_voucher_wallet")
    private void refreshRecharge(String voucher) {
        updateVoucher("" + RoyalApplication.getInstance().getUserInfoBean().getPoints());
    }

    /**
     * Event-bus handler for the login-from-page tag. It delegates to the no-argument
     * loginedToBack.
     */
    @Subscriber(tag = "tag_refresh_login_from_h5")
    private void loginedToBack(String str) {
        loginedToBack();
    }

    /**
     * Everything after "storeid=" up to the end of the URL becomes the id, so "goStore?storeId=12"
     * gives "12". Any later parameters stay in the id.
     */
    private void toTakeAwayStore(String url) {
        String storeId = "";
        int storeIdStartIndex = url.toLowerCase().indexOf("storeid=");
        if (storeIdStartIndex != -1) {
            storeId = url.substring(storeIdStartIndex + 8);
        }
        if (!AppTools.isEmpty(storeId)) {
            ActivityJumpManager.toTakeawayShopDetails(MorePromotionWebActivity.this, storeId);
        } else {
            showToast("店铺ID为空");
        }
    }

    /**
     * Expects exactly six "&"-separated parts in the order url, title, content, logo, type,
     * typeid. Any other count is ignored. Title, logo, type and typeid must contain exactly one
     * "=" and the matching key. Content only has its "content=" prefix removed, so its value may
     * contain "=". The same ShareModel is passed for both arguments.
     */
    private void ShowShareDialog(String url) {
        // 格式：?url=%@&title=%@&content=%@&logo=%@&type=%@&typeid=%@ （商家、商品相同）
        String[] s_array = url.split("&");
        if (s_array.length == 6) {
            // The url value is kept undecoded, so a link with its own "&" parameters changes the
            // part count.
            shareUrl = s_array[0].replace("androidshare://app/share?url=", "");
            if (s_array[1].contains("=")) {
                String[] s_tmp = s_array[1].split("=");//title
                if (s_tmp.length == 2 && "title".equalsIgnoreCase(s_tmp[0])) {
                    // The one-argument URLDecoder.decode uses the platform default charset.
                    this.title = URLDecoder.decode(s_tmp[1]);
                }
            }
            if (s_array[2].contains("=")) {
                //content
                this.content = URLDecoder.decode(s_array[2].replace("content=", ""));
            }
            if (s_array[3].contains("=")) {
                String[] s_tmp = s_array[3].split("=");//logo
                if (s_tmp.length == 2 && "logo".equalsIgnoreCase(s_tmp[0])) {
                    this.logo = URLDecoder.decode(s_tmp[1]);
                }
            }
            if (s_array[4].contains("=")) {
                String[] s_tmp = s_array[4].split("=");//type
                if (s_tmp.length == 2 && "type".equalsIgnoreCase(s_tmp[0])) {
                    // Integer.parseInt throws NumberFormatException if the type value is not a
                    // number.
                    this.shareTtype = Integer.parseInt(s_tmp[1]);
                }
            }
            if (s_array[5].contains("=")) {
                String[] s_tmp = s_array[5].split("=");//typeid
                if (s_tmp.length == 2 && "typeid".equalsIgnoreCase(s_tmp[0])) {
                    this.typeid = s_tmp[1];
                }
            }
            ShareModel chatShareModel = new ShareModel();
            chatShareModel.setTitle(title);
            chatShareModel.setLink(shareUrl);
            chatShareModel.setContent(content);
            chatShareModel.setImageUrl(logo);
            inToShareDialog(chatShareModel, chatShareModel);
        }
    }

    private void toCreatePromotion() {
        // Creates a promotion with type 0 and an empty id, passing on the flag from the startup
        // request.
        ActivityJumpManager.toCreatePromotionFullInFull(this, 0, "", canPushPromotionIm);
    }


    /**
     * Navigates only when the query holds exactly one "userId=value" pair. Example:
     * "...store?userId=1" gives "userId=1", which splits into "userId" and "1" and opens
     * StoreInfoActivity with storeUserId "1". With "userId=1&x=2" the split yields three parts, so
     * nothing opens.
     */
    private void intoStoreIndex(String url) {
        //androidwolianwang://app/store?userId=1
        if (url.contains("?")) {
            String[] s_array = url.split("[?]");
            if (s_array.length > 1) {
                String s_parameter = s_array[1];
                if (s_parameter.contains("=")) {
                    String[] s_para_array = s_parameter.split("=");
                    String storeUserId = "";
                    if (s_para_array.length == 2 && "userId".equalsIgnoreCase(s_para_array[0])) {
                        storeUserId = s_para_array[1];
                        Intent intent = new Intent(MorePromotionWebActivity.this, StoreInfoActivity.class);
                        intent.putExtra("storeUserId", storeUserId);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    public class JsInterfaceController {
        @JavascriptInterface
        public void toGoodDetail(String goodsId) {
            ActivityJumpManager.toGoodDetail(MorePromotionWebActivity.this, goodsId);
        }

        @JavascriptInterface
        public void toTakeAwayGoodDetail(String goodsId) {
            Intent intent = new Intent(MorePromotionWebActivity.this, TakeAwayFoodDetailActivity.class);
            intent.putExtra("key_goods_id", goodsId);
            startActivity(intent);
        }

        /**
         * Same rule as the outer toRecharge: it only opens login when no one is logged in.
         */
        @JavascriptInterface
        public void toRecharge() {
            if (!AppTools.isLogin()) {//登录
                ActivityJumpManager.toMine_activity_LoginActivity(MorePromotionWebActivity.this);
            }
        }

        @JavascriptInterface
        public void toCreatePromotion() {
            ActivityJumpManager.toCreatePromotionFullInFull(MorePromotionWebActivity.this, 0, "", canPushPromotionIm);
        }


        @JavascriptInterface
        public void toLogin() {
            ActivityJumpManager.toMine_activity_LoginActivity(MorePromotionWebActivity.this);
        }

        @JavascriptInterface
        public void toNormalStore(String storeId) {
            if (!AppTools.isEmpty(storeId)) {
                ActivityJumpManager.toNewStoreInfoActivity(MorePromotionWebActivity.this, storeId);
            } else {
                showToast("店铺ID为空");
            }
        }

        @JavascriptInterface
        public void toTakeAwayStore(String storeId) {
            if (!AppTools.isEmpty(storeId)) {
                ActivityJumpManager.toTakeawayShopDetails(MorePromotionWebActivity.this, storeId);
            } else {
                showToast("店铺ID为空");
            }
        }

        /**
         * Unlike the single-id methods, it shows no toast when an id is missing. It simply does
         * nothing.
         */
        @JavascriptInterface
        public void toTakeAwayStoreWithStoreId(String storeId, String goodsId) {
            if (!AppTools.isEmpty(storeId) && !AppTools.isEmpty(goodsId)) {
                ActivityJumpManager.toTakeawayShopDetails(MorePromotionWebActivity.this, storeId, goodsId);
            }
        }


        @JavascriptInterface
        public String JsGetCoordinateWithStoreType(){
            CoordinateJsonData takeAway=new CoordinateJsonData(Home.latitude,Home.longitude,"1",Constants.scrrenWidth,Constants.scrrenHeight);
            return new Gson().toJson(takeAway);
        }

    }

    /**
     * Type 0 gets the promotion texts. Every other type, including -1, gets the sale texts.
     */
    private String getShareContent() {
        return urlType == 0 ? CONTENT_PROMOTION : CONTENT_SALE;
    }

    /**
     * Remote images for the share cover. They follow the same type 0 versus other split as the
     * texts.
     */
    private String getShareLogo() {
        return urlType == 0 ? "http://goodsimg2.example/promotion/20170410/daijiquanfenxiang%402x.png" : "http://goodsimg2.example/promotion/20170410/xianshiqianggoufenxiang%402x.png";
    }

    private String getShareTitle() {
        return urlType == 0 ? TITLE_PROMOTION : TITLE_SALE;
    }

    /**
     * Fixed share texts chosen by getShareTitle and getShareContent.
     */
    private final String TITLE_PROMOTION = "怪你长得太好看，我连网又想给你省钱了嘤";
    private final String CONTENT_PROMOTION = "点外卖，上我连，代金券充100=500，天天享受满抵优惠，快来吃一顿吧~";
    private final String TITLE_SALE = "老板任性放“价”啦！外卖低至1折起";
    private final String CONTENT_SALE = "优惠无底价，限量秒杀，戳我吃顿好的吧";

    @Override
    protected void onPause() {
        // The reload runs only after back was pressed, so pausing for a launched screen does not
        // reload the page.
        if (needReLoad) {
            //重新load
            advancedWebView.reload();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Flagged before finishing so that the onPause that follows reloads the page.
        needReLoad = true;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                onBackPressed();
                break;
            // Sharing needs a login. Logged-out users are sent to the login screen instead.
            case R.id.ivShare:
                if (!AppTools.isLogin()) {
                    Intent intent = new Intent(this, Mine_activity_LoginActivity.class);
                    startActivity(intent);
                } else {
                    toShare();
                }
                break;
        }
    }

    /**
     * Checks the login again so that any other caller is also gated. It builds two separate
     * ShareModel objects with the same title, link, content and logo from the urlType-based
     * getters and shareUrl.
     */
    private void toShare() {
        if (!AppTools.isLogin()) {
            Intent intent = new Intent(this, Mine_activity_LoginActivity.class);
            startActivity(intent);
        } else {
            String title = getShareTitle();
            String content = getShareContent();
            String logo = getShareLogo();
            ShareModel chatShareModel = new ShareModel();
            chatShareModel.setTitle(title);
            chatShareModel.setLink(shareUrl);
            chatShareModel.setContent(content);
            chatShareModel.setImageUrl(logo);
            ShareModel shareModel = new ShareModel();
            shareModel.setTitle(title);
            shareModel.setLink(shareUrl);
            shareModel.setContent(content);
            shareModel.setImageUrl(logo);
            inToShareDialog(chatShareModel, shareModel);
        }
    }

    /**
     * The first model feeds copy-link and the Woxin moments post. The second model feeds the
     * third-party channels and the Woxin chat share.
     */
    private void inToShareDialog(final ShareModel shareModel, final ShareModel shareModel2) {
        ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance();
        shareDialogFragment.isShowWoxin = true;
        shareDialogFragment.setInitShareData(new ShareDialogFragment.InitShareData() {
            @Override
            public void initCopy() {
                ClipBordUtil.copyToClipBord(MorePromotionWebActivity.this, shareModel.getLink());
                ToastUtil.show("链接已复制到剪切板");
            }

            @Override
            public void initSina(ShareDialogFragment shareDialogFragment) {
                shareDialogFragment
                        .initSina(shareModel2.getTitle() + shareModel2.getLink(), shareModel2.getImageUrl());
            }

            @Override
            public void initQzone(ShareDialogFragment shareDialogFragment) {
                shareDialogFragment
                        .initQzone(shareModel2.getTitle(), shareModel2.getLink(), shareModel2.getContent(), shareModel2
                                .getImageUrl());
            }

            @Override
            public void initWechat(ShareDialogFragment shareDialogFragment) {
                shareDialogFragment
                        .initWechat(shareModel2.getTitle(), shareModel2.getLink(), shareModel2.getContent(), shareModel2
                                .getImageUrl());
            }

            @Override
            public void initWechatMoments(ShareDialogFragment shareDialogFragment) {
                shareDialogFragment
                        .initWechatMoments(shareModel2.getTitle(), shareModel2.getLink(), shareModel2.getContent(),
                                shareModel2.getImageUrl());
            }

            @Override
            public void initQQ(ShareDialogFragment shareDialogFragment) {
                shareDialogFragment.initQQ(shareModel2.getTitle(), shareModel2.getLink(), shareModel2.getContent(),
                        shareModel2.getImageUrl());
            }

            @Override
            public void initWoxinMoments(ShareDialogFragment shareDialogFragment) {
                // Accounts whose loginType is "custom" are refused with a toast before any screen
                // opens.
                if ("custom".equals(Home.loginType)) {
                    AppTools.showToast(MorePromotionWebActivity.this, "子账号暂时不支持分享到我信朋友圈！");
                    return;
                }
                String content = shareModel.getTitle() + "\n链接：" + shareModel.getLink();

                Intent intent = new Intent(MorePromotionWebActivity.this, ReleaseTalkActivity.class);
                // A remote image URL is not passed as a file path; only a non-http value is
                // treated as a local file.
                if (shareModel.getImageUrl().startsWith("http")) {
                    intent.putExtra("file_path", "");
                } else {
                    intent.putExtra("file_path", shareModel.getImageUrl());
                }
                intent.putExtra("contentStr", content);
                intent.putExtra("ShareModelKey", shareModel);
                MorePromotionWebActivity.this.startActivity(intent);
            }

            @Override
            public void initWoxin(ShareDialogFragment shareDialogFragment) {
                if ("custom".equals(Home.loginType)) {
                    AppTools.showToast(MorePromotionWebActivity.this, "子账号暂时不支持分享到我信！");
                    return;
                }
                ChatUrlBean chatUrlBean;

                // Adds "&app=1" to the chat link only when urlType is not 1 and the user is a
                // takeaway user. Example: type 0 takeaway with link "p?storeOwer=1" gives
                // "p?storeOwer=1&app=1".
                chatUrlBean = new ChatUrlBean(shareModel2.getLink() + (urlType == 1 || !RoyalApplication
                        .getInstance().isTakeaway() ? "" : "&app=1"), shareModel2.getImageUrl(), shareModel2.getTitle(), shareModel2
                        .getContent(), shareModel2.getMoney(), "");
                Intent intent = Mine_activity_FriendsActivity.obtainIntent(MorePromotionWebActivity.this, null, chatUrlBean);
                MorePromotionWebActivity.this.startActivity(intent);

            }
        });
        // Showing a fragment on a finishing activity is skipped.
        if (!MorePromotionWebActivity.this.isFinishing()) {// 如果当前界面没有被销毁
            shareDialogFragment.show(MorePromotionWebActivity.this.getSupportFragmentManager(), ShareDialogFragment.TAG);
        }
    }

    /**
     * Loads the middle-size thumbnail of mStoreLogo on a pool thread and caches it in memory and
     * on disk. The placeholder image covers loading, empty and failed cases.
     */
    ThreadTaskObject mThreadTaskObject = new ThreadTaskObject() {

        @Override
        public void run() {
            super.run();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.contact_photo).showImageForEmptyUri(R.drawable.contact_photo)
                    .showImageOnFail(R.drawable.contact_photo).cacheInMemory(true).cacheOnDisk(true)
                    .build();
            String logoUrl = ChatUtil.getHeadPhotoMiddleThumb(mStoreLogo);
            ImageLoader.getInstance().loadImage(logoUrl, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // Each save gets a new temp file named after the current time in milliseconds.
                    // mStoreLogoFilePath changes only when the save succeeds.
                    String mLogoFilePath = Constants.TEMP_PATH + System.currentTimeMillis();
                    boolean success = BitmapUtil.saveBitmapToFile(bitmap, mLogoFilePath);
                    if (success) {
                        mStoreLogoFilePath = mLogoFilePath;
                    }
                    if (bitmap != null) {
                        // The bitmap is recycled after it is saved and must not be used again.
                        bitmap.recycle();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        // Takes the logo task out of the thread pool so that it does not run after the activity is
        // gone.
        ThreadPoolFactory.getThreadPoolManager().removeTask(mThreadTaskObject);

        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        if (advancedWebView != null) {
            // Destroys the WebView only after the decor view's children have been removed.
            advancedWebView.onDestroy();
        }
        System.gc();
        super.onDestroy();
    }



}
