/*
 * Fetches one category's goods a page at a time into a pull-to-refresh list, and opens a goods
 * detail screen when a row is tapped. The category id and title come from intent extras. A header
 * pull or a tap on the container's status view restarts at page 1 with an emptied list, while a
 * footer pull moves to the next page and appends to it. Each request posts the page number, the
 * category id and location fields held in static fields on Home. Both callbacks close the wait
 * dialog and end both refresh indicators.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.adapter.KindsFindGoodsAdapter;
import com.normelin.royal.bean.KindsFindGoodsBean;
import com.normelin.royal.bean.KindsFindGoodsResponse;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class KindsFindGoodsActivity extends MBaseActivity implements IMBaseLayout.OnMBaseLayoutClick,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * One-based page number sent as "page", reset to 1 by a header refresh or a retry and raised
     * by one on a footer refresh.
     */
    private int pageNum = 1;
    private ListView lvFindsGoods;
    /**
     * The same instance handed to the adapter; the code changes it in place with clear and addAll
     * and then calls notifyDataSetChanged.
     */
    private List<KindsFindGoodsBean> list;
    private KindsFindGoodsAdapter adapter;
    private PullToRefreshView mPullToRefreshView;
    private String gcryid;
    private String title;
    private MBaseLayoutContainer mBaseLayoutContainer;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_kinds_find_goods);
        // Both extras are read before initView, which sets the screen title from the title extra;
        // gcryid is later sent as thr_gcryid.
        gcryid = getIntent().getStringExtra("gcryid");
        title = getIntent().getStringExtra("title");
        initView();
        initData();
    }

    private void initView() {
        mPullToRefreshView = findViewById(R.id.refersh);
        lvFindsGoods = findViewById(R.id.lv_findsGoods);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        setTitle(title);

        // Wraps the list view so empty and network-error views can be shown in its place; taps on
        // those views reach mbaseLayoutClick.
        mBaseLayoutContainer = new MBaseLayoutContainer(lvFindsGoods);
        mBaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    private void initData() {
        // The list and adapter must exist before getFindGoods runs, since its callback appends to
        // them.
        list = new ArrayList<>();
        adapter = new KindsFindGoodsAdapter(this, R.layout.kinds_find_goods_item, list);
        lvFindsGoods.setAdapter(adapter);
        lvFindsGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used directly as the index into the backing list.
                KindsFindGoodsBean kindsFindGoodsBean = list.get(position);
                if (kindsFindGoodsBean != null) {
                    Intent intent = new Intent(KindsFindGoodsActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("GoodsId", kindsFindGoodsBean.getGid());
                    startActivity(intent);
                }
            }
        });
        getFindGoods();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNum = 1;
        // Old rows are cleared and the adapter notified before the request, so the fresh page 1
        // results are not appended after stale ones.
        list.clear();
        adapter.notifyDataSetChanged();
        getFindGoods();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page advances before the request and its results are appended below the existing
        // rows.
        pageNum++;
        getFindGoods();

    }

    /**
     * 获取发现清单
     */
    private void getFindGoods() {
        showMBaseWaitDialog();
        String url = UrlContainer.getServerUrl() + "newHomenav.php";
        Map<String, String> map = new HashMap<>();
        map.put("action", "kindsfindgoods");
        map.put("latitude", "" + Home.latitude);
        map.put("longitude", "" + Home.longitude);
        map.put("thr_gcryid", gcryid);
        // Each region filter is sent only when it is non-empty and not "0"; for example, a provid
        // of "0" leaves the "provide" key out.
        if (!AppTools.isEmptyString(Home.provid) && !Home.provid.equals("0")) {
            map.put("provide", Home.provid);
        }
        if (!AppTools.isEmptyString(Home.cityId) && !Home.cityId.equals("0")) {
            map.put("cityid", Home.cityId);
        }
        if (!AppTools.isEmptyString(Home.areaid) && !Home.areaid.equals("0")) {
            map.put("areaid", Home.areaid);
        }
        map.put("page", pageNum + "");
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<KindsFindGoodsResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                // The callback cannot tell which pull started the request, so it ends both the
                // header and the footer indicator.
                mBaseLayoutContainer.showInternetExceptionView();
                KindsFindGoodsActivity.this.closeMBaseWaitDialog();
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
            }

            @Override
            public void onResponse(KindsFindGoodsResponse response) {
                KindsFindGoodsActivity.this.closeMBaseWaitDialog();
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                // A null response only closes the dialog and the indicators, leaving the list
                // unchanged.
                if (response != null) {
                    if (response.isSuccess()) {
                        list.addAll(response.getGoodsList());
                        adapter.notifyDataSetChanged();
                    } else {
                        // The empty view appears only for page 1; on a later page a failed
                        // response leaves the rows already loaded in place.
                        if (pageNum == 1) {
                            mBaseLayoutContainer.showEmptyView(getResources().getString(R.string.classification_have_no_goods));
                        }
                    }
                }
            }
        }, map);
    }

    @Override
    public void mbaseLayoutClick(View v, View content, IMBaseLayout layout) {
        // Retry behaves like a header refresh and reloads from page 1.
        pageNum = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getFindGoods();
    }
}
