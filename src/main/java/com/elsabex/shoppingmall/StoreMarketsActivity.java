/*
 * Shows a paged list of the stores attached to one mall, fetched 20 at a time through
 * StoreMarketApi, with an optional filter by cooperation mode. The store id comes from the
 * launching intent. First open, pull-to-refresh, load-more, retry clicks, filter changes and the
 * two event-bus subscribers all set or adjust pageNum and then call initData. initData allows one
 * request at a time through isOnloading and stamps each request with loadSeq, so callbacks from a
 * superseded request do nothing. Results collect in storeMakerLists, which the adapter shares,
 * while the layout container switches between loading, content, empty and error views.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.bean.shoppingmall.StoreMarketsBean;
import com.alrevex.dialog.common.MBaseRightDialog;
import com.alrevex.dialog.common.MBaseTopDialogPop;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 商场的店铺
 */
public class StoreMarketsActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Tag attached to every list request, so cancelTag can drop an in-flight load before a forced
     * reload and on destroy.
     */
    public static final String getStoreMarketsTag = "getStoreMarketsTag";

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView refresh_ListView;
    private StoreMarketAdapter adapter;

    /**
     * One-based page index sent with each request; rolled back by one when a later page fails or
     * comes back empty, so the next load-more asks for the same page again.
     */
    private int pageNum = 1;
    private String storeid;
    /**
     * Sent unchanged with every list request and passed on to search; initData refuses to load
     * when it is blank.
     */
    private String marketType = "2";

    /**
     * True from the start of a request until its onAfter runs; initData returns at once while it
     * is set.
     */
    private boolean isOnloading = false;
    /**
     * Bumped per request; a callback whose captured seq differs from this has been superseded and
     * ignores its result.
     */
    private int loadSeq = 0;
    /**
     * Shared by reference with the adapter, so it is only cleared, filled or trimmed in place and
     * never reassigned.
     */
    private List<StoreInfoBean> storeMakerLists = new ArrayList<>();

    View emptyView;
    MBaseLayoutContainer layoutContainer;
    private TextView mEmptyStateTxt;
    private TextView mFiltrateEmptyTxt; //筛选的empty

    private TextView tvFilterName, tvFilter;
    /**
     * -1 means no filter and is sent as null; the mode filters use 1 and 0.
     */
    private final int TotalType = -1; //全部
    private int filterType = TotalType;
    MBaseTopDialogPop mBaseTopDialogPop;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // If the extra is absent storeid stays null, and initData then shows a toast and loads
        // nothing.
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("store_id");
        }
        setContentView(R.layout.storemarkets_activity_new);
        // Inflated on its own and later registered with the layout container as the custom empty
        // view.
        emptyView = View.inflate(this, R.layout.store_market_empty_layout, null);
        mEmptyStateTxt = (TextView) emptyView.findViewById(com.alrevex.api.R.id.showEmptyState);
        mFiltrateEmptyTxt = (TextView) emptyView.findViewById(R.id.tv_filtrate_empty_txt);
        mEmptyStateTxt.setText(Html.fromHtml("您已开通商场，同时拥有商场权限。" +
                "目前还没有店铺入驻你商场哦，可能是您发送的添加入驻店铺申请，对方还没有回应，请耐心等待。" +
                "<font color='#999999'>（偷偷告诉你哦，点击导航栏上面的加号，可以添加店铺入驻您的商场哦）</font>"));

        setTitle("商场的店铺");

        refresh_ListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        storeMakerLists.clear();
        adapter = new StoreMarketAdapter(this, R.layout.storemaket_list_eidt_item, storeMakerLists, storeid, false, null);
        refresh_ListView.setAdapter(adapter);

        // Load-more asks for the next page, which initData appends to the current rows.
        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {

            @Override
            public void onLoadMore() {
                pageNum++;
                initData();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                initData();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(StoreUtil.getRefreshDefaltColors());

        // The container wraps the refresh layout so it can swap in loading, empty and error views;
        // a click on those views restarts from page one.
        layoutContainer = new MBaseLayoutContainer(swipeRefreshLayout);
        layoutContainer.addExtendCustomView(emptyView);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View mbaseLayout, IMBaseLayout iMBaseLayout) {
                pageNum = 1;
                initData();
            }
        });
        tvFilterName = (TextView) findViewById(R.id.tvFilterName);
        tvFilter = (TextView) findViewById(R.id.tvFilter);
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog(filterType);
            }
        });

        pageNum = 1;
        initData();
        findViewById(R.id.ivAdd).setOnClickListener(this);
        findViewById(com.alrevex.api.R.id.titleBarBack).setOnClickListener(this);
        findViewById(R.id.ivSearch).setOnClickListener(this);
    }

    /**
     * The parameter shadows the field and only marks which item shows the check; item positions
     * map 0 to -1 (all), 1 to 1 and 2 to 0.
     */
    private void showSelectDialog(int filterType) {

        mBaseTopDialogPop = new MBaseTopDialogPop(this, findViewById(R.id.layoutCapitalAccount), R.color.red, com.alrevex.api.R.color.color_666666);
        mBaseTopDialogPop.addItemView("全部", R.drawable.check_red, filterType == -1);
        mBaseTopDialogPop.addItemView("联营模式", R.drawable.check_red, filterType == 1);
        mBaseTopDialogPop.addItemView("租赁模式", R.drawable.check_red, filterType == 0);

        mBaseTopDialogPop.show();

        mBaseTopDialogPop.setOnMBaseTopDialogItemOnClick(new MBaseTopDialogPop.OnMBaseTopDialogItemOnClick() {
            @Override
            public void mbaseTopDialogItemOnClick(View view, int position, long id, Dialog dialog) {

                int newfilterType;
                if (position == 0) {
                    newfilterType = -1;
                } else if (position == 1) {
                    newfilterType = 1;
                } else {
                    newfilterType = 0;
                }
                // Picking the filter already active leaves the list and request untouched.
                if (StoreMarketsActivity.this.filterType == newfilterType) {
                    return;
                }
                StoreMarketsActivity.this.filterType = newfilterType;
                tvFilterName.setText(mBaseTopDialogPop.getItemText(position));
                // Old rows are cleared and the adapter notified before the request, so rows from
                // the previous filter disappear at once.
                storeMakerLists.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                pageNum = 1;
                // The pending request is cancelled and the flag cleared so the initData guard does
                // not drop this reload; the loadSeq bump in initData makes any late callback from
                // the old request a no-op.
                OkHttpUtils.getInstance().cancelTag(getStoreMarketsTag);
                isOnloading = false;
                initData();
            }
        });


    }

    /**
     * 收到添加商场的刷新事件后重新加载列表
     */
    @Subscriber(tag = "bus_add_market_refresh")
    public void addStoreMarketAgress(String data) {
        // Same forced reload as a filter change: page one, footer state reset, pending request
        // cancelled.
        this.pageNum = 1;
        refresh_ListView.loadStateSucess();
        OkHttpUtils.getInstance().cancelTag(getStoreMarketsTag);
        isOnloading = false;
        initData();
    }

    private void initData() {
        if (StringUtil.isBlank(storeid) || StringUtil.isBlank(marketType)) {
            showToast("商户id不能为空");
            return;
        }

        // Only one list request runs at a time; refresh or load-more triggers arriving meanwhile
        // are dropped, while filter and event triggers cancel the pending request first.
        if (isOnloading) {
            return;
        }
        isOnloading = true;
        // Captured by every callback below to detect whether a newer request has started since.
        final int seq = ++loadSeq;
        // While a request runs, pull-to-refresh and auto load-more are switched off; the variable
        // is then reused to mean the list is empty.
        boolean enable = true; //刷新的时候不可以刷新
        swipeRefreshLayout.setEnabled(!enable);
        refresh_ListView.setEnableAutoLoadMore(!enable);

        enable = this.storeMakerLists.size() > 0 ? false : true;
        // The full-screen progress view appears only when there are no rows yet; otherwise
        // existing rows stay visible.
        if (enable) {
            layoutContainer.showLoadingViewProgress();
        }
        // Example: filter 1 is sent as "1", while -1 is sent as null so the request is unfiltered.
        String filterType = (this.filterType == -1) ? null : this.filterType + "";
        StoreMarketApi.getStoreMarkets(storeid, marketType, pageNum, 20, filterType, null, getStoreMarketsTag, new BaseMetaCallBack<StoreMarketsBean>() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // A superseded request must not clear isOnloading, because the newer request still
                // owns it.
                if (seq != loadSeq) {
                    return;
                }
                isOnloading = false;
                swipeRefreshLayout.setEnabled(!isOnloading);
            }

            @Override
            public void onSuccess(StoreMarketsBean storeMarketsBean, int id) {
                if (seq != loadSeq) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                refresh_ListView.loadStateSucess();
                if (storeMarketsBean.body != null) {
                    // Auto load-more comes back on only when the server reports that more pages
                    // exist.
                    refresh_ListView.setEnableAutoLoadMore(!storeMarketsBean.body.isLastPage);
                }
                if (storeMarketsBean.body != null && storeMarketsBean.body.stores != null) {
                    // Page one replaces the rows, while later pages append to them.
                    if (pageNum == 1) {
                        storeMakerLists.clear();
                    }
                    // An empty later page marks the end in the footer and steps back; for example
                    // pageNum 3 returning no stores becomes 2, so the next load-more asks for page
                    // 3 again.
                    if (storeMarketsBean.body.stores.size() == 0 && pageNum > 1) {
                        refresh_ListView.loadStateEmpty();
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                    storeMakerLists.addAll(storeMarketsBean.body.stores);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (storeMakerLists.size() > 0) {
                        layoutContainer.showContentView();
                    } else {

                        // With a filter active the filter-specific empty text is shown, and with
                        // no filter the instructional text is shown.
                        mFiltrateEmptyTxt.setVisibility(StoreMarketsActivity.this.filterType == TotalType ? View.GONE : View.VISIBLE);
                        mEmptyStateTxt.setVisibility(StoreMarketsActivity.this.filterType != TotalType ? View.GONE : View.VISIBLE);
                        layoutContainer.showExtendCustomView(emptyView);
                    }
                } else {
                    // A response lacking body or stores goes down the error path, using the server
                    // message when meta is present and a default message otherwise.
                    String dialogMsg = storeMarketsBean.meta != null ? storeMarketsBean.meta.msg : "网络异常,重新加载";
                    onError(-1, dialogMsg, -1);
                }
            }

            @Override
            public void onError(int id, String dialogMsg, int errorCode) {
                if (seq != loadSeq) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                refresh_ListView.loadStateSucess();
                // If rows are already on screen they stay and only the footer shows the failure;
                // with no rows the full error view offers a reload.
                if (storeMakerLists != null && storeMakerLists.size() > 0) {
                    layoutContainer.showContentView();
                    refresh_ListView.loadStateFail();
                } else {
                    layoutContainer.showOtherExceptionView(dialogMsg, "重新加载");
                }
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }

    /**
     * 删除店铺
     */
    @Subscriber(tag = "StoreMarket_delete_store_tag")
    public void deleteStoreMarket(List<StoreInfoBean> deleteStoreMakerLists) {
        // Entries equal to the deleted ones are removed locally first so the list updates at once,
        // then a forced reload from page one follows.
        if (deleteStoreMakerLists != null) {
            this.storeMakerLists.removeAll(deleteStoreMakerLists);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageNum = 1;
            OkHttpUtils.getInstance().cancelTag(getStoreMarketsTag);
            isOnloading = false;
            initData();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.ivAdd) {
            // The menu offers add (position 0) and batch delete (position 1); both screens receive
            // the same store id.
            MBaseRightDialog mbaseDialogRegion = new MBaseRightDialog(this);
            mbaseDialogRegion.addItemView("添加店铺", R.drawable.mall_icon_add);
            mbaseDialogRegion.addItemView("批量删除", R.drawable.mall_icon_delete);
            mbaseDialogRegion.setOnMBaseRightDialogItemOnClick(new MBaseRightDialog.OnMBaseRightDialogItemOnClick() {
                @Override
                public void mbaseRightDialogItemOnClick(AdapterView<?> adapterView, View view, int position, long id, Dialog dialog) {
                    if (position == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("store_id", storeid);
                        intentInto(AddStoreMarketActivity.class, bundle);
                    } else if (position == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("store_id", storeid);
                        intentInto(StoreDeleteMarketsActivity.class, bundle);
                    }
                }
            });
            mbaseDialogRegion.show();
        } else if (id == R.id.ivSearch) {
            // Search receives the store id, market type and a false flag under
            // StoreMarket_is_fromIndex.
            Bundle bundle = new Bundle();
            bundle.putString("store_id", storeid);
            bundle.putString("MarketType", marketType);
            bundle.putBoolean("StoreMarket_is_fromIndex", false);
            intentInto(MarketStoreSearchActivity.class, bundle);
        } else if (id == com.alrevex.api.R.id.titleBarBack) {
            finish();
        } else if (id == com.alrevex.api.R.id.showEmptyState) {
            // A click on the empty-state text restarts the list from page one.
            pageNum = 1;
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any list request still in flight for this tag when the screen goes away.
        OkHttpUtils.getInstance().cancelTag(getStoreMarketsTag);
    }

}
