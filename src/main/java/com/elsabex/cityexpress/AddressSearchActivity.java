/*
 * Searches points of interest for a typed keyword with AMap, restricted to the city held in
 * Home.city, and lists them through SearchAdapter. The adapter and the activity share one result
 * list, which each successful search clears and refills in place before telling the adapter.
 * Tapping a result returns its latitude, longitude, title and a combined address to the caller
 * through setResult with RESULT_OK and closes the screen.
 */
package com.elsabex.cityexpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.zalvalin.activity.Home;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;

/**
 * 类描述：高德地图搜索地址
 * 包名：com.elsabex.cityexpress
 */
public class AddressSearchActivity extends MBaseActivity implements View.OnClickListener,
        PoiSearch.OnPoiSearchListener {

    @BindView(com.alrevex.api.R.id.titleBarBack)
    ImageButton titleBarBack;
    @BindView(R.id.edt_input_search)
    MBaseEditTextView edtInputSearch;
    @BindView(R.id.btn_search)
    ImageButton btnSearch;
    @BindView(R.id.lv_result)
    ListView lvResult;

    private String keyWord;
    /**
     * Nothing here changes this, so every search asks for page 1 with up to 10 items.
     */
    private int currentPage = 1;// 当前页面。
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索

    private SearchAdapter searchAdapter;
    /**
     * Shared with the adapter; it is refilled rather than replaced so the adapter keeps seeing the
     * same list.
     */
    private ArrayList<PoiItem> resultList;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        ButterKnife.bind(this);

        // Must exist before initView, which passes it to the adapter.
        resultList = new ArrayList<>();

        initView();
        initEvent();
    }

    private void initView() {
        searchAdapter = new SearchAdapter(AddressSearchActivity.this, resultList);
        lvResult.setAdapter(searchAdapter);

        searchAdapter.setOnSearchListener(new SearchAdapter.OnSearchClickListener() {
            @Override
            public void OnSearchClickListener(View v, PoiItem poiItem) {
                // 获取用户所点击的item目标地的经度和纬度
                LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                // 地址
                String adName = poiItem.getTitle();
                // 包含省级城市地区区域地址
                String address = poiItem.getProvinceName()
                        + poiItem.getCityName()
                        + poiItem.getAdName()
                        + poiItem.getSnippet();

                double targetLat = latLonPoint.getLatitude();// 获取纬度
                double targetLng = latLonPoint.getLongitude();
                Intent intent = new Intent();
                intent.putExtra("lat", targetLat);
                intent.putExtra("lng", targetLng);
                intent.putExtra("adName", adName);
                intent.putExtra("address",address);
                // Extra keys lat, lng, adName and address are what the caller must read back.
                setResult(RESULT_OK, intent);
                AddressSearchActivity.this.finish();
            }
        });

    }

    private void initEvent() {
        titleBarBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, the back button included, so the field always holds the latest
        // text.
        keyWord = edtInputSearch.getMBaseEditText();

        int id = v.getId();
        if (id == com.alrevex.api.R.id.titleBarBack) {
            finish();
        } else if (id == R.id.btn_search) {
            if (AppTools.isEmptyString(keyWord)) {
                showToast("请输入搜索地址");
            } else {
                // An empty type string leaves the category open; setCityLimit keeps results inside
                // the given city.
                query = new PoiSearch.Query(keyWord, "", Home.city);
                query.setCityLimit(true);
                query.setPageSize(10);// 设置每页最多返回多少条poiitem
                query.setPageNum(currentPage);// 设置查第一页
                try {
                    poiSearch = new PoiSearch(this, query);
                } catch (AMapException e) {
                    e.printStackTrace();
                }
                poiSearch.setOnPoiSearchListener(this);
                poiSearch.searchPOIAsyn();
            }
        }
    }

    @Override
    public void onPoiSearched(PoiResult mPoiResult, int rCode) {
        // Only 1000, AMap's success code, updates the list; other codes leave the previous results
        // on screen.
        if (rCode == 1000) {
            ArrayList<PoiItem> list = mPoiResult.getPois();
            if (resultList != null) {
                resultList.clear();
            }
            resultList.addAll(list);
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

}
