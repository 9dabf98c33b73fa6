/*
 * A pull-to-refresh header for PtrFrameLayout that plays a frame animation while a refresh runs
 * and shows a still frame once it completes. Only the begin and complete callbacks do work; the
 * reset, prepare and position callbacks are empty.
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

public class TakeOutRefreshHeader extends FrameLayout implements PtrUIHandler {

    private ImageView ivRunning;
    private AnimationDrawable animation;

    public TakeOutRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public TakeOutRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TakeOutRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated against this layout without attaching, so the XML root keeps its FrameLayout
        // params, then added manually.
        View mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_takeout_header, this, false);
        ivRunning = (ImageView) mHeaderView.findViewById(R.id.ivRunning);
        addView(mHeaderView);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // The animated background is set again on every refresh because completion swaps it for a
        // still drawable. The resource must be an AnimationDrawable, or the cast below throws.
        ivRunning.setBackgroundResource(com.alrevex.api.R.drawable.ani_take_out_header);
        animation = (AnimationDrawable) ivRunning.getBackground();
        if(!animation.isRunning()){
            animation.start();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // The null check covers completion arriving before any refresh has begun.
        if(null != animation && animation.isRunning()){
            animation.stop();
        }

       ivRunning.setBackgroundResource(com.alrevex.api.R.drawable.refresh_loading1);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }
}
