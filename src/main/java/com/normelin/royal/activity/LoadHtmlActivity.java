/*
 * Shows the web page named by the intent extra "url" in an AdvancedWebView, with a top bar whose
 * buttons, title and share menu depend on the other intent extras. onCreate reads the extras,
 * builds the views with initView and then initData, which attaches the web clients. Some URLs send
 * the user to a native store or goods screen and finish this activity; the page is then loaded.
 * The WebViewClient records each starting page in currentWebViewUrl and passes its URL to
 * IntentUtil.checkHtmlUrl, which can end the activity. The back arrow and the back key use
 * shouldFinishActivity to choose between finishing and stepping back in web history.
 */
package com.normelin.royal.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.yingyong.App_activity_MoreActivity;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.elsabex.util.share.ShareDialogFragment;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.widget.AdvancedWebView;

/**
 * 外部链接，被点击之后跳转该Activity访问其中的数据
 */
public class LoadHtmlActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 是否需要在webview中返回
     */
    public static String IS_NEES_WEB_BACK = "is_need_web_back";
    /**
     * Name under which the activity itself is exposed to page JavaScript in initWebview, so
     * scripts can call toTakeAwayStoreWithStoreId through it.
     */
    public static final String JS_PROMOTION = "promotion";
    public static final String WEB_TITLE = "portal_title";
    public static final String WEB_ICON = "web_icon";
    public static final String WEB_TYPE = "web_type";
    /**
     * When WEB_TYPE holds this value and a title is given, the right image becomes a share button,
     * and onClick does not toggle the popup for that image.
     */
    public static final String TYPE_WINDOW = "window";
    /**
     * 问题反馈的url
     */
    private final String QuestionIndexUrl = UrlContainer.getFeedbackUrl() + AppTools.getReleaseFunctionUserId();
    private AdvancedWebView web_loadHtml;
    private TopView topbar;
    /**
     * Starts as the intent URL and is replaced in onPageFinished by each finished page's URL, so
     * the share actions share the last finished page.
     */
    private String url = "";
    private boolean isClose = false;// 是否处于关闭页面功能
    /**
     * When true, the back arrow and the back key finish instead of stepping back in web history.
     */
    private boolean isFinish = false;// 是否处于关闭页面功能
    private boolean isShowMorePop = false;
    /**
     * When true and no web history remains, back shows the myDialog confirmation instead of
     * closing at once.
     */
    private boolean isKuaiqianPay = false;
    private boolean isFeedback = false;// 是否来自问题反馈
    private boolean isAgreement = false;// 是否来自入驻协议
    private boolean isAboutUs = false;// 是否来自关于我们
    private String windowTitle = "";
    private PopupWindow popupWindow;// 弹出窗口
    private View popuWindowView;
    private TextView tv_shareFriend;
    private TextView tv_friendMessaged;
    private TextView tv_report;
    /**
     * The launch URL; it is set only in onCreate, so it marks the entry page for
     * shouldFinishActivity.
     */
    private String FirstUrl;
    /**
     * Updated in onPageStarted, so it names the page being loaded, not only finished ones.
     */
    private String currentWebViewUrl;

    private boolean isScan = false;// 是否扫码进入；
    private String isScanStoreId = "";// 扫码进入storeId

    private ProgressBar bar;

    private String tag = LoadHtmlActivity.class.getSimpleName();

    /**
     * Leave-confirmation dialog built in initData; its OK button dismisses it and finishes the
     * activity.
     */
    private Dialog myDialog;

    private String loadType;
    private String loadIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_html);

        this.url = getIntent().getStringExtra("url");
        this.isNeedWebBack = getIntent().getBooleanExtra(IS_NEES_WEB_BACK, false);
        // Both start equal to the launch URL, so shouldFinishActivity returns true until a
        // different page starts loading.
        this.currentWebViewUrl = FirstUrl = url;
        this.isClose = getIntent().getBooleanExtra("isClose", false);
        this.isFinish = getIntent().getBooleanExtra("isFinish", false);
        this.isShowMorePop = getIntent().getBooleanExtra("isShowMorePop", false);
        this.isKuaiqianPay = getIntent().getBooleanExtra("isKuaiqianPay", false);
        this.isFeedback = getIntent().getBooleanExtra("isFeedback", false);
        this.isAgreement = getIntent().getBooleanExtra("isAgreement", false);

        this.isScan = getIntent().getBooleanExtra("isScan", false);
        this.isScanStoreId = getIntent().getStringExtra("isScanStoreId");

        this.isAboutUs = getIntent().getBooleanExtra("isAboutus", false);

        this.windowTitle = getIntent().getStringExtra(WEB_TITLE);
        this.loadType = getIntent().getStringExtra(WEB_TYPE);
        this.loadIcon = getIntent().getStringExtra(WEB_ICON);

        // initView must run first: it creates web_loadHtml (through initWebview) and the progress
        // bar, which initData's clients use.
        initView();
        initData();
        // A URL beginning with "wolianwang" carries a store user id after that prefix; splitting
        // "wolianwangABC" on the prefix gives ["", "ABC"], so the id is s[1].
        if (url.startsWith("wolianwang")) {
            String[] s = url.split("wolianwang");
            if (s != null && s.length > 0) {
                boolean isEnterPriseUser = BaseActivity.isEnterPriseUser(RoyalApplication.getInstance());
                // Enterprise users stay on the web page; other users are sent to the native store
                // screen.
                if (!isEnterPriseUser) {// 只有普通用户可以跳转
                    String storeUserId = s[1];
                    Intent intent = new Intent(this, StoreInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("storeUserId", storeUserId);
                    bundle.putBoolean("isScan", isScan);
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // finish() does not return, so the code below still runs; the isFinishing()
                    // check there keeps a second native redirect from starting.
                    finish();
                }
            }
        }

        if (!AppTools.isEmptyString(url) && !isFinishing()) {
            // Store links open the native takeaway store screen and goods links the native goods
            // detail; each does so only when its id parameter is present.
            if (url.contains("outbuy/store?storeid")) {
                intoStoreIndex(url);
            } else if (url.contains("goodsInfo?goodsid")) {
                intoStoreDetailIndex(url);
            }
        }

        web_loadHtml.loadUrl(url);
    }

    /**
     * Launcher for the about-us page: the isAboutus flag sets the about-us title in initView, and
     * the page's own title replaces it once it arrives.
     */
    public static void startAboutUs(Context context, String url) {
        Intent intent = new Intent(context, LoadHtmlActivity.class);
        intent.putExtra("isAboutus", true);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * When true, reaching a GOODS_DETAIL_URL page steps back or finishes in onPageFinished, and
     * onloadUrl does not finish for such matched URLs.
     */
    private boolean isNeedWebBack;

    private void intoStoreDetailIndex(String url) {
        // Reads the "goodsid" value from the map that StringUtil.parseUrlForParamsMap builds from
        // the URL; a blank id leaves the user on the web page.
        String goodsId = (String) StringUtil.parseUrlForParamsMap(url).get("goodsid");
        if (!StringUtil.isBlank(goodsId)) {
            Intent detailIndent = new Intent(this, GoodsDetailsActivity.class);
            detailIndent.putExtra("GoodsId", goodsId);
            startActivity(detailIndent);
            finish();
        }

    }

    @SuppressWarnings("deprecation")
    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(this);
        // Titles are set in this order: agreement, about-us, then windowTitle, so a non-empty
        // windowTitle wins; page titles from the web clients overwrite all of them later.
        if (isFeedback) {
            topbar.getTv_right().setVisibility(View.VISIBLE);
            topbar.getTv_right().setText("问题反馈");
            topbar.setRightTxtVListener(this);
        }
        // The right image then opens the share popup through onClick.
        if (isShowMorePop) {// 是否显示更多
            topbar.getIv_right().setVisibility(View.VISIBLE);
            topbar.getIv_right().setImageResource(R.drawable.top_menu);
            topbar.setRightImgVListener(this);
        }
        if (isAgreement) {// 入住协议
            topbar.setTitle("入驻协议");
        }
        if (isAboutUs) {
            topbar.setTitle(getResources().getString(R.string.about_us));
        }
        if (!TextUtils.isEmpty(windowTitle)) {
            topbar.setTitle(windowTitle);
        }
        // 显示分享按钮
        initShareLocalWindowView();

        // 添加图片分享按钮
        if (getIntent().getStringExtra("title") != null && getIntent().getStringExtra("title").equals("公告详情")) {
            topbar.getIv_share().setVisibility(View.VISIBLE);
            topbar.getIv_share().setImageResource(R.drawable.navbar_icon_menu);
            topbar.setShareImgVListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppTools.isLogin()) {
                        Intent intent = new Intent(LoadHtmlActivity.this, Mine_activity_LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ShareModel model = new ShareModel();
                        model.setTitle(topbar.getTv_tital().getText().toString());
                        model.setContent(url);
                        model.setLink(url);
                        model.setImageUrl("http://images.example/default/share.png");//分享图片，写死

                        ShareDialogFragment mShareDialogFragment = ShareDialogFragment.newInstance();
                        mShareDialogFragment.isShowWoxin = true;
                        mShareDialogFragment.setData(model);
                        mShareDialogFragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
                    }
                }
            });
        }
        // Creates web_loadHtml here, so it exists before initData sets its clients and before
        // onCreate loads the URL.
        initWebview();
        bar = (ProgressBar) this.findViewById(R.id.myProgressBar);
        // The popup has two share entries; the report entry is hidden, and onClick handles the
        // other two.
        popuWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_goodsdetail, null);
        tv_shareFriend = (TextView) popuWindowView.findViewById(R.id.tv_shareFriend);
        tv_friendMessaged = (TextView) popuWindowView.findViewById(R.id.tv_friendMessage);// 分享WL好友
        tv_report = (TextView) popuWindowView.findViewById(R.id.tv_report);
        tv_report.setVisibility(View.GONE);

        tv_shareFriend.setOnClickListener(this);// 分享朋友圈
        tv_friendMessaged.setOnClickListener(this);// 分享WL好友

        // The popup is 40% of the display width; for example, a 1080 px display gives a 432 px
        // popup.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        popupWindow = new PopupWindow(popuWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setWidth((int) (screenWidth * 0.4));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);// 设置点击外部取消PopupWindow
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 必须要设置背景才能点击外部取消PopupWindow
    }

    private void initShareLocalWindowView() {
        // The share button appears only in window mode with a non-empty title; it shares loadIcon
        // as the image when one was passed, else the default image.
        if (TYPE_WINDOW.equals(loadType)) {
            if (!TextUtils.isEmpty(windowTitle)) {
                topbar.getIv_right().setVisibility(View.VISIBLE);
                topbar.getIv_right().setImageResource(R.drawable.good_detail_share);
                topbar.getIv_right().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareModel model = new ShareModel();
                        model.setTitle(windowTitle);
                        model.setContent(url);
                        model.setLink(url);
                        if (TextUtils.isEmpty(loadIcon)) {
                            model.setImageUrl("http://images.example/default/share.png");
                        } else {
                            model.setImageUrl(loadIcon);
                        }
                        ShareDialogFragment mShareDialogFragment = ShareDialogFragment.newInstance();
                        mShareDialogFragment.isShowWoxin = true;
                        mShareDialogFragment.setData(model);
                        mShareDialogFragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
                    }
                });
            }
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @SuppressWarnings("deprecation")
    private void initWebview() {
        web_loadHtml = (AdvancedWebView) this.findViewById(R.id.web_load_html);
        // Lets the WebView take focus even in touch mode, so form fields in the page can receive
        // input.
        web_loadHtml.requestFocusFromTouch();
        WebSettings settings = web_loadHtml.getSettings();
        // With a wide viewport and overview mode, the page is laid out at its own viewport width
        // and then zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 加载缓存否则网络
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");// 设置编码utf-8
        // MIXED_CONTENT_ALWAYS_ALLOW exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {//设置允许Https和Http混合模式
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Only methods marked @JavascriptInterface are callable from the page; here that is
        // jumpToHome, which closes this screen and opens Home.
        web_loadHtml.addJavascriptInterface(new JsInterfaceController(LoadHtmlActivity.this), "webScanLoginSuccess");// 网页扫码登錄
        // The activity itself is exposed; its only annotated method is toTakeAwayStoreWithStoreId.
        web_loadHtml.addJavascriptInterface(LoadHtmlActivity.this, JS_PROMOTION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        web_loadHtml.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the web content before the activity's own pause handling, the reverse of the
        // order in onResume.
        web_loadHtml.onPause();
        super.onPause();
    }

    /**
     * 打开快钱的activity的dialog
     */
    private void initData() {
        View popView = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
        TextView tv = (TextView) popView.findViewById(R.id.tv_tishi);
        tv.setText("确认离开页面？");
        // OK closes the dialog and then the activity; cancel only closes the dialog and stays on
        // the page.
        myDialog = DialogUtil.createOkCancleDialog2(popView, this, "提示", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // WebViewClientHtml intercepts page starts and finishes; see its methods below.
        web_loadHtml.setWebViewClient(new WebViewClientHtml());

        web_loadHtml.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each received page title replaces whatever title initView set.
                topbar.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again. For example, 40 shows
                // the bar at 40, and a later page load makes it visible again.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    if (View.VISIBLE != bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the web view as well.
        web_loadHtml.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        // Back-arrow order: entry page finishes; isFinish finishes; with web history, go back
        // unless the launch URL contains MOREURL; with no history, show the dialog for
        // isKuaiqianPay, else finish.
        if (v.getId() == topbar.getIv_left().getId()) {
            if (shouldFinishActivity()) {
                finish();
            } else if (isFinish) {
                finish();
            } else if (web_loadHtml.canGoBack()) {
                // This local url reads the original intent extra, not the url field that
                // onPageFinished updates.
                String url = getIntent().getStringExtra("url");
                if (!AppTools.isEmptyString(url) && url.contains(App_activity_MoreActivity.MOREURL)) {
                    finish();
                    return;
                }
                web_loadHtml.goBack();
            } else {
                if (isKuaiqianPay) {
                    myDialog.show();
                } else {
                    this.finish();
                }
            }
        } else if (v.getId() == topbar.getTv_right().getId()) {
            // Loads the second feedback URL with the login id appended.
            web_loadHtml.loadUrl(UrlContainer.getFeedbackUrl2() + AppTools.getLoginId());// 加上我的userId
        } else if (v.getId() == topbar.getIv_right().getId() && !"window".equals(loadType)) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(topbar.getIv_right(), 0, 0);
            }
        }
        // Popup entries are checked by id separately from the top-bar branches above.
        int id = v.getId();
        // Both popup entries dismiss the popup first and send logged-out users to the login
        // screen.
        if (id == R.id.tv_friendMessage) {// 分享好友
            popupWindow.dismiss();
            if (!AppTools.isLogin()) {
                Intent intent_introduce = new Intent(this, Mine_activity_LoginActivity.class);
                startActivity(intent_introduce);
            } else {
                Intent intent = new Intent(this, WoXinActivity.class);// 邀请WL好友界面
                startActivity(intent);
            }

        } else if (id == R.id.tv_shareFriend) {// 分享朋友圈
            popupWindow.dismiss();
            if (!AppTools.isLogin()) {
                Intent intent_introduce = new Intent(this, Mine_activity_LoginActivity.class);
                startActivity(intent_introduce);
            } else {
                ShareModel model = new ShareModel();
                model.setTitle(topbar.getTv_tital().getText().toString());
                model.setContent(url);
                model.setLink(url);
                model.setImageUrl("http://images.example/default/share.png");//分享图片，写死

                ShareDialogFragment mShareDialogFragment = ShareDialogFragment.newInstance();
                mShareDialogFragment.isShowWoxin = true;
                mShareDialogFragment.setData(model);
                mShareDialogFragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
            }
        }
    }

    /**
     * 进入入住店首页
     *
     * @param url
     */
    private void intoStoreIndex(String url) {
        // Reads "storeid" from the parsed query map; a blank id leaves the user on the web page.
        String storeId = (String) StringUtil.parseUrlForParamsMap(url).get("storeid");
        if (!StringUtil.isBlank(storeId)) {
            Intent intent = new Intent();
            intent.setClass(this, TakeAwayShopDetailActivity.class);
            intent.putExtra("key_store_id", storeId);
            startActivity(intent);

            this.finish();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On the entry page, back finishes and still passes the key to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && shouldFinishActivity()) {
            finish();
            return super.onKeyDown(keyCode, event);
        }

        // The key is consumed (true) only when web history exists or isKuaiqianPay is set. For
        // example, with isKuaiqianPay and no history, the dialog shows; without the flag and no
        // history, default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && (web_loadHtml.canGoBack() || isKuaiqianPay)) {
            if (isFinish) {
                this.finish();
                return true;
            }

            if (web_loadHtml.canGoBack()) {
                web_loadHtml.goBack();
            } else {
                if (isKuaiqianPay) {
                    myDialog.show();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the window's views before the web view is destroyed, so the WebView is detached
        // from the window first.
        ViewGroup view = (ViewGroup) this.getWindow().getDecorView();
        view.removeAllViews();
        if (web_loadHtml != null) {
            web_loadHtml.onDestroy();
        }
        System.gc();
        super.onDestroy();
    }

    private class WebViewClientHtml extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself; matched URLs are caught in
            // onPageStarted instead.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // onloadUrl may finish the activity; currentWebViewUrl is still updated for the back
            // logic.
            onloadUrl(view, url);
            currentWebViewUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            topbar.setTitle(view.getTitle());
            LoadHtmlActivity.this.url = url;
            if (web_loadHtml != null) {
                // With isNeedWebBack, reaching a goods-detail page steps back in history, or
                // closes the activity when there is none.
                if (LoadHtmlActivity.this.url.contains(QRCodeUrlConfigManager.GOODS_DETAIL_URL) && isNeedWebBack) {
                    if (web_loadHtml.canGoBack()) {
                        web_loadHtml.goBack();
                    } else {
                        finish();
                    }
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        public boolean onloadUrl(WebView view, String url) {
            boolean isSubmit = false;
            // The scan flag is passed as 1 or 0; a true result means IntentUtil.checkHtmlUrl
            // matched the URL.
            isSubmit = IntentUtil.checkHtmlUrl(LoadHtmlActivity.this, url, isScan ? 1 : 0);
            if (isSubmit) {// 判断url是否是匹配，匹配则跳转，并关闭当前页面，否则不处理
                // A matched URL finishes the activity, except a goods-detail URL with
                // isNeedWebBack, which onPageFinished handles by stepping back.
                if (!url.contains(QRCodeUrlConfigManager.GOODS_DETAIL_URL) || !isNeedWebBack)
                    finish();
            } else if (isFeedback) {
                // On feedback screens, the feedback button shows only while the page is under the
                // feedback base URL.
                if (url.startsWith(UrlContainer.getFeedbackUrl())) {
                    topbar.getTv_right().setVisibility(View.VISIBLE);
                } else {
                    topbar.getTv_right().setVisibility(View.GONE);
                }
            }
            return isSubmit;
        }
    }

    /**
     * 当前页面是否为首个页面或问题反馈首页 是-finish
     *
     * @return
     */
    private boolean shouldFinishActivity() {
        // A blank FirstUrl always gives false. Launched with page A, being at A or at the feedback
        // index gives true; being at page B gives false, so back steps through history.
        if (!StringUtil.isBlank(FirstUrl) && (FirstUrl.equals(currentWebViewUrl) || QuestionIndexUrl.equals(currentWebViewUrl))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 进入外卖店铺详情
     *
     * @param storeId
     * @param goodId
     */
    @JavascriptInterface
    public void toTakeAwayStoreWithStoreId(final String storeId, final String goodId) {
        // Bridge calls arrive on a WebView thread, so the jump is posted to the UI thread; it
        // happens only when both ids are non-empty.
        LoadHtmlActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!AppTools.isEmpty(storeId) && !AppTools.isEmpty(goodId)) {
                    ActivityJumpManager.toTakeawayShopDetails(LoadHtmlActivity.this, storeId, goodId);
                }
            }
        });

    }

    /**
     * Exposed to pages as "webScanLoginSuccess"; mActivity serves only as the Intent context.
     */
    public class JsInterfaceController {

        Activity mActivity;

        public JsInterfaceController(Activity activity) {
            this.mActivity = activity;
        }

        @JavascriptInterface
        public void jumpToHome() {

            // Calls the outer activity's finish and startActivity, so this screen closes and Home
            // opens.
            finish();
            Intent intent = new Intent(mActivity, Home.class);
            startActivity(intent);
        }

    }

}
