/*
 * Header for an area picker: a search entry, the current location, the current selection, up to
 * three recent picks, up to two hot entries derived from the last cached pick, and a whole-country
 * entry. It reads the shared Home location fields and Home.selectCityList, and may add to that
 * list. A tapped name is resolved through AreaDBUtil to a province, city or district, within the
 * limits set by mSelectType, and reported through Callback. Names containing 省, 自治区 or 行政区 count
 * as provinces. With no callback set, taps do nothing.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.storages.caches.RecentAreaCache;
import com.normelin.models.storages.dbs.AreaDBUtil;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.zalvalin.activity.Home;
import com.alrevex.bean.areas.AreaItem;
import com.alrevex.bean.areas.CityItem;
import com.alrevex.bean.areas.ProvinceItem;
import com.alrevex.core.utils.StringUtil;

/**
 * 选择地区头
 */

public class AreaChooseHeaderView extends RelativeLayout implements View.OnClickListener {

    private LinearLayout mSearchLL;
    private TextView mCurrentLocationCityTV;
    private TextView mCurrentSelectTV;
    /**
     * Three slots, matching tv_recent_1 to tv_recent_3 in initView.
     */
    private TextView[] mRecentTVs = new TextView[3];
    private TextView hotTV1;
    private TextView hotTV2;
    private TextView chinaTV;

    private Callback mCallback;

    // 1: 省, 2: 市, 3: 区, 4: 全部
    private int mSelectType = 4;
    /**
     * Only the three-argument constructor sets this; when it is null or empty, the
     * current-selection text falls back to Home.nowLocationName.
     */
    private String mCurrentArea;


    public AreaChooseHeaderView(Context context) {
        super(context);
        initView();
    }

