/*
 * Writes region data into four tables and reads it back. Each load method unwraps the answer with
 * dataOf and finds arrays with array. It hands the rows to the insert helpers, which read fields
 * with str and bind them with bind inside one transaction held under the helper's monitor. Reads
 * go through query, which yields null on failure. The list methods turn cursor rows into
 * JsonObjects and let the shared Gson build the beans; name lookups use findByName and id lookups
 * use single. Stored values are never NULL, because bind writes "" for missing ones, and the
 * readers turn "" back into null.
 */
package com.normelin.royal.service.impl;

import android.database.Cursor;
import android.text.TextUtils;

import com.alrevex.bean.TownShipData;
import com.alrevex.core.storages.sharedprefer.StoreRegisterIdSharedPrefer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.normelin.royal.bean.AreaBean;
import com.normelin.royal.bean.CityBean;
import com.normelin.royal.bean.ProvinceBean;
import com.normelin.royal.bean.TownBean;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal.tools.DatabaseHelper;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The province/city/area/town lists of the local database (DatabaseHelper): stored from the
 * answers of china.php and of the township query, and looked up by id or by name. Names are
 * matched as given or without their trailing 省/市/区/县 ("深圳市" finds "深圳" and the other way).
 * <p>
 * The china.php answer holds "province" (each with its "cityList", each city with its
 * "areaList"), and may hold flat "city", "area" and "town" lists and "update_time"; it may sit
 * in "body". Coordinates are "amap_lng"/"amap_lat".
 */
public class ProviceCityServiceImpl implements ProvinceCityService {

    /**
     * Preference keys for the last update_time of each answer. loadProvince writes the first and
     * loadTown writes the second, and each writes only when the answer carries a non-empty time.
     */
    private static final String KEY_UPDATE_TIME = "key_province_city_area_update_time";
    private static final String KEY_TOWN_UPDATE_TIME = "key_township_data_update_time";

    /**
     * Each column list is shared by an insert and a select. Its order must match the bind indexes
     * and the cursor indexes in getAllProvince: latitude comes before longitude here, while the
     * name lookups select longitude first.
     */
    private static final String PROVINCE_COLUMNS = "provid, province, provincecode, amap_lat, amap_lng";
    private static final String CITY_COLUMNS = "cityid, city, citycode, provid, amap_lat, amap_lng";
    private static final String AREA_COLUMNS = "areaid, area, areacode, cityid, amap_lat, amap_lng";

    /**
     * Also serves as the lock for every write in this class, so two loads never run their
     * transactions interleaved.
     */
    private final DatabaseHelper helper;
    private final Gson gson = new Gson();

    public ProviceCityServiceImpl() {
        helper = DatabaseHelper.getInstance();
    }

    // ------------------------------------------------------------------ storing

