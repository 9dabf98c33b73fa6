/*
 * Lists a store's city delivery orders 20 at a time, optionally filtered by an order number typed
 * into the search box. The list that backs the adapter, the page counter curNum and the loading
 * flag are shared by the search action, the clear button and the pull-to-refresh callbacks. Each
 * path either restarts from page 1 by clearing the rows or asks for the next page through
 * getStoreOrderList. Rows that load are appended through showData. Tapping dispatch on a row opens
 * the release screen for that order.
 */
package com.normelin.royal.activity.deliver;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.DeliverCityExpressSearchAdapter;
import com.normelin.royal.bean.deliver.StoreOrderListBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.alrevex.bean.Meta;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class CityExpressSearchActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

    /**
     * An empty value means the request carries no order_no filter.
     */
    private String search_content = "";
    @BindView(R.id.et_box)
    EditText et_box;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.pull_refersh)
    PullToRefreshView mPullToRefreshView;
    @BindView(R.id.express_list)
    ListView express_list;
    @BindView(R.id.emptyView)
    TextView emptyView;
    private DeliverCityExpressSearchAdapter adapter;
    private List<StoreOrderListBean.Order> list;
    /**
     * Number of the last page requested. It is incremented before each request and decremented
     * when that page fails or adds no rows, so the next pull asks for the same page again.
     * Example: with page 1 loaded, curNum is 1; a footer pull requests page 2; if page 2 comes
     * back empty, showData sets curNum back to 1.
     */
    private int curNum = 0;
    private String store_id = "";
    /**
     * True while a request is pending; only onFooterRefresh checks it.
     */
    private boolean loading = false;

    @OnClick(R.id.iv_clear)
    public void clearSearch(){
        // Clearing restarts from page 1 with no filter. Setting empty text does not bring the icon
        // back, because the watcher shows it only for non-empty text.
        search_content = "";
        et_box.setText("");
        iv_clear.setVisibility(View.GONE);
        AppTools.hiddenSoftInput(this, et_box);
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_city_order_list);
        ButterKnife.bind(this);

        if (getIntent() != null){
            store_id = getIntent().getStringExtra("storeId");
        }

        setTitle("我连订单同城送");
        et_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索功能

                    curNum = 0;
                    // A search restarts at page 1 and clears the rows. The adapter is notified
                    // right away and again once the response arrives.
                    if (list != null) {
                        // Clearing the rows and resetting curNum before the request makes the
                        // search start from page 1 rather than append to the old results.
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    search_content = et_box.getText().toString().trim();
                    getStoreOrderList();
                    AppTools.hiddenSoftInput(CityExpressSearchActivity.this, et_box);
                    // Returning true consumes the search action; other editor actions return false
                    // and keep their default handling.
                    return true;
                }
                return false;
            }
        });
        et_box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    // The watcher only ever shows the clear icon; clearSearch is what hides it
                    // again.
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });

        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        list = new ArrayList<>();
        // showData adds to this same list and refresh clears it, and each change is followed by
        // notifyDataSetChanged.
        adapter = new DeliverCityExpressSearchAdapter(this, list);

        //设置配送点击事件
        adapter.setOnDispatchListener(new DeliverCityExpressSearchAdapter.OnDispatchListener() {
            @Override
            public void dispatch(StoreOrderListBean.Order order) {
                Intent intent = new Intent(CityExpressSearchActivity.this, ReleaseDeliveryCityActivity.class);
                // The release screen gets type 1 and the row's order number under the "orderId"
                // extra.
                intent.putExtra("type", 1);
                intent.putExtra("storeId", store_id);
                intent.putExtra("orderId", order.getOrder_no());
                startActivity(intent);
            }
        });
        // The ListView shows emptyView whenever the adapter has no rows, including while a new
        // search waits for its first page.
        express_list.setEmptyView(emptyView);
        express_list.setAdapter(adapter);
        getStoreOrderList();
    }

    //获取城市配送单据
    private void getStoreOrderList() {
        if (AppTools.checkNetworkEnable(CityExpressSearchActivity.this)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("store_id", store_id);
            if (!TextUtils.isEmpty(search_content)){
                params.put("order_no", search_content);
            }
            params.put("ver", Constants_Register.VersionCode + "");
            params.put("dvt", "2");
            params.put("page_size", "20");
            // Pre-increment: curNum 0 sends page "1" and leaves curNum at 1.
            params.put("page", ++curNum + "");

            // generateKey receives the map only after page and every other parameter are in it.
            Util.generateKey(params);
            String url = UrlContainer.getServerUrl() + "v2/index.php/Shop/Citydeliver/getStoreOrderList";
            loading = true;

            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    loading = false;
                    // A failed request undoes the page increment and clears loading, so the next
                    // pull retries the same page.
                    curNum--;
                    AppTools.showToast(CityExpressSearchActivity.this, "网络访问异常");
                }

                @Override
                public void onResponse(String response) {
                    loading = false;
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            StoreOrderListBean bean = new Gson().fromJson(response, StoreOrderListBean.class);
                            if (bean != null) {
                                Meta meta = bean.getMeta();
                                if (meta != null){
                                    if (meta.getCode() == 200){
                                        //将数据展示出来
                                        showData(bean.getBody());
                                        // The return skips the decrement below, which runs only
                                        // when meta is null or its code is not 200.
                                        return;
                                    }else{
                                        String s = "获取失败";
                                        if (!TextUtils.isEmpty(meta.getDesc())){
                                            s = meta.getDesc();
                                        }
                                        AppTools.showToast(CityExpressSearchActivity.this, s);
                                    }
                                }
                                curNum--;
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }, params);
        }
    }

    //显示城市配送单据
    private void showData(StoreOrderListBean.Body body){
        if (body != null){
            // A null body or an empty page rolls curNum back, so a further footer pull asks for
            // that page again instead of moving past it.
            if (body.getList() != null && body.getList().size() > 0){
                list.addAll(body.getList());
            }else{
                curNum--;
            }
        }else{
            curNum--;
        }

        adapter.notifyDataSetChanged();
    }

    private void refresh(){
        curNum = 0;
        if(list != null){
            list.clear();
            adapter.notifyDataSetChanged();
        }
        getStoreOrderList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The loading check keeps two pages from being requested at once; the footer spinner still
        // closes after 1000 ms either way.
        if (!loading) {
            getStoreOrderList();
        }
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull always restarts from page 1 without checking loading, and its spinner
        // closes after a fixed 1000 ms rather than when the response arrives.
        refresh();
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }


}
