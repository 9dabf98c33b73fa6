/*
 * Shows a paged list of local window entries for a chosen province, city and area, fetched twenty
 * at a time through IndexStarApi and opened in LoadHtmlActivity when tapped. The page counter is
 * shared by loadData, showData and showNoData: loadData increments it before each request, and
 * empty or failed results step it back so the next request asks for the same page again. The
 * adapter's load-more callback and two event-bus subscribers all call loadData, and the
 * subscribers reset the counter first so the list is replaced rather than appended.
 */
package com.normelin.royal.home.index.star;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.bean.home_index.IndexSelectedCityEvent;
import com.normelin.royal.fragment.StarBaseFragment;
import com.normelin.royal.home.index.star.adapter.NewPortalListAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.IndexStarApi;
import com.alrevex.bean.index.HomeLocalWindowBean;
import com.alrevex.bean.index.StarRefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class NewPortalFragment extends StarBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    public static final String TAG = NewPortalFragment.class.getSimpleName();
    private NewPortalListAdapter adapter;
    private RecyclerView rv_list;

    private String selectedProvId = "";
    private String selectedCityId = "";
    private String selectedAreaId = "";
    /**
     * Matched against the event tag in both subscribers; an event is ignored only when both tags
     * are non-empty and differ.
     */
    private String singleTag;

    public void setSingleTag(String singleTag) {
        this.singleTag = singleTag;
    }

    public void setSelectedAreaId(String selectedAreaId) {
        this.selectedAreaId = selectedAreaId;
    }

    public void setSelectedCityId(String selectedCityId) {
        this.selectedCityId = selectedCityId;
    }

    public void setSelectedProvId(String selectedProvId) {
        this.selectedProvId = selectedProvId;
    }

    /**
     * Number of the last page requested; 0 means nothing is loaded, so the next loadData asks for
     * page 1 and showData replaces the list.
     */
    private int page = 0;

    @Override
    public void initViews(View mView) {
        List<HomeLocalWindowBean.Cell> baseGoodsInfos = new ArrayList<>();
        rv_list = mView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 2-pixel gap below every row as a divider.
                outRect.bottom = 2;
            }
        });

        adapter = new NewPortalListAdapter(baseGoodsInfos);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnLoadMoreListener(this, rv_list);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeLocalWindowBean.Cell cell = (HomeLocalWindowBean.Cell) adapter.getItem(position);
                if (cell != null) {
                    Intent intent = new Intent(getActivity(), LoadHtmlActivity.class);
                    intent.putExtra("portal_title", cell.getScenetitle());
                    intent.putExtra("url", cell.getShareurl());
                    intent.putExtra("web_icon", cell.getMainpic());
                    // Title, share URL and main picture travel as extras; web_type is always
                    // "window" from this list.
                    intent.putExtra("web_type", "window");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void loadData() {
        if (!isAdded())
            return;
        showLoading();
        // Pre-increment: from 0 this requests page 1, then page 2 on the next load-more; the error
        // branch and showNoData undo it.
        int pageIndex = ++page;
        int pageSize = 20;
        IndexStarApi.getStarHomeLocalWindowList(selectedProvId, selectedCityId, selectedAreaId, pageIndex, pageSize, new BaseMetaCallBack<HomeLocalWindowBean>() {
            @Override
            public void onSuccess(HomeLocalWindowBean body, int totalPages) {
                hideLoading();
                showData(body.getBody().getList());
            }

            @Override
            public void onError(int code, String message, int errorCode) {
                hideLoading();
                if (code == 201) {// 没有数据了
                    if (adapter != null) {
                        showNoData();
                        adapter.loadMoreEnd();

                        showMessage("没有更多数据了");
                    }
                } else {
                    // Any other error steps page back so a retry requests the same page, and the
                    // adapter's load-more is marked failed.
                    page--;
                    if (adapter != null)
                        adapter.loadMoreFail();
                    showMessage("网络访问异常");
                }
            }
        });
    }

    private void showMessage(String message) {
        // Toasts only while this fragment is the visible page, so background loads stay silent.
        if (getUserVisibleHint()) {
            AppTools.showToast(getActivity(), message);
        }
    }

    private void showData(List<HomeLocalWindowBean.Cell> datas) {
        if (datas == null || datas.size() <= 0) {
            showNoData();
            showMessage("没有更多数据了");
            adapter.loadMoreEnd();
        } else {
            // Page 1 replaces earlier rows, as after a city change; later pages append.
            if (page == 1)
                adapter.setNewData(datas);
            else
                adapter.addData(datas);

            adapter.loadMoreComplete();
        }
    }

    private void showNoData() {
        // On the first page an empty result clears rows left from a previous selection; page then
        // steps back, e.g. 1 to 0, so a later load asks for the same page again.
        if (page == 1) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        page--;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_recyclerview;
    }

    @Subscriber(tag = "index_star_change_city")
    public void getSelectedPCA(IndexSelectedCityEvent event) {
        String tag = event.getWindowTag();
        // 只处理tag一致的事件
        if (!AppTools.isEmpty(singleTag) && !AppTools.isEmpty(tag) && !singleTag.equals(tag))
            return;

        selectedProvId = event.getSelectedProvId();
        selectedCityId = event.getSelectedCityId();
        selectedAreaId = event.getSelectedAreaId();

        // Resetting to 0 makes the next loadData fetch page 1 and replace the list; when hidden,
        // only the inherited isLoadDataCompleted flag is cleared instead of loading now.
        page = 0;
        if (getUserVisibleHint()) {
            loadData();
        } else
            isLoadDataCompleted = false;
    }

    @Subscriber(tag = "tag_refresh_index_star")
    public void refreshData(StarRefreshEvent event) {
        String tag = event.getWindowTag();
        // tag一致才刷新
        if (!AppTools.isEmpty(singleTag) && !AppTools.isEmpty(tag) && !singleTag.equals(tag))
            return;

        // Refreshes only when the event's pager position is 2.
        if (event.getCurrentPagerPosition() != 2)
            return;

        page = 0;
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting runs loadData on a later pass of the main-thread message queue instead of inside
        // the adapter's load-more callback.
        rv_list.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    @Override
    public View getScrollableView() {
        return rv_list;
    }
}
