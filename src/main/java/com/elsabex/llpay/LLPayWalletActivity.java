/*
 * Shows the wallet H5 page in a WebView, restoring its URL and a from-other flag from any saved
 * state before building views and loading the page. On a first visit that is not from elsewhere,
 * it queries the balance to decide whether to show a tap-to-dismiss mask. An event after account
 * creation or check fetches a fresh wallet URL and swaps in a new WebView. Page scripts reach back
 * through JsInterfaceController, registered as "LLPayCenter", to close this screen, open other
 * screens or read the logged-in user's id, name and phone.
 */
package com.elsabex.llpay;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.bean.llpay.LLPayGetWalletUrlResponse;
import com.alrevex.bean.llpay.LLPayRegisterInfo;
import com.alrevex.bean.llpay.WalletRemainResponse;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.widget.AdvancedWebView;

import org.simple.eventbus.Subscriber;

/**
 * @desc 连连支付钱包H5
 */
public class LLPayWalletActivity extends MBaseActivity {

    private LinearLayout content;
    private AdvancedWebView advancedWebView; //h5
    /**
     * Assigned only from the saved-state bundle under "llpay_key_wallet_url", then loaded by
     * initWebViewAndLoadData.
     */
    private String mUrlData;
    private static final String JS_CONTROL_TAG = "LLPayCenter";
    private ProgressBar mLoadingProgressBar;
    private FrameLayout flMask;
    /**
     * When true, the first-visit balance query and its mask are skipped.
     */
    private boolean fromOther = false;

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        setContentView(R.layout.activity_llpay_wallet_web);

