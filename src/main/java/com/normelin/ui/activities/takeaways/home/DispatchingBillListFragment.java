/*
 * Lists a store's delivery bills in pages inside DispatchingBillActivity, filtered by one of three
 * choices picked with the timeTv1 to timeTv3 buttons. Choosing a button restyles the three
 * buttons, stores the choice as requestType, resets to page 1 and reloads, replacing the list.
 * Footer pulls fetch the next page and append it. The page-1 total is pushed to the host
 * activity's tab label, and tapping a bill opens DayBillActivity for that bill's group date.
 */
package com.normelin.ui.activities.takeaways.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.apkupdate.util.DateTimeUtils;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.home.DispatchingBillBean;
import com.alrevex.bean.takeaway.home.DispatchingBillResponse;
import com.alrevex.utils.FragmentUtil;

public class DispatchingBillListFragment extends MBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

    private final String REQUEST_TAG = "DispatchingBillListFragment_request_tag";
    private TextView timeTv1;
    private TextView timeTv2;
    private TextView timeTv3;
    private ListView mListView;
    private PullToRefreshView mPullToRefreshView;
    private DispatchingBillListAdapter mDispatchingBillListAdapter;
    private String mStoreId = Home.storid;
    /**
     * Default choice only; setBg(1) in onMBaseCreateView overwrites it before the first request.
     */
    private int requestType = 1;
    private int requestRoleType = 2;

    private int pageSize = 15;// 每页显示多少条
    private int pageNum = 1;// 当前页数

    public static DispatchingBillListFragment getInstance() {
        DispatchingBillListFragment f = new DispatchingBillListFragment();
        return f;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.dispatchingbilllist_fragment_layout);

        initView();
        initData();
        // Besides styling, setBg starts the first load, so it must come after initView and
        // initData have set up the buttons and the adapter.
        setBg(1);
    }

    private void initView() {
        timeTv1 = (TextView) findViewById(R.id.timeTv1);
        timeTv2 = (TextView) findViewById(R.id.timeTv2);
        timeTv3 = (TextView) findViewById(R.id.timeTv3);
        mListView = (ListView) findViewById(R.id.mListView);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);

        timeTv1.setOnClickListener(this);
        timeTv2.setOnClickListener(this);
        timeTv3.setOnClickListener(this);
        mPullToRefreshView.setEnablePullTorefresh(false);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    private void initData() {
        mDispatchingBillListAdapter = new DispatchingBillListAdapter(getActivity());
        mListView.setAdapter(mDispatchingBillListAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DispatchingBillBean data = (DispatchingBillBean) mDispatchingBillListAdapter.getItem(position);
        if (null != data) {
            // DayBillActivity uses this yyyy-MM-dd string both as its title and as the day it
            // requests.
            DayBillActivity.gotoDayBillActivity(getActivity(), DateTimeUtils.formatDateTime(data.getGroupDate(), "yyyy-MM-dd"));
        }
    }

    private void loadDeliveryBillInfo(final boolean isLoadMore) {
        ApiManager.cancel(REQUEST_TAG);
        showMBaseWaitDialog();
        // Remembers which page this call fetches, so onError can tell whether pageNum has changed
        // since.
        final int requestedPage = pageNum;
        TakeawayApi.getDeliveryBill(mStoreId, requestType, requestRoleType, pageSize, pageNum, new BaseMetaCallBack<DispatchingBillResponse>() {
            @Override
            public void onSuccess(DispatchingBillResponse response, int tag) {
                // Nothing is updated when FragmentUtil.isUsable reports the fragment unusable at
                // response time.
                if (!FragmentUtil.isUsable(DispatchingBillListFragment.this)) return;
                closeMBaseWaitDialog();
                mPullToRefreshView.onFooterRefreshComplete();
                if (response.isSuccess()) {
                    // A fresh load (filter change) empties the list only once its replacement has
                    // arrived, so a failed reload leaves the old rows on screen.
                    if (!isLoadMore) mDispatchingBillListAdapter.clearAdapterList();
                    if (null != response.getBody()) {
                        mDispatchingBillListAdapter.addAdapterList(response.getBody().getList());
                        // Only a page-1 response updates the right tab's count; the cast assumes
                        // the host is DispatchingBillActivity.
                        if (pageNum == 1)
                            ((DispatchingBillActivity) getActivity()).setAllListText(response.getBody().getTotal());

                    }
                }
            }

            @Override
            public void onError(int code, String msg, int tag) {
                // Only load-more failures roll back, and only if no later pull has advanced
                // pageNum. Page 4 failing returns pageNum to 3, so the next pull retries page 4; a
                // failed page-1 reload keeps pageNum at 1.
                if (isLoadMore && pageNum == requestedPage) pageNum--;
                closeMBaseWaitDialog();
                mPullToRefreshView.onFooterRefreshComplete();
                showToast(msg);
            }
        }, REQUEST_TAG);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        pageNum++;
        loadDeliveryBillInfo(true);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.timeTv1:
                setBg(1);
                break;
            case R.id.timeTv2:
                setBg(2);
                break;
            case R.id.timeTv3:
                setBg(3);
                break;
        }
    }

    /**
     * The parameter shadows the field and is copied into this.requestType below. Every button
     * first gets the gray style, then the chosen one gets the red style; a value other than 1, 2
     * or 3 leaves all three gray but still reloads.
     */
    private void setBg(int requestType) {
        timeTv1.setTextAppearance(getActivity(), com.alrevex.api.R.style.app_tap_graystroke_whitesolid_arc_style);
        timeTv2.setTextAppearance(getActivity(), com.alrevex.api.R.style.app_tap_graystroke_whitesolid_arc_style);
        timeTv3.setTextAppearance(getActivity(), com.alrevex.api.R.style.app_tap_graystroke_whitesolid_arc_style);

        timeTv1.setBackgroundResource(com.alrevex.api.R.drawable.app_btn_graystroke_whitesolid_arc_selector);
        timeTv2.setBackgroundResource(com.alrevex.api.R.drawable.app_btn_graystroke_whitesolid_arc_selector);
        timeTv3.setBackgroundResource(com.alrevex.api.R.drawable.app_btn_graystroke_whitesolid_arc_selector);

        if (requestType == 1) {
            timeTv1.setTextAppearance(getActivity(), com.alrevex.api.R.style.app_tap_redstroke_whitesolid_arc_style);
            timeTv1.setBackgroundResource(com.alrevex.api.R.drawable.app_btn_redstroke_whitesolid_arc_selector);
        } else if (requestType == 2) {
            timeTv2.setTextAppearance(getActivity(), com.alrevex.api.R.style.app_tap_redstroke_whitesolid_arc_style);
            timeTv2.setBackgroundResource(com.alrevex.api.R.drawable.app_btn_redstroke_whitesolid_arc_selector);
        } else if (requestType == 3) {
            timeTv3.setTextAppearance(getActivity(), com.alrevex.api.R.style.app_tap_redstroke_whitesolid_arc_style);
            timeTv3.setBackgroundResource(com.alrevex.api.R.drawable.app_btn_redstroke_whitesolid_arc_selector);
        }

        this.requestType = requestType;
        // A new filter starts over at page 1, and loading with isLoadMore false clears the old
        // rows on success.
        this.pageNum = 1;
        loadDeliveryBillInfo(false);
    }
}
