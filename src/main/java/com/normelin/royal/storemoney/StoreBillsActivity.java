/*
 * Lists the store's income and expense records with pull-to-refresh paging. The first load, a
 * header refresh and the error-view retry each reset page to 1 and last_consid to "0". A footer
 * refresh increments page. getTradeList sends both values to StoreMoneyApi and merges each
 * returned page into tradeLists, which backs the adapter. Tapping a row opens
 * StoreBillDetailActivity with that record's consid.
 */
package com.normelin.royal.storemoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.storemoney.StoreBillsAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.storemoney.model.TradeList;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 旺铺收支明细
 *
 */
public class StoreBillsActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{

    private ListView lv_storeBills;
    private StoreBillsAdapter adapter;
    /**
     * Given to the adapter in initData; every change below is followed by notifyDataSetChanged.
     */
    private List<TradeList> tradeLists = new ArrayList<>();
    private PullToRefreshView mPullToRefreshView;
    /**
     * One-based page number sent with each request; only the footer refresh advances it.
     */
    private int page = 1;
    /**
     * "0" on a fresh load. Page 1 replaces it with the first returned record's consid, and later
     * page requests send that value.
     */
    private String last_consid = "0";
    MBaseLayoutContainer layoutContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storebills);
        initViews();
        initData();
    }

    private void initViews() {
        setTitle("收支明细");
        lv_storeBills = (ListView) findViewById(R.id.lv_storeBills);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refersh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // Wraps the list so loading, empty and error views replace it; the retry click restarts
        // from page 1.
        layoutContainer = new MBaseLayoutContainer(lv_storeBills);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View itemView, View view, IMBaseLayout layout) {
                page = 1;
                last_consid = "0";
                getTradeList();
            }
        });
    }

    private void initData() {
        adapter = new StoreBillsAdapter(this, tradeLists);
        lv_storeBills.setAdapter(adapter);
        lv_storeBills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The record is taken from the tag on the row's tv_jflv1 view, not from position;
                // rows without a TradeList tag there do nothing.
                View tvjflv1 = view.findViewById(R.id.tv_jflv1);
                if(tvjflv1 != null) {
                    if (tvjflv1.getTag() != null && tvjflv1.getTag() instanceof TradeList) {
                        TradeList tradeList1 = (TradeList) tvjflv1.getTag();
                        startActivity(new Intent(StoreBillsActivity.this,StoreBillDetailActivity.class).putExtra("consid", tradeList1.getConsid()));
                    }
                }
            }
        });
        // The adapter is set before the first request because the response handler calls
        // notifyDataSetChanged on it.
        page = 1;
        last_consid = "0";
        getTradeList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        last_consid = "0";
        getTradeList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page advances before the request and steps back if the request fails with a network error.
        page += 1;
        getTradeList();
    }

    private void getTradeList(){

        // The full-screen loader appears only while the list is empty, so a refresh over existing
        // rows keeps them visible.
        if(tradeLists.size() == 0) {
            layoutContainer.showLoadingViewProgress();
        }
        StoreMoneyApi.getTradeList(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if(isFinishing())return;
                // Both indicators are stopped whichever refresh started the request, because the
                // callback cannot tell which one did.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                // For example, if page 3 fails, page returns to 2, so the next footer refresh asks
                // for page 3 again; page 1 is never lowered.
                if(page > 1) {
                    page -= 1;
                }
                // Calls the callback's own onError(String) defined below, not the overridden
                // network error method.
                onError("网络异常");
            }

            @Override
            public void onResponse(String response) {
                if(isFinishing())return;
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                if(SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonMeta = jsonObject.getJSONObject("meta");
                        // A null code is reported as an error.
                        if(jsonMeta.isNull("code")){
                            onError("网络异常！");
                            return;
                        }
                        String code = jsonMeta.getString("code");
                        jsonMeta.getString("desc");
                        if("200".equals(code)) {
                            Type type = new TypeToken<ArrayList<TradeList>>() { }.getType();
                            List<TradeList> tradeList = null;
                            try {
                                // A body that fails to parse leaves tradeList null, which is then
                                // reported as "没有更多记录".
                                tradeList = new GsonBuilder().serializeNulls().create().fromJson(jsonObject.getJSONArray("body").toString(), type);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(tradeList != null &&tradeList.size() > 0) {
                                // On page 1 the old rows are cleared before adding, so a header
                                // refresh replaces the list instead of appending to it.
                                if(page == 1) {
                                    last_consid = tradeList.get(0).getConsid();
                                    tradeLists.clear();
                                }
                                layoutContainer.showContentView();
                                tradeLists.addAll(tradeList);
                                adapter.notifyDataSetChanged();
                            }else {
                                onError("没有更多记录");
                            }
                        }else if("202".equals(code)){
                            // Code "202" on page 1 empties the list and shows the empty view; on
                            // later pages it only reports that no more records exist.
                            if(page == 1) {
                                tradeLists.clear();
                                adapter.notifyDataSetChanged();
                                layoutContainer.showEmptyView("没有更多记录");
                            }else {
                                onError("没有更多记录");
                            }
                        }else {
                            onError("网络异常！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError("网络异常！");
                    }
                }else {
                    onError("网络异常！");
                }
            }

            // With no rows, the message fills the screen with a "重新加载" retry. With rows present,
            // they stay visible and the message is a toast.
            void onError(String message){
                if(isFinishing())return;
                if(tradeLists.size() == 0) {
                    layoutContainer.showOtherExceptionView(message,"重新加载");
                }else {
                    layoutContainer.showContentView();
                    showToast(message);
                }
            }
        }, AppTools.getLoginId(), Home.storid, page + "", last_consid);
    }
}
