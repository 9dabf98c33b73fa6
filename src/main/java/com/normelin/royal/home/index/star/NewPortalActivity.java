/*
 * Opens a web page in an AdvancedWebView, with the title, URL, page type and share icon all taken
 * from intent extras. onCreate reads the extras, initWebview sets up the view, and loadData then
 * sets the title, the back handling and the URL, so the view must exist before loadData runs. Back
 * presses, from both the top-bar arrow and the hardware key, step back through the page history
 * before leaving the screen. Lifecycle calls and activity results are passed on to the web view.
 */
package com.normelin.royal.home.index.star;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.util.share.ShareDialogFragment;
import com.alrevex.widget.AdvancedWebView;

public class NewPortalActivity extends BaseActivity {

    /**
     * Page title; loadData falls back to a fixed default title when it is empty.
     */
    private String title;
    private String loadUrl;
    private String loadType;
    /**
     * Image for the share card; a fixed default image is used when it is empty.
     */
    private String loadIcon;

    public static final String WEB_TITLE = "portal_title";
    public static final String WEB_URL = "portal_url";
    public static final String WEB_TYPE = "web_type";
    public static final String WEB_ICON = "web_icon";
    private AdvancedWebView webView;


    // pages of this type get a share button
    public static final String TYPE_WINDOW = "window";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_portal);
        if (getIntent() != null) {
            title = getIntent().getStringExtra(WEB_TITLE);
            loadUrl = getIntent().getStringExtra(WEB_URL);
            loadType = getIntent().getStringExtra(WEB_TYPE);
            loadIcon = getIntent().getStringExtra(WEB_ICON);
        }
        initWebview();
        loadData();
    }

    private void initShareView() {
        if (TYPE_WINDOW.equals(loadType)) {
            topBar.getIv_right().setVisibility(View.VISIBLE);
            topBar.getIv_right().setImageResource(R.drawable.good_detail_share);
            topBar.getIv_right().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The page URL serves as both the share content and the link.
                    ShareModel model = new ShareModel();
                    model.setTitle(title);
                    model.setContent(loadUrl);
                    model.setLink(loadUrl);
                    if (TextUtils.isEmpty(loadIcon)) {
                        model.setImageUrl("http://goodsimg.example/default/share_icon.png");
                    } else {
                        model.setImageUrl(loadIcon);
                    }
                    ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance();
                    shareDialogFragment.isShowWoxin = true;
                    shareDialogFragment.setData(model);
                    shareDialogFragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own pause runs.
        webView.onPause();
        super.onPause();
    }

    private void loadData() {
        if (AppTools.isEmpty(title)) {
            title = "本地之窗";
        }
        setTitle(title);
        topBar.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
        // With no URL the view stays blank, but the title and the share button are still set up.
        if (!AppTools.isEmpty(loadUrl)) {
            webView.loadUrl(loadUrl);
        }
        initShareView();
    }

    private void initWebview() {
        webView = (AdvancedWebView) findViewById(R.id.advanceWebView);
        webView.requestFocusFromTouch();
        // Lays the page out at its viewport width and zooms out so that the whole width fits the
        // screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Cached content is used while it is still valid; otherwise the page is loaded from the
        // network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClientHtml());
        webView.setWebChromeClient(new WebChromeClient() {
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while there is page history; otherwise the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Installed as the view's client, it keeps every link the page follows inside this web view
     * instead of handing it to another app.
     */
    private class WebViewClientHtml extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;// let the WebView load the URL itself
        }
    }
}
