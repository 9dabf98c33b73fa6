package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal.goods.IselectCallBack;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingLeftTitleActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.bean.shoppingmall.StoreMarketsBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 店铺list编辑界面(目前就是编辑商场)
 */
public class StoreDeleteMarketsActivity extends MBaseLoadingLeftTitleActivity implements View.OnClickListener {
    //  判断是否选中
    private boolean isSelectAll = false;
    /**
     * Its selected state mirrors isSelectAll through imageSelect.
     */
    private TextView tv_selectAll;
    private Button btn_delete;

    private List<StoreInfoBean> storeMakerLists;
    private StoreMarketAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Load-more list; its footer state is set with loadStateSucess/loadStateFail and paging is
     * switched off on the last page.
     */
    private LoadMoreListView refresh_ListView;

    private String storeid;
    /**
     * Passed unchanged to getStoreMarkets; initData refuses to run if it is blank.
     */
    private String marketType = "2";
    /**
     * Incremented before a load-more request and stepped back when that page comes back empty or
     * fails, so the next load-more asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * A second copy of the tips layout placed outside the list; it is made visible when the screen
     * has no rows to show and hidden once content appears.
     */
    private View mDeleteTipsView;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        storeMakerLists = new ArrayList<>();
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("store_id");
        }

        setContentView(R.layout.store_market_edit_activity);
        setTitle("已选中 (0)");
        tv_selectAll = (TextView) findViewById(R.id.tv_selectAll);
        btn_delete = (Button) findViewById(R.id.btn_delete);

        tv_selectAll.setOnClickListener(this);
        btn_delete.setOnClickListener(this);

        // The delete button stays disabled until the selection callback counts at least one
        // selected row.
        btn_delete.setEnabled(false);

        refresh_ListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);
        View mHearView = LayoutInflater.from(this).inflate(R.layout.layout_market_store_batch_delete_tips, null);
        refresh_ListView.addHeaderView(mHearView);
        mDeleteTipsView = LayoutInflater.from(this).inflate(R.layout.layout_market_store_batch_delete_tips, null);
        // Inserting at loadingStateView's own index puts the tips view just before it in the same
        // parent; if the view is not a child there (index -1), no tips view is added.
        ViewGroup parent = (ViewGroup) loadingStateView.getParent();
        int index = parent.indexOfChild(loadingStateView);
        if (index >= 0) {
            parent.addView(mDeleteTipsView, index);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        storeMakerLists.clear();
        // The adapter reports selection changes here. The selected items are recounted;
        // all-selected means the count reached the list size, so an empty list (0 >= 0) also marks
        // select-all.
        adapter = new StoreMarketAdapter(this, R.layout.storemaket_list_eidt_item, storeMakerLists, storeid, true, new IselectCallBack() {
            @Override
            public void selectNum() {
                int selectnum = 0;
                for (StoreInfoBean infoBean : storeMakerLists) {
                    if (infoBean.isSelect) {
                        selectnum++;
                    }
                }
                imageSelect(selectnum >= storeMakerLists.size());
                setTitle("已选中（" + selectnum + "）");
                btn_delete.setEnabled(selectnum > 0);
            }
        });
        refresh_ListView.setAdapter(adapter);
        // Load-more stops any pull-refresh spinner and cancels the tagged request in flight, so
        // two pages never load at once.
        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum++;
                swipeRefreshLayout.setRefreshing(false);
                OkHttpUtils.getInstance().cancelTag(getStoreMarketsEditTag);
                //请求服务器
                initData();
            }
        });
        // Refresh restarts at page 1 and resets the footer before the reload replaces the list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                refresh_ListView.loadStateSucess();
                OkHttpUtils.getInstance().cancelTag(getStoreMarketsEditTag);
                initData();
            }
        });
        // Retry from the error/empty state restarts from the first page.
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                pageNum = 1;
                initData();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(StoreUtil.getRefreshDefaltColors());
        initData();
    }

    /**
     * Handler for the "bus_add_market_refresh" event; it reloads page 1 the same way a
     * pull-to-refresh does.
     */
    @Subscriber(tag = "bus_add_market_refresh")
    public void addStoreMarketAgress(String id) {//刷新一次
        pageNum = 1;
        refresh_ListView.loadStateSucess();
        OkHttpUtils.getInstance().cancelTag(getStoreMarketsEditTag);
        initData();
    }

    /**
     * Keeps the field and the view's selected state in step; the selection callback is its only
     * caller.
     */
    private void imageSelect(boolean isSelect) {
        this.isSelectAll = isSelect;
        tv_selectAll.setSelected(isSelectAll);
    }

    //getStoreMarketsEditTag请求id
    public final static String getStoreMarketsEditTag = "getStoreMarketsEditTag";

    //    请求服务器数据
    private void initData() {
        if (StringUtil.isBlank(storeid) || StringUtil.isBlank(marketType)) {
            showToast("商户id不能为空");
            return;
        }
        // The full loading state is shown only when nothing is listed yet; a refresh or load-more
        // keeps the current rows visible.
        boolean isShowStateTs = storeMakerLists.size() > 0 ? false : true;
        if (isShowStateTs) {
            showLoaingState();
        }
        // Requests page pageNum with 20 items, tagged so that cancelTag can abort it.
        StoreMarketApi.getStoreMarkets(storeid, marketType, pageNum, 20, "0", null, getStoreMarketsEditTag, new BaseMetaCallBack<StoreMarketsBean>() {
            @Override
            public void onSuccess(StoreMarketsBean response, int showTs) {
                if (!isFinishing()) {
                    swipeRefreshLayout.setRefreshing(false);
                    refresh_ListView.loadStateSucess();
                    if (response.body != null) {
                        // When the server reports the last page, automatic load-more is turned
                        // off.
                        refresh_ListView.setEnableAutoLoadMore(!response.body.isLastPage);
                    }
                    if (null != response.body && null != response.body.stores) {
                        if (response.body.stores.size() > 0) {
                            // On a first-page reload, each old item that was selected and is equal
                            // (by StoreInfoBean.equals) to an item in the new page has its
                            // selection copied onto that new item before the old list is cleared.
                            if (pageNum == 1) {
                                for (StoreInfoBean infoBean : storeMakerLists) {
                                    if (infoBean != null && infoBean.isSelect) {
                                        List<StoreInfoBean> list = response.body.stores;
                                        if (list.contains(infoBean)) {
                                            list.get(list.indexOf(infoBean)).isSelect = true;
                                        }
                                    }
                                }
                                storeMakerLists.clear();
                            }
                            storeMakerLists.addAll(response.body.stores);
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                            mDeleteTipsView.setVisibility(View.GONE);
                            showContentState();
                        } else {
                            if (pageNum == 1) {
                                storeMakerLists.clear();
                                if (null != adapter) {
                                    adapter.notifyDataSetChanged();
                                }
                                mDeleteTipsView.setVisibility(View.VISIBLE);
                                showEmptyState();
                            } else {
                                if (storeMakerLists.size() > 0) {
                                    mDeleteTipsView.setVisibility(View.GONE);
                                    showContentState();
                                } else {
                                    mDeleteTipsView.setVisibility(View.VISIBLE);
                                    showEmptyState();
                                }
                            }
                            // Undoes the increment from load-more, e.g. an empty page 3 sets
                            // pageNum back to 2, so the next scroll asks for page 3 again.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                        }
                    } else {
                        // A missing body or store list is handled through the same path as a
                        // failed request.
                        onError(-1, "网络异常", -1);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg, int showTs) {
                if (!isFinishing()) {
                    swipeRefreshLayout.setRefreshing(false);
                    refresh_ListView.loadStateSucess();

                    // With rows already shown, a failure only marks the list footer as failed;
                    // with nothing shown, the error state and the message are shown instead.
                    if (null != storeMakerLists && storeMakerLists.size() > 0) {
                        mDeleteTipsView.setVisibility(View.GONE);
                        showContentState();

                        refresh_ListView.loadStateFail();
                    } else {
                        showToast(msg);
                        mDeleteTipsView.setVisibility(View.VISIBLE);
                        showErrorState();
                    }
                    if (pageNum > 1) {
                        pageNum--;
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_selectAll:  //全选
                if (storeMakerLists != null) {
                    // Toggles select-all and writes the new value onto every loaded item, then
                    // redraws.
                    isSelectAll = !isSelectAll;
                    for (StoreInfoBean infoBean : storeMakerLists) {
                        infoBean.isSelect = isSelectAll;

                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.btn_delete:
                if (storeMakerLists != null) {
                    // StoreUtil gathers the selected items into an id string and a list; a blank
                    // id string means nothing is selected, so only a toast is shown.
                    StoreUtil.getStoreIds(storeMakerLists, new StoreUtil.IgetSelectDatas() {
                        @Override
                        public void getSelectIds(final String storeids, final List<StoreInfoBean> storeListDeleters) {
                            if (!StringUtil.isBlank(storeids)) {
                                // Deletion happens only from the right-hand confirm button; the
                                // left-hand button's handler does nothing.
                                MBaseSimpleDialog simpleDialog = new MBaseSimpleDialog(StoreDeleteMarketsActivity.this, null, "确定删除该店铺吗？删除后，该店铺将不属于您的商场，同时系统会发消息通知该店铺。", "取消", "确认");
                                simpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                                    @Override
                                    public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                                    }

                                    @Override
                                    public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                                        deleteStores(storeids, storeListDeleters);
                                    }
                                });
                                simpleDialog.show();
                            } else {
                                showToast("请选择店铺");
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Returns without a request when either the market id or the id string is blank.
     */
    private void deleteStores(String storeids, final List<StoreInfoBean> storeListDeleters) {
        if (StringUtil.isBlank(storeid) || StringUtil.isBlank(storeids)) {
            return;
        }
        showMBaseWaitDialog();
        StoreMarketApi.delStoreMarkets(storeid, storeids, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int showTs) {
                if (!isFinishing()) {
                    closeMBaseWaitDialog();
                    showToast("删除店铺成功");
                    // The deleted items are removed from the local list first so they vanish at
                    // once, then posted on "StoreMarket_delete_store_tag" for other screens, and
                    // page 1 is reloaded after cancelling any list request in flight.
                    deleteStoreSucess(storeListDeleters);
                    EventBus.getDefault().post(storeListDeleters, "StoreMarket_delete_store_tag");
                    // 重新获取数据
                    pageNum = 1;
                    OkHttpUtils.getInstance().cancelTag(getStoreMarketsEditTag);
                    initData();
                }
            }

            @Override
            public void onError(int errorCode, String msg, int showTs) {
                if (!isFinishing()) {
                    closeMBaseWaitDialog();
                    showToast(msg);
                }
            }
        });
    }

    /**
     * removeAll matches by StoreInfoBean.equals, so items are removed only when equal to an entry
     * in the list that was sent for deletion.
     */
    private void deleteStoreSucess(List<StoreInfoBean> storeListDeleters) {
        //从list中移除已删除的店铺 然后进行刷新
        if (null != storeMakerLists && storeListDeleters != null) {
            storeMakerLists.removeAll(storeListDeleters);

            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
