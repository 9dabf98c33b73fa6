/*
 * Resolves and memoizes the area id for the current location, reading static fields on Home and
 * looking the ids up in the area database. Once a non-empty id is stored, later calls return it
 * without rereading Home.
 */
package com.normelin.models.storages.caches;

import android.text.TextUtils;

import com.normelin.models.storages.dbs.AreaDBUtil;
import com.zalvalin.activity.Home;
import com.alrevex.bean.areas.CityItem;
import com.alrevex.core.utils.StringUtil;

/**
 * 获取当前城市的区域编号
 */
public class CurrentAreaIdCache {

    private static String areaId;

    public static String getAreaId() {

        if (!StringUtil.isEmpty(areaId)) {
            return areaId;
        }

        // Returns null when there is no current location name and the white-area map has no entry
        // for it.
        if (StringUtil.isEmpty(Home.nowLocationName)
                && TextUtils.isEmpty(Home.whiteAreaMap.get(Home.nowLocationName))) {
            return null;
        }

        String cityId = Home.cityId;

        // An empty or "0" city id counts as unknown, so the city is looked up by its name instead.
        if (TextUtils.isEmpty(cityId)
                || "0".equals(cityId)) {
            CityItem cityItem = AreaDBUtil.getCityByName(Home.city);
            if (cityItem != null) {
                cityId = cityItem.cityId;
            }
        }

        if (!TextUtils.isEmpty(cityId)
                && !"0".equals(cityId)) {

            String nowAreaAddress = Home.nowLocationName;
            // A white-area map entry, when present, replaces the raw location name in the area
            // lookup.
            if (!TextUtils.isEmpty(Home.whiteAreaMap
                    .get(Home.nowLocationName))) {
                nowAreaAddress = Home.whiteAreaMap
                        .get(Home.nowLocationName);
            }

            areaId = AreaDBUtil.getAreaByNameAndCityId(nowAreaAddress, cityId).areaId;
        }

        return areaId;
    }
}
