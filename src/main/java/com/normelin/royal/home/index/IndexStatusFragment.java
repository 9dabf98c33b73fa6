/*
 * Shows a shop's dynamic posts in a RecyclerView, fetching 20 per page from storeDynamicList and
 * appending pages as the user scrolls. refresh, called directly or from the tag_change_user_update
 * event, stores the shop ids, resets the page counter, bumps loadGeneration so earlier requests'
 * callbacks are dropped, clears the rows and fetches page 1. goodsPageNumber is pre-incremented
 * for each request and rolled back on errors and empty pages, so the same page is requested again
 * next time. Heart taps send a like request and raise the count locally, while other child taps
 * open the post's detail page. The fragment is registered on EventBus in onCreateView and
 * unregistered in onDestroy.
 */
package com.normelin.royal.home.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.ShopDynamicDetailActivity;
import com.normelin.royal.adapter.home_index.IndexStatusAdapter;
import com.normelin.royal.bean.StoreDynamicBean;
import com.normelin.royal.bean.home_index.IndexStatusBean;
import com.normelin.royal.eventbustag.HomeIndexEvent;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.util.DensityUtils;
import com.alrevex.bean.Meta;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 首页-状态
 */
public class IndexStatusFragment extends IndexBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    public static final String TAG = "IndexStatusFragment";
    public final static String EXTRA_TEXT = "extra_text";
    /**
     * Assigned in onViewCreated; null before that.
     */
    RecyclerView recyclerView;
    private IndexStatusAdapter dynamicAdapter;
    /**
     * Last page number requested; 0 means nothing has been requested since the last refresh.
     */
    private int goodsPageNumber = 0;
    /**
     * Incremented by each refresh; every request captures the value, and its callbacks return
     * early if it has changed since.
     */
    private int loadGeneration = 0;
    private List<StoreDynamicBean> dynamicList = new ArrayList<>();
    /**
     * An event whose statusTag differs from this is ignored, as long as both are non-empty.
     */
    private String refreshTag = TAG;//刷新标记，默认为当前类的TAG
    /**
     * While non-empty, refresh events are ignored.
     */
    private String factoryId;//厂家id
    /**
     * Sent as storeid in the list request and passed to the detail page; empty until the first
     * refresh.
     */
    private String shopId = "";
    private String shopUserId = "";

    public String getRefreshTag() {
        return refreshTag;
    }

    public void setRefreshTag(String refreshTag) {
        this.refreshTag = refreshTag;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public static Fragment newInstance(String text) {
        IndexStatusFragment fragment = new IndexStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TEXT, text);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, null);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // recyclerView has to be assigned before initView uses it.
        initView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    private void initView() {
        dynamicList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        dynamicAdapter = new IndexStatusAdapter(Constants.scrrenWidth, dynamicList);
        dynamicAdapter.setOnLoadMoreListener(this);
        dynamicAdapter.loadMoreComplete();
        dynamicAdapter.setOnLoadMoreListener(this, recyclerView);

        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_index_status_no_data, (ViewGroup) recyclerView.getParent(), false);
        // Empty state fills the screen height minus 126dp, the same height the shop adapter gives
        // its empty row.
        int heigth = Constants.scrrenHeight - DensityUtils.dp2px(getActivity(), 126);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heigth));
        dynamicAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(dynamicAdapter);
        dynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Liking needs a login; without one the login screen opens instead.
                if (view.getId() == R.id.iv_heart) {
                    if (!AppTools.isLogin()) {
                        Intent intent = new Intent(getActivity(), Mine_activity_LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Guards against a position past the current data.
                        if (null != adapter.getData() && adapter.getData().size() > position) {
                            StoreDynamicBean dynamic = (StoreDynamicBean) adapter.getData().get(position);
                            if (dynamic != null) {
                                doLike(position);
                            }
                        }

                    }
                } else {
                    // Any other child view opens the detail page with the post id and the current
                    // shopId.
                    Intent intent = new Intent(getActivity(), ShopDynamicDetailActivity.class);
                    intent.putExtra("sdynamicid", ((StoreDynamicBean) dynamicAdapter.getData().get(position)).getSdynamicid());
                    intent.putExtra("storeid", shopId);
                    startActivity(intent);
                }
            }
        });

    }

    private void doLike(int position) {
        Map<String, String> map = new LinkedHashMap<>();
        // The item object is captured rather than the position, so the response can locate it with
        // indexOf even if rows moved; if it is gone, index is -1 and nothing changes.
        final StoreDynamicBean dynamic = (StoreDynamicBean) dynamicAdapter.getData().get(position);
        map.put("sdynamicid", dynamic.getSdynamicid());
        map.put("userid", AppTools.getLoginId());
        map.put("action", "store_dynamic_pop");

        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "newHomenav.php", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(getActivity(), "\u7f51\u7edc\u8bbf\u95ee\u5f02\u5e38");
            }

            @Override
            public void onResponse(String response) {
                if (!AppTools.isEmptyString(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // Success is code "0"; the count then rises by one locally without
                        // reloading the list.
                        if (object.has("code") && object.getString("code").equals("0")) {
                            int index = dynamicAdapter.getData().indexOf(dynamic);
                            if (index >= 0) {
                                dynamic.setPraisenum(dynamic.getPraisenum() + 1);
                                dynamicAdapter.notifyItemChanged(index);
                            }
                        }
                        // The server's message is shown whether the like succeeded or not.
                        if (object.has("message")) {
                            AppTools.showToast(getActivity(), object.optString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, map);
    }

    public void getStoreGoods() {
        // When isCountry is set, no request is made.
        if (isCountry) {
            return;
        }
        boolean enable = AppTools.checkNetworkEnable(getActivity());
        showNetError(enable);
        // Offline calls return before the counter changes, so no rollback is needed.
        if (!AppTools.checkNetworkEnable(getActivity())) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("storeid", shopId);
        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");
        map.put("pageSize", "20");
        // Pre-increment gives each call the next page, e.g. page 1 after a refresh and then 2 on
        // the first load-more; page is captured for the callbacks.
        final int page = ++goodsPageNumber;
        // Captured so callbacks can tell whether a refresh happened while this request was in
        // flight.
        final int generation = loadGeneration;
        map.put("page", page + "");
        Util.generateKey(map);

        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Shop/Index/storeDynamicList", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A stale request neither rolls back the new counter nor touches the new rows.
                if (generation != loadGeneration) {
                    return;
                }
                // Rolls back so the retry asks for the same page, e.g. a failed page 3 returns the
                // counter to 2 and the next load-more asks for 3 again.
                goodsPageNumber--;
                // Only pages after the first come from load-more, so only they end the load-more
                // indicator with a failure.
                if (page > 1) {
                    dynamicAdapter.loadMoreFail();
                }
                // The condition amounts to the list being null or empty.
                if (dynamicList == null || dynamicList != null && dynamicList.size() == 0) {
                    showNetError(false);
                }
                AppTools.showToast(RoyalApplication.getInstance(), "\u7f51\u7edc\u8bbf\u95ee\u5f02\u5e38");
            }

            @Override
            public void onResponse(String response) {
                if (generation != loadGeneration) {
                    return;
                }
                if (response != null) {
                    try {
                        // Malformed JSON throws and is handled as a failure in the catch below.
                        IndexStatusBean bean = new Gson().fromJson(response, IndexStatusBean.class);
                        Meta meta = bean.getMeta();
                        // Rows are used only when meta is present with code 200 and the body is
                        // non-null.
                        if (null != meta && meta.getCode() == 200 && null != bean.getBody()) {
                            List<StoreDynamicBean> list = bean.getBody();
                            if (null != list && list.size() > 0) {
                                // Page 1 replaces all rows; later pages append and end the
                                // load-more indicator.
                                if (page == 1) {
                                    dynamicAdapter.setNewData(list);
                                } else {
                                    dynamicAdapter.addData(list);
                                    dynamicAdapter.loadMoreComplete();
                                }
                            } else {
                                // An empty page rolls the counter back, so the next scroll
                                // requests the same page again instead of skipping ahead.
                                if (null != list && list.size() == 0) {
                                    if (page > 1) {
                                        dynamicAdapter.loadMoreComplete();
                                    }
                                    goodsPageNumber--;
                                }
                            }
                        } else {
                            // Any other meta or a missing body counts as a failure: rollback, plus
                            // loadMoreFail for pages after the first.
                            goodsPageNumber--;
                            if (page > 1) {
                                dynamicAdapter.loadMoreFail();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        goodsPageNumber--;
                        if (page > 1) {
                            dynamicAdapter.loadMoreFail();
                        }
                    }
                }
            }
        }, map);
    }

    @Override
    public void refresh(String shopId, String shopUserId) {
        // Stored first because getStoreGoods reads shopId for the request.
        this.shopId = shopId;
        this.shopUserId = shopUserId;
        //刷新逻辑
        goodsPageNumber = 0;
        // Invalidates callbacks from any request still in flight.
        loadGeneration++;
        if (null != dynamicList) {
            dynamicList.clear();
        }
        // Clears the shown rows and notifies so old posts vanish before page 1 arrives.
        if (null != dynamicAdapter.getData()) {
            dynamicAdapter.getData().clear();
            dynamicAdapter.notifyDataSetChanged();
        }
        getStoreGoods();
    }

    @Subscriber(tag = "tag_change_user_update")
    private void refreshData(HomeIndexEvent event) {
        String statusTag = event.getStatusTag();
        // An event is skipped only when both tags are non-empty and differ; an empty tag on either
        // side lets it through.
        if (!AppTools.isEmpty(refreshTag) && !AppTools.isEmpty(statusTag) && !refreshTag.equals(statusTag)) {
            return;
        }
        // Events are ignored while a factory id is set.
        if(!TextUtils.isEmpty(factoryId)){
            return;
        }
        // Ends a pending load-more indicator before the list is reset.
        if (dynamicAdapter != null && dynamicAdapter.isLoading()) {
            dynamicAdapter.loadMoreComplete();
        }
        shopId = event.getShopId();
        shopUserId = event.getShopUserId();
        refresh(shopId, shopUserId);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the page after goodsPageNumber.
        getStoreGoods();
    }

    private void showNetError(boolean isShow) {

    }
}
