/*
 * Shows a paged list of share-promotion records in one of two modes, chosen by the "type" intent
 * extra. Mode 0 posts the current store id to the getStoreShare endpoint; mode 1 posts the
 * logged-in user id to getMyPersonShare. initView wires the list, the adapter, the pull-to-refresh
 * listeners and a retry click, then calls initData, which picks the endpoint from type. Each
 * response callback parses its "body" array into DistributorBean rows and appends them to
 * distributorBeens, the list the adapter draws from. It then advances page, and clicks on row
 * views open a store-info or detail screen.
 */
package com.normelin.royal.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.mine.MyDistributorsAdapter;
import com.normelin.royal.bean.mine.DistributorBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyDistributorsActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    private ListView lv_myDistributors;
    private MyDistributorsAdapter adapter;
    /**
     * Read once in onCreate and never changed afterwards. It decides the title, the endpoint,
     * which JSON keys fill each row, and what the detail screen receives; values other than 0 and
     * 1 set no title and fetch nothing.
     */
    private int type=0;//type==0 店铺的分销推广 type==1 我的分销商家
    /**
     * The same list instance is handed to the adapter and is never reassigned, so the callbacks
     * change it in place (clear, addAll) and then call notifyDataSetChanged to redraw.
     */
    private List<DistributorBean> distributorBeens=new ArrayList<>();
    /**
     * One-based number of the next page to request. It is reset to 1 by pull-down and by the retry
     * click, and is incremented only after a response that returned at least one row.
     */
    private int page=1;
    /**
     * Wraps the list view so the screen can switch between the loading, content, empty and
     * network-error views.
     */
    MBaseLayoutContainer layoutContainer;
    private PullToRefreshView mPullToRefreshView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydistributors);
        // The current value of type (0) is the fallback, so a launch without the extra opens the
        // store mode.
        type = getIntent().getIntExtra("type", type);
        initView();

    }

    private void initView() {
        if (type == 0) {
            setTitle("店铺的分享推广");
        } else if (type == 1) {
            setTitle("我分享推广的商家");
        }
        lv_myDistributors = (ListView) findViewById(R.id.lv_myDistributors);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refersh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // The activity is passed both as context and as the click listener, and onClick handles
        // the head, name and detail views by id.
        adapter=new MyDistributorsAdapter(this,this,type,distributorBeens);
        lv_myDistributors.setAdapter(adapter);
        layoutContainer = new MBaseLayoutContainer(lv_myDistributors);
        // The error view's click is the retry path: it restarts from page 1, the same as a
        // pull-down refresh.
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View viewClick, View viewHit, IMBaseLayout supply) {
                page = 1;
                initData();
            }
        });
        initData();
    }

    private void initData() {
        // The full-screen loading view is used only while nothing is shown yet; later loads rely
        // on the pull-to-refresh spinners, which each callback closes.
        if(distributorBeens.size()==0){
            layoutContainer.showLoadingViewProgress();
        }
        if (type == 0) {
            //获取门店的分享推广
            getStoreDistributors();
        } else if (type == 1) {
            //获取用户分享推广商家
            getMyDistributors();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page=1;
        initData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Page is left as is, so this requests the next page. Because page only advances on a
        // non-empty result, a failed or empty footer load asks for the same page again next time.
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_head || id == R.id.tv_name) {//推广商家或用户头像
            // When isEnterPriseUser returns true the click does nothing, so no store-info screen
            // is opened.
            if (isEnterPriseUser(RoyalApplication.getInstance())) return;
            // The view's tag must hold the id as a String; a missing or non-String tag makes the
            // click a no-op.
            if (v.getTag() != null && v.getTag() instanceof String) {
                String storeUserId = (String) v.getTag();
                this.startActivity(new Intent(this, StoreInfoActivity.class).putExtra("storeUserId", storeUserId));
            }
        } else if (id == R.id.tv_showDetail) {//查看记录明细;type==0 看门店分销推广某一个用户返利多少  type==1 看用户在商家上返利多少
            if (v.getTag() != null && v.getTag() instanceof String) {
                String targetid = (String) v.getTag();
                // type is forwarded with the id, because targetid holds a user id in mode 0 and a
                // store id in mode 1.
                this.startActivity(new Intent(this, DistributorsDetailActivity.class).putExtra("type", type).putExtra("targetid", targetid));
            }
        }
    }

    /**
     * 门店的分享推广接口
     */
    private void getStoreDistributors() {
        Map<String, String> params = new HashMap<String, String>();

        // Home.storid is read from a static field at request time, so this mode depends on it
        // being set before the screen loads.
        params.put("storeid", Home.storid);
        params.put("page", page + "");
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        // Called after all four parameters are in the map, so it operates on the complete request
        // parameters.
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Home/Rebate/getStoreShare", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Both indicators are closed on every outcome, since the request may have been
                // started by either gesture or by initView.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();

                // Failure handling keeps rows already on screen and only shows a toast. With an
                // empty list it shows the error view, whose click retries from page 1.
                if (distributorBeens.size() > 0) {
                    layoutContainer.showContentView();
                    showToast("网络异常");
                } else {
                    layoutContainer.showInternetExceptionView();
                }
            }

            @Override
            public void onResponse(String response) {
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();

                // Only responses that SignUtil.isSuccessful accepts are parsed; the rest fall to
                // the final else, which reacts like onError but toasts "加载失败".
                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject res = new JSONObject(response);
                        // getJSONObject throws when "meta" is missing or not an object, and
                        // getJSONArray below throws when "body" is not an array; both land in the
                        // catch block.
                        JSONObject meta = res.getJSONObject("meta");
                        if (!meta.isNull("code")) {
                            String code = meta.getString("code");
                            String desc = meta.getString("desc");
                            if ("200".equals(code)) {
                                if (!res.isNull("body")) {
                                    JSONArray jsonArray = res.getJSONArray("body");
                                    // Rows are collected into a separate batch first, so the
                                    // shared list is only touched once it is known whether this
                                    // page has anything.
                                    List<DistributorBean> distributorBeen1 = new ArrayList<>();
                                    if (jsonArray != null) {
                                        JSONObject jsonObject = null;
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            jsonObject = jsonArray.getJSONObject(i);
                                            DistributorBean distributorBean = new DistributorBean();
                                            // In store mode the row's target id is the promoting
                                            // user's id; the detail screen receives it through the
                                            // tag read in onClick.
                                            if (jsonObject.has("userid")) {
                                                distributorBean.setTargetid(jsonObject.getString("userid"));
                                            }
                                            if (jsonObject.has("success_count")) {
                                                distributorBean.setSuccess_count(jsonObject.getString("success_count"));
                                            }
                                            if (jsonObject.has("success_income")) {
                                                distributorBean.setSuccess_income(jsonObject.getString("success_income"));
                                            }
                                            if (jsonObject.has("first_time")) {
                                                distributorBean.setFirst_time(jsonObject.getString("first_time"));
                                            }
                                            if (jsonObject.has("latest_success_time")) {
                                                distributorBean.setLatest_success_time(jsonObject.getString("latest_success_time"));
                                            }
                                            // Each field is set only when its key is present, so a
                                            // missing key leaves that bean field at whatever
                                            // DistributorBean starts with.
                                            if (jsonObject.has("photo")) {
                                                distributorBean.setPhoto(jsonObject.getString("photo"));
                                            }
                                            if (jsonObject.has("name")) {
                                                distributorBean.setName(jsonObject.getString("name"));
                                            }
                                            if (jsonObject.has("phone")) {
                                                distributorBean.setPhone(jsonObject.getString("phone"));
                                            }
                                            distributorBeen1.add(distributorBean);
                                        }
                                    }
                                    // Example: after pages 1 and 2 have loaded, page is 3. A
                                    // pull-down sets page to 1; if 5 rows come back, the list is
                                    // cleared, gets those 5, and page becomes 2. A footer load on
                                    // page 3 instead appends without clearing.
                                    if (distributorBeen1.size() > 0) {
                                        if (page == 1) {
                                            distributorBeens.clear();
                                        }
                                        layoutContainer.showContentView();
                                        distributorBeens.addAll(distributorBeen1);
                                        adapter.notifyDataSetChanged();
                                        page++;
                                    } else {
                                        // An empty batch never clears the list, even on page 1, so
                                        // a refresh that returns nothing leaves the old rows and
                                        // toasts "没有更多记录"; with no rows at all the empty view is
                                        // shown.
                                        if (distributorBeens.size() > 0) {
                                            layoutContainer.showContentView();
                                            showToast("没有更多记录");
                                        } else {
                                            layoutContainer.showEmptyView("暂无记录");
                                        }
                                    }
                                } else {
                                    if (distributorBeens.size() > 0) {
                                        layoutContainer.showContentView();
                                        showToast("没有更多记录");
                                    } else {
                                        layoutContainer.showEmptyView("暂无记录");
                                    }
                                }
                            } else {
                                // A non-200 code shows the server's description. With no rows, the
                                // error view with retry replaces the loading view.
                                showToast(desc);
                                if (distributorBeens.size() == 0) {
                                    layoutContainer.showInternetExceptionView();
                                }
                            }
                        } else if (distributorBeens.size() == 0) {
                            layoutContainer.showInternetExceptionView();
                        }
                    } catch (Exception e) {
                        // Any parse error, including a row that is not an object, drops the whole
                        // batch. Rows parsed before the error are never added.
                        if (distributorBeens.size() > 0) {
                            layoutContainer.showContentView();
                            showToast("网络异常");
                        } else {
                            layoutContainer.showInternetExceptionView();
                        }
                    }
                } else {
                    // A response rejected by SignUtil.isSuccessful leaves page unchanged, so the
                    // next load retries the same page.
                    if (distributorBeens.size() > 0) {
                        layoutContainer.showContentView();
                        showToast("加载失败");
                    } else {
                        layoutContainer.showInternetExceptionView();
                    }
                }
            }
        }, params);
    }

    /**
     * 我分享推广的
     */
    private void getMyDistributors() {
        Map<String, String> params = new HashMap<String, String>();

        // This mode is keyed by the logged-in user id from AppTools rather than a store id, and it
        // posts to getMyPersonShare with the same page, version and device fields.
        params.put("userid", AppTools.getLoginId());
        params.put("page", page + "");
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        Util.generateKey(params);
        // The callbacks below follow the same state rules as the store request; only the JSON keys
        // differ, and this catch also prints the stack trace.
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Home/Rebate/getMyPersonShare", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                if (distributorBeens.size() > 0) {
                    layoutContainer.showContentView();
                    showToast("网络异常");
                } else {
                    layoutContainer.showInternetExceptionView();
                }
            }

            @Override
            public void onResponse(String response) {
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject res = new JSONObject(response);
                        JSONObject meta = res.getJSONObject("meta");
                        if (!meta.isNull("code")) {
                            String code = meta.getString("code");
                            String desc = meta.getString("desc");
                            if ("200".equals(code)) {
                                if (!res.isNull("body")) {
                                    JSONArray jsonArray = res.getJSONArray("body");

                                    List<DistributorBean> distributorBeen1 = new ArrayList<>();
                                    if (jsonArray != null) {
                                        JSONObject jsonObject = null;
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            jsonObject = jsonArray.getJSONObject(i);
                                            DistributorBean distributorBean = new DistributorBean();
                                            // Here targetid is the store id, which the detail
                                            // screen receives with type 1.
                                            if (jsonObject.has("storeid")) {
                                                distributorBean.setTargetid(jsonObject.getString("storeid"));
                                            }
                                            // storeUserid is stored separately from targetid and
                                            // is only filled in this mode.
                                            if (jsonObject.has("storeUserid")) {
                                                distributorBean.setStoreUserid(jsonObject.getString("storeUserid"));
                                            }

                                            if (jsonObject.has("success_count")) {
                                                distributorBean.setSuccess_count(jsonObject.getString("success_count"));
                                            }
                                            if (jsonObject.has("success_income")) {
                                                distributorBean.setSuccess_income(jsonObject.getString("success_income"));
                                            }
                                            if (jsonObject.has("first_time")) {
                                                distributorBean.setFirst_time(jsonObject.getString("first_time"));
                                            }
                                            if (jsonObject.has("latest_success_time")) {
                                                distributorBean.setLatest_success_time(jsonObject.getString("latest_success_time"));
                                            }
                                            // The store logo and store name go into the same photo
                                            // and name fields that the store mode fills from the
                                            // user's photo and name, so one adapter can draw
                                            // either mode.
                                            if (jsonObject.has("logo")) {
                                                distributorBean.setPhoto(jsonObject.getString("logo"));
                                            }
                                            if (jsonObject.has("storename")) {
                                                distributorBean.setName(jsonObject.getString("storename"));
                                            }
                                            distributorBeen1.add(distributorBean);
                                        }
                                    }
                                    // Merge rules match the store request: page 1 with rows
                                    // replaces the list, later pages append, and page grows by one
                                    // per non-empty batch.
                                    if (distributorBeen1.size() > 0) {
                                        if (page == 1) {
                                            distributorBeens.clear();
                                        }
                                        layoutContainer.showContentView();

                                        distributorBeens.addAll(distributorBeen1);
                                        adapter.notifyDataSetChanged();
                                        page++;
                                    } else {
                                        if (distributorBeens.size() > 0) {
                                            layoutContainer.showContentView();
                                            showToast("没有更多记录");
                                        } else {
                                            layoutContainer.showEmptyView("暂无记录");
                                        }
                                    }
                                } else {
                                    if (distributorBeens.size() > 0) {
                                        layoutContainer.showContentView();

                                        showToast("没有更多记录");
                                    } else {
                                        layoutContainer.showEmptyView("暂无记录");
                                    }
                                }
                            } else {
                                showToast(desc);
                                if (distributorBeens.size() == 0) {
                                    layoutContainer.showInternetExceptionView();
                                }
                            }
                        } else if (distributorBeens.size() == 0) {
                            // As in the store request, a meta without a code is only acted on when
                            // the list is empty.
                            layoutContainer.showInternetExceptionView();
                        }
                    } catch (Exception e) {
                        // Only this request logs the stack trace; the user-facing handling below
                        // is the same as in the store request.
                        e.printStackTrace();
                        if (distributorBeens.size() > 0) {
                            layoutContainer.showContentView();
                            showToast("网络异常");
                        } else {
                            layoutContainer.showInternetExceptionView();
                        }
                    }
                } else {
                    // Unlike the store request, which toasts "加载失败" here, this one toasts "网络异常"
                    // when a response is rejected.
                    if (distributorBeens.size() > 0) {
                        layoutContainer.showContentView();

                        showToast("网络异常");
                    } else {
                        layoutContainer.showInternetExceptionView();
                    }
                }
            }
        }, params);
    }
}