    @Override
    public void loadProvince(String jsonStr) throws JSONException {
        JSONObject data = dataOf(jsonStr);
        JSONArray provinces = array(data, "province", "provinces", "provinceList", "list");
        SQLiteDatabase db = helper.getDatabase();
        // Every load method writes under this same monitor. A load running on another thread waits
        // until this whole answer is stored.
        synchronized (helper) {
            // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back every row from this answer. The exception then propagates, so the update time
            // below is not saved either.
            db.beginTransaction();
            try {
                if (provinces != null) {
                    for (int i = 0; i < provinces.length(); i++) {
                        JSONObject p = provinces.optJSONObject(i);
                        if (p == null) continue;
                        // The province id is read before its cities are stored, so that cities
                        // without their own provid inherit it.
                        String provid = str(p, "provid", "id");
                        insertProvince(db, p);
                        JSONArray cities = array(p, "cityList", "city", "citys");
                        if (cities != null) {
                            insertCities(db, cities, provid);
                        }
                    }
                }
                // The flat lists are stored after the nested ones. Because of "insert or replace",
                // a flat row with the same id overwrites the nested row. A flat city without
                // provid is stored with "" as its province.
                JSONArray cities = array(data, "city", "cityList", "citys");
                if (cities != null) insertCities(db, cities, null);
                JSONArray areas = array(data, "area", "areaList");
                if (areas != null) insertAreas(db, areas, null);
                JSONArray towns = array(data, "town", "townList", "township");
                if (towns != null) insertTowns(db, towns);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        // Saved after the commit and outside the lock. It is saved even when the answer had no
        // province array.
        saveUpdateTime(data, KEY_UPDATE_TIME);
    }

    @Override
    public void loadCity(String jsonStr) throws JSONException {
        JSONObject data = dataOf(jsonStr);
        JSONArray cities = array(data, "city", "cityList", "citys", "list");
        // With no city array, the method returns before opening a transaction and does not touch
        // the update time.
        if (cities == null) return;
        SQLiteDatabase db = helper.getDatabase();
        synchronized (helper) {
            db.beginTransaction();
            try {
                insertCities(db, cities, null);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    @Override
    public void loadArea(String jsonStr) throws JSONException {
        JSONObject data = dataOf(jsonStr);
        JSONArray areas = array(data, "area", "areaList", "list");
        if (areas == null) return;
        SQLiteDatabase db = helper.getDatabase();
        synchronized (helper) {
            db.beginTransaction();
            try {
                insertAreas(db, areas, null);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    @Override
    public void loadTown(String jsonStr) throws JSONException {
        JSONObject data = dataOf(jsonStr);
        JSONArray towns = array(data, "town", "townList", "township", "list");
        if (towns != null) {
            SQLiteDatabase db = helper.getDatabase();
            synchronized (helper) {
                db.beginTransaction();
                try {
                    insertTowns(db, towns);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
        // Unlike loadCity and loadArea, the town update time is saved even when the answer has no
        // town array.
        saveUpdateTime(data, KEY_TOWN_UPDATE_TIME);
    }

    @Override
    public void saveTownShipData(TownShipData townShipData) throws JSONException {
        if (townShipData == null) return;
        // The bean goes through Gson and loadTown, so its JSON must contain one of the town array
        // keys, at the top level or under body or data, or nothing is stored.
        loadTown(gson.toJson(townShipData));
    }

    private void insertProvince(SQLiteDatabase db, JSONObject p) {
        // A new statement is compiled for each row. A row that clashes with an existing key
        // replaces the old one.
        SQLiteStatement st = db.compileStatement("insert or replace into " + DatabaseHelper.TABLE_PROVINCE
                + " (" + PROVINCE_COLUMNS + ") values (?,?,?,?,?)");
        try {
            bind(st, 1, str(p, "provid", "id"));
            bind(st, 2, str(p, "province", "name"));
            bind(st, 3, str(p, "provinceCode", "provincecode", "code"));
            bind(st, 4, str(p, "amap_lat", "lat", "latitude"));
            bind(st, 5, str(p, "amap_lng", "lng", "longitude"));
            st.executeInsert();
        } finally {
            st.close();
        }
    }

    private void insertCities(SQLiteDatabase db, JSONArray cities, String provid) {
        for (int j = 0; j < cities.length(); j++) {
            JSONObject c = cities.optJSONObject(j);
            if (c == null) continue;
            // Read once and used twice: as this city's own id and as the parent of the areas
            // nested inside it.
            String cityid = str(c, "cityid", "id");
            SQLiteStatement st = db.compileStatement("insert or replace into " + DatabaseHelper.TABLE_CITY
                    + " (" + CITY_COLUMNS + ") values (?,?,?,?,?,?)");
            try {
                bind(st, 1, cityid);
                bind(st, 2, str(c, "city", "name"));
                bind(st, 3, str(c, "citycode", "cityCode", "code"));
                String parent = str(c, "provid");
                // The city's own provid wins over the parent's. When both are missing, bind stores
                // "".
                bind(st, 4, TextUtils.isEmpty(parent) ? provid : parent);
                bind(st, 5, str(c, "amap_lat", "lat", "latitude"));
                bind(st, 6, str(c, "amap_lng", "lng", "longitude"));
                st.executeInsert();
            } finally {
                st.close();
            }
            JSONArray areas = array(c, "areaList", "area");
            if (areas != null) {
                insertAreas(db, areas, cityid);
            }
        }
    }

    private void insertAreas(SQLiteDatabase db, JSONArray areas, String cityid) {
        for (int k = 0; k < areas.length(); k++) {
            JSONObject a = areas.optJSONObject(k);
            if (a == null) continue;
            SQLiteStatement st = db.compileStatement("insert or replace into " + DatabaseHelper.TABLE_AREA
                    + " (" + AREA_COLUMNS + ") values (?,?,?,?,?,?)");
            try {
                bind(st, 1, str(a, "areaid", "id"));
                bind(st, 2, str(a, "area", "name"));
                bind(st, 3, str(a, "areacode", "areaCode", "code"));
                String parent = str(a, "cityid");
                bind(st, 4, TextUtils.isEmpty(parent) ? cityid : parent);
                bind(st, 5, str(a, "amap_lat", "lat", "latitude"));
                bind(st, 6, str(a, "amap_lng", "lng", "longitude"));
                st.executeInsert();
            } finally {
                st.close();
            }
        }
    }

    private void insertTowns(SQLiteDatabase db, JSONArray towns) {
        for (int i = 0; i < towns.length(); i++) {
            JSONObject t = towns.optJSONObject(i);
            if (t == null) continue;
            SQLiteStatement st = db.compileStatement("insert or replace into " + DatabaseHelper.TABLE_TOWN
                    + " (townid, town, areaid, is_up) values (?,?,?,?)");
            try {
                String name = str(t, "town", "townname", "name");
                // Without a town id, the name serves as the id. {"town":"X","areaid":"7"} is
                // stored with townid "X".
                bind(st, 1, TextUtils.isEmpty(str(t, "townid", "id")) ? name : str(t, "townid", "id"));
                bind(st, 2, name);
                bind(st, 3, str(t, "areaid"));
                // is_up is stored as received; townExists later treats "1" or "true" as set.
                bind(st, 4, str(t, "is_up", "isup", "up"));
                st.executeInsert();
            } finally {
                st.close();
            }
        }
    }

    // ------------------------------------------------------------------ lists

    @Override
    public List<ProvinceBean> getAllProvince() {
        List<ProvinceBean> list = new ArrayList<ProvinceBean>();
        // A failed query gives an empty list, so the caller cannot tell a query error from an
        // empty table.
        Cursor c = query("select " + PROVINCE_COLUMNS + " from " + DatabaseHelper.TABLE_PROVINCE, null);
        if (c == null) return list;
        try {
            while (c.moveToNext()) {
                ProvinceBean bean = new ProvinceBean();
                bean.setProvid(c.getString(0));
                bean.setProvince(c.getString(1));
                bean.setProvinceCode(c.getString(2));
                bean.setAmap_lat(c.getString(3));
                bean.setAmap_lng(c.getString(4));
                list.add(bean);
            }
        } finally {
            c.close();
        }
        return list;
    }

    @Override
    public List<CityBean> getAllCity() {
        return queryCities(null, null, false);
    }

    @Override
    public List<AreaBean> getAllArea() {
        return queryAreas(null, null);
    }

    @Override
    public List<CityBean> getProvinceOfCity(String provinceId) {
        // A null id becomes "", which matches the rows that bind stored without a parent.
        // getProvinceOfCity(null) therefore returns the cities saved with no province.
        return queryCities("provid=?", new String[]{nonNull(provinceId)}, false);
    }

    @Override
    public List<AreaBean> getCityOfArea(String cityId) {
        return queryAreas("cityid=?", new String[]{nonNull(cityId)});
    }

    @Override
    public List<CityBean> getParentIdCity(String provinceId) {
        // Same city query as getProvinceOfCity, but each city also gets its areaList filled.
        return queryCities("provid=?", new String[]{nonNull(provinceId)}, true);
    }

    @Override
    public List<AreaBean> getParentIdArea(String cityId) {
        return getCityOfArea(cityId);
    }

    @Override
    public List<TownBean> getParentIdTown(String areaId) {
        List<TownBean> list = new ArrayList<TownBean>();
        // The TownBean is built through a JsonObject and Gson, so it needs no setters. is_up is
        // not read here.
        Cursor c = query("select townid, town, areaid from " + DatabaseHelper.TABLE_TOWN + " where areaid=?",
                new String[]{nonNull(areaId)});
        if (c == null) return list;
        try {
            while (c.moveToNext()) {
                JsonObject o = new JsonObject();
                o.addProperty("townid", c.getString(0));
                o.addProperty("town", c.getString(1));
                o.addProperty("areaid", c.getString(2));
                list.add(gson.fromJson(o, TownBean.class));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private List<CityBean> queryCities(String where, String[] args, boolean withAreas) {
        List<CityBean> list = new ArrayList<CityBean>();
        Cursor c = query("select cityid, city, citycode from " + DatabaseHelper.TABLE_CITY
                + (where == null ? "" : " where " + where), args);
        if (c == null) return list;
        // All rows are collected and the cursor is closed before the per-city area queries run, so
        // only one cursor is open at a time.
        List<JsonObject> rows = new ArrayList<JsonObject>();
        try {
            while (c.moveToNext()) {
                JsonObject o = new JsonObject();
                o.addProperty("cityid", c.getString(0));
                o.addProperty("city", c.getString(1));
                o.addProperty("citycode", c.getString(2));
                rows.add(o);
            }
        } finally {
            c.close();
        }
        for (JsonObject o : rows) {
            if (withAreas) {
                // Each city costs one more query. For a province with 20 cities, that makes 21
                // queries in all.
                o.add("areaList", gson.toJsonTree(queryAreas("cityid=?", new String[]{o.get("cityid").getAsString()})));
            }
            list.add(gson.fromJson(o, CityBean.class));
        }
        return list;
    }

    private List<AreaBean> queryAreas(String where, String[] args) {
        List<AreaBean> list = new ArrayList<AreaBean>();
        Cursor c = query("select areaid, area, areacode, cityid from " + DatabaseHelper.TABLE_AREA
                + (where == null ? "" : " where " + where), args);
        if (c == null) return list;
        try {
            while (c.moveToNext()) {
                JsonObject o = new JsonObject();
                o.addProperty("areaid", c.getString(0));
                o.addProperty("area", c.getString(1));
                o.addProperty("areacode", c.getString(2));
                o.addProperty("cityid", c.getString(3));
                list.add(gson.fromJson(o, AreaBean.class));
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ------------------------------------------------------------------ towns

    /**
     * True when a town of that name is known.
     */
    @Override
    public boolean findFromTown(String townName) throws JSONException {
        return townExists(townName, false);
    }

    /**
     * True when a town of that name is known and marked as upgraded (shown like a district).
     */
    @Override
    public boolean findFromUpTown(String townName) throws JSONException {
        return townExists(townName, true);
    }

    private boolean townExists(String townName, boolean upOnly) {
        if (TextUtils.isEmpty(townName)) return false;
        // Only an exact name matches here; the suffix-free matching of findByName is not used.
        Cursor c = query("select is_up from " + DatabaseHelper.TABLE_TOWN + " where town=?", new String[]{townName});
        if (c == null) return false;
        try {
            while (c.moveToNext()) {
                // Without upOnly, any row with that name is enough. With it, only the first row
                // whose is_up reads "1" or "true" (in any case) counts.
                if (!upOnly) return true;
                String up = c.getString(0);
                if ("1".equals(up) || "true".equalsIgnoreCase(up)) return true;
            }
            return false;
        } finally {
            c.close();
        }
    }

    // ------------------------------------------------------------------ lookups

    @Override
    public String getAreaName(String areaId) {
        // single returns the first row's first column. It gives null for an empty id, an unknown
        // id or an empty stored value.
        return single("select area from " + DatabaseHelper.TABLE_AREA + " where areaid=?", areaId);
    }

    @Override
    public String getProvinceName(String provinceId) {
        return single("select province from " + DatabaseHelper.TABLE_PROVINCE + " where provid=?", provinceId);
    }

    @Override
    public String getCityName(String cityId) {
        return single("select city from " + DatabaseHelper.TABLE_CITY + " where cityid=?", cityId);
    }

    /**
     * The province id of the city with that id.
     */
    @Override
    public String getProvinceId(String cityId) {
        return single("select provid from " + DatabaseHelper.TABLE_CITY + " where cityid=?", cityId);
    }

    /**
     * The id of the city of that name (the location service's city name); null when none.
     */
    @Override
    public String getCityId(String cityName) {
        // The name is column 1 and the id column 0. An exact match wins over a suffix-free one.
        String[] row = findByName("select cityid, city from " + DatabaseHelper.TABLE_CITY, null, cityName, 1);
        return row == null ? null : row[0];
    }

    /**
     * [province id, city id, city code, longitude, latitude, province name] of the city of that
     * name; all null when there is none.
     */
    @Override
    public String[] getProvinceIdAndCityId(String cityName) {
        String[] result = new String[6];
        String[] row = findByName("select c.city, c.provid, c.cityid, c.citycode, c.amap_lng, c.amap_lat, p.province from "
                + DatabaseHelper.TABLE_CITY + " c left join " + DatabaseHelper.TABLE_PROVINCE
                + " p on c.provid = p.provid", null, cityName, 0);
        if (row != null) {
            // Copying from index 1 drops the matched name. The result is [provid, cityid,
            // citycode, amap_lng, amap_lat, province]; empty values are null, and a city without a
            // province row gets a null name through the left join.
            System.arraycopy(row, 1, result, 0, 6);
        }
        return result;
    }

    /**
     * [province id, city id, area id] of the area of that name in the city cityId (any city when
     * cityId is empty). Without such an area the province and city of cityId are still given.
     */
    @Override
    public String[] getProvinceIAndCityIdAndAreaId(String areaName, String cityId) {
        String[] result = new String[3];
        String[] row;
        if (TextUtils.isEmpty(cityId)) {
            // The selected row is [area, areaid, cityid]. Its area id and city id fill result
            // slots 2 and 1.
            row = findByName("select area, areaid, cityid from " + DatabaseHelper.TABLE_AREA, null, areaName, 0);
        } else {
            row = findByName("select area, areaid, cityid from " + DatabaseHelper.TABLE_AREA + " where cityid=?",
                    new String[]{cityId}, areaName, 0);
        }
        if (row != null) {
            result[2] = row[1];
            result[1] = row[2];
        } else if (!TextUtils.isEmpty(cityId)) {
            result[1] = cityId;
        }
        // The province comes from a second lookup. If the city is not in the city table, slot 0
        // stays null.
        if (result[1] != null) {
            result[0] = getProvinceId(result[1]);
        }
        return result;
    }

    /**
     * [city name, city id, area id, area code, longitude, latitude] of the area of that name in
     * the city cityId (any city when cityId is empty); all null when there is none.
     */
    @Override
    public String[] getCityFromAreaName(String areaName, String cityId) {
        String[] result = new String[6];
        String sql = "select a.area, c.city, a.cityid, a.areaid, a.areacode, a.amap_lng, a.amap_lat from "
                + DatabaseHelper.TABLE_AREA + " a left join " + DatabaseHelper.TABLE_CITY + " c on a.cityid = c.cityid";
        String[] row;
        if (TextUtils.isEmpty(cityId)) {
            row = findByName(sql, null, areaName, 0);
        } else {
            row = findByName(sql + " where a.cityid=?", new String[]{cityId}, areaName, 0);
        }
        if (row != null) {
            System.arraycopy(row, 1, result, 0, 6);
        }
        return result;
    }

    /**
     * [province id, province name, province code, longitude, latitude] of the province of that
     * name; all null when there is none.
     */
    @Override
    public String[] getProvinceIdAndCode(String provinceName) {
        String[] result = new String[5];
        // province is selected twice: column 0 is matched against the name and column 2 goes into
        // the output. The result is [provid, province, code, lng, lat].
        String[] row = findByName("select province, provid, province, provincecode, amap_lng, amap_lat from "
                + DatabaseHelper.TABLE_PROVINCE, null, provinceName, 0);
        if (row != null) {
            System.arraycopy(row, 1, result, 0, 5);
        }
        return result;
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The first row whose column nameColumn equals name, else the first whose name matches once
     * the suffixes are left off; all columns as text, "" read as null.
     */
    private String[] findByName(String sql, String[] args, String name, int nameColumn) {
        // An empty name returns null without running the query.
        if (TextUtils.isEmpty(name)) return null;
        Cursor c = query(sql, args);
        if (c == null) return null;
        String[] loose = null;
        String shortName = shorten(name);
        try {
            while (c.moveToNext()) {
                String value = c.getString(nameColumn);
                if (value == null) continue;
                // An exact match ends the scan immediately. The first suffix-free match is kept
                // and returned only when no exact match follows.
                if (value.equals(name)) {
                    return row(c);
                }
                // A name that shortens to "" (only spaces) never matches loosely, because
                // otherwise it would match every blank value.
                if (loose == null && !shortName.isEmpty() && shorten(value).equals(shortName)) {
                    loose = row(c);
                }
            }
        } finally {
            c.close();
        }
        return loose;
    }

    private static String[] row(Cursor c) {
        String[] row = new String[c.getColumnCount()];
        for (int i = 0; i < row.length; i++) {
            String v = c.getString(i);
            // Empty text becomes null here, so stored "" values reach callers as null.
            row[i] = TextUtils.isEmpty(v) ? null : v;
        }
        return row;
    }

    private static String shorten(String name) {
        String n = name.trim();
        // Longer suffixes come first, so that "阿里地区" loses "地区" rather than just "区". At most one
        // suffix is removed. The length test keeps at least two characters: "广州市" becomes "广州",
        // but "东区" stays as it is.
        String[] suffixes = {"特别行政区", "自治区", "自治州", "地区", "省", "市", "区", "县"};
        for (String s : suffixes) {
            if (n.length() > s.length() + 1 && n.endsWith(s)) {
                return n.substring(0, n.length() - s.length());
            }
        }
        return n;
    }

    private String single(String sql, String arg) {
        // Returns null for an empty argument, a failed query, no row, or an empty value.
        if (TextUtils.isEmpty(arg)) return null;
        Cursor c = query(sql, new String[]{arg});
        if (c == null) return null;
        try {
            if (c.moveToFirst()) {
                String v = c.getString(0);
                return TextUtils.isEmpty(v) ? null : v;
            }
            return null;
        } finally {
            c.close();
        }
    }

    /**
     * A RuntimeException from the database is printed and turned into null. Every caller treats
     * null as "no rows".
     */
    private Cursor query(String sql, String[] args) {
        try {
            return helper.rawQuery(sql, args);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static void bind(SQLiteStatement st, int index, String value) {
        // A null value is stored as "", so no column written here is ever NULL. Parent-id lookups
        // with "" therefore find the rows that had no parent.
        st.bindString(index, value == null ? "" : value);
    }

    private static JSONObject dataOf(String jsonStr) throws JSONException {
        if (jsonStr == null) throw new JSONException("no data");
        // A leading byte-order mark is removed before parsing. The rows are then read from body,
        // else from data, else from the root object.
        JSONObject root = new JSONObject(jsonStr.startsWith("\uFEFF") ? jsonStr.substring(1) : jsonStr);
        JSONObject body = root.optJSONObject("body");
        if (body == null) body = root.optJSONObject("data");
        return body != null ? body : root;
    }

    private static JSONArray array(JSONObject o, String... keys) {
        for (String key : keys) {
            // The first key that holds an array wins; a key that holds something else is skipped.
            JSONArray a = o.optJSONArray(key);
            if (a != null) return a;
        }
        return null;
    }

    private static String str(JSONObject o, String... keys) {
        for (String key : keys) {
            // Present and not JSON null; optString turns a number into text, so 12 becomes "12".
            if (o.has(key) && !o.isNull(key)) {
                return o.optString(key);
            }
        }
        return null;
    }

    private static void saveUpdateTime(JSONObject data, String key) {
        String time = str(data, "update_time", "updateTime");
        // An answer without a time leaves the previously saved time in place.
        if (!TextUtils.isEmpty(time)) {
            StoreRegisterIdSharedPrefer.getInstance().setString(key, time);
        }
    }
}
