/*
 * Searches stores and goods by the typed text within an optional province, city and area taken
 * from the launching intent, and lists the results twenty per page. A new search, a reload, the
 * keyboard search action or a pull-down resets curNum to 0 and clears the adapter before calling
 * requestData. A pull-up calls requestData alone, which fetches the next page. Each request posts
 * a parameter map to the search host, searchGen makes replies to superseded searches ignored, and
 * showData appends the results or shows an empty tip. Tapping a result opens either a web page or
 * a store page, depending on its URL.
 */
package com.normelin.royal.home.index.star;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.home.index.star.adapter.StarSearchAdapter;
import com.normelin.royal.home.index.star.bean.StarSearchBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.R;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class StarSearchActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(com.normelin.royal_home.R.id.et_box)
    EditText et_box;
    @BindView(com.normelin.royal_home.R.id.home_page_refersh)
    PullToRefreshView mPullToRefreshView;
    @BindView(com.normelin.royal_home.R.id.layout_net_error)
    RelativeLayout layout_net_error;
    @BindView(com.normelin.royal_home.R.id.loadView)
    LoadTipView loadView;
    @BindView(com.normelin.royal_home.R.id.lv_sreach)
    ListView lv_sreach;
    private StarSearchAdapter adapter;
    private String factoryId;
    private String goodsname;
    private String storeid;
    private List<StarSearchBean.Data> totalList = new ArrayList<>();
    /**
     * Number of the last page requested; 0 means nothing is loaded yet. requestData raises it
     * before sending, and most failure paths lower it again so the same page is asked for next
     * time.
     */
    private int curNum = 0;
    /** Raised when a search starts from page 1, so replies to earlier requests are ignored. */
    private int searchGen = 0;

    private String selectedProvId = "";
    private String selectedAreaId = "";
    private String selectedCityId = "";

    @OnClick({com.normelin.royal_home.R.id.tv_do_search})
    public void do_search() {
        // Starting over at 0 lets requestData ask for page 1 and raise searchGen.
        curNum = 0;
        adapter.clearAll();
        AppTools.hiddenSoftInput(this, et_box);
        requestData();

    }

    @OnClick({com.normelin.royal_home.R.id.tv_reload})
    public void netReload() {
        // Repeats the current query from page one.
        curNum = 0;
        adapter.clearAll();
        requestData();

    }

    @OnClick({com.normelin.royal_home.R.id.iv_left})
    public void back() {
        onBackPressed();

    }

    private void requestData() {

        // An empty or blank query stops here with a toast. Notifying the adapter redraws the list
        // that the callers cleared just before.
        if (TextUtils.isEmpty(et_box.getText().toString().trim())) {
            AppTools.showToast(this, "请输入店铺商品");
            adapter.notifyDataSetChanged();
            return;
        }

        // The network check runs twice: once to switch between the error layout and the content,
        // and once to decide whether to send at all.
        showNetError(AppTools.checkNetworkEnable(this));

        if (AppTools.checkNetworkEnable(this)) {
            // The loading tip shows only for the first page. Later pages rely on the
            // pull-to-refresh footer.
            if (curNum == 0) {
                loadView.showLoading();
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("content", et_box.getText().toString().trim());
            // A region key is sent only when its id is not empty.
            if (!AppTools.isEmptyString(selectedProvId)) {
                map.put("provid", selectedProvId);
            }
            if (!AppTools.isEmptyString(selectedCityId)) {
                map.put("cityid", selectedCityId);
            }
            if (!AppTools.isEmptyString(selectedAreaId)) {
                map.put("areaid", selectedAreaId);
            }
            // Besides the query and the chosen region, the request sends the current location from
            // Home, the paging values, the version code and device fields.
            map.put("longitude", Home.longitude + "");
            map.put("latitude", Home.latitude + "");
            map.put("pageSize", "20");
            // The page sent is curNum after the increment, so after a reset the first request asks
            // for page 1.
            map.put("page", (++curNum) + "");
            map.put("ver", Constants_Register.VersionCode + "");
            map.put("dvt", "2");
            map.put("imei", Constants_Register.IMEI);
            map.put("locationProvid", Home.provid);
            map.put("locationCityid", Home.cityId);
            map.put("locationAreaid", Home.areaid);

            // Only a first-page request starts a new generation, and later pages share it. A new
            // search therefore makes every outstanding reply from the old one stale.
            if (curNum == 1) {
                searchGen++;
            }
            final int gen = searchGen;
            OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getSearchUrl() + "/searcher/storegoods.do", new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    if (gen != searchGen) {
                        return;
                    }
                    // On failure the empty tip appears only for page one, and curNum goes back one
                    // page so the next pull-up retries it.
                    if (curNum == 1) {
                        loadView.showEmpty("访问失败");
                    }
                    curNum--;
                    AppTools.showToast(StarSearchActivity.this, getResources().getString(com.normelin.royal_home.R.string.connect_to_the_network_error));
                }

                @Override
                public void onResponse(String response) {
                    if (gen != searchGen) {
                        return;
                    }
                    if (response != null) {
                        try {
                            Logger.d(response);
                            StarSearchBean bean = new Gson().fromJson(response, StarSearchBean.class);
                            // The reply counts as a success only when its code is the string 200.
                            // Any other code is treated as no data: page one shows the empty tip,
                            // a later page shows a toast, and curNum is rolled back either way.
                            if (bean != null && bean.getCode().equals("200")) {
                                showData(bean.getData());
                            } else {
                                if (curNum == 1) {
                                    loadView.showEmpty("暂无数据");
                                } else {
                                    AppTools.showToast(StarSearchActivity.this, "没有更多数据");
                                }
                                curNum--;
                            }

                        } catch (Exception e) {
                            // A parse error shows the empty tip only on page one.
                            e.printStackTrace();
                            if (curNum == 1) {
                                loadView.showEmpty("暂无数据");
                            }
                        }
                    } else {
                        // A null reply rolls back the page without any message.
                        curNum--;
                    }
                }
            }, map);

        }
    }

    /**
     * Appends a non-empty page and hides the tip. A null or empty list means there is no data for
     * this page: page one shows the empty tip, an empty later page hides it, and curNum is lowered
     * so the page can be asked for again. Example: if page 3 comes back empty, curNum is left at
     * 2.
     */
    private void showData(List<StarSearchBean.Data> list) {
        if (list == null) {
            if (curNum == 1) {
                loadView.showEmpty("暂无数据");
            }
            curNum--;
            return;
        }

        if (list.size() > 0) {
            loadView.hide();
            adapter.addData(list);
        } else {
            if (curNum == 1) {
                loadView.showEmpty("暂无数据");
            } else {
                loadView.hide();
            }
            curNum--;
        }

    }

    private void showNetError(boolean isEnable) {
        if (!isEnable) {
            // When offline, the error layout replaces the content only if totalList, the list
            // given to the adapter, is empty, so results already on screen stay visible. When
            // online, the content is always shown.
            if (totalList.size() == 0) {
                layout_net_error.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
            }
        } else {
            layout_net_error.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.normelin.royal_home.R.layout.activity_search);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra(Home.storid);
            factoryId = getIntent().getStringExtra("factoryid");
            factoryId = getIntent().getStringExtra("factoryid");

            // Region ids come from intent extras and are null when an extra is absent.
            selectedAreaId = getIntent().getStringExtra("areaId");
            selectedCityId = getIntent().getStringExtra("cityId");
            selectedProvId = getIntent().getStringExtra("provinceId");
        }
        initView();
    }

    private void initView() {
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        et_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search action starts a new search from page one, like the search
                // button, and consumes the event. Other actions are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    curNum = 0;
                    adapter.clearAll();
                    requestData();
                    AppTools.hiddenSoftInput(StarSearchActivity.this, et_box);
                    return true;
                }
                return false;
            }
        });

        lv_sreach.setDivider(null);
        // The adapter gets totalList, and the click handler reads results from that same list by
        // position.
        adapter = new StarSearchAdapter(this, totalList);
        lv_sreach.setAdapter(adapter);
        adapter.setItemOnclickInterface(new StarSearchAdapter.ItemOnclickInterface() {

            @Override
            public void onClick(int type) {
                // The callback's argument is used as the index into totalList.
                StarSearchBean.Data data = totalList.get(type);
                String url = data.getUrl();
                // A URL without "s_userid" is opened as a web page. Otherwise the value after
                // "s_userid=", up to the next "&", is taken as the store user id. For example,
                // "x?s_userid=42" and "x?a=1&s_userid=42&b=2" both give "42".
                if (TextUtils.isEmpty(url) || !url.contains("s_userid") || data == null || TextUtils.isEmpty(data.getUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putBoolean("isClose", true);
                    Intent intent = new Intent(StarSearchActivity.this, LoadHtmlActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (data.getUrl().indexOf("s_userid") != -1) {
                    String[] ss = data.getUrl().split("s_userid=");
                    if (ss != null && ss.length > 1) {
                        // If isEnterPriseUser returns true for the application, no store page is
                        // opened.
                        if (isEnterPriseUser(RoyalApplication.getInstance()))
                            return;
                        String userid = ss[1].split("&")[0];
                        Intent intent = new Intent(StarSearchActivity.this, StoreInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("storeUserId", userid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });

        loadView.setRelevanceView(lv_sreach);

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A pull-up asks for the next page without resetting curNum. The footer spinner closes
        // after a fixed 1000 ms, whether or not the reply has arrived.
        requestData();
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull-down starts over from page one, and its spinner likewise closes after 1000 ms.
        curNum = 0;
        adapter.clearAll();
        requestData();
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

}
