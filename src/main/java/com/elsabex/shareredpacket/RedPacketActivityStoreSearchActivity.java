/*
 * Searches red-packet stores by name, using the same API as the store list and the shared adapter
 * in search mode. Nothing loads until the edit box's right button is pressed with non-empty text.
 * That press stores the keyword, resets to page 1 and re-enables load-more, and footer pulls then
 * fetch later pages for the stored keyword. A wait dialog covers each request. Results replace
 * rows on page 1 and append on later pages; a new search that finds nothing clears the list and
 * shows a toast.
 */
package com.elsabex.shareredpacket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.RedPacketActivityStoreListResponse;
import com.alrevex.widget.MBaseEditTextView;

public class RedPacketActivityStoreSearchActivity extends MBaseActivity implements View.OnClickListener, MBaseEditTextView.OnEditRightBtnClickListener, PullToRefreshView.OnFooterRefreshListener {
    private final String TAG = getClass().getSimpleName();
    private MBaseEditTextView mMBaseEditTextView;
    private RecyclerView mRecyclerView;
    private RedPacketActivityStoreListAdapter mStoreListAdapter;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Keyword of the last submitted search. Later pages reuse it even if the box text has changed
     * since.
     */
    private String searchStoreName;
    /**
     * 1-based page of the last request. It is decremented after a failed later page so the next
     * pull retries it.
     */
    private int mCurrPage = 1;
    private final int PAGE_SIZE = 20;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.storesearch_loading_title_root_layout);
        initView();
    }

    private void initView() {
        findViewById(com.alrevex.api.R.id.titleBarBack).setOnClickListener(this);
        mMBaseEditTextView = (MBaseEditTextView) findViewById(R.id.edt_input_search);
        mMBaseEditTextView.setOnEditRightBtnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(com.alrevex.api.R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mStoreListAdapter = new RedPacketActivityStoreListAdapter(this, RedPacketActivityStoreListAdapter.TYPE_STORE_SEARCH);
        mRecyclerView.setAdapter(mStoreListAdapter);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setEnablePullTorefresh(false);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mCurrPage++;
        searchData();
    }

    @Override
    public void rightBtnEditClickListener(View v) {
        searchStoreName = mMBaseEditTextView.getMBaseEditText();
        // Empty text leaves the current results and page untouched.
        if (TextUtils.isEmpty(searchStoreName)) {
            return;
        }
        // Re-enabled because a previous short page may have turned load-more off.
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        mCurrPage = 1;
        searchData();
    }

    private void searchData() {
        showMBaseWaitDialog();
        ConsumerRedPacketApi.getRedPacketActivityStoreList(Home.latitude,
                Home.longitude,
                Home.provid,
                Home.cityId,
                Home.areaid,
                searchStoreName,
                mCurrPage, PAGE_SIZE,
                new BaseMetaCallBack<RedPacketActivityStoreListResponse>() {
                    @Override
                    public void onSuccess(RedPacketActivityStoreListResponse response, int rc) {
                        closeMBaseWaitDialog();
                        // An empty first page clears the previous search's rows and shows a toast.
                        if (mCurrPage == 1 && response.body != null && response.body.size() == 0) {
                            mStoreListAdapter.clearData();
                            showToast(getResources().getString(com.alrevex.api.R.string.MBaseLayout_no_data));
                        } else {
                            // Page 1 replaces rows and later pages append. An empty later page
                            // leaves the rows untouched, since refreshData ignores empty lists.
                            mStoreListAdapter.refreshData(response.body, mCurrPage != 1);
                            // Only this branch ends the footer spinner. Footer pulls always
                            // request page 2 or higher, so an empty page 1 comes from a button
                            // search.
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                        if(response.body != null) {
                            // A full page of 20 keeps load-more on; a shorter page turns it off.
                            mPullToRefreshView.setEnablePullLoadMoreDataStatus(response.body.size() == PAGE_SIZE);
                        }
                    }

                    @Override
                    public void onError(int rc, String msg, int action) {
                        closeMBaseWaitDialog();
                        // A first-page failure shows the generic network-error toast in addition
                        // to the server message below.
                        if (mCurrPage == 1) {
                            showToast(getResources().getString(com.alrevex.api.R.string.MBaseLayout_Internet_Exception));
                        }
                        mPullToRefreshView.onFooterRefreshComplete();
                        showToast(msg);
                        // Rolls back onFooterRefresh's increment so the next pull re-requests the
                        // same page.
                        if (mCurrPage > 1) {
                            mCurrPage--;
                        }
                    }
                }, TAG);
    }

    @Override
    public void rightBtnNormalClickListener(View v) {
        // Pressing the button without a usable keyword only prompts for a store name.
        showToast("请输入店铺名称");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.alrevex.api.R.id.titleBarBack) {
            finish();
        }
    }
}
