/*
 * Shows an H5 checkout page in a WebView. It reads a ToH5PayParameterBean and an int type from the
 * intent. It sets up the WebView with a JavaScript bridge and, when the bean is present, requests
 * the checkout URL through LLPayApi and loads it. The page calls back through
 * JsInterfaceController to start Alipay or WeChat, report success, close, open orders or start
 * account checks. Wallet success from the base class and page-reported success both end in
 * llPayOk. An event-bus message sets isRefresh and reloads the checkout in a newly built WebView.
 */
package com.elsabex.llpay.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.order.TakeAwayEatInOrderActivity;
import com.elsabex.llpay.LLPayConstant;
import com.elsabex.llpay.LLPayQueryAccountListener;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.orhanobut.logger.Logger;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.bean.llpay.LLPayOpenResponse;
import com.alrevex.bean.llpay.LLPayRegisterInfo;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.EncodeUtils;
import com.alrevex.widget.AdvancedWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.simple.eventbus.Subscriber;

public class LLPayCheckstandActivity extends LLPayBaseActivity {
    /**
     * h5 动态js 交互 操作   的 tag
     */
    private final String JS_CONTROL_TAG = "LLPayCenter";

    private LinearLayout content;
    private ProgressBar mProgressBar;
    private AdvancedWebView mWebView;
    private MBaseLayoutContainer mBaseLayoutContainer;

    private ToH5PayParameterBean mH5ParameterBean;
    /**
     * 0, the intent default, makes llPayOk broadcast success. Any other value opens the order
     * screen, and 2 also selects the take-away eat-in variant there and in jsGoToOrderCenter.
     */
    private int mType;

    /**
     * Set by refreshData. When true, the next successful openPay rebuilds the WebView instead of
     * reusing it, then clears the flag.
     */
    private boolean isRefresh = false;

