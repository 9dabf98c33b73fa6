/*
 * Shows a shake-event web page inside an AdvancedWebView with JavaScript enabled and a bridge
 * object registered as "Alrevex"; the page's address comes in as an intent extra. A link with http
 * or https and the same host as the start address is loaded in the view, and any other link is
 * handed to the system as an ACTION_VIEW intent. Page script can call the bridge to read location
 * and area data, to open goods or store screens, to play audio, or to close the screen. Stored
 * login fields are added to that data only while the current page is on the start host. A share
 * button appears only on pages whose address contains a fixed path, and a location-change event
 * reloads the page when the bridge found missing coordinates.
 */
package com.elsabex.shake;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.bean.JsShakeInfoBean;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.elsabex.MBaseActivity;
import com.elsabex.util.share.ShareDialogFragment;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.widget.AdvancedWebView;

import org.simple.eventbus.Subscriber;

public class ShakeActivity extends MBaseActivity implements View.OnClickListener{

    public static final String KEY_SHAKE_WINNING_GOODS = "key_shake_winning_goods";//摇一摇中奖商品
    private TopView mTopView;// 顶部
    private ProgressBar mLoadingProgressBar;// 加载进度

    private AdvancedWebView advancedWebView;// 网页加载
    /**
     * Set only by a back press that leaves the activity; onPause then reloads the page.
     */
    private boolean needReLoad;//是否需要重新加载

    /**
     * Starts as the intent extra, and onPageFinished replaces it with each finished page that has
     * a title. Sharing and the location reload use this latest value.
     */
    private String mUrl;// 定义网址
    /**
     * Host of the starting address, fixed for the life of the screen; isTrustedUrl compares every
     * link against it.
     */
    private String mTrustedHost;// 活动页面所在域名
    /**
     * Written on the UI thread in onPageStarted and read by the JavaScript bridge, whose methods
     * the WebView calls on a background thread, hence volatile.
     */
    private volatile String mCurrentPageUrl;// 当前加载的页面地址

    /**
     * A null context is ignored and nothing is started.
     */
    public static void gotoShakeActivity(Context context,String shakeActiveDetialUrl){
        if(null != context) {
            Intent intent = new Intent(context, ShakeActivity.class);
            intent.putExtra("shake_activity_detail_url", shakeActiveDetialUrl);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_action_detail);
        mUrl = getIntent().getStringExtra("shake_activity_detail_url");
        mTopView  = findViewById(R.id.top_view);
        mTopView.setTitle("");
        mTopView.getIv_left().setOnClickListener(this);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        advancedWebView = (AdvancedWebView) findViewById(R.id.web_load_html);

        // The views are bound before this check, and an empty address closes the screen before any
        // WebView setup or load.
        if(StringUtil.isEmpty(mUrl)){
            showToast("地址链接错误!!!");
            finish();
            return;
        }

        Logger.d(mUrl);
        mTrustedHost = Uri.parse(mUrl).getHost();
        initWebViewAndLoadData();
        initData();
    }

