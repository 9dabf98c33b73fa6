/*
 * Extends ListView with a FooterView for pull-up loading. Dragging up while the last row is
 * visible enlarges the footer through its bottom margin, and releasing animates that margin back
 * to zero with a Scroller advanced in computeScroll. A scroll that comes to rest at the last row
 * after an upward drag calls startLoadMore, which sets loading and notifies the listener. The
 * caller reports the outcome through the loadState methods. The view is its own scroll listener
 * and passes events on to an external one stored as a delegate.
 */
package com.elsabex.shoppingmall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 自定义的实现了上拉加载更多的ListView
 *
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private static final float OFFSET_RADIO = 1.8f;

    /**
     * The footer's margin takes this many milliseconds to spring back to zero.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Holds the last raw Y of the gesture, or -1 between gestures.
     */
    private float mLastY = -1;
    private FooterView footerView;
    private Scroller mScroller;
    private OnScrollListener mDelegateScrollListener;
    private ILoadMoreListener loadMoreListener;
    private int mTouchSlop;
    /**
     * Guards addFooterView so that repeated setAdapter calls do not add a second footer.
     */
    private boolean mFooterReadyAdded = false;

    // loading
    private boolean loading = false;
    private Context context;
    // 只有在滚动到底时,并且在上拉的时候才可以触发加载
    private boolean canLoadMore = true;
    // 是否使用自动加载的功能
    private boolean enableAutoLoadMore = true;

    public LoadMoreListView(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
        init();
    }

    public LoadMoreListView(Context paramContext,
                            AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
        init();
    }

    public LoadMoreListView(Context paramContext,
                            AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.context = paramContext;
        init();
    }

    /**
     * 设置是否使用自动加载的功能
     *
     * @param enableAutoLoadMore
     */
    public void setEnableAutoLoadMore(boolean enableAutoLoadMore) {
        this.enableAutoLoadMore = enableAutoLoadMore;
    }



    /**
     * 下面是加载状态的接口
     **/
    /* 加载更多 成功 */
    public void loadStateSucess() {
        setLoadMoreSate(FooterView.STATE_SUCCESS);
    }

    /* 没有更多数据 */
    public void loadStateEmpty() {
        setLoadMoreSate(FooterView.STATE_EMPTY);
    }

    /* 加载失败 */
    public void loadStateFail() {
        setLoadMoreSate(FooterView.STATE_FAIL);
    }

    /* 加载中 */
    public void loadStateLoading() {
        setLoadMoreSate(FooterView.STATE_LOADING);
    }

    /* 主要是接管Touch事件 */
    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        // Seeding from the current event when nothing is tracked makes the first measured delta 0.
        if (mLastY == -1) {
            mLastY = paramMotionEvent.getRawY();
        }

        switch (paramMotionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = paramMotionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A negative delta means the finger moved up, which also marks the gesture as
                // allowed to trigger a load.
                final float deltaY = paramMotionEvent.getRawY() - mLastY;
                // 目前手指在屏幕的位置
                if (deltaY < 0) {
                    // 上拉
                    canLoadMore = true;

                } else {
                    // 下拉
                    canLoadMore = false;

                }
                mLastY = paramMotionEvent.getRawY();
                // The footer grows only when the last row is visible, the footer margin is not
                // negative, the finger moves up and no load is running, so the loading state is
                // not replaced. Each move adds -deltaY / 1.8 pixels, so a move of -18 px adds 10.
                if (getLastVisiblePosition() == getCount() - 1 && footerView.getBottomMargin() >= 0 && deltaY < 0 && !loading) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                    footerView.setState(FooterView.STATE_EMPTY);
                }
                break;
            default:
                // Every action other than DOWN and MOVE clears the tracked position and, at the
                // bottom, starts the spring-back.
                mLastY = -1;
                if (getLastVisiblePosition() == getCount() - 1) {
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(paramMotionEvent);
    }

    /**
     * A positive margin m starts a 400 ms scroll from m to 0; for example, m = 45 scrolls by -45.
     * Zero or negative margins start no animation.
     */
    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            footerView.setBottomMargin(mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * The added pixels are truncated to int, so a -3 px move (1.67) adds 1.
     */
    private void updateFooterHeight(float delta) {
        int bottomMargin = footerView.getBottomMargin() + (int) delta;
        footerView.setBottomMargin(bottomMargin);
    }

    /* 添加底部加载提示View */
    private void init() {
        // Registers through super because the overridden setOnScrollListener only keeps a
        // delegate. The footer is built here and attached in setAdapter, and tapping it in the
        // fail state calls startLoadMore again.
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        super.setOnScrollListener(this);
        footerView = new FooterView(context);
        footerView.setFailClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    /* 开始加载更多 */
    private void startLoadMore() {
        // Later triggers are ignored while loading is true, so onLoadMore is not called twice for
        // one pending load.
        if (!loading) {
            loading = true;
            footerView.setState(FooterView.STATE_LOADING);
            if (this.loadMoreListener != null) {
                this.loadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * 设置加载更多的状态
     *
     * @param paramFooterViewState
     */
    public void setLoadMoreSate(int paramFooterViewState) {
        footerView.setState(paramFooterViewState);
        // Every state except STATE_LOADING from loadStateLoading clears loading, so another
        // qualifying scroll can start a new load.
        loading = paramFooterViewState == FooterView.STATE_LOADING;
    }

    /**
     * 设置Adapter，需要之前必须添加FootView,否则会有重复的情况
     */
    @Override
    public void setAdapter(ListAdapter paramListAdapter) {
        // The footer has to be in place before super.setAdapter, and the flag keeps it to one
        // footer.
        if (!mFooterReadyAdded) {
            mFooterReadyAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(paramListAdapter);
    }

    /**
     * 设置滚动监听 因为当前类实现了onScrollListener这个接口，并且实在构造函数中注册的。 如果提供外部提供onScroller监听的话，
     * 那么这个接口就是用于反馈当前onScroller发生的事件
     */
    @Override
    public void setOnScrollListener(OnScrollListener delegateScrollListener) {
        // Keeps the outside listener as a delegate, so this view's own scroll handling stays
        // registered.
        this.mDelegateScrollListener = delegateScrollListener;
    }

    /**
     * 设置所能加载更多的加载事件
     *
     * @param paramILoadMoreListener
     */
    public void setLoadMoreListener(ILoadMoreListener paramILoadMoreListener) {
        this.loadMoreListener = paramILoadMoreListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mDelegateScrollListener != null) {
            mDelegateScrollListener.onScrollStateChanged(view, scrollState);
        }
        // A load starts only when scrolling stops at the last position after an upward drag with
        // auto-loading enabled. If the adapter's count is not above the number of child views, all
        // rows are already shown. For example, 3 items with 4 children sets the success state and
        // does not load.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && canLoadMore && enableAutoLoadMore && getLastVisiblePosition() == (getCount() - 1)) {

            //如果adapter的数量总是小于content的数量的话，说明没必要继续上啦加载
            if (null != getAdapter() && getAdapter().getCount() <= getChildCount()) {
                if (footerView != null) {
                    footerView.setState(FooterView.STATE_SUCCESS);
                }
            } else {
                startLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // The scroll position is passed through unchanged; loading is decided only when the scroll
        // state changes.
        if (mDelegateScrollListener != null) {
            mDelegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 加载更多的监听
     *
     */
    public static interface ILoadMoreListener {
        /**
         * 加载更多执行的接口
         */
        public void onLoadMore();

    }

}
