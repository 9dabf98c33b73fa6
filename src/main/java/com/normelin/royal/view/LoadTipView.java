package com.normelin.royal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal_home.R;

/**
 * Stands in for a content view while it has nothing to show: a spinner while loading, or an icon
 * with a message when the result is empty, failed or the network is down. Showing a state hides
 * the relevance view (the content it stands in for); hide() brings that view back. When loading
 * again is allowed, a tap on the tip calls LoadViewCallback.loadAgain.
 */
public class LoadTipView extends LinearLayout {

	private ProgressBar pb_loading;
	private ImageView iv_tip;
	private TextView tv_tip;
	private View relevanceView;
	private boolean canLoadAgain;
	private LoadViewCallback loadViewCallback;

	public LoadTipView(Context context) {
		super(context);
		init(context);
	}

	public LoadTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.layout_load_tip_view, this, true);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		iv_tip = (ImageView) findViewById(R.id.iv_tip);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canLoadAgain && loadViewCallback != null && pb_loading.getVisibility() != VISIBLE) {
					showLoading();
					loadViewCallback.loadAgain();
				}
			}
		});
	}

	/** The content view this tip replaces while a state is shown. */
	public void setRelevanceView(View relevanceView) {
		this.relevanceView = relevanceView;
	}

	public void showLoading() {
		showLoading(getResources().getString(R.string.load_tip_loading));
	}

	public void showLoading(String text) {
		show(true, 0, text);
	}

	public void showEmpty(String text) {
		show(false, R.drawable.mbaselayout_empty, text);
	}

	public void showNetworkNo() {
		show(false, R.drawable.network, getResources().getString(R.string.load_tip_network_no));
	}

	public void showLoadFail(String text) {
		show(false, R.drawable.review_load_error, text);
	}

	private void show(boolean loading, int imageRes, String text) {
		pb_loading.setVisibility(loading ? VISIBLE : GONE);
		if (loading) {
			iv_tip.setVisibility(GONE);
		} else {
			iv_tip.setImageResource(imageRes);
			iv_tip.setVisibility(VISIBLE);
		}
		tv_tip.setText(text);
		setVisibility(VISIBLE);
		if (relevanceView != null) {
			relevanceView.setVisibility(GONE);
		}
	}

	/** Hides the tip and shows the relevance view again. */
	public void hide() {
		setVisibility(GONE);
		if (relevanceView != null) {
			relevanceView.setVisibility(VISIBLE);
		}
	}

	public boolean isVisible() {
		return getVisibility() == VISIBLE;
	}

	public void setCanLoadAgain(boolean canLoadAgain) {
		this.canLoadAgain = canLoadAgain;
	}

	public void setLoadViewCallback(LoadViewCallback loadViewCallback) {
		this.loadViewCallback = loadViewCallback;
	}

	public interface LoadViewCallback {
		void loadAgain();
	}
}
