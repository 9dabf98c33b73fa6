package com.normelin.royal.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 WebView of the takeaway food detail page (the rich text and video of a dish), with
 * JavaScript and DOM storage on and the page fitted to the view's width.
 */
public class X5WebView extends WebView {

	public X5WebView(Context context) {
		super(context);
		init();
	}

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@SuppressWarnings("SetJavaScriptEnabled")
	private void init() {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		getSettings().setUseWideViewPort(true);
		getSettings().setLoadWithOverviewMode(true);
	}
}
