/*
 * Shows a web page whose address and title come from the "web_url" and "title" intent extras,
 * closing at once with a toast when the address is empty or the text "null". The WebView runs with
 * JavaScript on, no cache, no file or content access and no mixed content. A chrome client keeps
 * the title bar and progress bar in step with the page. Back walks the WebView's history before
 * leaving, and onDestroy detaches the window's views and then destroys the WebView.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

public class CommonWebviewActivity extends MBaseActivity implements View.OnClickListener{
	/**
	 * 进度条
	 */
	private ProgressBar mLoadingProgressBar;
	/**
	 * 要加载的网页地址
	 */
	private String mUrl;
	
	private String mTitle;
	
	private TextView mTvTitle;
	
	private WebView mWebView;
    
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.common_web_page_activity);
		
		Intent intent = getIntent();
		//获取网页地址
		mUrl = intent.getStringExtra("web_url");
		mTitle = intent.getStringExtra("title");
		//判断地址有效性
		if(TextUtils.isEmpty(mUrl) || mUrl.equals("null")){
			UIUtil.showToastShort("地址链接错误!!!");
			finish();
			return;
		}
		
		initView();
	}

	private void initView() {
		//返回按钮
		findViewById(R.id.iv_left).setOnClickListener(this);
		//标题
		mTvTitle = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
		mTvTitle.setText(mTitle);
		//进度条
		mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
		//webview
		mWebView = (WebView) findViewById(R.id.wv);
		initWebViewAndLoadData();
	}

	// 初始化WebView视图和数据加载
	private void initWebViewAndLoadData() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAllowFileAccess(false);// 设置不允许访问文件数据
		settings.setBuiltInZoomControls(true); // 显示放大缩小
		settings.setAllowContentAccess(false);
		// 不允许混合内容
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// An empty page title falls back to the title passed in the intent.
				mTvTitle.setText(TextUtils.isEmpty(title)? mTitle : title);
			}
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 0 and 100 both hide the bar, so it shows only while a load is in
				// between: 40 shows it at 40.
				if(newProgress == 0 || 100 == newProgress){
					mLoadingProgressBar.setVisibility(View.GONE);
				}else{
					mLoadingProgressBar.setVisibility(View.VISIBLE);
					mLoadingProgressBar.setProgress(newProgress);
				}
			}
		});

		mWebView.loadUrl(mUrl);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
    public void onBackPressed() {
        //如果webview有可以返回的页面，则返回上一页
        if(mWebView != null && mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            super.onBackPressed();
        }
    }
	
	@Override
    protected void onDestroy() {
        ((ViewGroup) this.getWindow().getDecorView()).removeAllViews();
        destroyWebView();
        super.onDestroy();
    }


    /**
     * 销毁webview
     */
    private void destroyWebView(){
        if( mWebView != null) {
            mWebView.pauseTimers();
            mWebView.removeAllViews();
            mWebView.destroy();
            // Clearing the field makes any later null check treat the view as gone.
            mWebView = null;
        }
    }

}
