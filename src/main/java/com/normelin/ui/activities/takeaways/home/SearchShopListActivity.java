/*
 * Searches takeaway stores by keyword and pages the results into a FilterAdapter. search() starts
 * over from page 1. The scroll listener loads the next page when the list's end comes into view.
 * Each load tags its request with a sequence number, so only the newest reply changes the screen.
 * A flag blocks a second page request while one is running, and another stops paging once an empty
 * page arrives. A row opens the store's detail screen.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.normelin.ui.activities.takeaways.home.filter.FilterActivity;
import com.normelin.ui.activities.takeaways.home.filter.FilterAdapter;
import com.elsabex.MBaseActivity;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.home.SearchstorelistResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

/**
 * Searches takeaway stores by keyword around the place the store list was opened for (extras as
 * FilterActivity's: area, city, province ids and the coordinates). Pages load as the list
 * reaches its end; a row opens the store.
 */
public class SearchShopListActivity extends MBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Location filters copied from the intent and passed unchanged to every request.
     */
    private String areaid;
    private String cityid;
    private String provid;
    private String latitude;
    private String longitude;

    private EditText mEtKeyword;
    private ListView mListView;
    private FilterAdapter mAdapter;
    private MBaseLayoutContainer mLayoutContainer;

    /**
     * The keyword of the last accepted search; later pages reuse it even if the box has since been
     * edited.
     */
    private String mKeyword = "";
    /**
     * 1-based page number of the request in flight or last completed.
     */
    private int mPage = 1;
    /**
     * True while the newest request is unanswered; stops the scroll listener from asking for more.
     */
    private boolean mLoading = false;
    /**
     * Set once a page comes back empty or missing, so paging stops until the next search.
     */
    private boolean mNoMore = false;
    /**
     * Raised by each load. A reply whose captured value differs is stale and is ignored.
     */
    private int mRequestSeq = 0;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop_list);
        areaid = getIntent().getStringExtra(FilterActivity.AREAID);
        cityid = getIntent().getStringExtra(FilterActivity.CITYID);
        provid = getIntent().getStringExtra(FilterActivity.PROVID);
        latitude = getIntent().getStringExtra(FilterActivity.LATITUDE);
        longitude = getIntent().getStringExtra(FilterActivity.LONGITUDE);

        mEtKeyword = (EditText) findViewById(R.id.et_search_keyword);
        mListView = (ListView) findViewById(R.id.lv_search_shop);
        findViewById(R.id.iv_search_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        mEtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        mAdapter = new FilterAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible. With 20 rows, the first visible at 12 and 8
                // visible, 12 + 8 >= 20 requests page 2. totalItemCount > 0 keeps the empty list
                // from triggering a load.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !mLoading && !mNoMore) {
                    mPage++;
                    load();
                }
            }
        });
        mLayoutContainer = new MBaseLayoutContainer(mListView);
        mLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v1, View v2, IMBaseLayout layout) {
                search();
            }
        });
        // Before any search, the list area shows a prompt to type a store name.
        mLayoutContainer.showEmptyView("请输入店铺名称搜索");
    }

    private void search() {
        String keyword = mEtKeyword.getText().toString().trim();
        // An empty keyword only shows a toast; no request is sent and the current results stay.
        if (TextUtils.isEmpty(keyword)) {
            AppTools.showToast(this, "请输入搜索内容");
            return;
        }
        mKeyword = keyword;
        // A new search restarts paging; the old rows are replaced when page 1 arrives.
        mPage = 1;
        mNoMore = false;
        mLayoutContainer.showLoadingViewProgress();
        load();
    }

    private void load() {
        mLoading = true;
        // The captured value lets the callbacks tell whether a newer search or page has since been
        // started.
        final int seq = ++mRequestSeq;
        // Arguments are positional; the empty strings leave the other filters unset, and the page
        // is sent as text.
        ApiManager.searchstorelist(areaid, "", cityid, "", mKeyword, latitude, longitude, provid, "", "", "" + mPage,
                new BaseMetaCallBack<SearchstorelistResponse>() {
                    @Override
                    public void onSuccess(SearchstorelistResponse response, int id) {
                        // Drops replies that arrive after finishing or after a newer load started.
                        if (isFinishing() || seq != mRequestSeq) {
                            return;
                        }
                        // Page 1 replaces the list; later pages append to it.
                        if (mPage == 1) {
                            mAdapter.getAdapterList().clear();
                        }
                        if (response != null && response.body != null) {
                            mAdapter.getAdapterList().addAll(response.body);
                            // Only an empty page ends paging, so a short, non-empty last page
                            // still leads to one more request. A null response or body also ends
                            // it.
                            mNoMore = response.body.isEmpty();
                        } else {
                            mNoMore = true;
                        }
                        mAdapter.notifyDataSetChanged();
                        // Shows the "no store found" placeholder when the list is still empty.
                        if (mAdapter.getCount() > 0) {
                            mLayoutContainer.showContentView();
                        } else {
                            mLayoutContainer.showEmptyView("没有找到相关店铺");
                        }
                    }

                    @Override
                    public void onError(int errorcode, String errorMessage, int id) {
                        if (isFinishing() || seq != mRequestSeq) {
                            return;
                        }
                        // A failed first page shows the error view, whose click runs search again.
                        // A failed later page undoes the page increment so the next scroll retries
                        // the same page.
                        if (mPage == 1) {
                            mLayoutContainer.showInternetExceptionView();
                        } else {
                            mPage--;
                            AppTools.showToast(SearchShopListActivity.this, "网络加载失败");
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // A stale request must not clear the flag that the newer request set.
                        if (seq == mRequestSeq) {
                            mLoading = false;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search_back) {
            finish();
        } else if (id == R.id.tv_search) {
            search();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The store id is on the row's name view, as in the filtered store list.
        View shopName = view.findViewById(R.id.shopName);
        // Rows whose name view has no tag do nothing when tapped.
        if (shopName != null && shopName.getTag() != null) {
            Intent intent = new Intent(this, TakeAwayShopDetailActivity.class);
            intent.putExtra("key_store_id", shopName.getTag() + "");
            startActivity(intent);
        }
    }
}