    // 显示分享按钮的页面地址
    private final String SHOW_SHARE_URL = "/shake/actionPage?storeType=1";
    /**
     * Set by JsGetUserInfo when either coordinate is 0, and cleared by updateLocationData when it
     * reloads the page.
     */
    private boolean isNeedLocationLoad = false;
    private void initWebViewAndLoadData() {
        advancedWebView.requestFocusFromTouch();
        WebSettings webSettings = advancedWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE makes every load go to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from Lollipop on, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Registered before the first load, so the starting page can already call the bridge.
        advancedWebView.addJavascriptInterface(new JsInterfaceController(), "Alrevex");
        advancedWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 0 and 100 hide the bar; any value in between shows it with that progress.
                if (newProgress == 0 || 100 == newProgress) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    mLoadingProgressBar.setProgress(newProgress);// 更新进度条
                }
            }
        });
        advancedWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded at the start of each load, so the bridge checks the host of the page
                // now loading.
                mCurrentPageUrl = url;
                // A substring match, so an address that carries more text around the fixed path
                // still shows the share icon.
                if (url.contains(SHOW_SHARE_URL)) {
                    mTopView.getIv_right().setVisibility(View.VISIBLE);
                } else {
                    mTopView.getIv_right().setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in every case keeps the WebView from navigating by itself.
                // Trusted links are loaded explicitly, and other links go to an external app or
                // are only logged if no app handles them.
                if (!StringUtil.isEmpty(url) && !isFinishing()) {
                    if (isTrustedUrl(url)) {
                        advancedWebView.loadUrl(url);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            Logger.d("---no activity for---" + url);
                        }
                    }
                    Logger.d("---shouldOverrideUrlLoading---" + url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title and mUrl change only when the finished page has a non-empty title.
                if ( view != null && !StringUtil.isEmpty(view.getTitle())) {
                    mTopView.setTitle(view.getTitle());
                    mUrl = url;
                    Logger.d("---onPageFinished---" + url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load.
                handler.cancel();
            }

        });
        Logger.d(mUrl);
        advancedWebView.loadUrl(mUrl);
    }

    private boolean isTrustedUrl(String url) {
        if (StringUtil.isEmpty(url) || mTrustedHost == null) return false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && mTrustedHost.equalsIgnoreCase(uri.getHost());
    }

    private void initData() {
        mTopView.getIv_right().setImageResource(R.drawable.pulldown_icon_share);
        // Sharing needs a login; without one the login screen opens instead. Otherwise the share
        // uses the top bar title and mUrl as both content and link.
        mTopView.setRightImgVListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AppTools.isLogin()) {
                    Intent intentLogin = new Intent(ShakeActivity.this, Mine_activity_LoginActivity.class);
                    startActivity(intentLogin);
                    return;
                }
                ShareModel shareModel = new ShareModel();
                shareModel.setTitle(mTopView.getTv_tital().getText().toString());
                shareModel.setContent(mUrl);
                shareModel.setLink(mUrl);
                shareModel.setImageUrl("http://img.example/default/app_icon.png");

                ShareDialogFragment  shareDialog = ShareDialogFragment.newInstance();
                shareDialog.isShowWoxin = true;
                shareDialog.setData(shareModel);
                shareDialog.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
            }
        });
    }

    @Override
    protected void onPause() {
        // needReLoad is true only after a back press that closes the screen, so only that exit
        // reloads the page.
        if (needReLoad) advancedWebView.reload();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web history; only with no history left does it set needReLoad and
        // close.
        if (advancedWebView != null && advancedWebView.canGoBack()) {
            advancedWebView.goBack();
            return;
        }
        needReLoad = true;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // The left top-bar icon acts like the back key.
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are also forwarded to the AdvancedWebView.
        advancedWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        if ( advancedWebView != null)
            advancedWebView.onDestroy();
        System.gc();
        super.onDestroy();
    }

    public class JsInterfaceController {

        @JavascriptInterface
        public String JsGetUserInfo() {

            // A zero latitude or longitude counts as no location yet, which sets the flag for a
            // reload on the next location event.
            if (Home.longitude == 0 || Home.latitude == 0) {
                isNeedLocationLoad = true;
            }
            JsShakeInfoBean bean = new JsShakeInfoBean();
            bean.setAreaid(AppTools.stringChangeInt(Home.areaid));
            bean.setCityid(AppTools.stringChangeInt(Home.cityId));
            bean.setProvid(AppTools.stringChangeInt(Home.provid));
            bean.setLatitude(Home.latitude);
            bean.setLongitude(Home.longitude);
            // The stored phone, password and login type are set only when the current page has the
            // start host; otherwise the bean leaves those fields unset.
            if (isTrustedUrl(mCurrentPageUrl)) {
                bean.setPhone(LoginSharedPrefer.getInstance().getString("phone",""));
                bean.setPassword(LoginSharedPrefer.getInstance().getString("password",""));
                bean.setType(LoginSharedPrefer.getInstance().getString("logintype",""));
            }

            return new Gson().toJson(bean);
        }

        @JavascriptInterface
        public void getVoiceState(boolean isYES) {
            // Only a true flag plays the audio; the script call is posted to the view because the
            // bridge method runs off the main thread.
            if (isYES && advancedWebView != null) {
                advancedWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        advancedWebView.loadUrl("javascript:$('#audi')[0].play()");
                    }
                });
            }
        }

        /**
         * js调用方法区分商品或者外卖商品跳转
         *
         * @param type     type =1:商品详情；type=2：外卖商品详情
         * @param targetId 商品id
         * @param extendId 未使用
         */
        @JavascriptInterface
        public void jsJumpGoodsDetail(int type, String targetId, String extendId) {

            // Any type other than 1 or 2 does nothing, and extendId is not read.
            if (type == 1) {//商品详情页
                ActivityJumpManager.toGoodDetail(ShakeActivity.this, targetId);
            } else if (type == 2) {//外卖商品详情页

                startActivity(new Intent(ShakeActivity.this, TakeAwayFoodDetailActivity.class).putExtra("key_goods_id", targetId));
            }
        }

        /**
         * 跳转商家主页，extendId是商家id，isNewPage为true跳转新页面，再根据closePage判断是否关闭当前页面
         *
         * @param extendId
         * @param isVip
         * @param isNewPage
         * @param closePage
         */
        @JavascriptInterface
        public void jsJumpStoreInfo(String extendId, int isVip, boolean isNewPage, boolean closePage) {
            // An empty store id does nothing; when closePage is true, this screen finishes after
            // the store screen has been requested.
            if (!StringUtil.isEmpty(extendId)) {
                ActivityJumpManager.toNewStoreInfoActivity(ShakeActivity.this, extendId, isNewPage);

                if ( closePage) finish();
            }
        }

        @JavascriptInterface
        public void jsFinshPage(){
            finish();
        }
    }

    @Subscriber(tag = "tag_location_changes")
    public void updateLocationData(String messageContent){
        // Reloads once for each time the flag is set: the flag is cleared before loading, so
        // another reload needs another JsGetUserInfo call that sees a zero coordinate. The message
        // content is not used.
        if ( !isFinishing() && isNeedLocationLoad ) {
            isNeedLocationLoad = false;
            advancedWebView.loadUrl(mUrl);
        }
    }
}
