/*
 * Shows a two-column grid of goods for one store and category, loads them page by page through a
 * goods helper, and opens a details screen when an item is tapped. A CountryEvent, given through
 * setEvent before the view is built or posted on the event bus under "refresh_country_data",
 * clears the list and requests page 1. Scrolling to the end asks for the next page. The helper
 * answers through loadDataSuccess or loadDataFailure, which use mCurrPage to choose between
 * replacing the data, appending it, or ending load-more.
 */
package com.normelin.royal.home.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.bean.goods.CustomCategoryGoodsBean;
import com.normelin.royal.goods.CustomCategoryGoodsHelper;
import com.normelin.royal.goods.CustomCategoryGoodsInterface;
import com.normelin.royal.home.CountryAdapter;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.elsabex.util.DensityUtils;
import com.alrevex.bean.index.CountryEvent;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CountryFragment extends IndexBaseFragment implements CustomCategoryGoodsInterface, BaseQuickAdapter.RequestLoadMoreListener {
    public static final String TAG = "CountryFragment";
    private RecyclerView recyclerView;
    private CountryAdapter dynamicAdapter;
    private CustomCategoryGoodsHelper mGoodsHelper;
    private String shopId = "";
    private String mClassId = "";
    /**
     * Page last requested: 0 before any load, 1 after a refresh, raised before each load-more
     * request and lowered again when a page comes back empty or fails.
     */
    private int mCurrPage = 0;
    private CountryEvent event;
    ArrayList<CustomCategoryGoodsBean.BodyBean.ListBean> dynamicList;

    public void setEvent(CountryEvent event) {
        this.event = event;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_country, null);
        EventBus.getDefault().register(this);
        recyclerView = view.findViewById(R.id.recyclerViewCountry);
        initView();
        // Must come after initView, because refreshCountry uses mGoodsHelper; with no event set it
        // does nothing, so nothing loads until one is posted.
        refreshCountry(event);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {
        mGoodsHelper = new CustomCategoryGoodsHelper(this);
        dynamicList = new ArrayList<>();

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        dynamicAdapter = new CountryAdapter(dynamicList);
        dynamicAdapter.setOnLoadMoreListener(this, recyclerView);
        //暂无数据
        View noNetworkView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_country_data, (ViewGroup) recyclerView.getParent(), false);
        // Empty-view height is the screen height held in Constants minus 126 dp converted to
        // pixels, so the placeholder fills roughly the space below the surrounding header.
        int height = Constants.scrrenHeight - DensityUtils.dp2px(getActivity(), 126);
        noNetworkView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        dynamicAdapter.setEmptyView(noNetworkView);
        recyclerView.setAdapter(dynamicAdapter);

        dynamicAdapter.setOnClickListener(new CountryAdapter.OnClickListener() {
            @Override
            public void click(String goodsId) {
                onGoodsItemClick(goodsId);
            }
        });
    }

    /**
     * The goods id travels to the details screen under the extra key "GoodsId".
     */
    public void onGoodsItemClick(String goodsId) {
        Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
        intent.putExtra("GoodsId", goodsId);
        startActivity(intent);
    }

    @Subscriber(tag = "refresh_country_data")
    public void refreshCountry(CountryEvent event) {
        if(event != null) {
            shopId = event.storeId;
            mClassId = event.classId;

            //清空数据
            if (null != dynamicAdapter) {
                // Old goods are removed and the view notified before page 1 is requested, so stale
                // items never sit beside the new category's results.
                dynamicAdapter.getData().clear();
                if (null != dynamicList) {
                    dynamicList.clear();
                }
                if (null != recyclerView && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
            // Page 1 makes loadDataSuccess replace the data with setNewData instead of appending.
            mCurrPage = 1;
            mGoodsHelper.requestGoodsData(shopId, mClassId, mCurrPage);
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void loadDataSuccess(CustomCategoryGoodsBean.BodyBean body) {
        // On an empty page 3, loadMoreEnd is called and mCurrPage drops to 2. On an empty first
        // page no load-more call is made and it drops to 0, leaving the empty view shown.
        if(body != null && body.getList() != null && body.getList().size() > 0){
            if(mCurrPage == 1){
                dynamicAdapter.setNewData(body.getList());
            }else{
                dynamicAdapter.addData(body.getList());
            }
            dynamicAdapter.loadMoreComplete();
        }else{
            if(mCurrPage > 1){
                dynamicAdapter.loadMoreEnd();
            }
            mCurrPage--;
        }
    }

    @Override
    public void loadDataFailure(String content) {
        // Only pages after the first have a load-more footer to mark as failed; lowering the
        // counter makes the next load-more ask for the same page again.
        if (mCurrPage > 1) {
            dynamicAdapter.loadMoreFail();
        }
        mCurrPage--;
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request so the response is handled with the page number it belongs to.
        mCurrPage++;
        mGoodsHelper.requestGoodsData(shopId, mClassId, mCurrPage);
    }

    /**
     * Does nothing here; reloading goes through refreshCountry instead.
     */
    @Override
    public void refresh(String storeId, String classId) {

    }
}
