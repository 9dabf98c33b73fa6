/*
 * Runs a keyword goods search either inside one store or, when a factoryid extra is present,
 * inside a factory, and pages the results into a pull-to-refresh list. Every fresh search (search
 * button, keyboard search key, reload button, header pull) resets curNum to 0 and clears totalList
 * before calling requestData. A footer pull calls requestData without a reset, so it fetches the
 * next page. requestData uses FactoryApi in factory mode or a POST with form parameters in store
 * mode; both success paths feed showData, and factory results are first converted to Goods by
 * tansferFactoryData.
 */
package com.normelin.royal.home;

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
import com.normelin.models.storages.caches.CurrentAreaIdCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.FactoryGoodsDetailActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.adapter.home_index.SearchResultAdapter;
import com.normelin.royal.bean.home_index.AllGoodsBean;
import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.ui.activities.factories.FactoryGoodsAutoPullUtil;
import com.zalvalin.activity.Home;
import com.alrevex.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.bean.Meta;
import com.alrevex.bean.factories.FactoryGood;
import com.alrevex.bean.factories.FactoryGoodsRequestResult;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 搜索主页
 */
public class SearchActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * These views are null until ButterKnife.bind in onCreate fills them through
     * SearchActivity_ViewBinding.
     */
    @BindView(com.normelin.royal_home.R.id.home_page_refersh)
    PullToRefreshView mPullToRefreshView;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(com.normelin.royal_home.R.id.layout_net_error)
    RelativeLayout layout_net_error;
    @BindView(com.normelin.royal_home.R.id.et_box)
    EditText et_box;
    @BindView(com.normelin.royal_home.R.id.loadView)
    LoadTipView loadView;
    @BindView(com.normelin.royal_home.R.id.lv_sreach)
    ListView lv_sreach;


    private SearchResultAdapter adapter;
    private List<Goods> totalList;
    /**
     * Holds the last page number requested. It is pre-incremented as a request is built and
     * decremented when that page fails or comes back empty, so it settles on the last page
     * actually shown.
     */
    private int curNum = 0;
    private String goodsname;
    /**
     * Read from the intent extra keyed by Home.storid and sent as "storeid" in the store search.
     */
    private String storeid;
    /**
     * When non-empty, this selects the factory API in requestData and the factory routing when an
     * item is tapped.
     */
    private String factoryId;

    public SearchActivity() {
        // totalList is created here and never reassigned, so the adapter built in initView and
        // every reset path work on this one list.
        totalList = new ArrayList<Goods>();
    }

    @OnClick(com.normelin.royal_home.R.id.tv_do_search)
    public void do_search() {
        // With curNum back at 0, the next request asks for page 1 and shows the loading view.
        curNum = 0;
        if (totalList != null) {
            totalList.clear();
        }
        AppTools.hiddenSoftInput(SearchActivity.this, et_box);
        requestData();
    }

    @OnClick(com.normelin.royal_home.R.id.tv_reload)
    public void netReload() {
        curNum = 0;
        if (totalList != null) {
            totalList.clear();
        }
        requestData();
    }

    @OnClick(com.normelin.royal_home.R.id.iv_left)
    public void back() {
        onBackPressed();
    }

    private void requestData() {
        // A blank or whitespace-only query sends no request and leaves curNum as it is. The
        // adapter is still notified because callers may have just cleared totalList.
        if (TextUtils.isEmpty(et_box.getText().toString().trim())) {
            AppTools.showToast(SearchActivity.this, "\u8bf7\u8f93\u5165\u5e97\u94fa\u5546\u54c1");
            adapter.notifyDataSetChanged();
            return;
        }
        // The network is checked once to choose which layout to show and again to decide whether
        // to stop.
        showNetError(AppTools.checkNetworkEnable(this));
        if (!AppTools.checkNetworkEnable(this)) {
            return;
        }
        // The loading view appears only for a first page, not while a footer pull loads more.
        if (curNum == 0) {
            loadView.showLoading();
        }
        if (!TextUtils.isEmpty(factoryId)){
            // Because ++curNum runs before the call, two loaded pages (curNum 2) make a footer
            // pull send page "3". The page size is fixed at "20", and Home's coordinates go along
            // as strings.
            FactoryApi.getFactoryGoods(factoryId, CurrentAreaIdCache.getAreaId() , et_box.getText().toString().trim(), (++ curNum) + "", "20" , "" + Home.longitude,  "" + Home.latitude, new BaseMetaCallBack<FactoryGoodsRequestResult>() {
                @Override
                public void onSuccess(FactoryGoodsRequestResult factoryGoodsRequestResult, int metaCode) {
                    showData(tansferFactoryData(factoryGoodsRequestResult.body));
                }

                @Override
                public void onError(int errorCode, String errorMessage, int metaCode) {
                    // curNum equal to 1 means the first page failed, so the empty view replaces
                    // the list. The decrement makes a retry ask for the same page again.
                    if (curNum == 1) {
                        loadView.showEmpty("\u8bbf\u95ee\u5931\u8d25");
                    }
                    curNum--;
                    AppTools.showToast(SearchActivity.this, getResources().getString(com.normelin.royal_home.R.string.connect_to_the_network_error));
                }
            });

        } else {
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("userid", AppTools.getLoginId());
            params.put("storeid", this.storeid);
            params.put("goodsname", et_box.getText().toString().trim());
            params.put("ver", Constants_Register.VersionCode + "");
            params.put("dvt", "2");
            params.put("pageSize", "20");
            params.put("page", (++curNum) + "");
            // This runs only after every parameter, including the page, has been put into the map.
            Util.generateKey(params);
            OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storeGoodsFind", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // Callbacks that arrive after the activity has started finishing return
                    // without touching its views.
                    if (isFinishing()) {
                        return;
                    }
                    if (curNum == 1) {
                        loadView.showEmpty("\u8bbf\u95ee\u5931\u8d25");
                    }
                    curNum--;
                    AppTools.showToast(SearchActivity.this, getResources().getString(com.normelin.royal_home.R.string.connect_to_the_network_error));
                }

                @Override
                public void onResponse(String response) {
                    if (isFinishing()) {
                        return;
                    }
                    if (response != null) {
                        try {
                            AllGoodsBean temp = new Gson().fromJson(response, AllGoodsBean.class);
                            Meta meta = temp.getMeta();
                            // Only a meta code of 200 counts as success. Any other code rolls the
                            // page back, showing the empty view on page 1 or a toast on later
                            // pages.
                            if (meta != null && meta.getCode() == 200) {
                                showData(temp.getBody());
                            } else {
                                if (curNum == 1) {
                                    loadView.showEmpty("\u6682\u65e0\u6570\u636e");
                                } else {
                                    AppTools.showToast(SearchActivity.this, "\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                                }
                                curNum--;
                            }
                        } catch (Exception e) {
                            // A parse failure is handled like an empty result but shows no toast.
                            if (curNum == 1) {
                                loadView.showEmpty("\u6682\u65e0\u6570\u636e");
                            }
                            curNum--;
                        }
                    } else {
                        // A null response only rolls the page counter back; the views are left
                        // unchanged.
                        curNum--;
                    }
                }
            }, params);
        }
    }


    /**
     * 显示数据
     *
     * @param resultModels
     */
    private void showData(List<Goods> resultModels) {
        // Expects curNum to be already incremented for this page. A null list is handled like an
        // empty one.
        if (resultModels == null) {
            if (curNum == 1) {
                loadView.showEmpty("\u6682\u65e0\u6570\u636e");
            }
            curNum--;
            return;
        }
        // A non-empty page hides the loader and is appended through adapter.addData, and curNum
        // stays on this page.
        if (resultModels.size() > 0) {
            loadView.hide();
            adapter.addData(resultModels);
        } else {
            // An empty later page keeps the rows already shown and rolls curNum back, so the next
            // footer pull asks for that page again.
            if (curNum == 1) {
                loadView.showEmpty("\u6682\u65e0\u6570\u636e");
            } else {
                loadView.hide();
            }
            curNum--;
        }
    }

    /**
     * 显示网络错误
     *
     * @param isNetworkEnable true 表示网络正常
     */
    private void showNetError(boolean isNetworkEnable) {
        // When offline while results are held, the layouts stay as they are so the existing list
        // remains visible.
        if (!isNetworkEnable) {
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
        // A missing extra leaves the field null. TextUtils.isEmpty(null) is true, so a null
        // factoryId means store mode.
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra(Home.storid);
            factoryId = getIntent().getStringExtra("factoryid");
        }
        initView();
    }

    private void initView() {
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        //硬键盘搜索
        et_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a new search. Returning false leaves
                // other actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    curNum = 0;
                    if (totalList != null) {
                        totalList.clear();
                    }
                    requestData();
                    AppTools.hiddenSoftInput(SearchActivity.this, et_box);
                    return true;
                }
                return false;
            }
        });
        lv_sreach.setDivider(null);
        adapter = new SearchResultAdapter(this, totalList);
        lv_sreach.setAdapter(adapter);
        adapter.setItemOnclickInterface(new SearchResultAdapter.ItemOnclickInterface() {
            @Override
            public void onClick(int i) {
                Goods add = totalList.get(i);
                // In factory mode, a non-enterprise user tapping an item with a real s_goods_id
                // opens GoodsDetailsActivity with that id. Otherwise, an item with a real
                // distributor_store_id goes to FactoryGoodsAutoPullUtil, and anything else opens
                // FactoryGoodsDetailActivity. For example, a non-enterprise user, s_goods_id "0"
                // and distributor_store_id "15" take the FactoryGoodsAutoPullUtil path. An empty
                // value or "0" counts as having no id.
                if (!TextUtils.isEmpty(factoryId)){
                    if (isEnterPriseUser(RoyalApplication.getInstance()) || AppTools.isEmpty(add.s_goods_id) || "0".equals(add.s_goods_id)) {
                        if (isEnterPriseUser(RoyalApplication.getInstance()) || AppTools.isEmpty(add.distributor_store_id) || "0".equals(add.distributor_store_id)) {
                            Intent intent = new Intent(SearchActivity.this, FactoryGoodsDetailActivity.class);
                            intent.putExtra("factory_goods_id", add.getGid());
                            startActivity(intent);
                        } else {
                            new FactoryGoodsAutoPullUtil(SearchActivity.this, mBaseLoadingDialog).initRequest(add.getGid(), add.erp_goods_id, add.distributor_store_id);
                        }
                    } else {
                        Intent intent = new Intent(SearchActivity.this, GoodsDetailsActivity.class);
                        intent.putExtra("GoodsId", add.s_goods_id);
                        startActivity(intent);
                    }
                } else {
                    // Store mode always opens GoodsDetailsActivity with the item's gid.
                    Intent intent = new Intent(SearchActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("GoodsId", add.getGid());
                    startActivity(intent);
                }
            }
        });
        loadView.setRelevanceView(lv_sreach);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // No reset happens here, so the request asks for the page after curNum.
        requestData();
        // The footer spinner is dismissed after a fixed 1000 ms, whether or not the request has
        // finished.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        curNum = 0;
        if (totalList != null) {
            totalList.clear();
        }
        requestData();
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    /**
     * Maps each FactoryGood to a Goods with the fields that the list and the click routing read.
     * distributor_userid becomes distributor_store_id, which the routing checks. A null body stays
     * null so that showData treats it as an empty result.
     */
    private List<Goods> tansferFactoryData(List<FactoryGood> body) {
        if (body == null) {
            return null;
        } else {
            List<Goods> tempData = new ArrayList<>();
            for (int i = 0; i < body.size(); i ++) {
                FactoryGood factoryGood = body.get(i);
                Goods goods = new Goods();
                goods.setGid(factoryGood.gid);
                goods.setGoods_img(factoryGood.main_pic);
                goods.setGoodsname(factoryGood.goodsname);
                goods.setMin_price(factoryGood.gdiscount);
                goods.s_goods_id = factoryGood.s_goods_id;
                goods.erp_goods_id = factoryGood.erp_goods_id;
                goods.distributor_store_id = factoryGood.distributor_userid;
                tempData.add(goods);
            }
            return tempData;
        }
    }
}
