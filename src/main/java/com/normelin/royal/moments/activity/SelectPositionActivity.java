/*
 * Shows a list of places to tag a moments post with and reports the tapped one over EventBus.
 * onCreate fills the list at once from the place Home last stored, then a one-shot AMap location
 * fix replaces that place and restarts the search; typing restarts it too. Each search
 * (startSearch, then searchPoi) clears the places found, rebuilds the fixed rows and asks the AMap
 * POI service for page 0. onPoiSearched appends each page and rebuilds the rows, and scrolling to
 * the bottom asks for the next page. Only the answer to the latest query is used, and the rows
 * list is what the adapter and the click handler index into.
 */
package com.normelin.royal.moments.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.zalvalin.activity.Home;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Picks the place shown under a moments post (ReleaseTalkActivity). The rows are "don't show the
 * place", the current city, the current address, then the places around the current location, or,
 * while a keyword is typed, the typed text itself and the places matching it in the city. A tap
 * posts the choice on "mbase_event_tag_select_poi" and closes the screen: "key_select_poi" with the
 * PoiItem as args, "key_select_poi_show_city" with the city or typed text as value, or
 * "key_select_poi_not_show".
 */
public class SelectPositionActivity extends ChatBaseActivity implements PoiSearch.OnPoiSearchListener {

    /**
     * Intent extras: the previous pick arrives either as a PoiItem or as a string, depending on
     * which obtainIntent opened the screen.
     */
    private static final String KEY_POI_ITEM = "key_poi_item";
    private static final String KEY_POI_STR = "key_poi_str";
    /**
     * Tag of every event that select posts.
     */
    private static final String EVENT_TAG = "mbase_event_tag_select_poi";
    /**
     * Places asked for per page; a page that comes back with this many places is taken to have a
     * next one.
     */
    private static final int PAGE_SIZE = 20;
    /** What a search with no keyword looks for around the current location. */
    private static final String NEARBY_CATEGORY = "商务住宅|餐饮服务|购物服务|生活服务|体育休闲服务|科教文化服务|公司企业|风景名胜|地名地址信息";

    /** Opens the picker with the place picked before marked. */
    public static Intent obtainIntent(Context context, PoiItem poiItem) {
        Intent intent = new Intent(context, SelectPositionActivity.class);
        intent.putExtra(KEY_POI_ITEM, poiItem);
        return intent;
    }

    /** Opens the picker with the city or typed text picked before marked; empty means "not shown". */
    public static Intent obtainIntent(Context context, String poiStr) {
        Intent intent = new Intent(context, SelectPositionActivity.class);
        intent.putExtra(KEY_POI_STR, poiStr);
        return intent;
    }

    /**
     * Row kinds, which decide what select posts and how isChecked matches: NOT_SHOW posts no
     * place, TEXT posts the row title as a string, and POI posts the row's PoiItem.
     */
    private static final int TYPE_NOT_SHOW = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_POI = 2;

    /** One row: its kind, what it shows, and the text or place it stands for. */
    private static class Row {
        int type;
        String title;
        String snippet;
        PoiItem poiItem;

        Row(int type, String title, String snippet, PoiItem poiItem) {
            this.type = type;
            this.title = title;
            this.snippet = snippet;
            this.poiItem = poiItem;
        }
    }

    private ChatTopView topbar;
    private EditText et_search;
    private ListView lv_position;
    private PositionAdapter adapter;
    /**
     * What the list shows, rebuilt whole by buildRows; a list position is an index here, so clicks
     * and getView read it directly.
     */
    private final List<Row> rows = new ArrayList<Row>();
    /**
     * Places found by the current search, page after page; only startSearch empties it.
     */
    private final List<PoiItem> poiItems = new ArrayList<PoiItem>();

    /**
     * The previous pick from the intent, never changed here; it only decides which row shows the
     * check mark and keeps that place offered.
     */
    private PoiItem mSelectPoiItem;
    private String mSelectPoiStr;

    /**
     * The place that searches use; it starts from Home's stored values and is overwritten by a
     * successful fix, and latitude and longitude both 0 count as no known place.
     */
    private String city;
    private String address;
    private String poiName;
    private double latitude;
    private double longitude;

