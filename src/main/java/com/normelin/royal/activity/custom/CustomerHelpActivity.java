/*
 * Hosts a help-center web page in a web view and connects it to native actions. The start URL and
 * title arrive in the launching intent. Links on the same host stay in the view and others go to
 * the system. Each page start adjusts the toolbar buttons by URL path. Toolbar buttons run
 * JavaScript functions in the page, and the page calls back through JsInterfaceController to dial,
 * open a chat, read user data, log in or share. Sharing takes two steps: the share button asks the
 * page for the FAQ data, and the share dialog opens only when the page answers through getQaInfo.
 */
package com.normelin.royal.activity.custom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.util.share.ShareDialogFragment;
import com.zalvalin.activity.Home;
import com.alrevex.utils.ClipBordUtil;
import com.alrevex.widget.AdvancedWebView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 帮助中心
 */
public class CustomerHelpActivity extends MBaseActivity implements View.OnClickListener {
    private ImageView mIvFind;
    private TextView mTvSearch;
    private ImageView mIvShare;
    private String mUrl;
    /**
     * Set when a FAQ detail page starts loading; used as the link of the shared item.
     */
    private String mShareUrl;
    private String mTitle;
    private TextView mTvTitle;
    private ProgressBar mLoadingProgressBar;
    private AdvancedWebView mWebView;
    private ImageView mIvFinish;
    private ImageView mCustomerShare;
    /**
     * Counts page starts; from the second one on, the close button is shown and never hidden
     * again.
     */
    private int isShowIvFinish;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_help);
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("web_url");
        mTitle = intent.getStringExtra("title");
        // Rejects an empty URL or the literal text "null". Returning before initView leaves
        // mWebView null, which onBackPressed and onDestroy check for.
        if (TextUtils.isEmpty(mUrl) || mUrl.equals("null")) {
            UIUtil.showToastShort("地址链接错误!!!");
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
        mTvTitle.setText(mTitle);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);

        mWebView = (AdvancedWebView) findViewById(R.id.wv);
        initWebViewAndLoadData();

        mIvFind = (ImageView) findViewById(R.id.iv_find);
        mIvFind.setOnClickListener(this);

        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mTvSearch.setOnClickListener(this);

        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mIvShare.setOnClickListener(this);

        mIvFinish = (ImageView) findViewById(R.id.iv_finish);
        mIvFinish.setOnClickListener(this);
    }

    private void initWebViewAndLoadData() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        // Exposes the @JavascriptInterface methods of JsInterfaceController to page scripts under
        // this name.
        mWebView.addJavascriptInterface(new JsInterfaceController(this), "Alrevex");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets a secure page load some insecure content on Lollipop and later; the setting
            // does not exist on older versions.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links whose host equals the start URL's host, ignoring case, load inside this
                // view, so a same-host link written in upper case stays here. Any other link,
                // including one without a host, is offered to other apps and silently dropped if
                // none can open it. True is returned in every case, so the web view never
                // navigates on its own.
                String host = Uri.parse(url).getHost();
                if (host != null && host.equalsIgnoreCase(Uri.parse(mUrl).getHost())) {
                    mWebView.loadUrl(url);
                    return true;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // 没有可处理该链接的应用
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isShowIvFinish++;
                if (isShowIvFinish >= 2) {
                    mIvFinish.setVisibility(View.VISIBLE);
                }
                // Toolbar buttons follow the path of the page being loaded. The FAQ home shows the
                // search icon, the feedback page shows the submit text, a FAQ detail page shows
                // share, and any other page hides all three. The feedback and detail branches
                // leave the buttons they do not mention as they were.
                if (url.contains("/customerService/faqPage")) {
                    //首页
                    mIvFind.setVisibility(View.VISIBLE);
                    mTvSearch.setVisibility(View.GONE);
                    mIvShare.setVisibility(View.GONE);
                } else if (url.contains("/customerService/autoFeedback")) {
                    //自助反馈
                    mTvSearch.setVisibility(View.VISIBLE);
                    mIvFind.setVisibility(View.GONE);
                } else if (url.contains("/customerService/faqDetail")) {
                    // The marker is joined with '&', so the detail URL is expected to carry a
                    // query string already.
                    mShareUrl = url + "&FORM=appShare";
                    mIvShare.setVisibility(View.VISIBLE);
                    mIvFind.setVisibility(View.GONE);
                } else {
                    mIvShare.setVisibility(View.GONE);
                    mTvSearch.setVisibility(View.GONE);
                    mIvFind.setVisibility(View.GONE);
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty page title falls back to the title from the intent.
                mTvTitle.setText(TextUtils.isEmpty(title) ? mTitle : title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 0 and at 100 and is shown only while progress lies in
                // between.
                if (newProgress == 0 || 100 == newProgress) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    mLoadingProgressBar.setProgress(newProgress);
                }
            }
        });

        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Back steps through web history first and closes the screen only when there is none;
            // the iv_finish button exits at once.
            case R.id.iv_left:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;

            case R.id.iv_find:
                gotoFind();
                break;

            case R.id.tv_search:
                gotoPost();
                break;

            case R.id.iv_share:
                gotoShare();
                break;

            case R.id.iv_finish:
                finish();
                break;
        }
    }

    /**
     * Each toolbar action only calls a function defined by the loaded page; nothing else happens
     * on the native side.
     */
    private void gotoPost() {
        mWebView.loadUrl("javascript:onsubmit()");
    }

    private void gotoFind() {
        mWebView.loadUrl("javascript:jumpSearch()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void gotoShare() {
        // The page is expected to answer by calling getQaInfo, which builds the share data and
        // opens the dialog.
        mWebView.loadUrl("javascript:getFaqInfo()");
    }

    /**
     * Uses shareModel for the in-app moments post and the copy action, and shareModels for every
     * other target; the only caller passes the same object for both.
     */
    private void inToShareDialog(final ShareModel shareModel, final ShareModel shareModels) {
        ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance();
        shareDialogFragment.isShowWoxin = true;
        shareDialogFragment.setInitShareData(new ShareDialogFragment.InitShareData() {

            @Override
            public void initWoxinMoments(ShareDialogFragment shareDialogFragment) {
                // Accounts whose login type is "custom" are refused the two in-app share targets
                // with a toast.
                if ("custom".equals(Home.loginType)) {
                    AppTools.showToast(CustomerHelpActivity.this, "子账号暂时不支持分享到我信朋友圈！");
                    return;
                }
                String contentStr = shareModel.getTitle() + "\n链接：" + shareModel.getLink();
                Intent intent = new Intent(CustomerHelpActivity.this, ReleaseTalkActivity.class);
                // Remote images are not passed as a file; only a local path goes into file_path,
                // while the full model travels under ShareModelKey.
                if (shareModel.getImageUrl().startsWith("http")) {
                    intent.putExtra("file_path", "");
                } else {
                    intent.putExtra("file_path", shareModel.getImageUrl());
                }
                intent.putExtra("contentStr", contentStr);
                intent.putExtra("ShareModelKey", shareModel);
                startActivity(intent);
            }

            @Override
            public void initWoxin(ShareDialogFragment shareDialogFragment) {
                if ("custom".equals(Home.loginType)) {
                    AppTools.showToast(CustomerHelpActivity.this, "子账号暂时不支持分享到我信！");
                    return;
                }
                ChatUrlBean chatUrlBean = new ChatUrlBean(shareModels.getLink(), shareModels.getImageUrl(), shareModels.getTitle(), shareModels.getContent(), shareModels.getMoney(), "");
                Intent intent1 = Mine_activity_FriendsActivity.obtainIntent(CustomerHelpActivity.this, null, chatUrlBean);
                startActivity(intent1);
            }

            @Override
            public void initWechatMoments(ShareDialogFragment shareDialogFragment) {
                shareDialogFragment.initWechatMoments(shareModels.getTitle(), shareModels.getLink(),
                        shareModels.getContent(), shareModels.getImageUrl());
            }

            @Override
            public void initWechat(ShareDialogFragment shareDialogFragment) {
                shareDialogFragment.initWechat(shareModels.getTitle(), shareModels.getLink(),
                        shareModels.getContent(), shareModels.getImageUrl());
            }

            @Override
            public void initSina(ShareDialogFragment shareDialogFragment) {
                shareDialogFragment.initSina(shareModels.getTitle() + shareModels.getLink(), shareModels.getImageUrl());
            }

            @Override
            public void initQzone(ShareDialogFragment shareDialogFragment) {
                shareDialogFragment.initQzone(shareModels.getTitle(), shareModels.getLink(),
                        shareModels.getContent(), shareModels.getImageUrl());
            }

            @Override
            public void initQQ(ShareDialogFragment shareDialogFragment) {
                shareDialogFragment.initQQ(shareModels.getTitle(), shareModels.getLink(),
                        shareModels.getContent(), shareModels.getImageUrl());
            }

            @Override
            public void initCopy() {
                ClipBordUtil.copyToClipBord(CustomerHelpActivity.this, shareModel.getLink());
                ToastUtil.show("链接已复制到剪切板");
            }
        });
        // Skipped when the activity is already finishing, so no dialog is attached to a closing
        // screen.
        if (!this.isFinishing()) {
            shareDialogFragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
        }
    }

    @Override
    public void onBackPressed() {
        // Same history-first back handling as onKeyDown, with a null check for the case where
        // creation ended early.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }


    public class JsInterfaceController {

        Activity mActivity;

        public JsInterfaceController(Activity activity) {
            mActivity = activity;
        }

        /**
         * 拨打电话
         */
        @JavascriptInterface
        public void givePhone(String telPhone) {
            // Dashes are removed before the tel: URI is built, so "400-123-4567" becomes
            // "4001234567". ACTION_DIAL only opens the dialer with the number filled in.
            if (telPhone.contains("-")) {
                telPhone = telPhone.replace("-", "");
            }
            Uri uri = Uri.parse("tel:" + telPhone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        }

        /**
         * 与客服进行对话
         */
        @JavascriptInterface
        public void contactCustomer(String stAccout, String custom_id, String name) {
            // A non-empty custom_id opens a chat with that contact; otherwise the chat is opened
            // by stAccout.
            if (!TextUtils.isEmpty(custom_id)) {
                ChatToolsNew.storeToCustom(CustomerHelpActivity.this, custom_id, name, null);
            } else {
                ChatToolsNew.toWoXin(CustomerHelpActivity.this, stAccout, 1, null);
            }

        }

        /**
         * 获取用户信息
         */
        @JavascriptInterface
        public String getUserInfo() {
            // Values are read before the login check, but only a logged-in user gets them. The
            // page receives a JSON object with ten keys in the insertion order that the
            // LinkedHashMap keeps, with dvt sent as the string "2". Without login, the page
            // receives an empty string.
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            String userPhoto = RoyalApplication.getInstance().getUserInfoBean().getPhoto();
            String userName = RoyalApplication.getInstance().getUserInfoBean().getUsername();
            String releaseFunctionUserId = AppTools.getReleaseFunctionUserId();
            String cityid = Home.cityId;
            String factoryid = Home.factoryid;
            String areaid = Home.areaid;
            String storeid = Home.storid;
            String provinceid = Home.provid;

            int dvt = 2;
            int ver = Constants_Register.VersionCode;
            if (AppTools.isLogin()) {
                map.put("userAvatar", userPhoto);
                map.put("userName", userName);
                map.put("userId", releaseFunctionUserId);
                map.put("storeid", storeid);
                map.put("factoryid", factoryid);
                map.put("areaid", areaid);
                map.put("cityid", cityid);
                map.put("provinceid", provinceid);
                map.put("dvt", String.valueOf(dvt));
                map.put("ver", String.valueOf(ver));
                Gson gson = new Gson();
                return gson.toJson(map);
            } else {
                return "";
            }
        }

        /**
         * 解析问答信息并弹出分享框
         */
        @JavascriptInterface
        public void getQaInfo(String qa) {
            String title;
            String content;
            try {
                // Key names are ignored: the first member's value becomes the title and the second
                // the content, in the order the JSON lists them. For example,
                // {"q":"How?","a":"Like this."} gives the title "How?". Null or malformed input,
                // fewer than two members, or a value that cannot be read as a string throws a
                // RuntimeException, and the call returns without sharing.
                JsonObject faqInfo = new Gson().fromJson(qa, JsonObject.class);
                Iterator<Map.Entry<String, JsonElement>> fields = faqInfo.entrySet().iterator();
                title = fields.next().getValue().getAsString();
                content = fields.next().getValue().getAsString();
            } catch (RuntimeException e) {
                return;
            }

            ShareModel share = new ShareModel();
            share.setTitle(title);
            // The link is the share URL that onPageStarted recorded for the last FAQ detail page.
            share.setLink(mShareUrl);
            share.setContent(content);
            share.setImageUrl("http://images.shop.example/default/logo114.png");
            inToShareDialog(share,share);
        }

        /**
         * 跳转到登录界面
         */
        @JavascriptInterface
        public void gotoLogin() {
            goLoginActivity();
        }
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        // All views are detached from the window before the web view is destroyed; the null check
        // covers an activity that finished before initView ran.
        if (mWebView != null) {
            mWebView.onDestroy();
        }
        System.gc();
        super.onDestroy();
    }
}