    public AreaChooseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public AreaChooseHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AreaChooseHeaderView(Context context, int type, String currentArea) {
        super(context);

        // Both fields must be set before initView, because initData reads mCurrentArea while the
        // view is being built.
        mSelectType = type;
        mCurrentArea = currentArea;
        initView();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * 获取视图
     */
    private void initView() {
        // The view is inflated without a root and added with match-parent width and wrap-content
        // height, so these params, not the layout root's, decide its size.
        View contentView = inflate(getContext(), R.layout.layout_city_choose_header, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, params);

        mSearchLL = findViewById(R.id.ll_search);
        mCurrentLocationCityTV = findViewById(R.id.tv_current_city);
        mCurrentSelectTV = findViewById(R.id.tv_current_select);
        mRecentTVs[0] = findViewById(R.id.tv_recent_1);
        mRecentTVs[1] = findViewById(R.id.tv_recent_2);
        mRecentTVs[2] = findViewById(R.id.tv_recent_3);
        hotTV1 = (TextView) findViewById(R.id.tv_hot_1);
        hotTV2 = (TextView) findViewById(R.id.tv_hot_2);
        chinaTV = (TextView) findViewById(R.id.tv_china);

        mSearchLL.setOnClickListener(this);
        mCurrentLocationCityTV.setOnClickListener(this);
        mCurrentSelectTV.setOnClickListener(this);
        for (int i = 0; i < 3; i++) {
            mRecentTVs[i].setOnClickListener(this);
        }
        chinaTV.setOnClickListener(this);
        hotTV1.setOnClickListener(this);
        hotTV2.setOnClickListener(this);

        //数据初始化
        initData();
    }

    private void initData() {

        // Seeds the shared list with the current location only when the list exists, is empty and
        // a location name is known; this changes Home state for other readers.
        if (null != Home.selectCityList &&Home.selectCityList.size() == 0 && !TextUtils.isEmpty(Home.nowLocationName)) {
            SelectCityInfo selectCityInfo = new SelectCityInfo();
            selectCityInfo.selectName = Home.nowLocationName;
            selectCityInfo.provid = Home.provid;
            selectCityInfo.cityid = Home.cityId;
            selectCityInfo.areaid = Home.areaid;
            Home.selectCityList.add(selectCityInfo);
        }

        if (!AppTools.isEmptyString(Home.nowLocationName)) {
            mCurrentLocationCityTV.setText(Home.nowLocationName);
        }

        if (!TextUtils.isEmpty(mCurrentArea)) {
            mCurrentSelectTV.setText(mCurrentArea);
        } else {
            mCurrentSelectTV.setText(Home.nowLocationName);
        }


        for (int i = 0; i < 3; i++) {
            // The bound is size()-1, so the list's last entry never gets a slot: with 2 entries
            // only slot 0 shows item 0, and with 5 entries slots 0 to 2 show items 0 to 2.
            // INVISIBLE keeps each hidden slot's space.
            if (i < Home.selectCityList.size() - 1) {
                mRecentTVs[i].setText(Home.selectCityList.get(i).selectName);
            } else {
                mRecentTVs[i].setVisibility(INVISIBLE);
            }
        }

        String lastSelect = RecentAreaCache.getLastSelect();
        // An empty last pick or "全国" hides both hot entries. A pick found as a city puts its
        // province in slot 1 and hides slot 2. Otherwise the pick is looked up as a district of
        // its resolved city, and the city and province go to slots 1 and 2. If neither lookup
        // matches, both slots keep their layout text.
        if (!TextUtils.isEmpty(lastSelect) && !lastSelect.equals("全国")) {
            CityItem provinceItem = AreaDBUtil.getCityByName(lastSelect);
            if (provinceItem != null && null != provinceItem.provinceName) {
                hotTV1.setText(provinceItem.provinceName);
                hotTV2.setVisibility(GONE);
            } else {

                AreaItem provinceItem2 = AreaDBUtil.getAreaByNameAndCityId(lastSelect, getCurrSelectCityId(lastSelect));
                if (provinceItem2 != null && null != provinceItem2.provinceName) {
                    hotTV1.setText(provinceItem2.cityName);
                    hotTV2.setText(provinceItem2.provinceName);
                }
            }
        } else {
            hotTV1.setVisibility(GONE);
            hotTV2.setVisibility(GONE);
        }


    }

    @Override
    public void onClick(View v) {
        // Every tap does nothing without a callback, including search.
        if (mCallback == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_search:
                mCallback.onAreaHeaderSearch();
                break;
            case R.id.tv_china:
                mCallback.onAreaHeaderAllCountrySelect();
                break;
            case R.id.tv_current_city:
                // The location and current-selection entries go straight to selectCurrentZone and
                // skip selectRecent's "全国" and province checks.
                selectCurrentZone(mCurrentLocationCityTV.getText().toString().trim());
                break;
            case R.id.tv_current_select:
                selectCurrentZone(mCurrentSelectTV.getText().toString().trim());
                break;

            case R.id.tv_recent_1:
                selectRecent(mRecentTVs[0].getText().toString().trim());
                break;
            case R.id.tv_recent_2:
                selectRecent(mRecentTVs[1].getText().toString().trim());
                break;
            case R.id.tv_recent_3:
                selectRecent(mRecentTVs[2].getText().toString().trim());
                break;

            case R.id.tv_hot_1:
                selectRecent(hotTV1.getText().toString().trim());
                break;
            case R.id.tv_hot_2:
                selectRecent(hotTV2.getText().toString().trim());
                break;


        }
    }

    /**
     * 最近选择
     * @param text
     */
    private void selectRecent(String text) {
        if (StringUtil.isEmpty(text)) {
            return;
        }

        if (text.equals("全国")) {
            if (mCallback != null) {
                mCallback.onAreaHeaderAllCountrySelect();
            }
            return;
        } else if (text.contains("省") && mSelectType != 1 && mSelectType != 4) {
            ToastUtil.show("亲，不能选择省份哦");
            return;
        }

        selectCurrentZone(text);
    }

    /**
     * 选择当前地区
     */
    public void selectCurrentZone(String currentArea) {

        selectZone(currentArea, getCurrSelectCityId(currentArea));
    }

    /**
     * 选择地区
     * @param currentArea
     */
    public void selectZone(String currentArea, String cityid) {
        if (StringUtil.isEmpty(currentArea)) {
            return;
        }

        // Province-like names act only for types 1 and 4. For other names, type 1 returns, and
        // type 3 skips the city lookup and goes to selectArea. Types 2 and 4 try selectCity first,
        // and on failure type 2 stops while type 4 falls through to a district. For example, type
        // 4 with a name found as a city ends in onAreaHeaderCitySelect.
        if (currentArea.contains("自治区") || currentArea.contains("行政区") || currentArea.contains("省")) {
            if (mSelectType == 1 || mSelectType == 4) {
                selectProvice(currentArea);
            }
        } else {
            if (mSelectType == 1 || mSelectType == 3 || !selectCity(currentArea)) {
                if (mSelectType == 1 || mSelectType == 2) {//省、市类型不选到区
                    return;
                }
                selectArea(currentArea, cityid);
            }
        }

    }

    /**
     * 根据选择的列表找cityid
     *
     * @param currentArea
     * @return
     */
    private String getCurrSelectCityId(String currentArea) {
        if (Home.selectCityList != null) {
            for (int i = 0; i < Home.selectCityList.size(); i++) {
                // The first list entry wins when its selectName equals the name, or when its
                // areaName or selectName equals the name's Home.whiteAreaMap mapping. With no
                // match, the city id comes from AreaDBUtil.
                if (Home.selectCityList.get(i).selectName.equals(currentArea) ||
                        (!TextUtils.isEmpty(Home.selectCityList.get(i).areaName) &&
                                Home.selectCityList.get(i).areaName.equals(Home.whiteAreaMap.get(currentArea)))
                        || (Home.selectCityList.get(i).selectName.equals(Home.whiteAreaMap.get(currentArea)))
                        ) {

                    return Home.selectCityList.get(i).cityid;
                }
            }
        }
        return AreaDBUtil.getCityId(currentArea);
    }

    /**
     * 选择省份
     *
     * @param currentArea
     * @return
     */
    public boolean selectProvice(String currentArea) {
        // The type is checked again because this method is public and can be called outside
        // selectZone; it returns true only when the callback received the province.
        if (mSelectType == 1 || mSelectType == 4) {
            ProvinceItem provinceItem = AreaDBUtil.getProvinceByName(currentArea);
            if (null != provinceItem.provinceId) {
                if (mCallback != null) {
                    mCallback.onAreaHeaderProvinceSelect(provinceItem);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 选择市
     *
     * @param currentArea
     * @return
     */
    public boolean selectCity(String currentArea) {
        CityItem cityItem = AreaDBUtil.getCityByName(currentArea);
        // Returns false when the lookup has no provinceId or no callback is set, which lets
        // selectZone fall through to a district for type 4.
        if (null != cityItem.provinceId) { //点到市就直接选中
            if (mCallback != null) {
                mCallback.onAreaHeaderCitySelect(cityItem);
                return true;
            }
        }
        return false;
    }

    /**
     * 选择区
     *
     * @param currentArea
     * @param mj_cityid
     * @return
     */
    public boolean selectArea(String currentArea, String mj_cityid) {
        AreaItem areaItem = AreaDBUtil.getAreaByNameAndCityId(currentArea, mj_cityid);
        // When the first lookup yields an empty cityId, it retries with the name mapped in
        // Home.whiteAreaMap, within the same city id.
        if (TextUtils.isEmpty(areaItem.cityId) && Home.whiteAreaMap.get(currentArea) != null) {
            areaItem = AreaDBUtil.getAreaByNameAndCityId(Home.whiteAreaMap.get(currentArea), mj_cityid);
        }

        if (null != areaItem.provinceId) {
            if (mCallback != null) {
                mCallback.onAreaHeaderAreaSelect(areaItem);
                return true;
            }
        }
        return false;
    }


    /**
     * Each selection method is called at most once per tap, and only when this header has a
     * callback set.
     */
    public interface Callback {
        void onAreaHeaderAllCountrySelect();

        void onAreaHeaderProvinceSelect(ProvinceItem provinceItem);

        void onAreaHeaderCitySelect(CityItem cityItem);

        void onAreaHeaderAreaSelect(AreaItem areaItem);

        void onAreaHeaderSearch();
    }
}
