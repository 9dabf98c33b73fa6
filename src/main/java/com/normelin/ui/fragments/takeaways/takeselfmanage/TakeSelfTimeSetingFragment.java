/*
 * Fills a pull-to-refresh list with generated placeholder rows and simulates paging. initData adds
 * 40 rows. Each scroll that stops at the bottom appends 20 more after a 2-second delay until
 * pageNo reaches 4, and a pull-down goes back to the first 40 rows.
 */
package com.normelin.ui.fragments.takeaways.takeselfmanage;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.ui.adapters.takeaways.TakeSelfTimeSettingAdapter;
import com.normelin.ui.widgets.takeaways.MyFooterView;
import com.alrevex.bean.takeaway.TakeSelfTimeItemBean;

public class TakeSelfTimeSetingFragment extends BaseListFragment<TakeSelfTimeItemBean> {

    private TakeSelfTimeSettingAdapter mCurrentAdapter; //当前的Adapter
    private MyFooterView mFooterView;
    /**
     * Allows only one delayed append at a time; bottom stops within the 2-second wait return
     * early.
     */
    private boolean mLoadingMore;

    public static TakeSelfTimeSetingFragment newInstance() {
        TakeSelfTimeSetingFragment fragment = new TakeSelfTimeSetingFragment();
        return fragment;
    }

    @Override
    public void initData() {

        for (int i = 0; i < 40; i++) {
            mDatas.add(new TakeSelfTimeItemBean("哈哈" + i));
        }
        mAdapter.notifyDataSetChanged();


    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Built over mDatas, the list that initData and loadMoreData change, with a footer that
        // shows the loading or end state below the rows.
        mCurrentAdapter = new TakeSelfTimeSettingAdapter(mDatas);
        mFooterView = new MyFooterView(getActivity());
        mCurrentAdapter.addFooterView(mFooterView);
        return mCurrentAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void onRefresh() {
        // super resets pageNo to 1 and clears mDatas before initData adds 40 rows, so refreshing
        // never piles up rows; the spinner stops at once because nothing is fetched.
        super.onRefresh();
        mFooterView.endLoading("");
        initData();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void loadMoreData() {
        if (mLoadingMore) {
            return;
        }
        mFooterView.startLoading();
        // pageNo starts at 1 and goes up after each append, so appends happen at pages 1, 2 and 3.
        // That gives at most 40 + 3×20 = 100 rows before the footer shows its end state.
        if (pageNo < 4) {
            mLoadingMore = true;
            // A Handler made without arguments uses the calling thread's looper; scroll callbacks
            // come on the UI thread, so the delayed append runs there too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 20; i++) {
                        mDatas.add(new TakeSelfTimeItemBean("呵呵" + i));
                    }

                    mAdapter.notifyDataSetChanged();
                    pageNo++;
                    mLoadingMore = false;
                }
            }, 2000);

        } else {
            mFooterView.endLoading();
        }
    }
}
