/*
 * Lets the user pick a province, city or district, or the whole country, and hands the choice back
 * to the caller. The intent supplies the selection type, an optional EventBus tag, the current
 * area and whether choosing the whole country is allowed. Province data is loaded asynchronously
 * and arrives through two EventBus subscriber tags, after which ProvinceAdapter fills the list. A
 * header view offers shortcuts and search. Every pick, from list, header or search result, ends in
 * selectData, which updates the shared recent-area list, delivers a SelectCityInfo by event or by
 * activity result, and finishes.
 */
package com.normelin.ui.activities.commons;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.models.managers.AreaDataLoadManager;
import com.normelin.models.storages.caches.RecentAreaCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.CityListSearchBean;
import com.normelin.royal.activity.SearchCityListActivity;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.view.SideBar;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.cities.ProvinceAdapter;
import com.normelin.ui.widgets.AreaChooseHeaderView;
import com.normelin.utils.ToastUtil;
import com.zalvalin.activity.Home;
import com.alrevex.bean.areas.AreaItem;
import com.alrevex.bean.areas.CityItem;
import com.alrevex.bean.areas.ProvinceItem;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 省市区选择器
 */
public class AreaChooseActivty extends BaseActivity implements View.OnClickListener,
        ProvinceAdapter.Callback, AreaChooseHeaderView.Callback {

    /**
     * 省选择
     */
    public static final int TYPE_PROVINCE_ONLY = 1;

    /**
     * 市选择
     */
    public static final int TYPE_CITY_ONLY = 2;

    /**
     * 区选择
     */
    public static final int TYPE_AREA_ONLY = 3;

    /**
     * 省，最小单位是省选择
     */
    public static final int TYPE_PROVINCE_LEAST = 4;

    /**
     * 省，最小单位是市选择
     */
    public static final int TYPE_CITY_LEAST = 5;

    /**
     * Intent extra key for one of the TYPE_ constants; it is passed to both the header view and
     * the adapter, and defaults to TYPE_PROVINCE_LEAST when absent.
     */
    public static final String KEY_TYPE = "select_type";

    /**
     * Intent extra key for an EventBus tag; when it is present, the result is posted on that tag
     * instead of being returned through setResult.
     */
    public static final String KEY_EVENT_TAG = "event_tag";

    /**
     * Intent extra key for a boolean, defaulting to true; when it is false, the header's
     * whole-country option only shows a toast.
     */
    public static final String KEY_ALL_COUNTRY = "all_country";

    /**
     * 当前选择的地区
     */
    public static final String KEY_CURRENT_SELECT = "current_area";

    /**
     * Request code for SearchCityListActivity; onActivityResult handles results only when this
     * code comes back with RESULT_OK.
     */
    public static final int REQUESS_CODE_SEARCH = 1;

    private ProvinceAdapter mProvinceAdapter;
    private ListView mListView;
    private SideBar mSideBar;
    private TextView mSelectTextView;

    private AreaChooseHeaderView mHeaderView;

    private int mSelectType;// 选择地址的类型，决定数据最小单位
    private String mEventTag;
    private String mCurrentSelectArea;
    private boolean mAllCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_city_choose);

        this.mSelectType = getIntent().getIntExtra(KEY_TYPE, TYPE_PROVINCE_LEAST);
        this.mEventTag = getIntent().getStringExtra(KEY_EVENT_TAG);
        this.mCurrentSelectArea = getIntent().getStringExtra(KEY_CURRENT_SELECT);
        this.mAllCountry = getIntent().getBooleanExtra(KEY_ALL_COUNTRY, true);

        getViews();
        setViews();
        initData();
    }

    private void getViews() {
        mListView = (ListView) findViewById(R.id.listview);
        mSideBar = (SideBar) findViewById(R.id.sidebar);
        mSelectTextView = (TextView) findViewById(R.id.tv_sidebar_select);
    }

    private void setViews() {
        this.findViewById(R.id.rl_back).setOnClickListener(this);

        // The header is added before any adapter is set, because initData's results reach
        // setAdapter only later through the subscriber.
        mHeaderView = new AreaChooseHeaderView(this, mSelectType, mCurrentSelectArea);
        mHeaderView.setCallback(this);
        mListView.addHeaderView(mHeaderView);
        mListView.addFooterView(getLayoutInflater().inflate(R.layout.common_footer, null));

        mSideBar.setTextView(mSelectTextView);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (mProvinceAdapter == null) {
                    return;
                }

                // Only the first character of the touched label is looked up. The list position is
                // shifted by the header count because setSelection counts header rows; adapter
                // position 3 with one header selects row 4. Negative or out-of-range positions are
                // ignored.
                int position = mProvinceAdapter.getPosition(s.substring(0, 1));
                if (position >= 0 && position < mProvinceAdapter.getCount()) {
                    mListView.setSelection(position + mListView.getHeaderViewsCount());
                }
            }
        });
    }

    private void initData() {
        showLoadingDialog(true);

        // The instance is not kept. The loading dialog stays up until onDataSuccess or
        // onDataError, on tags "tags_area_province_data_success" and
        // "tags_area_province_data_error", hides it.
        new AreaDataLoadManager();
    }

    @Subscriber(tag = "tags_area_province_data_success")
    public void onDataSuccess(List<ProvinceItem> list) {
        showLoadingDialog(false);
        setProvinceData(list);
    }

    @Subscriber(tag = "tags_area_province_data_error")
    public void onDataError(String status) {
        showLoadingDialog(false);

        ToastUtil.show("省市区数据初始化失败");
    }

    private void setProvinceData(List<ProvinceItem> list) {
        // Until this runs, mProvinceAdapter is null, which is why the sidebar listener returns
        // early.
        mProvinceAdapter = new ProvinceAdapter(this, list, mSelectType, mCurrentSelectArea, this);
        mListView.setAdapter(mProvinceAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onProvinceSelect(ProvinceItem item) {
        SelectCityInfo info = new SelectCityInfo();
        info.provid = item.provinceId;
        info.provName = item.provinceName;
        // "0" marks a level that was not chosen; a province pick has city and district ids of "0",
        // a city pick has a district id of "0", and the whole-country option sets all three to
        // "0".
        info.cityid = "0";
        info.areaid = "0";
        info.selectName = item.provinceName;
        selectData(info);
    }

    @Override
    public void onCitySelect(CityItem item) {
        SelectCityInfo info = new SelectCityInfo();
        info.provid = item.provinceId;
        info.provName = item.provinceName;
        info.cityid = item.cityId;
        info.cityName = item.cityName;
        info.areaid = "0";
        info.selectName = item.cityName;
        selectData(info);
    }

    @Override
    public void onAreaSelect(AreaItem item) {
        SelectCityInfo info = new SelectCityInfo();
        info.provid = item.provinceId;
        info.provName = item.provinceName;
        info.cityid = item.cityId;
        info.cityName = item.cityName;
        info.areaid = item.areaId;
        info.areaName = item.areaName;
        info.selectName = item.areaName;
        selectData(info);
    }

    @Override
    public void onAreaHeaderSearch() {
        startActivityForResult(new Intent(this, SearchCityListActivity.class), REQUESS_CODE_SEARCH);
    }

    @Override
    public void onAreaHeaderProvinceSelect(ProvinceItem item) {
        onProvinceSelect(item);
    }

    @Override
    public void onAreaHeaderCitySelect(CityItem item) {
        onCitySelect(item);
    }

    @Override
    public void onAreaHeaderAreaSelect(AreaItem item) {
        onAreaSelect(item);
    }

    @Override
    public void onAreaHeaderAllCountrySelect() {
        // With mAllCountry false, nothing is delivered and the screen stays open.
        if (!mAllCountry) {
            ToastUtil.show("亲，不能选择全国哦");
            return;
        }

        SelectCityInfo info = new SelectCityInfo();
        info.provid = "0";
        info.cityid = "0";
        info.areaid = "0";
        info.selectName = "全国";
        selectData(info);
    }

    private void selectData(SelectCityInfo info) {
        // The whole-country choice is never recorded as recent. Other picks move to the front of
        // Home.selectCityList, matched by selectName. Only the first match is removed. Example:
        // [A, B, C] with B picked becomes [B, A, C]; picking a new D gives [D, A, B, C]. Nothing
        // is recorded when the list is null.
        if (info.selectName != null && !info.selectName.equals("全国")) {
            // 添加最近选择的，除开最后选择的，在第一条
            if (Home.selectCityList != null) {
                RecentAreaCache.setLastSelect(info.selectName);

                for (int i = 0; i < Home.selectCityList.size(); i++) {
                    SelectCityInfo tempCityInfo = Home.selectCityList.get(i);
                    if (info.selectName.equals(tempCityInfo.selectName)) {// 如果是最近选择的其中的一个，把它删掉并在最前面插入
                        Home.selectCityList.remove(i);
                        break;
                    }
                }
                Home.selectCityList.add(0, info);
            }

        }

        // Exactly one delivery path runs. With a tag, the caller gets the event and no result is
        // set; without one, the SelectCityInfo goes back under the extra "data" with RESULT_OK.
        if (mEventTag != null) {// 发送事件
            EventBus.getDefault().post(info, mEventTag);
        } else {// 返回选择的数据
            Intent intent = new Intent();
            intent.putExtra("data", info);
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful search result with data is handled; a cancelled search leaves the
        // picker open and unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUESS_CODE_SEARCH
                && data != null) {
            CityListSearchBean bean = (CityListSearchBean) data.getExtras().getSerializable(
                    "searchbean");
            if (bean != null)
                this.handleSearchResult(bean);
        }
    }

    private void handleSearchResult(CityListSearchBean bean) {
        if (bean == null)
            return;

        // Search result type 1 is a province, 2 a city and 3 a district, which also needs cityId.
        // Other types are ignored. The header view then reports the pick back through its callback
        // methods.
        if (bean.type == 1) {
            mHeaderView.selectProvice(bean.name);
        } else if (bean.type == 2) {
            mHeaderView.selectCity(bean.name);
        } else if (bean.type == 3) {
            mHeaderView.selectArea(bean.name, bean.cityId);
        }
    }
}
