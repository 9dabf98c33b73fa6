/*
 * Base for pull-to-refresh RecyclerView screens with paging. On view creation it builds the
 * layout, asks the subclass for its adapter and layout manager, then calls initData. A pull-down
 * resets pageNo to 1 and empties mDatas, and a scroll that stops at the bottom calls loadMoreData.
 * Subclasses keep their rows in the shared mDatas and override the empty initData and loadMoreData
 * hooks.
 */
package com.normelin.ui.fragments.takeaways.takeselfmanage;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends MBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public int pageNo = 1; //下拉刷新时候需要重置为1
    public List<T> mDatas = new ArrayList<>();
    public RecyclerView.Adapter mAdapter;

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // initViews must run first because it creates mAdapter and mSwipeRefreshLayout, which
        // initData overrides rely on.
        initViews();
        initData();
    }

    public void initViews() {
        setContentView(R.layout.fragment_base_list);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_base);
        // The adapter is stored in mAdapter so onRefresh can notify it after clearing mDatas.
        mAdapter = getAdapter();
        mRecyclerView.setLayoutManager(getManager());
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_base_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("Test", "change");
                // Loading more is checked only when scrolling settles, so one fling that ends at
                // the bottom calls loadMoreData once.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isSlideToBottom(mRecyclerView)) {
                    Log.e("Test", "============================>>>>>到底部了");
                    loadMoreData();
                }
            }
        });
    }

    /**
     * Adds the visible extent to the scrolled offset and compares the sum with the total range;
     * for example, 800 + 1200 >= 2000 gives true. Content shorter than the view also gives true,
     * and a null view gives false.
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * 加载自己的数据
     */
    public void initData() {

    }

    public abstract RecyclerView.Adapter getAdapter();

    public abstract RecyclerView.LayoutManager getManager();


    /**
     * 上拉加载
     */
    public void loadMoreData() {

    }

    @Override
    public void onRefresh() {
        //下拉刷新 需要清空数据
        pageNo = 1;
        mDatas.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }


}