    /**
     * Trimmed text of the search box; empty means nearby mode with the fixed rows.
     */
    private String keyWord = "";
    /**
     * The latest query and the search object that sends it; answers from anything older are
     * dropped.
     */
    private PoiSearch.Query query;
    private PoiSearch currentSearch;
    /**
     * Paging of the current search: currentPage is the page number given to the query, starting at
     * 0; hasMore says the last page was full; searching blocks scroll-triggered requests until the
     * current query answers.
     */
    private int currentPage = 0;
    private boolean hasMore = false;
    private boolean searching = false;
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_select_position_layout);
        // Null when the picker was opened with the string variant, just as mSelectPoiStr is null
        // when it was opened with a PoiItem; when neither holds a pick, the not-shown row is
        // checked.
        mSelectPoiItem = getIntent().getParcelableExtra(KEY_POI_ITEM);
        mSelectPoiStr = getIntent().getStringExtra(KEY_POI_STR);
        // Until a fix arrives, the place is the one the app located last.
        city = Home.city;
        address = Home.locationAddress;
        latitude = Home.latitude;
        longitude = Home.longitude;

        topbar = (ChatTopView) findViewById(R.id.topbar);
        topbar.setTitle("所在位置");
        et_search = (EditText) findViewById(R.id.et_search);
        lv_position = (ListView) findViewById(R.id.lv_position);
        adapter = new PositionAdapter(this);
        lv_position.setAdapter(adapter);
        lv_position.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows and list positions line up one to one, so the tapped position picks the
                // row.
                select(rows.get(position));
            }
        });
        lv_position.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reaching the last row asks for the next page of places.
                if (hasMore && !searching && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Example: page 0 returned 20 places, so hasMore is true; reaching the end
                    // makes currentPage 1 and fetches that page, and searching stays true until it
                    // answers, so scroll events in between ask for nothing.
                    currentPage++;
                    searchPoi();
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, even one that leaves the trimmed text unchanged, restarts at page 0
                // and drops the places found so far.
                keyWord = s.toString().trim();
                startSearch();
            }
        });
        // The first search runs on Home's place so the list fills at once; the location fix
        // started next may restart it with a fresher place.
        startSearch();
        startLocation();
    }

    private void startLocation() {
        // If the client cannot be created, the screen keeps working on Home's place without a fix.
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // Only one fix is requested; when it arrives, the listener updates the place and restarts
        // the search.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // A failed fix keeps the last known place.
                if (isFinishing() || location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                    return;
                }
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                // City and address keep their old values when the fix has none, but poiName is
                // always replaced, so an empty name makes buildRows use the address as the title
                // of the address row.
                if (!AppTools.isEmptyString(location.getCity())) {
                    city = location.getCity();
                }
                if (!AppTools.isEmptyString(location.getAddress())) {
                    address = location.getAddress();
                }
                poiName = location.getPoiName();
                // Searches again with the current keyword, so a keyword search typed before the
                // fix is rerun in the city of the fix.
                startSearch();
            }
        });
        locationClient.startLocation();
    }

    /** Starts over at the first page for the current keyword and place. */
    private void startSearch() {
        // Resetting paging and clearing the old places before buildRows makes the fixed rows for
        // the new keyword appear at once, before the service answers.
        currentPage = 0;
        hasMore = false;
        poiItems.clear();
        buildRows();
        searchPoi();
    }

    /**
     * Without a keyword it looks around the current location (within 1 km, when there is one);
     * with one it looks in the current city. Answers to an older query are dropped.
     */
    private void searchPoi() {
        boolean nearby = AppTools.isEmptyString(keyWord);
        // Nearby mode sends an empty keyword with the category list; keyword mode sends the
        // keyword with no category. Both pass the city, or an empty string when it is unknown.
        query = new PoiSearch.Query(keyWord, nearby ? NEARBY_CATEGORY : "", city == null ? "" : city);
        query.setPageSize(PAGE_SIZE);
        query.setPageNum(currentPage);
        // Results are held to the city only for a keyword search with a known city.
        query.setCityLimit(!nearby && !AppTools.isEmptyString(city));
        final PoiSearch poiSearch;
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            e.printStackTrace();
            return;
        }
        // Marks this search as the latest; the listener compares its own search with this field,
        // so once a newer search replaces it, this one's answers are dropped.
        currentSearch = poiSearch;
        // Only the latest search may answer; an equal query from an older search is dropped.
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                if (poiSearch == currentSearch) {
                    SelectPositionActivity.this.onPoiSearched(result, rCode);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        // The 1000 m circle is set only in nearby mode with a known place; at 0,0 the nearby
        // search runs without a bound.
        if (nearby && (latitude != 0 || longitude != 0)) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));
        }
        // Set before the call and cleared in onPoiSearched once the current query answers.
        searching = true;
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Answers for any other query are ignored and leave searching as it is.
        if (isFinishing() || result == null || result.getQuery() == null || !result.getQuery().equals(query)) {
            return;
        }
        // From here the current query has answered, so scrolling may ask for the next page again.
        searching = false;
        // Without the search service the list keeps its fixed rows.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result.getPois() == null) {
            hasMore = false;
            return;
        }
        poiItems.addAll(result.getPois());
        // Example: 20 places back means there may be a next page; 13 means the list is complete,
        // and scrolling stops asking.
        hasMore = result.getPois().size() >= PAGE_SIZE;
        // The rows are rebuilt from scratch: fixed rows first, then every page found so far.
        buildRows();
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }

    /** The fixed rows first, then the places found so far. */
    private void buildRows() {
        rows.clear();
        if (AppTools.isEmptyString(keyWord)) {
            // Only nearby mode offers not showing the place, the city and the current address;
            // keyword mode offers the typed text instead.
            rows.add(new Row(TYPE_NOT_SHOW, "不显示位置", null, null));
            if (!AppTools.isEmptyString(city)) {
                rows.add(new Row(TYPE_TEXT, city, null, null));
            }
            if (!AppTools.isEmptyString(address)) {
                // The current-address row holds a PoiItem made here with an empty id, the current
                // coordinates, the POI name (or else the address) as title and the address as
                // snippet.
                String title = AppTools.isEmptyString(poiName) ? address : poiName;
                rows.add(new Row(TYPE_POI, title, address,
                        new PoiItem("", new LatLonPoint(latitude, longitude), title, address)));
            }
            // The place picked before stays offered even when no search finds it.
            if (mSelectPoiItem != null && !containsPoi(mSelectPoiItem)) {
                rows.add(new Row(TYPE_POI, mSelectPoiItem.getTitle(), mSelectPoiItem.getSnippet(), mSelectPoiItem));
            }
        } else {
            // In keyword mode the typed text is a TEXT row, so picking it posts the text the same
            // way as a city; the previous pick is not added here.
            rows.add(new Row(TYPE_TEXT, keyWord, "使用输入的位置", null));
        }
        // Found places follow the fixed rows in the order their pages arrived.
        for (PoiItem item : poiItems) {
            rows.add(new Row(TYPE_POI, item.getTitle(), item.getSnippet(), item));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Looks in the rows built so far, which are only the fixed rows because buildRows calls this
     * before adding found places, and in the found places.
     */
    private boolean containsPoi(PoiItem item) {
        for (Row row : rows) {
            if (row.type == TYPE_POI && samePoi(row.poiItem, item)) {
                return true;
            }
        }
        for (PoiItem poi : poiItems) {
            if (samePoi(poi, item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Places match by title and snippet only, so the previous pick is recognised even when it was
     * the made-up current-address item; null on either side never matches, so no POI row is
     * checked when no place was picked.
     */
    private static boolean samePoi(PoiItem a, PoiItem b) {
        if (a == null || b == null) {
            return false;
        }
        return equal(a.getTitle(), b.getTitle()) && equal(a.getSnippet(), b.getSnippet());
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Example: opened with a string equal to the current city and no PoiItem, the city row is
     * checked; with neither, the not-shown row is checked; with a PoiItem, only the POI rows that
     * match it by title and snippet are checked.
     */
    private boolean isChecked(Row row) {
        switch (row.type) {
            case TYPE_NOT_SHOW:
                return mSelectPoiItem == null && AppTools.isEmptyString(mSelectPoiStr);
            case TYPE_TEXT:
                return mSelectPoiItem == null && row.title.equals(mSelectPoiStr);
            default:
                return samePoi(row.poiItem, mSelectPoiItem);
        }
    }

    /**
     * Posts one event for the tapped row and closes the screen; the caller learns the pick only
     * through that event.
     */
    private void select(Row row) {
        switch (row.type) {
            case TYPE_NOT_SHOW:
                EventBus.getDefault().post(new MBaseEvent("key_select_poi_not_show"), EVENT_TAG);
                break;
            case TYPE_TEXT:
                EventBus.getDefault().post(new MBaseEvent("key_select_poi_show_city", row.title), EVENT_TAG);
                break;
            default:
                EventBus.getDefault().post(new MBaseEvent("key_select_poi", row.poiItem), EVENT_TAG);
                break;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client so that no fix arrives after the screen is gone.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    private class PositionAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        PositionAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Row getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows recycle their views through the holder, so every field set below must be set on
            // each call, visibilities included.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.moments_select_position_item, parent, false);
                holder = new ViewHolder();
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_snippet = (TextView) convertView.findViewById(R.id.tv_snippet);
                holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Row row = rows.get(position);
            holder.tv_title.setText(row.title);
            // The not-shown row's title has its own colour; every other row shares one colour.
            holder.tv_title.setTextColor(row.type == TYPE_NOT_SHOW ? 0xFF576B95 : 0xFF333333);
            if (AppTools.isEmptyString(row.snippet)) {
                holder.tv_snippet.setVisibility(View.GONE);
            } else {
                holder.tv_snippet.setVisibility(View.VISIBLE);
                holder.tv_snippet.setText(row.snippet);
            }
            // INVISIBLE, unlike GONE, keeps the check mark's space in the layout.
            holder.iv_check.setVisibility(isChecked(row) ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }

        private class ViewHolder {
            TextView tv_title;
            TextView tv_snippet;
            ImageView iv_check;
        }
    }
}
