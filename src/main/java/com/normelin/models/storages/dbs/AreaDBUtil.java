/*
 * Wraps one lazily created ProvinceCityService and maps its beans into ProvinceItem, CityItem and
 * AreaItem. Name lookups collect the service's names in list order and use findName, which tries
 * the exact name and then the name without a trailing 省, 市, 区 or 县. They then fill in parent ids
 * and names with further service calls. List methods start with an empty list and return it
 * unchanged when the service returns null.
 */
package com.normelin.models.storages.dbs;

import android.text.TextUtils;

import com.normelin.royal.bean.AreaBean;
import com.normelin.royal.bean.CityBean;
import com.normelin.royal.bean.ProvinceBean;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.alrevex.bean.areas.AreaItem;
import com.alrevex.bean.areas.CityItem;
import com.alrevex.bean.areas.ProvinceItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import city_list.lib.copy.CharacterParser;

/**
 * Reads provinces, cities and areas from the local area database (kept by ProvinceCityService) as
 * the items of the area screens. A lookup that finds nothing returns an empty item (null ids), not
 * null.
 */
public class AreaDBUtil {

    private static ProvinceCityService service;

    /**
     * Synchronized so that concurrent first callers share one service.
     */
    private static synchronized ProvinceCityService getService() {
        if (service == null) {
            service = new ProviceCityServiceImpl();
        }
        return service;
    }

    /**
     * Stores the province/city/area answer of china.php in the database.
     */
    public static void saveProvince(String json) throws Exception {
        // Exceptions from the service go straight to the caller.
        getService().loadProvince(json);
    }

    /**
     * All provinces, sorted by the initials of their names (upperCase, e.g. "AH" for 安徽).
     */
    public static List<ProvinceItem> getProvinceList() {
        List<ProvinceItem> list = new ArrayList<>();
        List<ProvinceBean> provinces = getService().getAllProvince();
        if (provinces == null) {
            return list;
        }
        for (ProvinceBean bean : provinces) {
            list.add(toProvinceItem(bean));
        }
        // A null upperCase sorts as the empty string, so such provinces come first; equal initials
        // keep database order, because Collections.sort is stable.
        Collections.sort(list, new Comparator<ProvinceItem>() {
            @Override
            public int compare(ProvinceItem lhs, ProvinceItem rhs) {
                String l = lhs.upperCase == null ? "" : lhs.upperCase;
                String r = rhs.upperCase == null ? "" : rhs.upperCase;
                return l.compareTo(r);
            }
        });
        return list;
    }

    public static ProvinceItem getProvinceByName(String name) {
        List<ProvinceBean> provinces = getService().getAllProvince();
        // An empty name or no data falls through to an empty item, never null.
        if (provinces != null && !TextUtils.isEmpty(name)) {
            // Names are collected in the same order as the beans, so the index from findName
            // points back at the matching bean.
            List<String> names = new ArrayList<>();
            for (ProvinceBean bean : provinces) {
                names.add(bean.getProvince());
            }
            int index = findName(name, names);
            if (index >= 0) {
                return toProvinceItem(provinces.get(index));
            }
        }
        return new ProvinceItem();
    }

    public static CityItem getCityByName(String name) {
        List<CityBean> cities = getService().getAllCity();
        CityItem item = new CityItem();
        if (cities != null && !TextUtils.isEmpty(name)) {
            List<String> names = new ArrayList<>();
            for (CityBean bean : cities) {
                names.add(bean.getCity());
            }
            int index = findName(name, names);
            if (index >= 0) {
                CityBean bean = cities.get(index);
                item.cityId = bean.getCityid();
                item.cityName = bean.getCity();
                // The province is found from the city id, and its name from that id, with two more
                // service calls.
                item.provinceId = getService().getProvinceId(bean.getCityid());
                item.provinceName = getService().getProvinceName(item.provinceId);
            }
        }
        return item;
    }

    /**
     * The id of the city of that name, or null.
     */
    public static String getCityId(String cityName) {
        // An unknown or empty name yields null through the empty CityItem.
        return getCityByName(cityName).cityId;
    }

