/*
 * Shows the logged-in user's members, fetched from the server page by page, both as a list and as
 * markers on a map, with a checkbox that switches which of the two is visible. getMemberInfor and
 * searchMember each post a request signed with an MD5 key. For page 1 they first clear the shared
 * list, the adapter and the map. Each response is parsed by getMember into MemberModle objects,
 * which are appended to the shared list and drawn as markers by addInfosOverlay. Pull-down resets
 * pageNumber to 1 and pull-up increments it; either gesture picks search or the plain fetch
 * depending on whether the search box has text.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的会员
 */
public class Mine_activity_MyMemberActivity extends BaseMapActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Modal dialog shown only when page 1 is requested; both callbacks of each request dismiss it.
     */
    private LoadingDialog loading;
    private TopView topbar;
    private ListView lv_member;
    private MyMemberAdapter adapter;
    /**
     * Shared backing list: the same instance is handed to MyMemberAdapter, so appending here and
     * calling notifyDataSetChanged updates the ListView.
     */
    private List<MemberModle> list;
    /**
     * 1-based page sent to the server. It is incremented before a pull-up request and stepped back
     * on error or empty result, so the next pull-up retries the same page. Example: at page 2,
     * pull-up makes it 3; if page 3 returns nothing, it returns to 2.
     */
    private int pageNumber = 1;
    /**
     * Checked shows the map and hides the list; unchecked does the reverse.
     */
    private CheckBox mMaporlist;
    private LinearLayout layout_map;
    private PullToRefreshView pull_refersh;
    private MyEditText et_search;
    private BaseMapFragment bMapFrm;
    /**
     * Marker icon, reassigned per member in addInfosOverlay according to sex.
     */
    private BitmapDescriptor mIconMaker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_mymemberactivity);
        initView();
        initData();
    }

    /**
     * Looks up the views and wires the group-send action, pull-to-refresh, the search box and row
     * clicks.
     */
    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        setTitle("发布动态");
        topbar.getTv_right().setVisibility(View.VISIBLE);
        topbar.getTv_right().setText("群发");
        topbar.setRightTxtVListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The group-send screen receives type "referid" and the login id under "id".
                String openid = AppTools.getLoginId();
                // Group send is refused while the shared list is empty; the list holds only the
                // pages loaded so far.
                if (list.size() <= 0) {
                    AppTools.showToast(Mine_activity_MyMemberActivity.this, "您还没有会员，不能使用群发");
                    return;
                }
                Intent intent = new Intent(Mine_activity_MyMemberActivity.this, Mine_activity_PromotionalSend.class);
                Bundle b = new Bundle();
                b.putString("type", "referid");
                b.putString("id", openid);
                intent.putExtras(b);
                startActivity(intent);
            }

        });
        lv_member = (ListView) findViewById(R.id.lv_member);
        mMaporlist = (CheckBox) findViewById(R.id.cb_wdhy);
        // Runs before initData attaches the change listener, so this call triggers no visibility
        // switch.
        mMaporlist.setChecked(true);
        layout_map = (LinearLayout) findViewById(R.id.layout_map);
        pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
        pull_refersh.setOnHeaderRefreshListener(this);
        pull_refersh.setOnFooterRefreshListener(this);
        et_search = (MyEditText) findViewById(R.id.et_search);
        et_search.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Enables touch-mode focus on the first touch; returning false lets the edit text
                // still process the event itself.
                Mine_activity_MyMemberActivity.this.et_search.setFocusableInTouchMode(true);
                return false;
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the keyboard's search action reacts. The keyboard is hidden and the page
                // reset to 1, so searchMember discards the old results before loading new ones.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    pageNumber = 1;
                    searchMember();
                    return true;
                }
                return false;
            }
        });
        lv_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the shared list directly, the same list the adapter
                // reads.
                MemberModle temp_modle = list.get(position);
                Intent intent = new Intent(Mine_activity_MyMemberActivity.this, HomePageMemberActivity.class);
                intent.putExtra("userId", temp_modle.getUserid());
                startActivity(intent);
            }
        });

    }

    /**
     * Creates the dialog and default icon, hooks up the map fragment and the map/list toggle,
     * binds the adapter, then loads page 1.
     */
    private void initData() {
        loading = new LoadingDialog(this, null);
        mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.men);
        bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
        // Stores the fragment's map in the inherited aMap field.
        aMap = bMapFrm.getaMap();
        bMapFrm.initLocation();
        bMapFrm.getaMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Opens the info window explicitly; returning false leaves the map's default
                // marker-click handling in place.
                marker.showInfoWindow();
                return false;
            }
        });
        // Info windows come from mySelfInfoWindow, which expects each marker's object to be a
        // MapMarkerObject whose first data entry is a MemberModle.
        bMapFrm.getaMap().setInfoWindowAdapter(mySelfInfoWindow);
        mMaporlist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mMaporlist.setChecked(true);
                    layout_map.setVisibility(View.VISIBLE);
                    lv_member.setVisibility(View.GONE);
                } else {
                    mMaporlist.setChecked(false);
                    layout_map.setVisibility(View.GONE);
                    lv_member.setVisibility(View.VISIBLE);

                }
            }
        });

        // The row and group-send listeners read this field only when they fire, so creating the
        // list here, after initView, is in time.
        list = new ArrayList<Mine_activity_MyMemberActivity.MemberModle>();
        adapter = new MyMemberAdapter(this, list);
        lv_member.setAdapter(adapter);
        // pageNumber is still 1 here, so this first call clears the map and list and shows the
        // loading dialog.
        getMemberInfor();
    }

    /**
     * 获取会员信息
     */
    private void getMemberInfor() {
        // Fetches one page of the user's members near the location held in Home.
        String mUrl = UrlContainer.getServerUrl() + "personcenter.php";
        // The key is the MD5 of login id, longitude, latitude, "15", page number, "1" and a fixed
        // salt, concatenated in that order. Example: for page 2 the middle of the string reads
        // "1521". Changing pageSize, page or flag below requires changing this string to match.
        String key = MD5.getInstance().getMD5String(AppTools.getLoginId() + String.valueOf(Home.longitude) + String.valueOf(Home.latitude) + "15" + this.pageNumber + "1" + "YOUR_SIGN_SALT");
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "spropersonlist");
        map.put("userid", AppTools.getLoginId());
        map.put("longitude", "" + Home.longitude);
        map.put("latitude", "" + Home.latitude);
        map.put("cityid", Home.cityId);
        map.put("pageSize", "15");
        map.put("page", String.valueOf(pageNumber));
        map.put("flag", "1");
        map.put("key", key);
        // Page 1 means a fresh load: the map is cleared and its location set up again, and the
        // list emptied. Later pages append without clearing.
        if (pageNumber == 1) {
            if (bMapFrm.getaMap() != null) {
                bMapFrm.getaMap().clear();
                bMapFrm.initLocation();
            }
            list.clear();
            adapter.notifyDataSetChanged();
            loading.show();
        }

        OkHttpClientManager.postAsyn(mUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                // Undoes the pull-up increment so the failed page is requested again; page 1 is
                // never lowered.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                AppTools.showToast(getApplicationContext(), "请检查你的网络！");
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    // The UTF-8 byte order mark is stripped before parsing. optString yields an
                    // empty string when "list" is absent; getMember then fails to parse it and
                    // returns an empty list, so this case takes the empty branch.
                    JSONObject jsonObject = new JSONObject(AppTools.removeUtf8_BOM(response));
                    List<MemberModle> temp_list = getMember(jsonObject.optString("list"));
                    if (temp_list != null && temp_list.size() > 0) {
                        list.addAll(temp_list);
                    } else {
                        // An empty first page means no members at all. An empty later page means
                        // the end, so the page number is stepped back for the next pull-up.
                        if (pageNumber == 1) {
                            AppTools.showToast(getApplicationContext(), "您暂时还没有会员！");
                        } else {
                            if (pageNumber > 1) {
                                pageNumber--;
                            }
                            AppTools.showToast(getApplicationContext(), "没有更多会员");
                        }
                    }
                    // Runs even for an empty page, in which case no markers are added.
                    addInfosOverlay(temp_list);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    AppTools.showToast(getApplicationContext(), "数据加载失败");
                }
            }
        }, map);

    }

    /**
     * Turns the JSON array text into members. On a JSONException, members parsed before the
     * failing entry are kept and the rest are dropped. Never returns null; unparseable text gives
     * an empty list.
     */
    private List<MemberModle> getMember(String jsonList) {
        List<MemberModle> temp_list = new ArrayList<Mine_activity_MyMemberActivity.MemberModle>();
        try {
            JSONArray jsonArray = new JSONArray(jsonList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp_jo = jsonArray.getJSONObject(i);
                MemberModle temp_modle = new MemberModle(temp_jo);
                temp_list.add(temp_modle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temp_list;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Holds the activity's list instance under its own field of the same name, so rows reflect
     * whatever the activity appends once it is notified.
     */
    class MyMemberAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<MemberModle> list;

        public MyMemberAdapter(Context context, List<MemberModle> mlist) {
            this.inflater = LayoutInflater.from(context);
            this.list = mlist;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches view lookups only for new rows; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.mine_adapter_mymember, null);
                holder.company = (TextView) convertView.findViewById(R.id.tv_gs);
                holder.distance = (TextView) convertView.findViewById(R.id.tv_jl);
                holder.head = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MemberModle temp_modle = list.get(position);
            holder.company.setText(temp_modle.getCompany());
            holder.distance.setText(temp_modle.getDistance());
            holder.name.setText(temp_modle.getName());
            // The avatar loads asynchronously through Universal Image Loader into the possibly
            // recycled ImageView.
            ImageLoader.getInstance().displayImage(temp_modle.getHeadurl(), holder.head, ImageLoaderConfig.initDisplayOptions(4));
            return convertView;
        }

    }

    class ViewHolder {
        TextView name;
        TextView company;
        TextView distance;
        ImageView head;
    }

    /**
     * One member row as returned by the server, with every value kept as a string. A field absent
     * or null in the JSON stays Java null.
     */
    private class MemberModle implements Serializable {

        private static final long serialVersionUID = 6965259515121242329L;
        private String name, company, distance, headurl, userid;
        private String longitude, latitude, sex;

        /**
         * isNull is true for both a missing key and a JSON null, so getString here never fails for
         * absent keys. Server keys are renamed: workPlace to company, meter to distance, photo to
         * headurl.
         */
        public MemberModle(JSONObject jo) throws JSONException {
            if (!jo.isNull("name")) {
                this.name = jo.getString("name");
            }
            if (!jo.isNull("workPlace")) {
                this.company = jo.getString("workPlace");
            }
            if (!jo.isNull("meter")) {
                this.distance = jo.getString("meter");
            }
            if (!jo.isNull("photo")) {
                this.headurl = jo.getString("photo");
            }
            if (!jo.isNull("longitude")) {
                this.longitude = jo.getString("longitude");
            }
            if (!jo.isNull("latitude")) {
                this.latitude = jo.getString("latitude");
            }
            if (!jo.isNull("sex")) {
                this.sex = jo.getString("sex");
            }
            if (!jo.isNull("userid")) {
                this.userid = jo.getString("userid");
            }
        }

        public String getUserid() {
            return userid;
        }

        public String getSex() {
            return sex;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getName() {
            return name;
        }

        public String getCompany() {
            return company;
        }

        public String getDistance() {
            return distance;
        }

        public String getHeadurl() {
            return headurl;
        }

    }

    /**
     * 覆盖物等信息
     */

    AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {
        // Builds the whole window view (getInfoContents is then unused) from the first entry of
        // the marker's data list, cast to MemberModle.
        @Override
        public View getInfoWindow(final Marker marker) {
            MapMarkerObject mmo = (MapMarkerObject) marker.getObject();
            final MemberModle info = (MemberModle) mmo.getMarkerDatas().get(0);
            View view = LayoutInflater.from(Mine_activity_MyMemberActivity.this).inflate(R.layout.baidu_map_pop_top, null);
            TextView name = (TextView) view.findViewById(R.id.pop_name);
            TextView address = (TextView) view.findViewById(R.id.pop_adress);
            ImageView imageview = (ImageView) view.findViewById(R.id.pop_pic);
            name.setText(info.getName());
            address.setText(info.getCompany());
            ImageLoader.getInstance().displayImage(info.getHeadurl(), imageview, ImageLoaderConfig.initDisplayOptions(3));
            // Tapping the window opens that member's home page and closes the window.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Mine_activity_MyMemberActivity.this, HomePageMemberActivity.class);
                    intent.putExtra("userId", info.getUserid());
                    startActivity(intent);
                    marker.hideInfoWindow();
                }
            });
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Null because getInfoWindow already supplies the complete view.
            return null;
        }
    };

    /**
     * Adds one map marker per member with usable coordinates. A member whose latitude or longitude
     * is null or not numeric throws inside the try and is skipped by continue. Example: latitude
     * "31.2" and longitude "121.5" give LatLng(31.2, 121.5).
     */
    public void addInfosOverlay(List<MemberModle> infos) {
        // Declared outside the loop but always reassigned before use in each iteration that
        // reaches the marker call.
        LatLng latlng = null;
        for (MemberModle info : infos) {
            // 位置
            try {
                // 纬度
                double latitude = Double.valueOf(info.getLatitude().toString());
                // 经度
                double longitude = Double.valueOf(info.getLongitude().toString());
                // 地理坐标基本数据结构
                latlng = new LatLng(latitude, longitude);
            } catch (Exception e) {
                continue;
            }
            // Sex "1" gets the women's icon; "0", null or any other value gets the men's icon.
            if ("1".equals(info.getSex())) {
                mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.womens);
            } else if ("0".equals(info.getSex())) {
                mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.men);
            } else {
                mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.men);
            }
            // 图标
            bMapFrm.addInfosOverlay(addOverlay, mIconMaker, latlng, info);
        }
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        ++pageNumber;
        String searchStr = et_search.getText().toString().trim();
        if (AppTools.isEmptyString(searchStr)) {
            getMemberInfor();
        } else {
            searchMember();
        }
        // Ends the footer spinner after a fixed 1000 ms, independent of when the response arrives.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNumber = 1;
        String searchStr = et_search.getText().toString().trim();
        if (AppTools.isEmptyString(searchStr)) {
            getMemberInfor();
        } else {
            searchMember();
        }
        // Ends the header spinner after a fixed 1000 ms, independent of the response.
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                view.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    /**
     * Searches members by the trimmed search-box text. Unlike getMemberInfor it sends action
     * Search_member, page size 16 and no cityid or flag, and its key covers only the login id and
     * salt, so the signature does not depend on page or search text.
     */
    private void searchMember() {
        String mUrl = UrlContainer.getServerUrl() + "personcenter.php";
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "Search_member");
        map.put("longitude", "" + Home.longitude);
        map.put("latitude", "" + Home.latitude);
        map.put("userid", AppTools.getLoginId());
        map.put("search", et_search.getText().toString().trim());
        map.put("pageSize", "16");
        map.put("page", "" + pageNumber);
        String key = MD5.getInstance().getMD5String(AppTools.getLoginId() + "YOUR_SIGN_SALT");
        map.put("key", key);
        // Same page-1 reset as getMemberInfor: clear the map and list, then show the dialog.
        if (pageNumber == 1) {
            if (bMapFrm.getaMap() != null) {
                bMapFrm.getaMap().clear();
                bMapFrm.initLocation();
            }
            list.clear();
            adapter.notifyDataSetChanged();
            loading.show();
        }
        OkHttpClientManager.postAsyn(mUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                // Undoes the pull-up increment so the failed page is retried; page 1 is never
                // lowered.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                AppTools.showToast(getApplicationContext(), "请检查你的网络！");
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(AppTools.removeUtf8_BOM(response));
                    // getString throws when "list" is absent, so a reply without it reaches the
                    // catch block and the load-failed message, not the no-members message.
                    List<MemberModle> temp_list = getMember(jsonObject.getString("list"));
                    if (temp_list != null && temp_list.size() > 0) {
                        list.addAll(temp_list);
                    } else {
                        // Same end-of-data handling as getMemberInfor: an empty first page means
                        // no matches, and an empty later page steps the page number back.
                        if (pageNumber == 1) {
                            AppTools.showToast(getApplicationContext(), "您暂时还没有会员！");
                        } else {
                            if (pageNumber > 1) {
                                pageNumber--;
                            }
                            AppTools.showToast(getApplicationContext(), "没有更多数据！");
                        }
                    }
                    // Markers are added for this page only; earlier pages' markers remain unless
                    // page 1 cleared the map.
                    addInfosOverlay(temp_list);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    AppTools.showToast(getApplicationContext(), "数据加载失败");
                }
            }
        }, map);


    }
}
