/*
 * Shows a paged list of recommended stores for the promotion id passed in the "promId" extra, and
 * opens a store screen when a row is tapped. initData sends one request for the current page. The
 * page field is raised by footer pulls, reset to 1 by header pulls and by the reload link, and
 * lowered again when the server answers with a non-200 meta code. showStarSotresList merges each
 * page into mStarDataList, which also backs the row-click lookup, and hideLoading picks which pull
 * indicator to end from the same page field. isFirstLoading limits the modal loading dialog to the
 * first load.
 */
package com.normelin.royal.home.index.star;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.home.index.star.adapter.StarStoresListAdapter;
import com.normelin.royal.home.index.star.bean.StarStoresListBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;

import java.util.ArrayList;

import okhttp3.Request;

public class IndexStarRecommendStoreActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    @BindView(R.id.topbar)
    TopView mTopView;
    @BindView(R.id.refresh_star_store)
    PullToRefreshView mRefreshView;
    @BindView(R.id.lv_star_stores)
    ListView mStoresListView;
    @BindView(R.id.layout_net_error)
    RelativeLayout mLayoutNetError;
    @BindView(R.id.layout_no_data)
    RelativeLayout mLayoutNoData;
    @BindView(R.id.tv_normal)
    TextView mHintTextView;
    @BindView(R.id.tv_hint)
    TextView mTipsTextView;
    @BindView(R.id.tv_reload)
    TextView mReloadTextView;

    private StarStoresListAdapter mStoreListAdapter;
    private String promId;
    /**
     * Page number sent with the next request, starting at 1.
     */
    private int page = 1;
    private ArrayList<StarStoresListBean.Body> mStarDataList;
    /**
     * True until the first pull, so only the opening load shows the loading dialog; pulls rely on
     * their own indicator.
     */
    private boolean isFirstLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_star_recommend_store);
        ButterKnife.bind(this);
        promId = getIntent().getStringExtra("promId");
        initView();
        initData();
    }

    private void initView() {
        mTopView.setTitle("店铺推荐");
        mStarDataList = new ArrayList<>();
        mLayoutNoData.setVisibility(View.GONE);
        mTopView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mStoresListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Reads the store from mStarDataList by row position, so that list must stay in
                // step with the adapter rows; stores without a userid do nothing.
                if (!TextUtils.isEmpty(mStarDataList.get(position).userid)) {
                    ActivityJumpManager.toNewStoreInfoActivity(IndexStarRecommendStoreActivity.this,
                            mStarDataList.get(position).userid,
                            mStarDataList.get(position).getStoreid());
                }
            }
        });
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterRefreshListener(this);
    }

    private void initData() {
        if (AppTools.checkNetworkEnable(this)) {
            if (isFirstLoading) {
                showLoadingDialog(true);
            }
            ApiManager.getStarPromotionStoresList(this, promId, page, new OkHttpClientManager.ResultCallback<StarStoresListBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    hideLoading();
                    showFailedData();
                    AppTools.showToast(RoyalApplication.getInstance(), getString(R.string.connect_to_the_network_error));
                }

                @Override
                public void onResponse(StarStoresListBean response) {
                    hideLoading();
                    // A null response only shows a toast and leaves the page and the layouts as
                    // they were.
                    if (response == null) {
                        AppTools.showToast(RoyalApplication.getInstance(), getString(R.string.connect_to_the_network_error));
                        return;
                    }

                    if (response.meta != null && response.meta.getCode() == 200) {
                        mRefreshView.setVisibility(View.VISIBLE);
                        showStarSotresList(response.body);
                    } else {
                        // Lowering the page after a rejected footer pull means the next pull asks
                        // for the same page again; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        AppTools.showToast(RoyalApplication.getInstance(), response.meta != null
                                ? response.meta.getDesc() : getString(R.string.connect_to_the_network_error));
                    }
                }
            });

        } else {
            showFailedData();
            AppTools.showToast(RoyalApplication.getInstance(), getString(R.string.connect_to_the_network));
        }
    }

    private void showStarSotresList(ArrayList<StarStoresListBean.Body> stores) {
        if (stores != null) {
            mLayoutNoData.setVisibility(View.GONE);
            mLayoutNetError.setVisibility(View.GONE);
            // A first page replaces the list and later pages append. Example: page 1 with 10
            // stores gives 10 rows, then page 2 with 0 stores shows a toast and returns, leaving
            // the 10 rows.
            if (page == 1) {
                mStarDataList.clear();
            }
            // Shows the empty layout but carries on, so an empty first page still clears the list
            // and reaches the adapter.
            if (page == 1 && stores.size() == 0) {
                showEmptyLayout();
            }
            if (stores.size() == 0 && page > 1) {
                AppTools.showToast(this, "没有更多数据了");
                return;
            }
            mStarDataList.addAll(stores);
            // The first adapter gets that page's list; later calls hand it the merged
            // mStarDataList and refresh it.
            if (mStoreListAdapter == null) {
                mStoreListAdapter = new StarStoresListAdapter(this, stores, 1);
                mStoresListView.setAdapter(mStoreListAdapter);
            } else {
                mStoreListAdapter.setData(mStarDataList);
                mStoreListAdapter.notifyDataSetChanged();
            }

        } else {
            // A null body is treated like an empty page: empty layout on page 1, a toast on later
            // pages.
            if (page == 1) {
                showEmptyLayout();
            } else {
                AppTools.showToast(this, "没有更多数据了");
            }
        }

    }

    private void showEmptyLayout() {
        mLayoutNoData.setVisibility(View.VISIBLE);
        mTipsTextView.setText("暂无店铺推荐数据");
        mHintTextView.setText("");
        mRefreshView.setVisibility(View.GONE);
        mLayoutNetError.setVisibility(View.GONE);
    }

    private void showFailedData() {
        mLayoutNoData.setVisibility(View.GONE);
        mRefreshView.setVisibility(View.GONE);
        mLayoutNetError.setVisibility(View.VISIBLE);

        mReloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always restarts from the first page, whatever page failed.
                page = 1;
                initData();
            }
        });
    }

    private void hideLoading() {
        showLoadingDialog(false);
        // Page 1 ends the header pull and any later page ends the footer pull.
        if (page == 1) {
            mRefreshView.onHeaderRefreshComplete();
        } else {
            mRefreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        isFirstLoading = false;
        initData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        isFirstLoading = false;
        // Raised before the request so the following page is asked for.
        page++;
        initData();
    }
}
