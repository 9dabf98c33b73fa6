/*
 * Shows a paged, pull-to-refresh list of goods for either a factory (enterprise user) or a store,
 * filtered by shelf state, and lets the user shelve, unshelve, delete, recommend, copy or edit
 * items through a callback handed to the adapter. Loads start from lazyLoad, header or footer
 * pulls, a retry click or a search broadcast; each sets pageNumber and calls loadGoodsListApi. On
 * success that method replaces or appends to the shared list and reports the on-sale and depot
 * counts through UpdateUICallback. Changes to a single item are posted and then go through
 * returnSuccess, which edits the row and adjusts the counts locally instead of reloading. In
 * search mode nothing loads automatically; only a keyword broadcast starts a load.
 */
package com.normelin.royal.activity.goods;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.LazyFragment;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.goods.GoodsAdapter;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.factories.FactoryGoodsReleaseActivity;
import com.normelin.utils.ToastUtil;
import com.zalvalin.activity.Home;
import com.alrevex.bean.goods.GoodsListBean;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class GoodsManagementFragment extends LazyFragment implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    private Dialog resetPasswordTipDialog;
    private PullToRefreshView pull_refersh;//上拉下拉加载更多
    private ListView lv_goods;
    private GoodsAdapter adapter;
    /**
     * The same list instance is handed to GoodsAdapter, so clearing, adding or removing here and
     * then calling notifyDataSetChanged is what updates the screen; the field must not be
     * reassigned.
     */
    private List<GoodsListBean> list = new ArrayList<GoodsListBean>();
    private LoadingDialog loading;
    private View thisView;
    private Context context;
    private int type = 0;//0代表已上架    1代表下架的
    /**
     * 商品数量变化时通知外部更新
     */
    private UpdateUICallback callback;
    /**
     * Incremented before a footer load and rolled back on a network error, so a failed page can be
     * requested again.
     */
    private int pageNumber = 1;//当前页   第一页
    private int pageSize = 15;//每页条数
    /**
     * Set only after initView has run, so lazyLoad never touches the adapter or the layout
     * container before they exist.
     */
    private boolean isPrepared = false;
    /**
     * In search mode lazy loading is skipped and a broadcast receiver supplies the keyword
     * instead.
     */
    private boolean isSearch = false;

    private SearchGoodsReceiver searchGoodsReceiver;//搜索广播
    /**
     * Shared with GoodsSearchActivity, which sends broadcasts with this action.
     */
    public static String searchGoodsReceiver_Action = "searchGoodsReceiver";
    /**
     * Starts empty, so loads made outside search mode send an empty keyword.
     */
    private String keyword = "";

    /**
     * Taken from every list response and then adjusted locally after each successful shelve or
     * delete.
     */
    private int sale_count = 0;//销售中页面总共多少条数据
    private int depot_count = 0;//仓库中总共多少条数据

    public GoodsManagementFragment() {

    }

    /**
     * Context is only set here; with the no-argument constructor it stays null, loadGoodsListApi
     * builds no URL and the empty view is shown.
     */
    public GoodsManagementFragment(Context context, int type, boolean isSearch, UpdateUICallback callback) {
        this.context = context;
        this.type = type;
        this.isSearch = isSearch;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //已创建过的view先从原父布局中移除再复用
        if (this.thisView == null) {
            this.thisView = inflater.inflate(R.layout.fragment_goods, container, false);
        } else {
            ((ViewGroup) this.thisView.getParent()).removeView(this.thisView);
        }
        // initView runs on every onCreateView, even when the view is reused, so the list is
        // cleared and a new adapter is attached each time.
        initView(this.thisView);
        this.isPrepared = true;
        return this.thisView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, but setSearchGoodsBroadcastReceiver returns early once a
        // receiver exists, so it registers only once.
        if (isSearch) {
            setSearchGoodsBroadcastReceiver();
        }
        // Each resume of a visible, non-search tab reloads from page 1.
        lazyLoad();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if this fragment is in search mode and has been resumed at
        // least once.
        if (isSearch && searchGoodsReceiver != null) {
            getActivity().unregisterReceiver(searchGoodsReceiver);
        }
    }

    private void initView(View view) {
        pull_refersh = (PullToRefreshView) view.findViewById(R.id.pull_refersh);
        pull_refersh.setOnHeaderRefreshListener(this);
        pull_refersh.setOnFooterRefreshListener(this);
        if (getActivity() != null) {
            loading = new LoadingDialog(getActivity(), null);
        }
        list.clear();
        lv_goods = (ListView) view.findViewById(R.id.lv_goods);
        // The anonymous goodsManagementCallback field is initialised before any method runs, so
        // the adapter never receives null here.
        adapter = new GoodsAdapter(getActivity(), list, type, goodsManagementCallback, false, isSearch);
        lv_goods.setAdapter(adapter);
        // Wraps the pull view so it can switch between the loading, empty, network-error and
        // content states.
        layoutContainer = new MBaseLayoutContainer(pull_refersh);
        // Retrying from the error or empty view always starts again at page 1.
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View inflaterView, View clickView, IMBaseLayout mBaseLayout) {
                pageNumber = 1;
                loadGoodsListApi();
            }
        });

    }

    /***
     * 惰性加载
     */
    @Override
    protected void lazyLoad() {
        if (isSearch) {
            return;
        }
        // isVisible comes from LazyFragment; a tab that is not visible or not yet inflated does
        // not load.
        if (!this.isPrepared || !this.isVisible) {
            return;
        }
        // Emptying the list first makes loadGoodsListApi show the full-screen loading progress,
        // because that progress appears only when the list is empty.
        if (list != null && list.size() > 0) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        pageNumber = 1;
        loadGoodsListApi();
    }

    /*** 展示dialog*/
    private void showTipsDialog(final int position) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_tv, null);
        TextView tishitv = (TextView) view.findViewById(R.id.tv_tishi);
        tishitv.setGravity(Gravity.CENTER);
        tishitv.setText("确认删除该商品吗？");
        // The position is captured when the dialog opens; the delete request is sent only from the
        // confirm button, and the dialog is closed right after.
        resetPasswordTipDialog = DialogUtil.createOkCancleNoTitleDialog(view, getActivity(), "取消", "确认", new View.OnClickListener() {//确认提交
            @Override
            public void onClick(View v) {
                deleteGoodApi(position);
                resetPasswordTipDialog.dismiss();

            }
        }, new View.OnClickListener() {//取消

            @Override
            public void onClick(View v) {
                resetPasswordTipDialog.dismiss();
            }
        });
        resetPasswordTipDialog.show();
    }

    //商品列表的接口
    private void loadGoodsListApi() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        String url = "";
        // Enterprise users query by factory id and everyone else by store id; with no context
        // neither branch runs and url stays empty.
        if (context != null) {
            if (BaseActivity.isEnterPriseUser(context)) {
                params.put("factoryid", FactoryCache.getFactoryid());
                params.put("keyword", keyword);
                url = Constants_Register.FACTORY_GOODS_LIST;
            } else {
                params.put("storeid", (Home.storid));
                params.put("keyword", keyword);
                url = Constants_Register.getStoreGoodsList;
            }
        }
        //type为0时取在售的商品，type为1时取下架的商品
        params.put("is_show", (type == 0 ? "1" : type == 1 ? "0" : ""));
        // Util.generateKey is called after every parameter is in place.
        params.put("page_size", pageSize + "");
        params.put("page", pageNumber + "");
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        // A refresh of a list that already has rows keeps its content visible instead of the
        // loading view.
        if (list.size() == 0) {
            layoutContainer.showLoadingViewProgress();
        }
        // Both refresh indicators are completed here so the pull view does not stay in its
        // refreshing state when no request is sent.
        if (TextUtils.isEmpty(url)) {
            pull_refersh.onHeaderRefreshComplete();
            pull_refersh.onFooterRefreshComplete();
            if (list.size() == 0) {
                layoutContainer.showEmptyView();
            }
            return;
        }
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Rolls back a failed footer load: if page 3 fails, pageNumber returns to 2 and
                // the next footer pull asks for page 3 again.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                pull_refersh.onHeaderRefreshComplete();
                pull_refersh.onFooterRefreshComplete();
                error("网络异常");
            }

            // With rows on screen the error is only a toast; with an empty list the full-screen
            // network error view replaces it.
            void error(String message) {
                if (list.size() > 0) {
                    AppTools.showToast(getActivity(), message);
                    layoutContainer.showContentView();
                } else {
                    layoutContainer.showInternetExceptionView();
                }
            }

            @Override
            public void onResponse(String response) {
                //请求完数据需要把下拉加载更多去掉
                pull_refersh.onHeaderRefreshComplete();
                pull_refersh.onFooterRefreshComplete();
                Gson gson = new Gson();
                try {
                    JSONObject json = new JSONObject(response);
                    // If meta parses to null, nothing more happens beyond the indicators completed
                    // above.
                    ResponMetaBean resMeta = gson.fromJson(json.optString("meta"), ResponMetaBean.class);
                    if (resMeta != null) {
                        if (resMeta.getCode() == 200) {
                            JSONObject bodyObj = json.optJSONObject("body");
                            // These server counts overwrite any local adjustments made by
                            // returnSuccess.
                            sale_count = bodyObj.optInt("sale_count");
                            depot_count = bodyObj.optInt("depot_count");
                            if (callback != null) {
                                callback.update(sale_count, depot_count);
                            }
                            List<GoodsListBean> goodList = gson.fromJson(bodyObj.optString("list"),
                                    new TypeToken<ArrayList<GoodsListBean>>() {
                                    }.getType());
                            if (goodList != null) {
                                // Page 1 replaces the list and later pages append. An empty later
                                // page only shows a toast and keeps pageNumber; for example, after
                                // an empty page 4 the next footer pull asks for page 5.
                                if (pageNumber == 1) {
                                    list.clear();
                                } else if (goodList.size() == 0) {
                                    AppTools.showToast("没有更多数据");
                                }
                                list.addAll(goodList);
                                if (list.size() > 0) {
                                    layoutContainer.showContentView();
                                } else {
                                    layoutContainer.showEmptyView();
                                }
                                adapter.configCheckMap(true);
                                adapter.notifyDataSetChanged();
                            } else {
                                // A missing list is reported the same way as a failed request.
                                error("网络异常");
                            }
                        } else {
                            error(resMeta.getDesc());
                        }

                    }
                } catch (Exception e) {
                    // Any failure in this block lands here, including a missing body object.
                    error("数据解析异常");
                }
            }
        }, params);

    }

    //上架下架的接口
    private void shelvesGoodApi(final int position) {
        // is_show is sent as the current tab type. On the on-sale tab (type 0) it sends 0 and
        // takes the item off the shelf; on the other tab (type 1) it sends 1 and puts it back on
        // sale.
        if (loading != null) {
            loading.show();
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        String subUrl = "";
        if (context != null) {
            // The factory endpoint takes goodsid, while the store endpoint takes storeid plus
            // goods_ids.
            if (BaseActivity.isEnterPriseUser(context)) {
                subUrl = Constants_Register.setFactoryGoodsShowStatus;
                params.put("goodsid", list.get(position).getGid());
            } else {
                subUrl = Constants_Register.setGoodsShowStatus;
                params.put("storeid", (Home.storid));
                params.put("goods_ids", (list.get(position).getGid()));
            }
        }
        params.put("is_show", (type + ""));//1代表上架   0代表下架
        params.put("ver", (Constants_Register.VersionCode + ""));
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(subUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(getActivity(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                // Kind 0 tells returnSuccess this was a shelve change, so the row is removed and
                // the counts move between the two tabs.
                returnSuccess(response, position, 0);
            }
        }, params);
    }

    //删除商品的接口
    private void deleteFactoryGoods(final int position) {
        // The factory deletion sends only factoryid and goods_ids, without the ver and dvt fields
        // the other requests add.
        String url = Constants_Register.deleteFactoryGoods;
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("factoryid", FactoryCache.getFactoryid());
        params.put("goods_ids", list.get(position).getGid());
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(getActivity(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                returnSuccess(response, position, 1);
            }
        }, params);
    }


    //删除商品的接口
    private void deleteGoodApi(final int position) {
        if (loading != null) {
            loading.show();
        }
        // The loading dialog is already shown before this branch, so the factory path relies on
        // returnSuccess or onError to dismiss it.
        if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
            deleteFactoryGoods(position);
            return;
        }
        // Although named headers, this map is posted as the request parameters, just like params
        // in the other calls.
        LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
        String url = Constants_Register.deleteGoods;//地址
        headers.put("storeid", (Home.storid));
        headers.put("goods_ids", (list.get(position).getGid()));
        Util.generateKey(headers);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(getActivity(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                returnSuccess(response, position, 1);
            }
        }, headers);

    }

    //推荐或取消推荐的接口
    private void addRecommendedGoodApi(final int position) {
        if (loading != null) {
            loading.show();
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("storeid", (Home.storid));
        params.put("goods_ids", (list.get(position).getGid()));
        // Requests the opposite of the current flag: a row marked "1" sends "0", and any other
        // value sends "1".
        if (list.get(position).getIs_recommend().equals("1")) {
            params.put("is_recommend", "0");
        } else {
            params.put("is_recommend", "1");
        }
        params.put("ver", (Constants_Register.VersionCode + ""));
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants_Register.setGoodsRecommendStatus, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(getActivity(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                returnSuccess(response, position, 2);
            }
        }, params);
    }

    //0代表上下架  1代表删除  2代表推荐或取消推荐的返回数据处理
    private void returnSuccess(String response, int position, int type) {
        // Dismissed first so the dialog closes whatever the response holds.
        loading.dismiss();
        Gson gson = new Gson();
        try {
            JSONObject json = new JSONObject(response);
            ResponMetaBean resMeta = gson.fromJson(json.optString("meta"), ResponMetaBean.class);
            if (resMeta != null) {
                if (resMeta.getCode() == 200) {
                    if ((type == 0) || (type == 1)) {
                        // The index comes from when the action started, and the row at that index
                        // is removed.
                        list.remove(position);
                        adapter.configCheckMap(false);
                        //更新顶部数据
                        if (type == 0) {
                            //点击该接口有可能是上架或者下架
                            if (this.type == 0) {
                                //如果当前是已上架页面在请求当前接口
                                //表明点击下架按钮表明下架成功
                                sale_count--;
                                // Example: on the on-sale tab with counts 10 and 5, a successful
                                // unshelve gives 9 and 6.
                                depot_count++;
                            } else {
                                sale_count++;
                                depot_count--;
                            }
                        } else {
                            //当前是删除接口
                            if (this.type == 0) {
                                // A delete lowers only the count of the tab it happened on.
                                sale_count--;
                            } else {
                                depot_count--;
                            }
                        }
                        if (callback != null) {
                            callback.update(sale_count, depot_count);
                        }

                    } else if (type == 2) {
                        // Applies the same toggle as the request, so the local flag matches what
                        // was sent.
                        if (list.get(position).getIs_recommend().equals("0")) {
                            list.get(position).setIs_recommend("1");
                        } else {
                            list.get(position).setIs_recommend("0");
                        }
                    }
                    adapter.configCheckMap(true);
                    adapter.notifyDataSetChanged();
                }
                // The server's description is shown for success and failure codes alike.
                AppTools.showToast(getActivity(), resMeta.getDesc());
            }
        } catch (Exception e) {
            AppTools.showToast(getActivity(), "数据解析异常");
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before the request; onError undoes it if the load fails.
        pageNumber = pageNumber + 1;
        loadGoodsListApi();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNumber = 1;
        loadGoodsListApi();
    }

    /**
     * Created in initView; loadGoodsListApi and the callbacks assume it exists.
     */
    MBaseLayoutContainer layoutContainer;
    //接口回调
    private GoodsManagementCallback goodsManagementCallback = new GoodsManagementCallback() {

        @Override
        public void shelveGood(int shelvePosition) {
            // Shelving and unshelving share one request; the direction comes from the tab type.
            shelvesGoodApi(shelvePosition);
        }

        @Override
        public void deleteGood(int deletePosition) {
            //先弹出确认删除的对话框
            showTipsDialog(deletePosition);
        }

        @Override
        public void copyGood(int position) {
            // Copying always opens ReleaseGoodsActivity with releaseType 1, while editing below
            // sends releaseType 3 and picks the factory screen for enterprise users.
            Intent intent = new Intent(getActivity(), ReleaseGoodsActivity.class);
            intent.putExtra("gid", list.get(position).getGid());
            intent.putExtra("releaseType", 1);
            startActivity(intent);
        }

        @Override
        public void editGood(int editPosition) {
            Intent intent = null;
            if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                intent = new Intent(getActivity(), FactoryGoodsReleaseActivity.class);
            } else {
                intent = new Intent(getActivity(), ReleaseGoodsActivity.class);
            }
            intent.putExtra("gid", list.get(editPosition).getGid());
            intent.putExtra("releaseType", 3);
            startActivity(intent);

        }

        @Override
        public void unShelveGood(int unShelvePosition) {
            shelvesGoodApi(unShelvePosition);
        }

        @Override
        public void addRecommendedGood(int position) {
            addRecommendedGoodApi(position);
        }

        @Override
        public void moveToSubbranch(int position) {
            //移到分店  暂时没有
        }

        @Override
        public void copyToSubbranch(int position) {
            GoodsListBean goodsBean = list.get(position);
            // Only the exact value "1" allows copying; writing the comparison this way round also
            // handles a null value.
            if ("1".equals(goodsBean.getCan_copy())) {
                ActivityJumpManager.gotoPublicGoodsToSubbranchActivity(getActivity(), false, goodsBean.getGid());
            } else {//不可复制
                ToastUtil.show(getActivity(), "该商品已设置不允许一键复制");
            }
        }

        @Override
        public void checkGood(int position) {
        }
    };

    /***
     * 搜索广播处理
     */
    private class SearchGoodsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(searchGoodsReceiver_Action)) {
                // keyword persists, so later footer pulls and retries keep using the last searched
                // term.
                keyword = intent.getStringExtra("keyword");
                // A new keyword starts at page 1, so its results replace the old ones.
                pageNumber = 1;
                loadGoodsListApi();
            }
        }

    }

    private void setSearchGoodsBroadcastReceiver() {
        //只注册一次，onDestroy中注销
        if (searchGoodsReceiver != null) {
            return;
        }
        searchGoodsReceiver = new SearchGoodsReceiver();
        IntentFilter intentFilter = new IntentFilter(searchGoodsReceiver_Action);
        // Registered on the activity, which is why onDestroy unregisters through getActivity.
        getActivity().registerReceiver(searchGoodsReceiver, intentFilter);
    }

    /**
     * The host receives both tab counts after every list load and after each local shelve or
     * delete adjustment.
     */
    public interface UpdateUICallback {
        void update(int sale_count, int depot_count);
    }

}
