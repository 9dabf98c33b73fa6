/*
 * One paged list of the courier's delivery history, filtered by year, month and state. The filter
 * and page live in fields shared by requestData, pull-to-refresh, load-more and the two event
 * handlers. Filters start from the host ExpressHistoryActivity when that is the host, otherwise
 * from the current month and all states. Each request remembers the page it asked for: page 1
 * replaces the list, later pages append, and a failed later page rolls mPage back so the next
 * load-more asks again.
 */
package com.elsabex.cityexpress;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal.adapter.DeliverOrderListAdapter;
import com.normelin.royal.bean.deliver.DeliverOrderListBean;
import com.normelin.royal.bean.deliver.PersonOrderListBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.alrevex.core.host.UrlContainer;

import net.sourceforge.simcpux.Util;

import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * One tab of the courier's delivery history (0 grabbed orders, 1 assigned orders): the orders of
 * the chosen month and state, page by page. The history screen posts a new month
 * ("tag_release_data_by_express_time", int[]{year, month}) or state
 * ("tag_release_data_by_express_status", -1 for all) and the list reloads.
 */
public class ExpressOrderHistoryFragment extends MBaseFragment {

    /**
     * A page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 20;

    private int mType;
    private String mUserId;
    private int mYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar.MONTH counts from 0, so 1 is added to get the 1-based month the server is sent.
     */
    private int mMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    /**
     * -1 means all states and leaves the status parameter out of the request.
     */
    private int mStatus = -1;
    private int mPage = 1;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreListView mListView;
    private TextView mTvEmpty;
    private final List<DeliverOrderListBean.Order> mOrders = new ArrayList<>();
    private DeliverOrderListAdapter mAdapter;

    public static ExpressOrderHistoryFragment newInstance(int type, String userId) {
        ExpressOrderHistoryFragment fragment = new ExpressOrderHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("user_id", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // Arguments come only from newInstance; a fragment created any other way has none and
        // fails here.
        mType = getArguments().getInt("type");
        mUserId = getArguments().getString("user_id");
        // Taking the host screen's current filters keeps a recreated tab in step with what the
        // screen shows.
        if (getActivity() instanceof ExpressHistoryActivity) {
            ExpressHistoryActivity activity = (ExpressHistoryActivity) getActivity();
            mYear = activity.getYear();
            mMonth = activity.getMonth();
            mStatus = activity.getStatus();
        }
        setContentView(R.layout.fragment_express_order_history);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_express_history);
        mListView = (LoadMoreListView) findViewById(R.id.lv_express_history);
        mTvEmpty = (TextView) findViewById(R.id.tv_express_history_empty);
        mAdapter = new DeliverOrderListAdapter(getActivity(), mOrders, "1");
        mListView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the answer replace the list instead of appending to it.
                mPage = 1;
                requestData();
            }
        });
        mListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request; the callbacks lower it again when this page fails.
                mPage++;
                requestData();
            }
        });
        mSwipeRefreshLayout.setRefreshing(true);
        requestData();
    }

    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", mUserId);
        // The server counts types from 1: tab 0 sends "1", tab 1 sends "2".
        params.put("type", String.valueOf(mType + 1));
        params.put("year", String.valueOf(mYear));
        params.put("month", String.valueOf(mMonth));
        if (mStatus != -1) {
            params.put("status", String.valueOf(mStatus));
        }
        params.put("page", String.valueOf(mPage));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        Util.generateKey(params);
        // Copied so the callback judges the page it asked for, even if a refresh changes mPage
        // before the answer arrives.
        final int page = mPage;
        OkHttpClientManager.postAsyn(UrlContainer.getDeliverOrderHistory(), new OkHttpClientManager.ResultCallback<PersonOrderListBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // The answer can come after the fragment is gone; views are then left alone.
                if (getActivity() == null || isDetached()) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                mListView.loadStateFail();
                // Undoes the load-more increment: a failed page 3 sets mPage back to 2, so the
                // next load-more asks for 3 again.
                if (page > 1) {
                    mPage--;
                }
                showToast("网络异常");
            }

            @Override
            public void onResponse(PersonOrderListBean response) {
                if (getActivity() == null || isDetached()) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                mListView.loadStateSucess();
                // A failed or unreadable answer changes nothing in the list; the server's desc is
                // shown when there is one.
                if (response == null || !response.isSuccess()) {
                    if (page > 1) {
                        mPage--;
                    }
                    if (response != null && response.getMeta() != null) {
                        showToast(response.getMeta().getDesc());
                    }
                    return;
                }
                List<DeliverOrderListBean.Order> list = response.body == null ? null : response.body.list;
                // Cleared only once the first page has actually arrived, so a failed refresh keeps
                // the old rows.
                if (page == 1) {
                    mOrders.clear();
                }
                if (list != null) {
                    mOrders.addAll(list);
                }
                // A full page of 20 keeps auto load-more on; 7 rows turn it off and, past page 1,
                // show the end-of-list state.
                boolean more = list != null && list.size() >= PAGE_SIZE;
                mListView.setEnableAutoLoadMore(more);
                if (!more && page > 1) {
                    mListView.loadStateEmpty();
                }
                mAdapter.notifyDataSetChanged();
                // The empty hint depends on the whole list, not on this page, so an empty later
                // page keeps it hidden.
                mTvEmpty.setVisibility(mOrders.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, params);
    }

    /**
     * An event that comes before the views exist still changes the filter fields but starts no
     * request.
     */
    private void reload() {
        if (mSwipeRefreshLayout == null) {
            return;
        }
        mPage = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        requestData();
    }

    @Subscriber(tag = "tag_release_data_by_express_time")
    public void onDateChanged(int[] yearMonth) {
        // Arrays shorter than two are ignored; the month is used as given, counted from 1 like
        // mMonth.
        if (yearMonth != null && yearMonth.length >= 2) {
            mYear = yearMonth[0];
            mMonth = yearMonth[1];
            reload();
        }
    }

    @Subscriber(tag = "tag_release_data_by_express_status")
    public void onStatusChanged(Integer status) {
        // A null state is treated as -1, all states.
        mStatus = status == null ? -1 : status;
        reload();
    }
}
