/*
 * Pages through keyword search results for places in one city and lets the user pick one.
 * setKeyWord or a header pull clears the list, resets currentPage to 0 and calls getPioData.
 * getPioData builds a city-limited query of 10 items for the current page and starts an
 * asynchronous search. A footer pull increments the page and searches again. onPoiSearched appends
 * the items only when the result belongs to the latest query. Tapping a row posts the item on
 * EventBus with tag "shipping_address_selected_data" and calls finish().
 */
package com.normelin.ui.activities.personals.DeliveryAddress;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Poi 查询结果列表界面,
 *
 */
public class PoiDataListFragment extends MBaseFragment implements PoiSearch.OnPoiSearchListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Items from every page loaded since the last reset. It is created in initView, and after each
     * successful page it is passed to the adapter with setData.
     */
    private List<PoiItem> resultData;

    //搜索结果的listview  适配器
    private SearchPoiResultAdapter searchResultAdapter;

    //搜索的关键字， 默认为空
    private String keyWord = "";

    //分页查询，初始为0
    private int currentPage = 0;


    // listview 滚动
    private ListView listCity;
    private PullToRefreshView pullToRefreshView;


    //初始化 搜索数据
    private PoiSearch poiSearch;


    /**
     * The query of the latest search. onPoiSearched compares the result's query to it with equals,
     * so a result for an older keyword or page is not appended.
     */
    private PoiSearch.Query query;

    //地址
    private String cityName = "";

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getKeyWord() {
        return keyWord;
    }

    /**
     * Reads keyWord, cityName and currentPage when called, so callers must set them first. The
     * search type argument is left empty.
     */
    private void getPioData() {
        // 查询POI
        query = new PoiSearch.Query(keyWord, "", cityName); // 第一个参数表示查询关键字  第二个参数表示poi搜索类型  第三个参数表示查询城市
        //设置每页最多返回多少条poiItem
        query.setPageSize(10);
        //设置查询页码  PoiPageSize
        query.setPageNum(currentPage);
        //设置是否只返回指定城市的数据
        query.setCityLimit(true);
        try {
            poiSearch = new PoiSearch(getActivity(), query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        //设置数据返回的监听器
        poiSearch.setOnPoiSearchListener(this);
        // The wait dialog is shown only for the first page; later pages rely on the pull view's
        // footer indicator.
        if (currentPage == 0) {
            //显示出等待对话框
            showMBaseWaitDialog();
        }
        //开始搜索  Async 方式
        poiSearch.searchPOIAsyn();
    }

    /**
     * 搜索之后结果的显示
     *
     * @param keyWord
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        // Both the fragment's list and the adapter's data are cleared and the page is reset before
        // searching. A new keyword therefore starts from page 0 instead of appending to the old
        // results.
        if (resultData != null) {
            resultData.clear();
        }
        if (searchResultAdapter != null) {
            searchResultAdapter.getData().clear();
            searchResultAdapter.notifyDataSetChanged();
        }
        currentPage = 0;
        getPioData();
    }

    public static PoiDataListFragment getInstance() {
        PoiDataListFragment poiDataListFragment = new PoiDataListFragment();
        return poiDataListFragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {

        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.goods_sale_fragment);
        initView();
    }

    private void initView() {
        resultData = new ArrayList<>();
        listCity = (ListView) findViewById(R.id.goodsListView);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        searchResultAdapter = new SearchPoiResultAdapter(getActivity());
        listCity.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's item comes straight from the adapter and is cast to PoiItem.
                PoiItem selectedItem = (PoiItem) parent.getItemAtPosition(position);
                EventBus.getDefault().post(selectedItem, "shipping_address_selected_data");
                finish();
            }
        });
        listCity.setAdapter(searchResultAdapter);
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode) {
        //关闭等待对话框
        closeMBaseWaitDialog();

        //请求响应
        pullToRefreshView.onFooterRefreshComplete();
        pullToRefreshView.onHeaderRefreshComplete();

        // Only rcode 1000 is handled as success. Any other code, or a success with a null result
        // or query, decrements currentPage so that the next footer pull asks for the same page
        // again.
        if (rcode == 1000) {
            if (poiResult == null || poiResult.getQuery() == null) {
                currentPage--;
                return;
            }
            //如果返回数据不为空 并且两次查询结果一直 本次查询有效 并且数据有的时候
            if (poiResult.getQuery().equals(query) && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                // Pages accumulate: after pages 0 and 1, resultData holds up to 20 items.
                resultData.addAll(poiResult.getPois());
                searchResultAdapter.setData(resultData);
                searchResultAdapter.notifyDataSetChanged();
            }
        } else {
            currentPage--;
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rcode) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the page after the last one asked for, for example page 1 after the initial
        // page 0.
        currentPage++;
        getPioData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        //重新刷新 poi信息
        if (resultData != null) {
            resultData.clear();
        }
        if (searchResultAdapter != null) {
            searchResultAdapter.getData().clear();
            searchResultAdapter.notifyDataSetChanged();
        }
        currentPage = 0;
        getPioData();
    }
}
