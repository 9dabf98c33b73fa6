/*
 * Shows one store's goods for a custom category in a grid that refreshes from the top and loads
 * more at the bottom; tapping an item opens its detail page. The store id, category id and name
 * arrive as intent extras, and without a store id the screen closes at once.
 * CustomCategoryGoodsHelper makes each request and reports back through loadDataSuccess or
 * loadDataFailure. Both callbacks close both refresh indicators before updating mCurrPage,
 * mHasLoadMore and the adapter.
 */
package com.normelin.royal.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.adapter.goods.StoreCategoryGoodsAdapter;
import com.normelin.royal.bean.goods.CustomCategoryGoodsBean;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

import java.util.List;

/**
 * 自定义商品分类
 */

public class CustomCategoryGoodsActivity extends MBaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        StoreCategoryGoodsAdapter.OnItemclickListener, CustomCategoryGoodsInterface {

    private String mStoreId;
    private String mClassId;
    private String mClassName;

    private LoadTipView mLoading;
    private PullToRefreshView mPullToRefreshView;
    private GridView mGridView;
    private StoreCategoryGoodsAdapter mCategoryGoodsAdapter;
    private CustomCategoryGoodsHelper mGoodsHelper;

    private int mCurrPage = 1;
    /**
     * Set from the server's is_next value on each success; a header refresh resets it to true.
     */
    private boolean mHasLoadMore = true;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        mStoreId = getIntent().getStringExtra("store_id");
        mClassId = getIntent().getStringExtra("class_id");
        mClassName = getIntent().getStringExtra("class_name");

        // The store id is required; the class id and name may be empty, since the helper and the
        // title fall back for them.
        if (TextUtils.isEmpty(mStoreId)) {
            showToast("invalid store id");
            finish();
            return;
        }

        setContentView(R.layout.custom_category_goods_activity);
        initView();
        requestData();
    }

    private void initView() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_tital)).setText(TextUtils.isEmpty(mClassName) ? "全部商品" : mClassName);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.layout_data_content);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        mGridView = (GridView) findViewById(R.id.gridview_goods);
        mCategoryGoodsAdapter = new StoreCategoryGoodsAdapter();
        mCategoryGoodsAdapter.setOnItemclickListener(this);
        mGridView.setAdapter(mCategoryGoodsAdapter);

        mLoading = (LoadTipView) findViewById(R.id.layout_loading);
        mLoading.setRelevanceView(mGridView);
        mLoading.showLoading("加载中...");

        mGoodsHelper = new CustomCategoryGoodsHelper(this);
    }

    /**
     * Requests whatever page mCurrPage holds, so callers set it first.
     */
    private void requestData() {
        mGoodsHelper.requestGoodsData(mStoreId, mClassId, mCurrPage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull-down reloads from page 1 and allows load-more again.
        mCurrPage = 1;
        mHasLoadMore = true;
        requestData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // When the last reply said there is no next page, no request is made and the footer closes
        // at once.
        if (mHasLoadMore) {
            mCurrPage++;
            requestData();
        } else {
            showToast("没有更多数据");
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onGoodsItemClick(String goodid) {
        Intent intent = new Intent(this, GoodsDetailsActivity.class);
        intent.putExtra("GoodsId", goodid);
        startActivity(intent);
    }

    @Override
    public void loadDataSuccess(CustomCategoryGoodsBean.BodyBean data) {
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();

        List<CustomCategoryGoodsBean.BodyBean.ListBean> goodsList = data.getList();
        // Only the exact string "1" means another page exists; any other value ends paging.
        mHasLoadMore = data.getIs_next().equals("1");
        if (goodsList != null && goodsList.size() > 0) {
            mLoading.hide();
            // Page 1 replaces the grid's rows; later pages pass true to append.
            mCategoryGoodsAdapter.refreshData(goodsList, mCurrPage == 1 ? false : true);
        } else {
            // An empty first page shows the empty view; an empty later page only shows a toast and
            // keeps the rows.
            if (mCurrPage == 1) {
                mLoading.showEmpty("没有商品");
            } else {
                showToast("没有更多数据");
            }
        }
    }

    @Override
    public void loadDataFailure(String msg) {
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
        // A failed later page steps the index back and keeps the loaded rows; a failed first page
        // reuses the empty view to show its message.
        if (mCurrPage > 1) {
            mCurrPage--;
            showToast(msg);
        } else {
            mLoading.showEmpty(msg);
        }
    }
}
