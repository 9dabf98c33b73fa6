/*
 * Searches provinces, cities and districts by keyword against data held locally by
 * ProvinceCityService and returns the tapped match as a Serializable result. On creation it reads
 * all cities, areas and provinces from the service; if no provinces are stored, it downloads them
 * through ApiManager, hands the text to loadProvince and reads all three lists back. Provinces
 * pass through addToLocalData, which assigns each a sort letter and copies it into provinceList,
 * the only province source the search uses. Each keyword change empties searchBeenList and refills
 * it in place by substring matching over the three lists, tagging entries as type 1, 2 or 3, then
 * prunes duplicate districts.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.AreaBean;
import com.normelin.royal.bean.CityBean;
import com.normelin.royal.bean.ProvinceBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;

public class SearchCityListActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    class ViewHolder {
        TextView tv_name;
    }

    /**
     * Keeps a reference to searchBeenList rather than a copy, so search refills the shown rows
     * simply by editing that list and notifying.
     */
    class CategoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<CityListSearchBean> list;

        public CategoryAdapter(Context context, List<CityListSearchBean> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        public int getCount() {
            return this.list == null ? 0 : this.list.size();
        }

        public Object getItem(int position) {
            return this.list.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.item_text, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Districts that have a city are labelled "city-name"; for example city "B" and name
            // "A" render as "B-A", while provinces and cities show the bare name.
            CityListSearchBean bean = this.list.get(position);
            String city = "";
            if (!AppTools.isEmptyString(bean.city)) {
                city = bean.city + "-";
            }
            holder.tv_name.setText(city + bean.name);
            return convertView;
        }
    }

    private CategoryAdapter adapter;
    private List<AreaBean> areaList;
    private CharacterParser characterParser;
    private List<CityBean> cityList;
    private EditText et_search;
    private ImageView iv_clear;
    private ListView lv_result;
    private Context mContext;
    private PullToRefreshView mPullToRefreshView;
    private ProvinceCityService proviceCityService;
    private List<ProvinceBean> provinceList;
    private String sreachContent;
    private TextView tv_cancel;
    private String tag = SearchCityListActivity.class.getSimpleName();
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Replaced in initView just before the adapter is built; afterwards it is only cleared and
     * refilled, never reassigned, so the adapter stays bound to it.
     */
    private List<CityListSearchBean> searchBeenList = new ArrayList();
    private View.OnClickListener viewOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_clear:
                    SearchCityListActivity.this.et_search.setText("");
                    return;
                case com.alrevex.api.R.id.tv_cancel:
                    SearchCityListActivity.this.finish();
                    return;
                default:
                    return;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_categories);
        this.mContext = this;
        this.proviceCityService = new ProviceCityServiceImpl();
        // initView runs first so the adapter and lists exist before loadData can trigger a
        // download.
        initView();
        loadData();
    }

    private void loadData() {
        // provinceList starts empty and is filled only through addToLocalData, while cityList and
        // areaList are taken as the service returns them.
        this.provinceList = new ArrayList();
        this.characterParser = CharacterParser.getInstance();
        this.cityList = this.proviceCityService.getAllCity();
        this.areaList = this.proviceCityService.getAllArea();
        List<ProvinceBean> localProvinceList = this.proviceCityService.getAllProvince();
        // A null or empty local province list triggers a download; otherwise the stored provinces
        // are used directly.
        if (localProvinceList == null || localProvinceList.size() <= 0) {
            reLoadProList();
        } else {
            addToLocalData(localProvinceList);
        }
    }

    private void reLoadProList() {
        // The loading dialog stays up until the download either succeeds or fails.
        final LoadingDialog loading = new LoadingDialog(this, "");
        loading.show();
        ApiManager.reLoadProvinceData(new OkHttpClientManager.ResultCallback<String>() {
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(SearchCityListActivity.this, "省市区数据初始化失败");
            }

            public void onResponse(String result) {
                loading.dismiss();
                try {
                    // The UTF-8 byte order mark is stripped before loadProvince parses the text; a
                    // JSONException lands in the catch below and leaves the lists as they were.
                    SearchCityListActivity.this.proviceCityService.loadProvince(AppTools.removeUtf8_BOM(result));
                    List<ProvinceBean> provinceList = SearchCityListActivity.this.proviceCityService.getAllProvince();
                    SearchCityListActivity.this.cityList = SearchCityListActivity.this.proviceCityService.getAllCity();
                    SearchCityListActivity.this.areaList = SearchCityListActivity.this.proviceCityService.getAllArea();
                    // If the reload still yields no provinces, provinceList stays empty and only
                    // cities and districts can match.
                    if (provinceList.size() > 0) {
                        SearchCityListActivity.this.addToLocalData(provinceList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppTools.showToast(SearchCityListActivity.this, "省市区数据初始化失败");
                }
            }
        });
    }

    /**
     * Appends each province with a sort letter: the province named 重庆市 is forced to "C"; any other
     * takes the first character of getSelling, upper-cased, and keeps it only if it is A to Z,
     * else "#". For example, a getSelling result starting with "g" gives "G".
     */
    private void addToLocalData(List<ProvinceBean> provinceList) {
        for (ProvinceBean temp : provinceList) {
            String pinyin;
            if (temp.getProvince().equals("重庆市")) {
                temp.setSortLetters("C".toUpperCase());
            } else {
                pinyin = this.characterParser.getSelling(temp.getProvince()).substring(0, 1).toUpperCase();
                if (pinyin.matches("[A-Z]")) {
                    temp.setSortLetters(pinyin.toUpperCase());
                } else {
                    temp.setSortLetters("#");
                }
            }
            this.provinceList.add(temp);
        }
    }

    private void initView() {
        this.et_search = (EditText) findViewById(R.id.et_search);
        this.iv_clear = (ImageView) findViewById(R.id.iv_clear);
        this.tv_cancel = (TextView) findViewById(com.alrevex.api.R.id.tv_cancel);
        this.iv_clear.setOnClickListener(this.viewOnClick);
        this.tv_cancel.setOnClickListener(this.viewOnClick);
        this.et_search.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The network check gates the whole update: offline, the previous results stay on
            // screen and only a toast appears, even though matching itself is local.
            public void afterTextChanged(Editable s) {
                SearchCityListActivity.this.sreachContent = SearchCityListActivity.this.et_search.getText().toString().trim();
                SearchCityListActivity.this.pageNumber = 1;
                if (AppTools.checkNetworkEnable(SearchCityListActivity.this)) {
                    SearchCityListActivity.this.searchBeenList.clear();
                    // An empty keyword clears the rows without searching.
                    if (TextUtils.isEmpty(SearchCityListActivity.this.sreachContent)) {
                        SearchCityListActivity.this.adapter.notifyDataSetChanged();
                        return;
                    } else {
                        SearchCityListActivity.this.search(SearchCityListActivity.this.sreachContent);
                        return;
                    }
                }
                AppTools.showToast(SearchCityListActivity.this.getApplicationContext(), SearchCityListActivity.this.getString(R.string.connect_to_the_network));
            }
        });
        this.mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
        this.mPullToRefreshView.setOnHeaderRefreshListener(this);
        this.mPullToRefreshView.setOnFooterRefreshListener(this);
        this.lv_result = (ListView) findViewById(R.id.lv_result);
        this.searchBeenList = new ArrayList();
        this.adapter = new CategoryAdapter(this, this.searchBeenList);
        this.lv_result.setAdapter(this.adapter);
        this.lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The size check guards against a click position beyond the current list.
                if (SearchCityListActivity.this.searchBeenList != null && SearchCityListActivity.this.searchBeenList.size() > position) {
                    CityListSearchBean bean = SearchCityListActivity.this.searchBeenList.get(position);
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    // CityListSearchBean travels as a Serializable under "searchbean".
                    bundle.putSerializable("searchbean", bean);
                    data.putExtras(bundle);
                    SearchCityListActivity.this.setResult(RESULT_OK, data);
                    SearchCityListActivity.this.finish();
                }
            }
        });
    }

    /**
     * Clears and, when online, reruns the search; offline it shows the emptied list and a toast.
     * The indicator is closed after a fixed 1000 ms because search finishes synchronously.
     */
    public void onHeaderRefresh(PullToRefreshView view) {
        this.pageNumber = 1;
        this.searchBeenList.clear();
        if (AppTools.checkNetworkEnable(this)) {
            search(this.sreachContent);
        } else {
            this.adapter.notifyDataSetChanged();
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
        }
        this.mPullToRefreshView.postDelayed(new Runnable() {
            public void run() {
                SearchCityListActivity.this.mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    /**
     * search does not read pageNumber, so a pull-up reruns the same full match; the indicator
     * closes after 1000 ms as in onHeaderRefresh.
     */
    public void onFooterRefresh(PullToRefreshView view) {
        this.pageNumber++;
        if (AppTools.checkNetworkEnable(this)) {
            search(this.sreachContent);
        } else {
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
        }
        this.mPullToRefreshView.postDelayed(new Runnable() {
            public void run() {
                SearchCityListActivity.this.mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    private void search(String searchContent) {
        this.searchBeenList.clear();
        // 未输入过关键字时没有可匹配的内容
        if (searchContent == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // Matching is case-sensitive String.contains. An empty keyword, reachable from
        // onHeaderRefresh after the box is cleared, matches every entry, since contains("") is
        // always true.
        int size = this.provinceList.size();
        for (int i = 0; i < size; i++) {
            ProvinceBean temp = this.provinceList.get(i);
            // Province entries whose name contains 市 never appear as type 1.
            if (temp.getProvince().contains(searchContent) && !temp.getProvince().contains("市")) {
                CityListSearchBean bean = new CityListSearchBean();
                bean.type = 1;
                bean.id = temp.getProvid();
                bean.name = temp.getProvince();
                this.searchBeenList.add(bean);
            }
        }
        size = this.cityList.size();
        for (int i = 0; i < size; i++) {
            CityBean temp2 = cityList.get(i);
            if (temp2.getCity().contains(searchContent)) {
                CityListSearchBean bean = new CityListSearchBean();
                bean.type = 2;
                bean.id = temp2.getCityid();
                bean.name = temp2.getCity();
                searchBeenList.add(bean);
            }
        }
        size = this.areaList.size();
        for (int i = 0; i < size; i++) {
            AreaBean area = areaList.get(i);
            if (area.getArea().contains(searchContent)) {
                CityListSearchBean bean = new CityListSearchBean();
                bean.type = 3;
                bean.id = area.getAreaid();
                bean.name = area.getArea();
                // When the service returns at least two values, the first is stored as city and
                // the second as cityId; otherwise both stay unset and the row shows only the
                // district name.
                String[] cities = proviceCityService.getCityFromAreaName(bean.name, area.getCityid());
                if (cities != null && cities.length >= 2) {
                    bean.city = cities[0];
                    bean.cityId = cities[1];
                }
                searchBeenList.add(bean);
            }
        }
        // delRepeat works in place on searchBeenList, so the adapter sees the pruned list without
        // reassignment.
        delRepeat(searchBeenList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the first of any entries whose names and cities both match ignoring case, counting
     * only entries whose cities are non-empty; entries without a city are never removed. For
     * example, two districts named "A" in city "B" at positions 3 and 7 leave only position 3.
     * Null or empty input returns null.
     */
    private List<CityListSearchBean> delRepeat(List<CityListSearchBean> oldlist) {
        if (oldlist == null || oldlist.size() < 1) {
            return null;
        }
        int i = 0;
        while (i < oldlist.size()) {
            for (int j = i + 1; j < oldlist.size(); j++) {
                String firstName = oldlist.get(i).name;
                String firstCity = oldlist.get(i).city;
                String secondName = oldlist.get(j).name;
                String secondCity = oldlist.get(j).city;
                if (firstName.equalsIgnoreCase(secondName) && !AppTools.isEmptyString(firstCity) && !AppTools.isEmptyString(secondCity) && firstCity.equalsIgnoreCase(secondCity)) {
                    oldlist.remove(j);
                    // Stepping j back after a removal makes the element shifted into slot j get
                    // checked too.
                    j--;
                }
            }
            i++;
        }
        return oldlist;
    }
}
