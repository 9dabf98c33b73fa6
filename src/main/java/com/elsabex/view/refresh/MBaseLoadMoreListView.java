/*
 * A paging ListView. A footer TextView shows one of four states, and calls the LoadMoreListener
 * when the list reaches its last row while idle or when the footer is tapped in the prepare or
 * failed state. The owner drives the flags: it calls setIsloadMore(true) before a page loads, then
 * one of the showFootView methods for the result, and setIsRefresh while a pull refresh runs.
 * Scroll listeners set from outside are forwarded rather than installed, so the end-of-list check
 * keeps running.
 */
package com.elsabex.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView that asks for its next page when scrolled to the last row, unless a page or a
 * refresh is loading or the end was reached. The footer tells the state; after a failure a tap
 * on it tries again.
 */
public class MBaseLoadMoreListView extends ListView implements MBaseLoadMoreViewImpl, AbsListView.OnScrollListener {

    /**
     * Only PREPARE lets a scroll to the end trigger loading. PREPARE or EXCEPTION let a footer tap
     * trigger it.
     */
    private static final int STATE_PREPARE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_EXCEPTION = 3;

    private final TextView mFootView;
    private LoadMoreListener mLoadMoreListener;
    private OnScrollListener mDelegateScrollListener;
    private boolean mIsLoadMore;
    private boolean mIsRefresh;
    private int mState = STATE_PREPARE;

    public MBaseLoadMoreListView(Context context) {
        this(context, null);
    }

    public MBaseLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFootView = new TextView(context);
        mFootView.setGravity(Gravity.CENTER);
        mFootView.setTextColor(Color.parseColor("#999999"));
        int height = (int) (44 * getResources().getDisplayMetrics().density);
        mFootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        mFootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only after a failure or while idle. While loading, or after the
                // end is reached, a tap does nothing.
                if (mState == STATE_EXCEPTION || mState == STATE_PREPARE) {
                    requestLoadMore();
                }
            }
        });
        // The footer is added as not selectable, so it is not treated as a list item. Its own
        // click listener above still receives taps.
        addFooterView(mFootView, null, false);
        setFootState(STATE_PREPARE);
        // Registers this view as the real scroll listener. The override below only stores outside
        // listeners, so calling super keeps this one installed.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The listener is stored only for forwarding. Installing it directly would cut off the
        // end-of-list check.
        mDelegateScrollListener = l;
    }

    @Override
    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    private void setFootState(int state) {
        mState = state;
        switch (state) {
            case STATE_LOADING:
                mFootView.setText("正在加载...");
                break;
            case STATE_NO_MORE:
                mFootView.setText("没有更多了");
                break;
            case STATE_EXCEPTION:
                mFootView.setText("加载失败，点击重试");
                break;
            default:
                mFootView.setText("上拉加载更多");
                break;
        }
    }

    @Override
    public void showFootViewWhenPrepareLoad() {
        setFootState(STATE_PREPARE);
    }

    @Override
    public void showFootViewWhenNoMore() {
        setFootState(STATE_NO_MORE);
    }

    @Override
    public void showFootViewWhenException() {
        setFootState(STATE_EXCEPTION);
    }

    @Override
    public void setIsloadMore(boolean isLoadMore) {
        mIsLoadMore = isLoadMore;
        // Passing false only clears the flag. The footer keeps showing loading, and scrolling
        // cannot trigger, until a showFootView method sets the outcome.
        if (isLoadMore) {
            setFootState(STATE_LOADING);
        }
    }

    @Override
    public void setIsRefresh(boolean isRefresh) {
        mIsRefresh = isRefresh;
    }

    private void requestLoadMore() {
        // Prevents double requests: a page in flight, a running refresh, no more pages or a
        // missing listener all return without calling loadMore.
        if (mIsLoadMore || mIsRefresh || mState == STATE_NO_MORE || mLoadMoreListener == null) {
            return;
        }
        mLoadMoreListener.loadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mDelegateScrollListener != null) {
            mDelegateScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Fires once scrolling stops with the footer as the last visible row. The count test needs
        // at least one data row besides headers and footers, so an empty list never asks. For
        // example, with 20 rows plus the footer, getCount is 21 and the last visible position must
        // be 20.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && mState == STATE_PREPARE) {
            requestLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mDelegateScrollListener != null) {
            mDelegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