    public static AreaItem getAreaByNameAndCityId(String areaName, String cityId) {
        AreaItem item = new AreaItem();
        // Only the areas of the given city are searched; without both arguments the empty item is
        // returned.
        if (TextUtils.isEmpty(areaName) || TextUtils.isEmpty(cityId)) {
            return item;
        }
        List<AreaBean> areas = getService().getCityOfArea(cityId);
        if (areas != null) {
            List<String> names = new ArrayList<>();
            for (AreaBean bean : areas) {
                names.add(bean.getArea());
            }
            int index = findName(areaName, names);
            if (index >= 0) {
                AreaBean bean = areas.get(index);
                item.areaId = bean.getAreaid();
                item.areaName = bean.getArea();
                item.cityId = cityId;
                item.cityName = getService().getCityName(cityId);
                item.provinceId = getService().getProvinceId(cityId);
                item.provinceName = getService().getProvinceName(item.provinceId);
            }
        }
        return item;
    }

    public static List<CityItem> getCityList(String provinceId, String provinceName) {
        List<CityItem> list = new ArrayList<>();
        // The province id and name are copied from the arguments as given, not read from the
        // database.
        List<CityBean> cities = getService().getProvinceOfCity(provinceId);
        if (cities != null) {
            for (CityBean bean : cities) {
                CityItem item = new CityItem();
                item.provinceId = provinceId;
                item.provinceName = provinceName;
                item.cityId = bean.getCityid();
                item.cityName = bean.getCity();
                list.add(item);
            }
        }
        return list;
    }

    public static List<AreaItem> getAreaList(CityItem cityItem) {
        List<AreaItem> list = new ArrayList<>();
        // cityItem must not be null; its province and city fields are copied into each area item.
        List<AreaBean> areas = getService().getCityOfArea(cityItem.cityId);
        if (areas != null) {
            for (AreaBean bean : areas) {
                AreaItem item = new AreaItem();
                item.provinceId = cityItem.provinceId;
                item.provinceName = cityItem.provinceName;
                item.cityId = cityItem.cityId;
                item.cityName = cityItem.cityName;
                item.areaId = bean.getAreaid();
                item.areaName = bean.getArea();
                list.add(item);
            }
        }
        return list;
    }

    private static ProvinceItem toProvinceItem(ProvinceBean bean) {
        ProvinceItem item = new ProvinceItem();
        item.provinceId = bean.getProvid();
        item.provinceName = bean.getProvince();
        // These initials are the sort key used by getProvinceList.
        item.upperCase = getInitials(bean.getProvince());
        return item;
    }

    /**
     * The upper-case pinyin initial of every character, e.g. "北京" gives "BJ".
     */
    private static String getInitials(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            // Each character is converted on its own; a character with no pinyin, or whose first
            // letter is not A to Z, adds nothing.
            String pinyin = CharacterParser.getInstance().getSelling(name.substring(i, i + 1));
            if (!TextUtils.isEmpty(pinyin)) {
                char c = Character.toUpperCase(pinyin.charAt(0));
                if (c >= 'A' && c <= 'Z') {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Index of the name in the list: an exact match first, else a match once a trailing
     * 省/市/区/县 is left off (the location service says "深圳市" where the list may say "深圳");
     * -1 when none.
     */
    private static int findName(String name, List<String> names) {
        // An exact match wins even when a suffix match appears earlier in the list.
        int index = names.indexOf(name);
        if (index >= 0) {
            return index;
        }
        String trimmed = trimSuffix(name);
        for (int i = 0; i < names.size(); i++) {
            // Null entries are skipped, both sides are trimmed, and the first trimmed match wins.
            if (names.get(i) != null && trimSuffix(names.get(i)).equals(trimmed)) {
                return i;
            }
        }
        return -1;
    }

    private static String trimSuffix(String name) {
        // length > 1 keeps a one-character name whole, and only one trailing character is ever
        // removed.
        if (name.length() > 1 && "省市区县".indexOf(name.charAt(name.length() - 1)) >= 0) {
            return name.substring(0, name.length() - 1);
        }
        return name;
    }
}
