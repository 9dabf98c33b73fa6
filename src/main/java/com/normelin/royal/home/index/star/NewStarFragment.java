/*
 * Shows a paged list of star stores for a chosen province, city and area, and opens a store when
 * the store button of an entry is clicked. loadData starts a fresh query and bumps requestSeq.
 * requestData advances page and sends the request. The callback drops any reply whose sequence is
 * no longer current, then showStoreList replaces or appends the adapter data. The adapter's
 * load-more hook calls requestData for the next page, and three event-bus subscribers reload the
 * list on a region change, a refresh signal or a collect action. Region ids come from the setters,
 * from the arguments bundle read in onCreate, or from a region event.
 */
package com.normelin.royal.home.index.star;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.home_index.IndexSelectedCityEvent;
import com.normelin.royal.fragment.StarBaseFragment;
import com.normelin.royal.home.index.star.adapter.NewStoresListAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.IndexStarApi;
import com.alrevex.bean.index.StarRefreshEvent;
import com.alrevex.bean.index.StarStoresListBean;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 新版的列表星店
 */
public class NewStarFragment extends StarBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    public static final String TAG = "NewStarFragment";
    private NewStoresListAdapter adapter;
    /**
     * Number of the last page requested. It is raised before each request, so after loadData the
     * first request asks for page 1. It is rolled back when a request fails, so the same page is
     * asked for again.
     */
    private int page = 0;
    /**
     * Increased by every loadData. Each request captures its value, and a reply whose captured
     * value no longer matches is dropped, so a page answered after a newer reload cannot mix into
     * the fresh list.
     */
    private int requestSeq = 0;
    private ArrayList<StarStoresListBean.Body> mStarDataList;
    private RecyclerView rv_list;

    public NewStarFragment() {

    }

    public void setSingleTag(String singleTag) {
        this.singleTag = singleTag;
    }

    /**
     * When set and non-empty, region and refresh events carrying a different non-empty tag are
     * ignored.
     */
    private String singleTag;

    /**
     * Region ids passed unchanged to IndexStarApi with every request. They start as empty strings
     * until a setter, the arguments or an event supplies a value.
     */
    private String selectedProvId = "";
    private String selectedAreaId = "";
    private String selectedCityId = "";

    public void setSelectedProvId(String selectedProvId) {
        this.selectedProvId = selectedProvId;
    }

    public void setSelectedAreaId(String selectedAreaId) {
        this.selectedAreaId = selectedAreaId;
    }

    public void setSelectedCityId(String selectedCityId) {
        this.selectedCityId = selectedCityId;
    }

    // 获取fragment实例
    public NewStarFragment getInstance(String provinceId, String cityId, String areaId) {
        // Builds a new fragment, not this one, whose arguments hold the three region ids under the
        // keys that onCreate reads back.
        NewStarFragment f = new NewStarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("provinceId", provinceId);
        bundle.putString("cityId", cityId);
        bundle.putString("areaId", areaId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Each key falls back to the value already held, so a missing key keeps whatever a
            // setter stored before onCreate.
            selectedProvId = args.getString("provinceId", selectedProvId);
            selectedCityId = args.getString("cityId", selectedCityId);
            selectedAreaId = args.getString("areaId", selectedAreaId);
        }
    }

    @Override
    public void initViews(View mRootView) {
        rv_list = mRootView.findViewById(R.id.id_stickynavlayout_innerscrollview);

        mStarDataList = new ArrayList<>();
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NewStoresListAdapter(getActivity(), mStarDataList);

        // Registers for load-more, so onLoadMoreRequested fetches the following page when the list
        // is scrolled to its end.
        adapter.setOnLoadMoreListener(this, rv_list);
        adapter.setOnLoadMoreListener(this);
        rv_list.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reacts only to clicks on the store button view, and checks that the position
                // lies within the data before casting to a Body. A store with an empty userid is
                // not opened.
                if (view.getId() == R.id.iv_to_star_store && adapter != null &&
                        adapter.getData().size() > position && adapter.getData().get(position) != null) {
                    //去店铺,商品详情还是店铺详情呢
                    StarStoresListBean.Body body = (StarStoresListBean.Body) adapter.getData().get(position);

                    if (!TextUtils.isEmpty(body.userid)) {
                        ActivityJumpManager.toNewStoreInfoActivity(getActivity(), body.userid, body.getStoreid());
                    }
                }
            }
        });


    }

    @Override
    public void loadData() {
        if (!isAdded()) {//注册的消息可能是在别的tab发生的,可能造成这里没有完全注册,
            return;
        }


        //指定第几页.
        page = 0;
        // With page reset to 0, requestData asks for page 1. Bumping requestSeq makes replies to
        // any earlier request stale.
        requestSeq++;

        requestData();

    }

    private void requestData() {

        showLoading();
        final int seq = requestSeq;
        // The page is captured per request so that the error branch can roll back to the page
        // before it. Example: with page 2 loaded, a load-more sends page 3; if it fails, page
        // returns to 2 and the next load-more asks for 3 again.
        final int requestPage = ++page;
        // The token and login id are sent as empty strings when the user is not logged in or when
        // they are empty.
        IndexStarApi.getStarStoreList(
                AppTools.isLogin() && !TextUtils.isEmpty(RoyalApplication.getInstance().getLoginToken())
                        ? RoyalApplication.getInstance().getLoginToken() : "",
                !AppTools.isEmpty(AppTools.getLoginId()) ? AppTools.getLoginId() : "",
                selectedProvId, selectedCityId, selectedAreaId, requestPage, new BaseMetaCallBack<StarStoresListBean>() {
                    @Override
                    public void onSuccess(StarStoresListBean response, int id) {
                        // The loading view is hidden before the staleness check, so a stale reply
                        // still clears it.
                        hideLoading();
                        if (seq != requestSeq) {
                            return;
                        }
                        showStoreList(response.body);
                    }

                    @Override
                    public void onError(int id, String errMsg, int errCode) {
                        hideLoading();
                        if (seq != requestSeq) {
                            return;
                        }
                        // An error id of 201 is treated as the end of the list: load-more is
                        // closed, a no-more-data toast is shown, and page is left as it is.
                        if (id == 201) {
                            if (adapter != null) {
                                adapter.loadMoreEnd();
                                AppTools.showToast(getActivity(), "没有更多数据了");
                            }
                        } else {
                            page = requestPage - 1;
                            // Only a load-more request, with a page above 1, marks the adapter's
                            // load-more as failed. A first-page failure just shows the toast, and
                            // only while the fragment is visible to the user.
                            if (requestPage > 1 && adapter != null) {
                                adapter.loadMoreFail();
                            }
                            if (getUserVisibleHint()) {
                                AppTools.showToast(getActivity(), "网络访问异常");
                            }
                        }
                    }
                });
    }

    /**
     * Reads the shared page field, not the captured request page. Page 1 replaces all adapter
     * data, even with an empty list. Later pages append and finish the load-more spinner, but an
     * empty later page ends load-more instead. A null body changes nothing.
     */
    private void showStoreList(List<StarStoresListBean.Body> body) {
        if (body != null) {
            if (body.size() == 0 && page > 1) {//请求到空数据且不是第一页,提示没有更过数据了
                adapter.loadMoreEnd();
                AppTools.showToast(getActivity(), "没有更多数据了");
                return;
            }

            if (page == 1) {
                adapter.setNewData(body);
            } else {
                adapter.addData(body);
                adapter.loadMoreComplete();
            }

            return;
        }

    }


    /**
     * 本地选择的地址改变,刷新当前界面数据
     */
    @Subscriber(tag = "index_star_change_city")
    public void getSelectedPCA(IndexSelectedCityEvent event) {
        String starTag = event.getStarTag();
        // An event is skipped only when both this fragment's tag and the event's tag are non-empty
        // and differ. If either tag is empty, the event applies.
        if (!AppTools.isEmpty(singleTag) && !AppTools.isEmpty(starTag) && !singleTag.equals(starTag)) {
            return;
        }
        // The event's ids replace the current ones, and loadData restarts from page one with them.
        selectedProvId = event.getSelectedProvId();
        selectedCityId = event.getSelectedCityId();
        selectedAreaId = event.getSelectedAreaId();

        loadData();
    }


    @Override
    public void onLoadMoreRequested() {

        // Fetches the next page under the current requestSeq, so its reply is kept unless a reload
        // happens first.
        requestData();

    }

    /**
     * 刷新列表
     */
    @Subscriber(tag = "tag_refresh_index_star")
    public void refreshData(StarRefreshEvent event) {
        String starTag = event.getStarTag();
        if (!AppTools.isEmpty(singleTag) && !AppTools.isEmpty(starTag) && !singleTag.equals(starTag)) {
            return;
        }
        // Reloads only when the event's pager position is 0. Any other position leaves the list
        // unchanged.
        if (event.getCurrentPagerPosition() != 0) {
            return;
        } else {
            loadData();
        }
    }

    /**
     * 收藏后刷新列表
     */
    @Subscriber(tag = "tag_collect_refresh_index_star")
    public void refreshData(String data) {
        // Any collect event reloads the list with no tag check, so every subscribed instance
        // reloads.
        loadData();
    }

    @Override
    public View getScrollableView() {
        // The list view set in initViews, returned as the view that scrolls. It is null before
        // initViews runs.
        return rv_list;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_index_new_star;
    }

}
