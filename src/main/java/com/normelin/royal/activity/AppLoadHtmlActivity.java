/*
 * Shows a web page inside an embedded web view, taking the address and an optional header title
 * from the "web_url" and "title" extras of the launching intent. onMBaseCreate checks the address
 * and wires the header views, then calls initWebViewAndLoadData, which configures the view and
 * starts the load. A back press first steps back through the web view's own history and closes the
 * screen only when no history is left. onDestroy passes destruction on to the web view before the
 * activity's own teardown.
 */
package com.normelin.royal.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.widget.AdvancedWebView;

public class AppLoadHtmlActivity  extends MBaseActivity{
    private String mUrl ;
    private String mTitle ;
    private AdvancedWebView advancedWebView ;
    private boolean needReLoad ;
    private ImageView Back;
    private TextView Title;
    private ProgressBar mLoadingProgressBar;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_load_html_app_layout) ;
        mUrl = getIntent().getStringExtra("web_url") ;
        mTitle = getIntent().getStringExtra("title") ;
        // An address that AppTools.isEmptyleng rejects closes the screen with a toast before any
        // view is looked up, so the rest of the method can rely on mUrl holding something.
        if (AppTools.isEmptyleng(mUrl)){
            UIUtil.showToastShort("地址链接错误!!!");
            finish();
            return ;
        }
        Title = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
        // Without a usable title the header keeps whatever text the layout gives it.
        if (!AppTools.isEmptyString(mTitle)){
            Title.setText(mTitle);
        }
        Back = (ImageView) findViewById(R.id.iv_back);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        advancedWebView = (AdvancedWebView) findViewById(R.id.web_load_html);
        initWebViewAndLoadData() ;
    }

    private void initWebViewAndLoadData(){
        advancedWebView.requestFocusFromTouch() ;
        WebSettings settings = advancedWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        // Mixed content mode exists only from API 21, so on older versions this setting stays at
        // the platform default.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        advancedWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        advancedWebView.loadUrl(mUrl);
    }

    @Override
    protected void onPause() {
        // needReLoad is set only in onBackPressed right before finish, so the reload runs only
        // while the screen is closing after a back press with no web history left.
        if (needReLoad){
            advancedWebView.reload();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Each back press undoes one page of web history; only when there is none does the
        // activity finish.
        if (advancedWebView != null && advancedWebView.canGoBack() ) {
            advancedWebView.goBack();
            return;
        }
        needReLoad = true ;
        finish();
    }

    @Override
    protected void onDestroy() {
        // The web view is null when onMBaseCreate returned early on an empty address.
        if (advancedWebView != null){
            advancedWebView.onDestroy();
        }
        super.onDestroy();
    }
}
