/*
 * Presents provinces as an A–Z grouped expandable list under a header of current, hot and recently
 * visited cities, and returns the choice to the calling screen as the extras provid, cityid,
 * areaid and city. onCreate builds the header, then loadData fills provinceList from the local
 * service, falling back to a network download that writes into the same service, and only then
 * initEList wires up the list, side index and search box. provinceList is the shared model:
 * addToLocalData gives each entry a sort letter, the pinyin comparator orders it, and filterData
 * hands filtered results to the adapter. Every selection path ends with setResult(RESULT_OK) and
 * finish.
 */
package com.normelin.royal.baidu.recruitment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;
import city_list.lib.copy.ClearEditText;
import city_list.lib.copy.PinyinComparator;
import city_list.lib.copy.ProvinceAdapter2;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ProvinceBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.SideBar;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.zalvalin.activity.Home;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;

/**
 * 类描述：选择城市界面功能：选择城市
 */
public class PublishCityListActivity extends BaseActivity implements ExpandableListView.OnGroupExpandListener,
        View.OnClickListener {
    private Context mContext;

    private ExpandableListView eList;    //添加城市列表
    private SideBar sideBar;
    private TextView dialog;    //显示A-Z对应的首字母
    private ProvinceAdapter2 adapter;

    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    private ClearEditText mClearEditText;
    /**
     * Sorted model behind the list; loadData creates it empty and addToLocalData appends to it, so
     * each call adds entries rather than replacing them.
     */
    private List<ProvinceBean> provinceList;

    private TextView tv_hotCity1, tv_hotCity2, tv_hotCity3, tv_hotCity4, tv_hotCity5, tv_hotCity6, tv_current_city,
            tv_recentVistCity, tv_recentVistCity2, tv_recentVistCity3, Visitall;
    private LinearLayout headView;

    private ImageView iv_back;
    private TopView topView;
    /**
     * Raw result of the last service query; its entries are the same objects that addToLocalData
     * tags and appends to provinceList.
     */
    private List<ProvinceBean> getProvinceList;
    private ProvinceCityService proviceCityService;
    public static double cityLo, cityLa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citylist);
        mContext = this;
        proviceCityService = new ProviceCityServiceImpl();

        // Inflated without a parent because it becomes a list header in initEList rather than part
        // of the activity layout.
        headView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.activity_citylist_head, null);
        tv_hotCity1 = (TextView)headView.findViewById(R.id.tv_hotCity1);
        tv_hotCity2 = (TextView)headView.findViewById(R.id.tv_hotCity2);
        tv_hotCity3 = (TextView)headView.findViewById(R.id.tv_hotCity3);
        tv_hotCity4 = (TextView)headView.findViewById(R.id.tv_hotCity4);
        tv_hotCity5 = (TextView)headView.findViewById(R.id.tv_hotCity5);
        tv_hotCity6 = (TextView)headView.findViewById(R.id.tv_hotCity6);

        tv_current_city = (TextView)headView.findViewById(R.id.tv_current_city);
        // Without a known location name, the label keeps whatever text the layout gives it.
        if (!AppTools.isEmptyString(Home.nowLocationName)) {
            tv_current_city.setText(Home.nowLocationName);
        }
        tv_recentVistCity = (TextView)headView.findViewById(R.id.tv_recentVisitCity1);
        tv_recentVistCity2 = (TextView)headView.findViewById(R.id.tv_recentVisitCity2);
        tv_recentVistCity3 = (TextView)headView.findViewById(R.id.tv_recentVisitCity3);
        Visitall = (TextView)headView.findViewById(R.id.Visitall);
        Visitall.setOnClickListener(this);
        tv_hotCity1.setOnClickListener(this);
        tv_hotCity2.setOnClickListener(this);
        tv_hotCity3.setOnClickListener(this);
        tv_hotCity4.setOnClickListener(this);
        tv_hotCity5.setOnClickListener(this);
        tv_hotCity6.setOnClickListener(this);
        tv_recentVistCity.setOnClickListener(this);
        tv_recentVistCity2.setOnClickListener(this);
        tv_recentVistCity3.setOnClickListener(this);

        topView = (TopView)findViewById(R.id.frm_sd_wo_changeCity_top);
        topView.setLeftImgVListener(this);
        topView.setTitle("选择城市");
        // loadData must run before initEList, because initEList sorts provinceList and hands it to
        // the adapter; when data comes from the network, the callback later relies on the
        // comparator and adapter that initEList sets up.
        loadData();
        initEList();
    }

    /**
     * Reads every province from the local store; a null or empty result calls reLoadProList, and
     * provinceList stays empty until that download is handled.
     */
    private void loadData() {
        provinceList = new ArrayList<ProvinceBean>();
        characterParser = CharacterParser.getInstance();
        // 从数据库查询数据，如何存在则直接放入listview中，如果不存在则先从网络获取后放入数据库并放入listview中
        getProvinceList = proviceCityService.getAllProvince();
        if (getProvinceList != null && getProvinceList.size() > 0) {
            addToLocalData(getProvinceList);
        } else {
            reLoadProList();
        }
    }

    /**
     * 遍历省/市/区的列表，并得到每个的拼音
     *
     * @param getProvinceList
     */
    private void addToLocalData(List<ProvinceBean> getProvinceList) {
        // A province's sort letter is the upper-cased first letter of its CharacterParser
        // spelling, or "#" when that letter is not A–Z; for example, a name whose spelling starts
        // with "g" is filed under G.
        for (ProvinceBean provinceBean : getProvinceList) {
            // This one name is pinned under C regardless of what the parser would derive for it.
            if (provinceBean.getProvince().equals("重庆市")) {
                provinceBean.setSortLetters("C".toUpperCase());
            } else {
                String sortString = characterParser.getSelling(provinceBean.getProvince()).substring(0, 1).toUpperCase();// 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    provinceBean.setSortLetters(sortString.toUpperCase());
                } else {
                    provinceBean.setSortLetters("#");
                }
            }
            provinceList.add(provinceBean);
        }
    }

    /**
     * 从网络重新加载省市区数据
     */
    private void reLoadProList() {
        final LoadingDialog loading = new LoadingDialog(this, "");
        loading.show();
        ApiManager.reLoadProvinceData(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(PublishCityListActivity.this, "省市区数据初始化失败");
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {

                    // The downloaded JSON, with any UTF-8 byte order mark removed, is written into
                    // the service and then read back through getAllProvince, so the list comes
                    // from the same source as the local path in loadData.
                    proviceCityService.loadProvince(AppTools.removeUtf8_BOM(response));
                    getProvinceList = proviceCityService.getAllProvince();
                    if (getProvinceList.size() > 0) {
                        addToLocalData(getProvinceList);
                        // The new entries are appended, so the list is sorted again here, and the
                        // adapter, which already holds provinceList, is told to redraw.
                        Collections.sort(provinceList, pinyinComparator);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initEList() {
        eList = (ExpandableListView)findViewById(R.id.az_country_lvcountry);
        eList.setOnGroupExpandListener(this);
        sideBar = (SideBar)findViewById(R.id.az_sidrbar);
        dialog = (TextView)findViewById(R.id.az_dialog);
        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the touched letter to a group position; -1 is taken to mean no
                // group has that letter, and the list is left where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    eList.setSelectedGroup(position);
                }

            }
        });
        // 实例化
        pinyinComparator = new PinyinComparator();
        // provinceList may still be empty here if reLoadProList is waiting on the network; it is
        // sorted again when the data arrives.
        Collections.sort(provinceList, pinyinComparator);
        // The header is added before setAdapter, the order ListView has long required for header
        // views.
        eList.addHeaderView(headView);
        adapter = new ProvinceAdapter2(mContext, provinceList, proviceCityService, eList);
        eList.setAdapter(adapter);
        // 点击省份时直接返回该省份作为选择结果
        eList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The result carries the province id with empty city and area ids, and the
                // province name as city; returning true keeps the group from expanding.
                ProvinceBean province = (ProvinceBean) adapter.getGroup(groupPosition);
                String proviceName = province.getProvince();
                String provinceId = province.getProvid();
                Intent intent = new Intent();
                intent.putExtra("provid", provinceId);
                intent.putExtra("cityid", "");
                intent.putExtra("areaid", "");
                intent.putExtra("city", proviceName);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
        });

        // 根据输入框内容来过滤
        mClearEditText = (ClearEditText)findViewById(R.id.az_filter_edit);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入内容变化时重新过滤数据
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Empty text restores provinceList itself, which is sorted in place. Otherwise the text is
     * lower-cased, and a province matches when its name contains the text or its spelling starts
     * with it, so typing "北" keeps every name containing that character. The sorted result
     * replaces the adapter's data.
     */
    private void filterData(String filterStr) {
        List<ProvinceBean> filterProvinceList = new ArrayList<ProvinceBean>();
        if (!AppTools.isEmptyString(filterStr)) {
            filterStr = filterStr.toLowerCase();
        }
        if (TextUtils.isEmpty(filterStr)) {
            filterProvinceList = provinceList;
        } else {
            filterProvinceList.clear();
            String name;
            for (ProvinceBean pb : provinceList) {
                name = pb.getProvince();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterProvinceList.add(pb);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterProvinceList, pinyinComparator);
        adapter.updateListView(filterProvinceList);

    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapsing every other group keeps at most one province open at a time.
        for (int i = 0; i < provinceList.size(); i++) {
            if (i != groupPosition) {
                eList.collapseGroup(i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The top bar's back arrow is matched by its id first; each case below is one of the
        // header's city labels.
        if (v.getId() == topView.getIv_left().getId()) {
            finish();
        } else {
            switch (v.getId()) {
                case R.id.tv_hotCity1:
                    hotCity(tv_hotCity1.getText().toString());
                    break;
                case R.id.tv_hotCity2:
                    hotCity(tv_hotCity2.getText().toString());
                    break;
                case R.id.tv_hotCity3:
                    hotCity(tv_hotCity3.getText().toString());
                    break;
                case R.id.tv_hotCity4:
                    hotCity(tv_hotCity4.getText().toString());
                    break;
                case R.id.tv_hotCity5:
                    hotCity(tv_hotCity5.getText().toString());
                    break;
                case R.id.tv_hotCity6:
                    hotCity(tv_hotCity6.getText().toString());
                    break;
                case R.id.tv_recentVisitCity1:
                    hotCity(tv_recentVistCity.getText().toString());
                    break;
                case R.id.tv_recentVisitCity2:
                    hotCity(tv_recentVistCity2.getText().toString());
                    break;
                case R.id.tv_recentVisitCity3:
                    hotCity(tv_recentVistCity3.getText().toString());
                    break;
                case R.id.Visitall:
                    selectAll(Visitall.getText().toString());
                    break;
            }
        }
    }

    /**
     * Signals the "all" choice: province, city and area ids are all "0", and the label's own text
     * is returned as city.
     */
    private void selectAll(String name) {

        Intent intent = new Intent();
        intent.putExtra("provid", "0");
        intent.putExtra("cityid", "0");
        intent.putExtra("areaid", "0");
        intent.putExtra("city", name);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Looks up the label text in the service, which returns the province id at index 0 and the
     * city id at index 1. The area id is left empty and "市" is appended to the name, so a label
     * reading "上海" comes back as "上海市".
     */
    private void hotCity(String name) {
        String[] proandcityid = proviceCityService.getProvinceIdAndCityId(name);
        Intent intent = new Intent();
        intent.putExtra("provid", proandcityid[0]);
        intent.putExtra("cityid", proandcityid[1]);
        intent.putExtra("areaid", "");
        intent.putExtra("city", name + "市");
        setResult(RESULT_OK, intent);
        finish();
    }

}
