package com.elsabex.view.refresh;

/**
 * A list that loads its next page when scrolled to the end, showing the state of that load in
 * its footer.
 */
public interface MBaseLoadMoreViewImpl {

    /**
     * Asked for the next page.
     */
    interface LoadMoreListener {
        void loadMore();
    }

    void setLoadMoreListener(LoadMoreListener listener);

    /**
     * More can be loaded: the footer reads "上拉加载更多".
     */
    void showFootViewWhenPrepareLoad();

    /**
     * The last page was loaded: no more loading.
     */
    void showFootViewWhenNoMore();

    /**
     * The page failed: tapping the footer tries again.
     */
    void showFootViewWhenException();

    void setIsloadMore(boolean isLoadMore);

    void setIsRefresh(boolean isRefresh);
}
