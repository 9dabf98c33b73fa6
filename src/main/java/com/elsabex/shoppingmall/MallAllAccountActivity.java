/*
 * Shows every bill for a mall or a store as one list grouped by year, loaded once by a single
 * network request. onMBaseCreate checks the extras and then calls initView before requestData,
 * because the request's callbacks use the adapter and layout container that initView creates. Type
 * 1 calls the mall bill endpoint and other types call the store endpoint; both callbacks pass the
 * response to onSuccessUI or onErrorUI. MBaseLayoutContainer switches the list between the
 * loading, empty, error and content states, and a click on its placeholder reloads the data.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.ShopMallAccounResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.ScreenUtil;
import com.alrevex.widget.stickyrecyclerview.StickyRecyclerHeadersDecoration;

/**
 * 功能：商城全部账单列表
 */
public class MallAllAccountActivity extends MBaseActivity implements View.OnClickListener {
    private TopView mTopView;
    private RecyclerView mRecyclerView;
    private TextView mTvStoreName;
    private int mAccountType;
    private String mMallId, mStoreId, mStoreName;
    private MBaseLayoutContainer mBaseLayoutContainer;
    private MallAllAccountAdapter mAllAccountAdapter;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // The type comes from "key_bundle_data_1" and defaults to 1 (mall), so a missing extra
        // needs only a mall ID to get past the checks below.
        mAccountType = getIntent().getIntExtra("key_bundle_data_1", 1);
        mMallId = getIntent().getStringExtra("key_mall_id");
        mStoreId = getIntent().getStringExtra("key_store_id");
        mStoreName = getIntent().getStringExtra("key_store_name");
        if (StringUtil.isEmpty(mMallId)) {
            finish();
            return;
        }

        // 非商场类型必须带店铺ID
        if (mAccountType != 1 && StringUtil.isEmpty(mStoreId)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_mall_all_account);
        initView();
        requestData();
    }

    private void initView() {
        mTopView = findViewById(R.id.top_view);
        mTopView.setTitle(mAccountType == 1 ? "商场全部账单" : (mAccountType == 2 ? "全部对账单" : "店铺全部账单"));
        mTopView.getIv_left().setOnClickListener(this);
        mTvStoreName = findViewById(R.id.tv_store_name);
        mRecyclerView = findViewById(R.id.recyclerView_all_account);
        // A null store ID is turned into "" so the adapter never forwards null into the
        // month-detail intent.
        mAllAccountAdapter = new MallAllAccountAdapter(ScreenUtil.getScreenWidth(this), mAccountType, mMallId, StringUtil.isEmpty(mStoreId) ? "" : mStoreId);
        mRecyclerView.setAdapter(mAllAccountAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAllAccountAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        // The sticky header decoration caches its headers, so they are invalidated on every full
        // data change to keep the year labels in step with the rows.
        mAllAccountAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        mBaseLayoutContainer = new MBaseLayoutContainer(mRecyclerView);
        // Clicking the empty or error placeholder shows the spinner again and repeats the same
        // request.
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View emptyChildView, IMBaseLayout mBaseLayout) {
                mBaseLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });

        mBaseLayoutContainer.showLoadingViewProgress();
    }

    private void requestData() {
        int requestCode;
        // Mall bills (type 1) are fetched by mall ID only, with the other filters left empty;
        // other types use the store endpoint with both mall and store IDs.
        if (mAccountType == 1) {
            requestCode = StoreMarketApi.getShopMallAccountingList(mMallId, "", "", new BaseMetaCallBack<ShopMallAccounResponse>() {
                @Override
                public void onSuccess(ShopMallAccounResponse shopMallAccounResponse, int pageNo) {
                    onSuccessUI(shopMallAccounResponse);
                }

                @Override
                public void onError(int errCode, String errMsg, int pageNo) {
                    onErrorUI(errMsg);
                }
            });
        } else {
            requestCode = StoreMarketApi.getStoreAllAccountList(mMallId, mStoreId, "", new BaseMetaCallBack<ShopMallAccounResponse>() {
                @Override
                public void onSuccess(ShopMallAccounResponse shopMallAccounResponse, int pageNo) {
                    onSuccessUI(shopMallAccounResponse);
                }

                @Override
                public void onError(int errCode, String errMsg, int pageNo) {
                    onErrorUI(errMsg);
                }
            }, "");
        }

        // The API returns -1 when its parameter check passes; any other code is a validation
        // failure, whose message is shown as a toast.
        if (requestCode != -1) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(requestCode));
        }
    }

    private void onSuccessUI(ShopMallAccounResponse response) {
        if (isFinishing()) {
            return;
        }

        // A null or empty body shows the empty placeholder, and the adapter is left untouched.
        if (response.body == null || response.body.size() == 0) {
            mBaseLayoutContainer.showEmptyView(R.drawable.icon_mall_account_empty, "没有更多数据");
            return;
        }


        mAllAccountAdapter.refreshData(response.body);
        if (!StringUtil.isEmpty(mStoreName)) {
            mTvStoreName.setText(mStoreName);
        }

        // The store name row shows only for type 3; the name is set only when one was passed,
        // otherwise the layout's text stays.
        mTvStoreName.setVisibility(mAccountType == 3 ? View.VISIBLE : View.GONE);
        mBaseLayoutContainer.showContentView();
    }

    private void onErrorUI(String errorMsg) {
        if (isFinishing()) {
            return;
        }

        // The error view offers a "重新加载" action, which goes to the container click handler that
        // calls requestData again.
        mBaseLayoutContainer.showCustomView(R.drawable.icon_mall_account_empty, errorMsg, "重新加载", "");
        showToast(errorMsg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }
}
