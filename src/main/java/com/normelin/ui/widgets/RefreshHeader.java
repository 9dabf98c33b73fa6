/*
 * Supplies the header for a PtrFrameLayout pull-to-refresh. It inflates three images and plays a
 * frame animation on the middle image while a refresh runs. The framework's callbacks come in
 * order reset, prepare, begin, complete. Begin loads and starts the animation, and complete stops
 * it and restores a still frame.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.normelin.royal_home.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 自定义下拉刷新头部
 *
 */


public class RefreshHeader extends FrameLayout implements PtrUIHandler {

	private ImageView ivHeaderLeft;

	private ImageView ivHeaderCart;

	private ImageView ivHeaderRight;

	/**
	 * Holds the latest phase the framework reported, as one of the constants below.
	 */
	private int mState = STATE_PREPARE;

	public static final int STATE_PREPARE = 0;

	public static final int STATE_BEGIN = 1;

	public static final int STATE_FINISH = 2;

	public static final int STATE_RESET = -1;

	public RefreshHeader(Context context) {
		super(context);
		initView();
	}

	public RefreshHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RefreshHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// Inflated without attaching so the parent still supplies layout params, then added
		// explicitly.
		View jdHeader = LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_header, this, false);
		ivHeaderLeft = (ImageView) jdHeader.findViewById(R.id.ivHeaderLeft);
		ivHeaderCart = (ImageView) jdHeader.findViewById(R.id.ivHeaderCart);
		ivHeaderRight = (ImageView) jdHeader.findViewById(R.id.ivHeaderRight);
		addView(jdHeader);
	}

	/**
	 * Drag distance is ignored, so the header does not react while being pulled.
	 */
	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		mState = STATE_RESET;
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		mState = STATE_PREPARE;
	}

	/**
	 * Set only in onUIRefreshBegin. onUIRefreshComplete reads it, so it depends on begin having
	 * run first.
	 */
	private AnimationDrawable animation;

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		mState = STATE_BEGIN;
		// The background is replaced on every refresh, and the cast below requires this resource
		// to yield an AnimationDrawable.
		ivHeaderCart.setBackgroundResource(com.alrevex.api.R.drawable.ani_take_away_header);
		animation = (AnimationDrawable) ivHeaderCart.getBackground();
		// The check keeps an animation that is already running from being started again.
		if (!animation.isRunning()) {
			animation.start();
		}
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		mState = STATE_FINISH;
		if (animation.isRunning()) {
			animation.stop();
		}
		// After the animation stops, the image shows a single still frame until the next refresh.
		ivHeaderCart.setBackgroundResource(com.alrevex.api.R.drawable.loadingrunning01);

	}
}