    /**
     * Nothing happens for a null context. The bean goes in as a Parcelable extra and is read back
     * with getParcelableExtra in onMBaseCreate.
     */
    public static void intoIntent(Context context, ToH5PayParameterBean toH5Bean, int type) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, LLPayCheckstandActivity.class);
            intent.putExtra(TOH5BEAN_KEY, toH5Bean);
            intent.putExtra(TYPE_KEY, type);
            context.startActivity(intent);
        }
    }


    private static final String TOH5BEAN_KEY = "toh5Bean_key";
    private static final String TYPE_KEY = "type_key";

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_llpay_checkstand);
        // Null when the extra is absent; initLoadData then skips the automatic openPay.
        mH5ParameterBean = getIntent().getParcelableExtra(TOH5BEAN_KEY);
        mType = getIntent().getIntExtra(TYPE_KEY, 0);
        content = (LinearLayout) findViewById(com.alrevex.R.id.content);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);

        mWebView = (AdvancedWebView) findViewById(R.id.web_loadPay);
        initWebView(mWebView);
        initLoadData();
    }

    private void initLoadData() {
        // The container wraps the WebView so it can be swapped for an empty or error view. A click
        // on that view calls openPay again as a retry.
        mBaseLayoutContainer = new MBaseLayoutContainer(mWebView);
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View mbaseContainerView, View clickView, IMBaseLayout mBaseLayout) {

                openPay();
            }
        });
        if (mH5ParameterBean != null) {
            openPay();
        }
    }

    private void initWebView(AdvancedWebView mWebView) {
        //步骤1：加载布局,布局中放置WebView
        //步骤2：配置WebView
        mWebView.requestFocusFromTouch();
        WebSettings settings = mWebView.getSettings();
        //步骤3：开启JS
        settings.setJavaScriptEnabled(true);
        //步骤4：设置WebView编码格式
        settings.setDefaultTextEncodingName("UTF-8");
        // Caching is off, so each load fetches the page fresh from the server.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //支持加载本地文件
        settings.setAllowFileAccess(true);
        //不启用内置缩放控件
        settings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //android 5.0 或以上，兼容模式下允许https 页面加载http 图片等被动内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Below API 19, image loading starts off and is switched on in onPageFinished, so images
        // load only after the page text has finished.
        if (Build.VERSION.SDK_INT >= 19) {
            // 19 or above api
            settings.setLoadsImagesAutomatically(true);
        } else {
            //19以下的适配
            settings.setLoadsImagesAutomatically(false);
        }
        //步骤5：由于Js被开启，所以需要给WebView注册一个Js操作类
        mWebView.addJavascriptInterface(new JsInterfaceController(), JS_CONTROL_TAG);
        //步骤6：设置与浏览器交互的监听类
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Both 0 and 100 hide the bar; only values in between show it with that progress.
                if (0 == newProgress || 100 == newProgress) {
                    mProgressBar.setVisibility(View.GONE);
                    return;
                }
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.d("---------h5超时---onReceivedError---Deprecated--方法--");

                // The page is blanked so the WebView's own error page is not shown behind the
                // local "network error" view.
                mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                //本地视图展示
                mBaseLayoutContainer.showEmptyView("网络异常");

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of images, scripts and other sub-resources are ignored. Only a failed
                // main page switches to the error view.
                if (!request.isForMainFrame()) {
                    return;
                }

                mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                //本地视图展示
                mBaseLayoutContainer.showEmptyView("网络异常");
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        if (mWebView != null) {
            mWebView.onDestroy();
        }
        mWebView = null;
    }

    @Override
    protected void llPayAliWeixinFaile(String title) {
        super.llPayAliWeixinFaile(title);
        showToast(title);
    }

    @Override
    protected void llPayAliWeixinCancel() {
        super.llPayAliWeixinCancel();
    }

    @Override
    protected void llPayAliWeixinSuccess() {
        super.llPayAliWeixinSuccess();
        // Wallet success reported by the base class takes the same path as success reported by the
        // page.
        llPayOk();
    }

    /**
     * 拉起h5收银台
     */
    private void openPay() {
        // The wait dialog is closed in both callbacks, except when the activity is already
        // finishing.
        showMBaseWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token", mH5ParameterBean.getToken());
        map.put("trade_no", mH5ParameterBean.getTradeNo());
        map.put("user_id", mH5ParameterBean.getUserId());
        map.put("user_type", mH5ParameterBean.getUserType());
        map.put("type", mH5ParameterBean.getType());
        // The amount is a number turned into text, e.g. 1250 becomes "1250".
        map.put("amount", mH5ParameterBean.getAmount() + "");
        map.put("origin", mH5ParameterBean.getOrigin());
        map.put("order_time", mH5ParameterBean.getOrderTime());
        map.put("biz_code", mH5ParameterBean.getBizCode());
        map.put("biz_type", mH5ParameterBean.getBizType());
        map.put("notify_url", mH5ParameterBean.getNotifyUrl());
        map.put("subject", mH5ParameterBean.getGoodsName());
        map.put("client_ip", mH5ParameterBean.getClientIp());
        // Receiver fields are sent only when non-empty; otherwise the keys are left out.
        if (!TextUtils.isEmpty(mH5ParameterBean.getReceiverId())) {
            map.put("receiver_id", mH5ParameterBean.getReceiverId());
        }
        if (!TextUtils.isEmpty(mH5ParameterBean.getReceiverType())) {
            map.put("receiver_type", mH5ParameterBean.getReceiverType());
        }
        map.put("from", mH5ParameterBean.getFrom());
        // The API version is fixed here, not taken from the bean.
        map.put("api_version", "1.2");
        map.put("app_type", mH5ParameterBean.getAppType() + "");
        Map<String, String> encodeParameter = new HashMap<String, String>();
        Set<Map.Entry<String, String>> entrys = map.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            // Entries with a null value are dropped rather than sent as "null". Each value that
            // remains is URL-encoded, e.g. a space becomes an escape.
            if (entry.getKey() != null && entry.getValue() != null) {
                encodeParameter.put(entry.getKey(), EncodeUtils.urlEncode(entry.getValue()));
            }
        }

        // On success, response.params holds the checkout URL that is loaded into the WebView.
        LLPayApi.payOpenLianLian(encodeParameter, "payOpen", new LLBaseCallBack<LLPayOpenResponse>() {
            @Override
            public void onSuccess(LLPayOpenResponse response, int rawResponseCode) {
                // The callback can arrive after the user leaves. Returning here avoids touching
                // views that are being torn down.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                mBaseLayoutContainer.showContentView();

                if (response != null) {
                    if (response.isSuccess()) {
                        String params = response.params;

                        // The first load reuses the WebView from the layout. A refresh replaces it
                        // with a new one built below.
                        if (!isRefresh) {
                            mWebView.loadUrl(params);
                        } else {
                            //销毁旧的WebView，重新创建后加载收银台链接
                            mWebView.clearCache(true);
                            mWebView.clearHistory();
                            mWebView.removeAllViews();
                            mWebView.onDestroy();
                            mWebView = null;

                            // The new WebView goes through initWebView so it gets the same
                            // settings, clients and bridge. It then replaces everything inside
                            // content.
                            mWebView = new AdvancedWebView(LLPayCheckstandActivity.this);
                            initWebView(mWebView);

                            content.removeAllViews();
                            content.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            mWebView.loadUrl(params);

                            // Cleared so later retries reuse the new WebView instead of rebuilding
                            // it again.
                            isRefresh = false;
                        }

                    } else {
                        // A non-success response is only logged; the content view is shown and no
                        // URL is loaded.
                        Logger.e(response.params);
                    }

                }

            }

            @Override
            public void onError(String status, String errorMsg, int rawResponseCode) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // The server's message is shown in the empty view, and tapping it retries openPay.
                mBaseLayoutContainer.showEmptyView(errorMsg);
            }
        });
    }


    private void llPayOk() {
        // Type 0 broadcasts success to observers. Any other type opens the take-away eat-in order
        // screen, with the eat-in flag true only for type 2. The activity finishes in both cases.
        if (mType == 0) {
            //commont pay success
            llPaySuccess();
        } else {
            String tradNo = mH5ParameterBean.getTradeNo();
            boolean mIsTakeAwayEatInPayment = false;
            if (mType == 2) {
                mIsTakeAwayEatInPayment = true;
            }
            // The cast to double avoids integer division: 1250 gives "12.5", and 1200 gives
            // "12.0".
            String payAmount = "" + mH5ParameterBean.getAmount() / (double) 100;
            TakeAwayEatInOrderActivity.intoIntent(LLPayCheckstandActivity.this, tradNo, payAmount, 1, mIsTakeAwayEatInPayment);
        }
        finish();
    }

    /**
     * 接收连连开户成功，把里面的h5收银台刷新下
     *
     * @param isRefresh 是否需要刷新
     */
    @Subscriber(tag = "tag_llpay_create_or_check_account_success")
    public void refreshData(boolean isRefresh) {
        // Receives the event-bus message tagged for account creation or check success. The flag is
        // set before openPay so the response handler rebuilds the WebView.
        this.isRefresh = isRefresh;
        openPay();
    }

    /* Js 调用Android 的类*/
    public class JsInterfaceController {
        /**
         * h5 收银台
         *
         * @param mAlipayOrig 支付宝 orig 参数
         */
        @JavascriptInterface
        public void jsGoToAliPayForOrig(String mAlipayOrig) {
            // Empty or null arguments from the page are ignored.
            if (!TextUtils.isEmpty(mAlipayOrig)) {
                goToAliPay(mAlipayOrig);
            }
        }

        /**
         * 去微信支付
         *
         * @param paramsJson
         */
        @JavascriptInterface
        public void jsGoToWeiXinPay(String paramsJson) {
            if (!TextUtils.isEmpty(paramsJson)) {
                goToWeiXinPay(paramsJson);
            }
        }

        /**
         * 连连支付成功
         *
         * @param result
         */
        @JavascriptInterface
        public void jsLLPayResult(boolean result) {
            // A false result does nothing; only a true result closes the checkout through llPayOk.
            if (result) {
                //连连支付成功
                llPayOk();
            }
        }

        /**
         * 未开户
         */
        @JavascriptInterface
        public void jsNoOpenAccount() {
            // Bridge methods are called on a WebView background thread. The work is posted to the
            // main looper so the user info and account query run on the UI thread.
            Handler handler = new Handler(getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    // Makes the application's user info carry the checkout's user id before the
                    // account query, creating and storing a new UserInfoBean when none exists.
                    UserInfoBean userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
                    if ((userInfoBean != null)) {
                        userInfoBean.setUserid(mH5ParameterBean.getUserId());
                    } else {
                        userInfoBean = new UserInfoBean();
                        userInfoBean.setUserid(mH5ParameterBean.getUserId());
                        RoyalApplication.getInstance().setUserInfoBean(userInfoBean);
                    }
                    // The tip text comes from LLPayConstant for the quick-pay key.
                    // hasCreatedAccount does nothing here.
                    queryLLPayAccount(mH5ParameterBean.getUserId(), LLPayConstant.getLLPayOpenAccountTip(LLPayConstant.LLPAY_KEY_QUICK_PAY), new LLPayQueryAccountListener() {
                        @Override
                        public void hasCreatedAccount() {

                        }
                    });
                }
            });
        }

        /**
         * 关闭 收银台 界面
         */
        @JavascriptInterface
        public void jsFinish() {
            (LLPayCheckstandActivity.this).finish();
        }

        /**
         * 去我的订单
         */
        @JavascriptInterface
        public void jsGoToOrderCenter() {
            // The default case and 1 behave the same. Only 2 passes the extra true argument for
            // the take-away eat-in order list.
            switch (mType) {
                default:
                    ActivityJumpManager.toMyOrdersActivity(LLPayCheckstandActivity.this, 1, 0);
                    break;
                case 1:
                    ActivityJumpManager.toMyOrdersActivity(LLPayCheckstandActivity.this, 1, 0);
                    break;
                case 2:
                    //外卖->堂食
                    ActivityJumpManager.toMyOrdersActivity(LLPayCheckstandActivity.this, 1, 0, true);
                    break;
            }
        }

        @JavascriptInterface
        public void jsRealNameCheck(String jsonRegisterInfo) {
            Gson gson = new Gson();
            // The page sends registration info as JSON. The real-name step runs only when the
            // parsed mobile is non-empty.
            LLPayRegisterInfo registerInfo = gson.fromJson(jsonRegisterInfo, LLPayRegisterInfo.class);

            if (!AppTools.isEmpty(registerInfo.getMobile())) {
                //进行实名验证
                toEditIdCard(registerInfo.getMobile());
            }

        }
    }
}