        // These are read before initView, because initView tests fromOther.
        if (null != savedInstanceState) {
            mUrlData = savedInstanceState.getString("llpay_key_wallet_url");
            fromOther = savedInstanceState.getBoolean("llpay_key_to_wallet_from_other", false);
        }
        // initView must run first: it finds advancedWebView, which the next call configures and
        // loads.
        initView();
        //初始化h5
        initWebViewAndLoadData(advancedWebView);
    }

    /** 获取链接余额 */
    private void appgetBalance() {
        showMBaseWaitDialog();
        LLPayApi.appgetBalance(AppTools.getLoginId(), "1", "appgetBalance", new LLBaseCallBack<WalletRemainResponse>() {
            @Override
            public void onSuccess(WalletRemainResponse walletRemainResponse, int i) {
                closeMBaseWaitDialog();
                if (!AppTools.isEmpty(walletRemainResponse.getTotalremain())) {

                    // The remain string is divided by 100, e.g. "2500" gives 25.0, which is
                    // positive and shows the mask; at 0 the mask shows only when isshow is "1". An
                    // empty remain leaves the mask as it is.
                    double totalremain = Double.parseDouble(walletRemainResponse.getTotalremain()) / 100;
                    if (totalremain > 0) {
                        flMask.setVisibility(View.VISIBLE);
                    } else {
                        if ("1".equals(walletRemainResponse.getIsshow())) {
                            flMask.setVisibility(View.VISIBLE);
                        } else {
                            flMask.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(String errCode, String errMsg, int errType) {
                closeMBaseWaitDialog();
            }
        });


    }

    private void initView() {
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        flMask = (FrameLayout) findViewById(R.id.flMask);
        content = (LinearLayout) findViewById(com.alrevex.R.id.content);
        // The WebView is the first child of content; getLLPayWalletUrl later replaces that child
        // and reassigns this field to match.
        advancedWebView = (AdvancedWebView) content.getChildAt(0);
        flMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the mask clears the first-visit flag, so later launches skip the balance
                // query.
                SPUtils.getInstance().setBoolean("llpay_wallet_first_tag", false);
                flMask.setVisibility(View.GONE);
            }
        });
        // The flag defaults to true, so a fresh install counts as a first visit.
        boolean isFirst = SPUtils.getInstance().getBoolean("llpay_wallet_first_tag", true);
        if (isFirst && !fromOther) {
            appgetBalance();
        }

    }


    /**
     * 初始化h5,【addJavascriptInterface】h5调用app方法标记
     */
    private void initWebViewAndLoadData(AdvancedWebView webView) {
        webView.requestFocusFromTouch();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);              // 支持javascript
        settings.setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE makes each load come from the network rather than the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // Blocks http resources inside an https page; the call is guarded because the method
            // exists only from API 21.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The page's scripts see the controller as a global object named LLPayCenter.
        webView.addJavascriptInterface(new JsInterfaceController(), JS_CONTROL_TAG);
        webView.setWebChromeClient(new WebChromeClient() {
                                       @Override
                                       public void onReceivedTitle(WebView view, String title) {
                                           super.onReceivedTitle(view, title);
                                       }

                                       @Override
                                       public void onProgressChanged(WebView view, int progress) {
                                           // Progress 0 or 100 hides the bar; any value in
                                           // between, e.g. 40, shows it at that value.
                                           if (progress == 0 || 100 == progress) {
                                               mLoadingProgressBar.setVisibility(View.GONE);
                                           } else {
                                               mLoadingProgressBar.setVisibility(View.VISIBLE);
                                               mLoadingProgressBar.setProgress(progress);
                                           }
                                       }

                                   }
        );


        webView.setWebViewClient(new WebViewClient() {
                                     /* 在点击请求的是链接是才会调用，重写此方法返回true表明点击网页里面的链接不跳转到其他浏览器 */
                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         if (!StringUtil.isEmpty(url)) {
                                             if (!isFinishing()) {
                                                 // Every non-empty link is reloaded in this same
                                                 // WebView unless the activity is finishing.
                                                 // Returning true stops the WebView's own handling,
                                                 // so an empty URL is simply dropped.
                                                 webView.loadUrl(url);
                                             }
                                         }

                                         return true;
                                     }

                                     @Override
                                     public void onPageFinished(WebView webView, String s) {
                                         super.onPageFinished(webView, s);
                                     }

                                     @Override
                                     public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                                         // Cancelling aborts the load whenever the certificate
                                         // check fails.
                                         handler.cancel();//证书无效时不加载
                                     }
                                 }
        );
        // On the refresh path this first loads mUrlData, and the caller then replaces it with the
        // new URL.
        webView.loadUrl(mUrlData);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is taken over only when the page has history; rather than calling goBack, the
        // page's goBackAnimation function is run, so the page decides where to go. Without
        // history, default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && advancedWebView.canGoBack()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    advancedWebView.loadUrl("javascript:goBackAnimation()");//返回键交由h5处理
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        if (advancedWebView != null) {
            advancedWebView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 开户或校验账户成功
     */
    @Subscriber(tag = "tag_llpay_create_or_check_account_success")
    public void refreshData(boolean isChange) {
        // isChange is ignored; any event with this tag fetches the URL again.
        getLLPayWalletUrl();
    }

    /**
     * 获取连连钱包地址
     */
    private void getLLPayWalletUrl() {

        String javaToken = SPUtils.getInstance().getString("java_token", "");
        // Sends the login id, the stored java_token (empty when absent), the device IP and the MAC
        // along with the action name gotoMyWallet.
        LLPayApi.openLianLianWallet(AppTools.getLoginId(), javaToken, "1", LLPayUtils.getIpAddress(), LLPayUtils.getLocalMac(this), "gotoMyWallet", new LLBaseCallBack<LLPayGetWalletUrlResponse>() {

            @Override
            public void onSuccess(LLPayGetWalletUrlResponse llPayGetWalletUrlResponse, int i) {
                final String url = llPayGetWalletUrlResponse.getParams();
                // The WebView swap is posted to the UI thread because WebView and view-tree calls
                // must run there.
                LLPayWalletActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!AppTools.isEmpty(url)) {
                            // The old WebView is cleared and destroyed, and a new one is
                            // configured, put into content at full size, then given the new URL.
                            // An empty URL keeps the current page.
                            advancedWebView.clearHistory();
                            advancedWebView.removeAllViews();
                            advancedWebView.clearCache(true);
                            advancedWebView.onDestroy();
                            advancedWebView = null;
                            advancedWebView = new AdvancedWebView(LLPayWalletActivity.this);
                            initWebViewAndLoadData(advancedWebView);
                            content.removeAllViews();
                            content.addView(advancedWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            advancedWebView.loadUrl(url);
                        }
                    }
                });
            }

            @Override
            public void onError(String errCode, String errMsg, int errType) {
                // On failure only the error message is shown as a toast; the current page stays.
                showToast(errMsg);
            }
        });
    }

    /**
     * 与h5交互的内部类。
     */
    public class JsInterfaceController {

        /**
         * 跳转实名认证页面
         *
         * @param paramJson 包含手机号的json
         */
        @JavascriptInterface
        public void jsRealNameCheck(String paramJson) {
            // Methods marked with JavascriptInterface run on a WebView background thread, not the
            // main thread. finish is called whether or not a mobile number came through.
            Gson gson = new Gson();
            LLPayRegisterInfo info = gson.fromJson(paramJson, LLPayRegisterInfo.class);
            if (!AppTools.isEmpty(info.getMobile())) {
                toEditIdCard(info.getMobile());
            }
            finish();
        }


        /**
         * h5关闭
         */
        @JavascriptInterface
        public void jsFinish() {
            finish();
        }

        @JavascriptInterface
        public String getUserId() {
            // Values returned here reach the calling script as JavaScript strings.
            return AppTools.getLoginId();
        }

        @JavascriptInterface
        public String getUserName() {
            return RoyalApplication.getInstance().getUserInfoBean().getName();
        }

        @JavascriptInterface
        public String getUserMobile() {
            return RoyalApplication.getInstance().getUserInfoBean().getPhone();
        }

        @JavascriptInterface
        public void jsGoToOldWallet(String type) {
            // Type "1" opens the balance screen and "2" opens the store-money screen; any other
            // value does nothing, and unlike jsRealNameCheck this screen stays open.
            if ("1".equals(type)) {
                ActivityJumpManager.toMine_activity_BalanceActivity(LLPayWalletActivity.this);
            }else if ("2".equals(type)){
                ActivityJumpManager.toStoreMoneyActivity(LLPayWalletActivity.this);
            }
        }
    }


}
