/*
 * Runs a paged name search over a mall's stores. The search button stores the keyword and asks for
 * page one, pull-to-refresh repeats page one with that keyword, and reaching the list end asks for
 * the next page. Every request goes through search(), which first cancels the one in flight by a
 * shared tag, so only the latest request is answered. pageNum is state shared by all three paths:
 * it is raised before a load-more request and lowered again when that page comes back empty or
 * fails, so the next attempt asks for the same page.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.bean.shoppingmall.StoreMarketsBean;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the stores of a mall ("store_id") by name, within the floor ("floor_id") and store
 * category ("StoreMarket_CategoryType") chosen on the store list; an empty id means all.
 */
public class CityWideStoreSearchActivity extends MBaseActivity implements View.OnClickListener,
        MBaseEditTextView.OnEditRightBtnClickListener {

    /**
     * One tag for every search request, so search() can cancel the earlier one and onDestroy can
     * cancel whatever is still pending.
     */
    private static final String SEARCH_TAG = "cityWideStoreSearchTag";
    private static final int PAGE_SIZE = 20;

    private MBaseEditTextView mEditTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreListView mListView;
    private StoreHomeIndexAdpter mAdapter;
    private final List<StoreInfoBean> mStores = new ArrayList<>();

    private String storeid;
    private String floorid;
    private String catid;
    private String keyword;
    private int pageNum = 1;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_city_wide_store_search);
        storeid = getIntent().getStringExtra("store_id");
        floorid = getIntent().getStringExtra("floor_id");
        catid = getIntent().getStringExtra("StoreMarket_CategoryType");

        findViewById(R.id.tv_city_wide_search_back).setOnClickListener(this);
        mEditTextView = (MBaseEditTextView) findViewById(R.id.edt_city_wide_search);
        mEditTextView.setEditHint("搜索店铺名称");
        mEditTextView.setOnEditRightBtnClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_city_wide_search);
        mSwipeRefreshLayout.setColorSchemeColors(StoreUtil.getRefreshDefaltColors());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no keyword searched yet there is nothing to reload, so the spinner is
                // stopped at once and no request is sent.
                if (TextUtils.isEmpty(keyword)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                pageNum = 1;
                search();
            }
        });
        mListView = (LoadMoreListView) findViewById(R.id.lv_city_wide_search);
        mListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request is sent. The callbacks in search() step it back when
                // this page is empty or fails.
                pageNum++;
                search();
            }
        });
        mAdapter = new StoreHomeIndexAdpter(this, R.layout.storemaket_list_index_item, mStores, storeid);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void rightBtnEditClickListener(View v) {
        // The trimmed text is kept in a field, so refresh and load-more reuse the last searched
        // keyword even if the box is edited afterwards.
        keyword = mEditTextView.getMBaseEditText().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast("请输入店铺名称");
            return;
        }
        pageNum = 1;
        showMBaseWaitDialog();
        search();
    }

    @Override
    public void rightBtnNormalClickListener(View v) {
        showToast("请输入店铺名称");
    }

    private void search() {
        // Cancelling first keeps a slow answer for an older keyword or page from arriving after
        // the new one and mixing wrong rows into mStores.
        OkHttpUtils.getInstance().cancelTag(SEARCH_TAG);
        // A null floor or category id is sent as an empty string. The store id is passed on as
        // given.
        StoreMarketApi.searchStoreMarket(storeid, floorid == null ? "" : floorid, catid == null ? "" : catid,
                keyword, pageNum, PAGE_SIZE, SEARCH_TAG, new BaseMetaCallBack<StoreMarketsBean>() {
                    @Override
                    public void onSuccess(StoreMarketsBean response, int code) {
                        // An answer that arrives while the activity is finishing is dropped, so
                        // the views of a closing screen are not touched.
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        mSwipeRefreshLayout.setRefreshing(false);
                        mListView.loadStateSucess();
                        if (response.body != null) {
                            // Auto load-more stays on only while the server says more pages
                            // follow. Without a body, the previous setting is kept.
                            mListView.setEnableAutoLoadMore(!response.body.isLastPage);
                        }
                        List<StoreInfoBean> stores = response.body == null ? null : response.body.stores;
                        // Page one replaces what is listed, so a new keyword or a refresh does not
                        // append to old results; later pages add to them.
                        if (pageNum == 1) {
                            mStores.clear();
                        }
                        if (stores != null && stores.size() > 0) {
                            mStores.addAll(stores);
                        } else {
                            // An empty page one leaves the list cleared and shows a toast. An
                            // empty later page keeps the rows: for example, if pageNum 3 comes
                            // back empty, the list is marked empty and pageNum returns to 2.
                            if (pageNum == 1) {
                                showToast("没有匹配的店铺");
                            } else {
                                mListView.loadStateEmpty();
                                pageNum--;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String msg, int type) {
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        mSwipeRefreshLayout.setRefreshing(false);
                        mListView.loadStateFail();
                        // Page one stays at 1. A failed later page is stepped back, so the next
                        // load-more asks for that page again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_city_wide_search_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending search so its callback does not run against a destroyed activity.
        OkHttpUtils.getInstance().cancelTag(SEARCH_TAG);
        super.onDestroy();
    }
}
