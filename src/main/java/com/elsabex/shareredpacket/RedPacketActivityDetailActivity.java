/*
 * Shows the store activity page from the intent's URL in an AdvancedWebView. The page's title and
 * load progress drive the top bar and progress bar, and the right icon shares the current title
 * and URL. An empty URL shows a toast and finishes before the WebView is set up. Back presses,
 * including the top bar's left icon, step back through the WebView's history before leaving. Any
 * event with the chat tag closes this page.
 */
package com.elsabex.shareredpacket;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.util.share.ShareDialogFragment;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.widget.AdvancedWebView;

import org.simple.eventbus.Subscriber;

/**
 * 红包活动详情: the H5 page of a store's red-packet activity (extra "red_packet_activity_detail_url",
 * with its id in "red_packet_activity_detail_activity_id"), which can be shared. Opening one from
 * a chat message first closes any detail page already open, so only the new one stays.
 */
public class RedPacketActivityDetailActivity extends MBaseActivity implements View.OnClickListener {

    public static final String KEY_URL = "red_packet_activity_detail_url";
    public static final String KEY_ACTIVITY_ID = "red_packet_activity_detail_activity_id";
    public static final String KEY_FROM_CHAT = "red_packet_activity_detail_from_chat";

    private TopView mTopView;
    private ProgressBar mLoadingProgressBar;
    private AdvancedWebView mWebView;
    /**
     * Read once in onMBaseCreate; also used as both the content and the link of the share.
     */
    private String mUrl;
    private String mActivityId;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_activity_detail);
        mUrl = getIntent().getStringExtra(KEY_URL);
        mActivityId = getIntent().getStringExtra(KEY_ACTIVITY_ID);

        mTopView = (TopView) findViewById(R.id.top_view);
        mTopView.setTitle("红包活动");
        mTopView.getIv_left().setOnClickListener(this);
        mTopView.getIv_right().setImageResource(R.drawable.pulldown_icon_share);
        mTopView.setIv_rightVisibility(View.VISIBLE);
        mTopView.setRightImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        mWebView = (AdvancedWebView) findViewById(R.id.web_load_html);

        // The check comes after the views are found, and return skips initWebView and loadUrl once
        // finish is called.
        if (StringUtil.isEmpty(mUrl)) {
            showToast("地址链接错误!!!");
            finish();
            return;
        }
        initWebView();
        mWebView.loadUrl(mUrl);
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE fetches the page from the network on every load, so changes to the
        // activity page show each time.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(false);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Both 0 and 100 hide the bar: it is visible only while a load is in progress.
                if (newProgress == 0 || newProgress == 100) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    mLoadingProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, which keeps "红包活动"; the share uses whatever title is
                // on display.
                if (!StringUtil.isEmpty(title)) {
                    mTopView.setTitle(title);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation is loaded in this WebView, and returning true keeps the URL from
                // being handed to another app; nothing loads once the activity is finishing.
                if (!StringUtil.isEmpty(url) && !isFinishing()) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on any SSL error means a page with a certificate problem is not
                // shown.
                handler.cancel();
            }
        });
    }

    private void share() {
        ShareModel shareModel = new ShareModel();
        // The share title is the top bar's current text, which is the page title once it has
        // arrived.
        shareModel.setTitle(mTopView.getTv_tital().getText().toString());
        shareModel.setContent(mUrl);
        shareModel.setLink(mUrl);
        shareModel.setImageUrl("http://img.example/default/app_icon.png");
        ShareDialogFragment shareDialog = ShareDialogFragment.newInstance();
        shareDialog.isShowWoxin = true;
        shareDialog.setData(shareModel);
        shareDialog.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
    }

    /**
     * The id from the intent, or null when the extra was not given.
     */
    public String getActivityId() {
        return mActivityId;
    }

    @Override
    public void onBackPressed() {
        // The WebView history is walked first; the activity closes only when there is nothing to
        // go back to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The left icon takes the same path as the back key.
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the WebView can receive the outcome of activities it started.
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy.
        if (mWebView != null) {
            mWebView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * A chat message opens a new detail page; this one makes way for it.
     */
    @Subscriber(tag = "tag_from_wo_xin_chat_to_red_packet_detail")
    public void onOpenFromChat(MBaseEvent event) {
        // Every open instance subscribed to this tag finishes on such an event; the check keeps
        // finish from running twice.
        if (!isFinishing()) {
            finish();
        }
    }
}
