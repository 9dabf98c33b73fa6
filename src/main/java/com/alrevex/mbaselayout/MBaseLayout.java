package com.alrevex.mbaselayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alrevex.views.R;

/**
 * The frame that {@link MBaseLayoutContainer} puts in place of a content view: it holds the
 * content and, over it, one state view at a time (loading, error, empty, custom).
 */
public class MBaseLayout extends FrameLayout {

    private View mContentView;
    private View mStateView;
    private int mLoadingLayoutId = R.layout.mbaselayout_loading;

    public MBaseLayout(Context context) {
        super(context);
    }

    void setContentView(View contentView) {
        mContentView = contentView;
        addView(contentView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Sets the layout shown while loading; it may hold a TextView with the id
     * mbaselayout_loading_text for the message.
     */
    public void setLoadingViewProgress(int layoutId) {
        mLoadingLayoutId = layoutId;
    }

    int getLoadingLayoutId() {
        return mLoadingLayoutId;
    }

    View inflateState(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    /**
     * Shows the state view over the content, which is hidden; null shows the content.
     */
    void showState(View stateView) {
        if (mStateView != null) {
            removeView(mStateView);
        }
        mStateView = stateView;
        if (stateView == null) {
            if (mContentView != null) {
                mContentView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        if (stateView.getParent() instanceof ViewGroup) {
            ((ViewGroup) stateView.getParent()).removeView(stateView);
        }
        addView(stateView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    View getStateView() {
        return mStateView;
    }
}
