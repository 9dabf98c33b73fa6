/*
 * Lets the user pick a province, city or area and hands the choice back to the caller. The screen
 * shows a pinyin-sorted, expandable province list with a header of current, local, hot and recent
 * places. onCreate builds the header, fills the recent entries from the static
 * Home.selectCityList, and loads provinces from ProvinceCityService, downloading them first if the
 * local store is empty. It also defers the hot-city setup until the first layout. Every selection
 * path turns a name into ids through the service, builds a SelectCityInfo and goes through
 * select(). select() updates the shared static state in Home, posts the choice on EventBus and
 * finishes with RESULT_OK. Behaviour depends on needAreaData (only usable areas are returned, and
 * the header is not shown) and on isProvinceAllChina (whether whole-country and province choices
 * are allowed).
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;
import city_list.lib.copy.PinyinComparator;
import city_list.lib.copy.ProvinceAdapter;

import com.amap.api.maps.model.LatLng;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ProvinceBean;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.LocationCheck;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.SideBar;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.simple.eventbus.EventBus;

/**
 * Also serves as the group-expand listener, which keeps one province open at a time, and as the
 * click listener for the header views and the top bar's back icon.
 */
public class CityListActivity extends BaseActivity implements ExpandableListView.OnGroupExpandListener, View.OnClickListener {

	/**
	 * When the intent carries FACTORY_TITLE_TAG with this exact value, isFactory is set and
	 * isProvinceAllChina always returns true.
	 */
	public static final String FACTORY_TITLE = "工厂企业";
	public static final String FACTORY_TITLE_TAG = "factory_title_tag";

	
	private TopView topView;   
	
    /**
     * Raw province list returned by the service; provinceList is the sorted copy the adapter
     * shows, and it may carry an extra pinned province at index 0.
     */
    private List<ProvinceBean> getProvinceList;
	
	//热门城市
	private TextView tv_hotCity1,tv_hotCity2,tv_local_city;
	//最近访问城市：tv_curVisitCity 当前访问，tv_recentVistCity 最近访问
	private TextView Visitall, tv_curVisitCity, tv_recentVistCity1, tv_recentVistCity2, tv_recentVistCity3;
	/**
	 * The three recent-visit TextViews in display order; initHeadData fills them from
	 * Home.selectCityList.
	 */
	private ArrayList<TextView> recentCityList;
	
	//输入查询区域
	private LinearLayout llSearch,headView;
	
	private ExpandableListView eList;

	//右边字母提示
	private SideBar sideBar;
	//中间显示汉字首字母
	private TextView dialog;
	private ProvinceAdapter adapter;

	private CharacterParser characterParser;
	private List<ProvinceBean> provinceList;
	//排列工具类
	private PinyinComparator pinyinComparator;
	private ProvinceCityService proviceCityService;
	/**
	 * Read from the "isProvAllChina" extra, 0 when absent; it only matters when
	 * Home.selectCityPage is 2, where a value above zero allows whole-country choices.
	 */
	public int provAllChina;
	private boolean isFactory = false;
	
	private String currSelectArea;
	private String currSelectCityId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist);
		
		// Read before anything else because initEList and select both branch on it; the field
		// itself is declared further down with default false.
		needAreaData = getIntent().getBooleanExtra("needAreaData", false);
		
		recentCityList = new ArrayList<TextView>();
		
		proviceCityService = new ProviceCityServiceImpl();
		
		// Inflated without a parent; initEList adds it to the list as a header only when
		// needAreaData is false.
		headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_citylist_head, null);
		
		tv_hotCity1 = (TextView) headView.findViewById(R.id.tv_hotCity1);
		tv_hotCity2 = (TextView) headView.findViewById(R.id.tv_hotCity2);
		llSearch = (LinearLayout) headView.findViewById(R.id.ll_search);
		llSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CityListActivity.this, SearchCityListActivity.class);
				// Request code 1 is the one onActivityResult checks for a search result.
				startActivityForResult(intent, 1);
			}
		});

		tv_local_city = (TextView) headView.findViewById(R.id.tv_current_city);
		tv_curVisitCity = (TextView) headView.findViewById(R.id.tv_curVisitCity);
		tv_recentVistCity1 = (TextView) headView.findViewById(R.id.tv_recentVisitCity1);
		tv_recentVistCity2 = (TextView) headView.findViewById(R.id.tv_recentVisitCity2);
		tv_recentVistCity3 = (TextView) headView.findViewById(R.id.tv_recentVisitCity3);
		Visitall = (TextView) headView.findViewById(R.id.Visitall);
		tv_local_city.setOnClickListener(this);
		Visitall.setOnClickListener(this);
		tv_curVisitCity.setOnClickListener(this);
		tv_hotCity1.setOnClickListener(this);
		tv_hotCity2.setOnClickListener(this);
		tv_recentVistCity1.setOnClickListener(this);
		tv_recentVistCity2.setOnClickListener(this);
		tv_recentVistCity3.setOnClickListener(this);
		
		topView = (TopView)findViewById(R.id.frm_sd_wo_changeCity_top);
		topView.setLeftImgVListener(this);
		topView.setTitle("地区选择");
		
		// Order matters: initHeadData sets tv_curVisitCity, which setHotCity later reads; loadData
		// fills provinceList and creates the adapter when local data exists; Adjust runs
		// setHotCity only after the first layout pass.
		initHeadData();
		
		loadData();
		Adjust();
	}
	
	private void initHeadData() {
		
		
		// Seeds the recent list with the located place when the list exists but is empty, so the
		// header has at least one entry.
		if (Home.selectCityList != null && Home.selectCityList.size() == 0  && !TextUtils.isEmpty(Home.nowLocationName)) {
			SelectCityInfo selectCityInfo = new SelectCityInfo();
			selectCityInfo.selectName = Home.nowLocationName;
			selectCityInfo.provid = Home.provid;
			selectCityInfo.cityid = Home.cityId;
			selectCityInfo.areaid = Home.areaid;
			Home.selectCityList.add(selectCityInfo);
		}
		
		if (getIntent() != null) {
			provAllChina = getIntent().getIntExtra("isProvAllChina", 0);
			currSelectArea = getIntent().getStringExtra("nowSelectArea");
			currSelectCityId = getIntent().getStringExtra("nowSelectCityId");
			
			// isFactory is only switched on here and is never reset.
			if (getIntent().getStringExtra(FACTORY_TITLE_TAG) != null && getIntent().getStringExtra(FACTORY_TITLE_TAG).equals(FACTORY_TITLE)) {
				isFactory = true;
			}
		}
		if (!AppTools.isEmptyString(Home.nowLocationName)) {
			tv_local_city.setText(Home.nowLocationName);
		}
		// INVISIBLE rather than GONE keeps the button's space, so the width fixing in Adjust still
		// has a layout to measure.
		if (!isProvinceAllChina()) {
			Visitall.setVisibility(View.INVISIBLE);
		}

		if (!TextUtils.isEmpty(currSelectArea)) {
			tv_curVisitCity.setText(currSelectArea);
		} else {
			tv_curVisitCity.setText(Home.nowLocationName);
		}
		
		recentCityList.add(tv_recentVistCity1);
		recentCityList.add(tv_recentVistCity2);
		recentCityList.add(tv_recentVistCity3);
		
		if (Home.selectCityList != null) {

			// Entry 0 is the most recent selection, because reGetCurRecent inserts at the front.
			// With one entry it goes into slot 0. Otherwise entries from index 1 fill the slots,
			// e.g. [A,B,C,D] shows B, C, D. The index 4 and later are skipped by the j <= size
			// guard.
			for(int j = 0; j < Home.selectCityList.size(); j++) {
				if (j <= recentCityList.size()) {
					if (Home.selectCityList.size() == 1 && j == 0) {
						recentCityList.get(j).setText(Home.selectCityList.get(j).selectName);
					} else if (j > 0 && Home.selectCityList.size() > 1) {
						recentCityList.get(j - 1).setText(Home.selectCityList.get(j).selectName);
					}
				}
			}
		}
		
		// Slots left without text are made INVISIBLE so they keep their place in the row.
		for (int i = 0; i < recentCityList.size(); i++) {
			String areaName = recentCityList.get(i).getText().toString().trim();
			if (TextUtils.isEmpty(areaName)) {
				recentCityList.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Waits for the first layout pass to read tv_hotCity1's weighted width. It then fixes all
	 * three buttons to that width with weight 0, so later text changes or GONE siblings do not
	 * resize them. The listener removes itself, so setHotCity runs once per screen.
	 */
	private void Adjust() {
		// 调整热门城市的宽
		tv_hotCity1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				
				tv_hotCity1.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				int W = tv_hotCity1.getWidth();
				tv_hotCity1.getLayoutParams().width = W;
				tv_hotCity2.getLayoutParams().width = W;
				Visitall.getLayoutParams().width = W;
				((LinearLayout.LayoutParams) tv_hotCity1.getLayoutParams()).weight = 0;
				((LinearLayout.LayoutParams) tv_hotCity2.getLayoutParams()).weight = 0;
				((LinearLayout.LayoutParams) Visitall.getLayoutParams()).weight = 0;
				
				setHotCity();
			}
		});
	}
	
	/**
	 * Names containing an autonomous-region, administrative-region or province marker are treated
	 * as provinces: the province is pinned to the top of the list and both hot buttons are hidden.
	 * For other names, a null province id from the city lookup means the name is not a city, so it
	 * is handled as an area.
	 */
	private void setHotCity() {
		String curCity = tv_curVisitCity.getText().toString().trim();
		if (curCity.contains("自治区") || curCity.contains("行政区") || curCity.contains("省")) {
			for (int i = 0; i < provinceList.size(); i++) {
				ProvinceBean provincebean = provinceList.get(i);
				if (curCity.equals(provincebean.getProvince())) {
					addCurrentPro(provincebean.getProvid());
					break;
				}
			}
			tv_hotCity1.setVisibility(View.GONE);
			tv_hotCity2.setVisibility(View.GONE);
		}else {
			String[] provinceAndCityid = proviceCityService.getProvinceIdAndCityId(curCity);
			if (provinceAndCityid[0] == null) { //按区域处理，否则按城市处理
				setAreaOfCity(curCity);
			}else {
				setCityOfPro(curCity, provinceAndCityid);
			}
		}
		// When whole-country choices are blocked, the province button is hidden whatever branch
		// ran above.
		if(!isProvinceAllChina()){
			tv_hotCity2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Finds the city that owns the area. It uses the cityid stored in the recent list for that
	 * name, or "0" when none matches. areaInfo[0] is the owning city's name and goes on
	 * tv_hotCity1. That city's province is pinned, and the last element of its lookup array goes
	 * on tv_hotCity2, whose click passes it to selectProvice.
	 */
	private void setAreaOfCity(String curArea) {
		Logger.t("HomeHotSale").d("从集合中获取的areaid="+getCurrSelectCityId(curArea));
		String[] areaInfo = proviceCityService.getCityFromAreaName(curArea, getCurrSelectCityId(curArea));
		if (!AppTools.isEmptyString(areaInfo[0])) {
			tv_hotCity1.setVisibility(View.VISIBLE);
			tv_hotCity1.setText(areaInfo[0]);
			
			String[] provinceAndCityid = proviceCityService.getProvinceIdAndCityId(areaInfo[0]);
			if (!AppTools.isEmptyString(provinceAndCityid[0])) {
				addCurrentPro(provinceAndCityid[0]);
			}
			if (!AppTools.isEmptyString(provinceAndCityid[provinceAndCityid.length-1])) {
				tv_hotCity2.setVisibility(View.VISIBLE);
				tv_hotCity2.setText(provinceAndCityid[provinceAndCityid.length-1]);
			}else {
				tv_hotCity2.setVisibility(View.GONE);
			}
		}else {
			tv_hotCity1.setVisibility(View.GONE);
			tv_hotCity2.setVisibility(View.GONE);
		}
	}
	/**
	 * The current place is itself a city here, so the city button is hidden and only the province
	 * button may show.
	 */
	private void setCityOfPro(String curCity, String[] provinceAndCityid) {
		tv_hotCity1.setVisibility(View.GONE);
		if (provinceAndCityid == null) {
			provinceAndCityid = proviceCityService.getProvinceIdAndCityId(curCity);
		}
		if (!AppTools.isEmptyString(provinceAndCityid[0])) {
			addCurrentPro(provinceAndCityid[0]);
		}
        if (!AppTools.isEmptyString(provinceAndCityid[provinceAndCityid.length-1])) {
			tv_hotCity2.setVisibility(View.VISIBLE);
			tv_hotCity2.setText(provinceAndCityid[provinceAndCityid.length-1]);
		}else {
			tv_hotCity2.setVisibility(View.GONE);
		}
	}
	/**
	 * Inserts a copy of the matching province at index 0 with a section label instead of a letter,
	 * so it sits above the sorted list. The copy shares the original's city list. This runs after
	 * initEList has sorted, so the copy stays first. A null or unknown id adds nothing.
	 */
	private void addCurrentPro(String provid) {
		if (provid == null) {
			return;
		}
		for (int i = 0; i < provinceList.size(); i++) {
			ProvinceBean provincebean = provinceList.get(i);
			if (provid.equals(provincebean.getProvid())) {
				
				ProvinceBean bean = new ProvinceBean();
				bean.setProvid(provincebean.getProvid());
				bean.setAmap_lat(provincebean.getAmap_lat());
				bean.setAmap_lng(provincebean.getAmap_lng());
				bean.setCityList(provincebean.getCityList());
				bean.setProvince(provincebean.getProvince());
				bean.setSortLetters("所选区域的省/直辖市");
				
				provinceList.add(0, bean);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Uses the locally stored provinces when there are any; otherwise it fetches them from the
	 * server, and the list is built in that callback.
	 */
	private void loadData() {
		provinceList = new ArrayList<ProvinceBean>();
        characterParser = CharacterParser.getInstance();
        
        getProvinceList = proviceCityService.getAllProvince();
		
		if (getProvinceList != null && getProvinceList.size() > 0) {
			addToLocalData(getProvinceList);
		}else {
			reLoadProList();
		}
	}
	
	private void addToLocalData(List<ProvinceBean> list) {

		for (ProvinceBean pb : list) {
			
			// Chongqing is pinned to C instead of relying on the parser's reading of its first
			// character.
			if (pb.getProvince().equals("重庆市")) {
				pb.setSortLetters("C".toUpperCase());
			}else {
				//汉字转换成拼音
				String pinyin = characterParser.getSelling(pb.getProvince());
				// The first letter of the pinyin is the section key; anything that is not A to Z
				// falls under "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();
				
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					pb.setSortLetters(sortString.toUpperCase());
				} else {
					pb.setSortLetters("#");
				}
			}
			provinceList.add(pb);
        }

        initEList();
	}

	/**
	 * 从服务器重新加载省市区数据
	 */
	private void reLoadProList() {
		final LoadingDialog loadingDialog = new LoadingDialog(this, "");
		loadingDialog.show();
		// The loading dialog is dismissed in both callbacks. On success the response, with its
		// UTF-8 BOM removed, is stored through the service and read back. If that yields no
		// provinces, the list is left unbuilt.
		ApiManager.reLoadProvinceData(new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request paramRequest, Exception paramException) {
				loadingDialog.dismiss();
				AppTools.showToast(CityListActivity.this, "省市区数据初始化失败");
			}

			@Override
			public void onResponse(String paramT) {
				loadingDialog.dismiss();
				try {
					proviceCityService.loadProvince(AppTools.removeUtf8_BOM(paramT));

					getProvinceList = proviceCityService.getAllProvince();
					if (getProvinceList.size() > 0) {
						addToLocalData(getProvinceList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppTools.showToast(CityListActivity.this, "省市区数据初始化失败");
				}
			}
        });
		}
	
	private void initEList() {
		// Views are looked up here rather than in onCreate, so this must run before anything
		// touches eList, sideBar or adapter.
		eList = (ExpandableListView) findViewById(R.id.az_country_lvcountry);
        eList.setOnGroupExpandListener(this);
        
        sideBar = (SideBar) findViewById(R.id.az_sidrbar);
		dialog = (TextView) findViewById(R.id.az_dialog);
		sideBar.setTextView(dialog);

		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					eList.setSelectedGroup(position);
				}
			}
		});

        pinyinComparator = new PinyinComparator();
		// Sorting happens before the adapter is created, so group positions match provinceList
		// indexes in the click handler below.
		Collections.sort(provinceList, pinyinComparator);
		
        // The header is added before setAdapter, which older ListView versions require.
        if (!needAreaData) {
			eList.addHeaderView(headView);
		}
		
		adapter = new ProvinceAdapter(this, provinceList, proviceCityService, eList);
		eList.setAdapter(adapter);
		
		eList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView paramExpandableListView,
					View paramView, int paramInt, long paramLong) {
				// Returning true consumes every tap, so a group tap never toggles expansion. In
				// area mode or restricted mode a tap does nothing; otherwise it selects the whole
				// province and closes the screen.
				if (needAreaData) {
					return true;
				}
				
				if (!isProvinceAllChina()) {
					return true;
				}
				String provice = provinceList.get(paramInt).getProvince();
				selectProvice(provice);
				setResult(RESULT_OK);
				finish();
				return true;
			}
		});
	}
	
	/**
	 * Copies the chosen ids into Home. It drops earlier entries whose name and province id both
	 * equal the new choice, then puts the choice at the front. For example, with [B, A], selecting
	 * A in the same province gives [A, B].
	 */
	public void reGetCurRecent(SelectCityInfo city){
		Home.provid = city.provid;
		Home.cityId = city.cityid;
		Home.areaid = city.areaid;
		Home.areaCode = city.areaCode;

		if (Home.selectCityList != null) {

			//维护一个最近选择城市：selectCityList 
			for (int i = 0; i < Home.selectCityList.size(); i++) {
				boolean selectName_equal = false;
				if(Home.selectCityList.get(i).selectName != null 
						&& Home.selectCityList.get(i).selectName.equals(city.selectName)){
					selectName_equal = true;
				}
				boolean provId_equal = false;
				if(Home.selectCityList.get(i).provid != null 
						&& Home.selectCityList.get(i).provid.equals(city.provid)){
					provId_equal = true;
				}
				
				if (selectName_equal && provId_equal) {
					Home.selectCityList.remove(i);
				}
			}
			Home.selectCityList.add(0, city);
		}
		
		Home.areaName = city.selectName;
	}
	
	/**
	 * Factory mode always allows whole-country choices. Page 2 allows them only when provAllChina
	 * is above zero. Every other page allows them.
	 */
	public boolean isProvinceAllChina() {
		if(isFactory){
			return true;
		}
		if (Home.selectCityPage == 2) {
			if (provAllChina > 0) {
				Logger.t("CityListActivity").d("provAllChina:"+provAllChina+" return true");
				return true;
			}
			Logger.t("CityListActivity").d("provAllChina:"+provAllChina+" return false");
			return false;
		}
		Logger.t("CityListActivity").d("默认true 表示不是同城模块  provAllChina:"+provAllChina);
		return true;
	}

	@Override
	public void onGroupExpand(int arg0) {
		for (int i = 0; i < provinceList.size(); i++) {
            if (i != arg0) {
                eList.collapseGroup(i);
            }
        }
	}

	private boolean needAreaData = false;//是否需要行政区级别的选择

	@Override
	public void onClick(View v) {
		// The back icon is compared first because its id comes from TopView and is not one of the
		// switch cases.
		if(v.getId() == topView.getIv_left().getId()){
			finish();
		}else{
			switch (v.getId()) {
			case R.id.Visitall:
				selectAll(Visitall.getText().toString());
				break;
			case R.id.tv_curVisitCity:
				// In restricted mode, tapping "全国" on the current-visit button is silently
				// ignored; the recent buttons show a toast instead.
				if (!isProvinceAllChina()) {
					if (!tv_curVisitCity.getText().toString().equals("全国")) { //同城模块不允许选择全国
						selectZone(tv_curVisitCity.getText().toString());
					}
				}else {
					if (tv_curVisitCity.getText().toString().equals("全国")) {
						selectAll(tv_curVisitCity.getText().toString());
					}else {
						selectZone(tv_curVisitCity.getText().toString());
					}
				}
				break;
			case R.id.tv_current_city:
				selectZone(tv_local_city.getText().toString());
				break;
			case R.id.tv_hotCity1:
				// tv_hotCity1 always holds a city name and tv_hotCity2 a province name, as set by
				// setAreaOfCity and setCityOfPro.
				selectCity(tv_hotCity1.getText().toString(), null);
				break;
			case R.id.tv_hotCity2:
				selectProvice(tv_hotCity2.getText().toString());
				break;
			case R.id.tv_recentVisitCity1:
				toRecentVistCity(tv_recentVistCity1);
				break;
			case R.id.tv_recentVisitCity2:
				toRecentVistCity(tv_recentVistCity2);
				break;
			case R.id.tv_recentVisitCity3:
				toRecentVistCity(tv_recentVistCity3);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Restricted mode refuses whole-country and names containing 省 with a toast; other names go
	 * through selectZone's province, city or area routing.
	 */
	private void toRecentVistCity(TextView tv_recentVistCity) {
		if (!isProvinceAllChina()) {
			if (tv_recentVistCity.getText().toString().equals("全国")) { //同城模块不允许选择全国
				AppTools.showToast(CityListActivity.this, "亲，同城模块不能选择全国");
			}else if (tv_recentVistCity.getText().toString().contains("省")) { //同城模块不允许选择省份
				AppTools.showToast(CityListActivity.this, "亲，同城模块不能选择省份");
			}else {
				selectZone(tv_recentVistCity.getText().toString());
			}
		}else {
			if (tv_recentVistCity.getText().toString().equals("全国")) {
				selectAll(tv_recentVistCity.getText().toString());
			}else {
				selectZone(tv_recentVistCity.getText().toString());
			}
		}
	}

	/**
	 * The service array holds the province id at 0, the area code at 2, and coordinate strings at
	 * 3 and 4, passed as longitude then latitude. The city and area ids are empty strings to mark
	 * a province-level choice.
	 */
	public void selectProvice(String obj){
		String[] provinceAndCode = proviceCityService.getProvinceIdAndCode(obj);
		SelectCityInfo selectCityInfo = new SelectCityInfo();
		selectCityInfo.provid = provinceAndCode[0];
		selectCityInfo.cityid = "";
		selectCityInfo.areaid = "";
		selectCityInfo.areaCode = provinceAndCode[2];
		selectCityInfo.selectName = obj;
		selectCityInfo.provName = obj;
		selectCityInfo.latLng = getSelectCityLatLng(provinceAndCode[3], provinceAndCode[4]);
		select(selectCityInfo);
	}
	
	/**
	 * The city lookup array is read as 0 province id, 1 city id, 2 area code, 3 and 4 longitude
	 * and latitude, and 5 province name. Callers may pass an array they already looked up, to
	 * avoid a second query.
	 */
	public void selectCity(String obj, String[] provinceAndCityid){
		if (provinceAndCityid == null) {
			provinceAndCityid = proviceCityService.getProvinceIdAndCityId(obj);
		}
		SelectCityInfo selectCityInfo = new SelectCityInfo();
		selectCityInfo.provid = provinceAndCityid[0];
		selectCityInfo.cityid = provinceAndCityid[1];
		selectCityInfo.areaid = "";
		selectCityInfo.areaCode = provinceAndCityid[2];
		selectCityInfo.selectName = obj;
		selectCityInfo.provName = provinceAndCityid[5];
		selectCityInfo.cityName = obj;
		selectCityInfo.latLng = getSelectCityLatLng(provinceAndCityid[3], provinceAndCityid[4]);
		select(selectCityInfo);
	}
	
	/**
	 * Takes longitude first but builds LatLng(latitude, longitude). A missing or non-numeric
	 * string, as judged by AppTools.isIntegerPoint, becomes 0. For example, ("116.4", "39.9")
	 * gives (39.9, 116.4), and ("", "39.9") gives (39.9, 0).
	 */
	private LatLng getSelectCityLatLng(String lngStr, String latStr) {
		Double latitude = 0D;
		Double longitude = 0D;
		
		if (!AppTools.isEmptyString(lngStr) && AppTools.isIntegerPoint(lngStr)) {
			longitude = Double.parseDouble(lngStr);
		}
		if (!AppTools.isEmptyString(latStr) && AppTools.isIntegerPoint(latStr)) {
			latitude = Double.parseDouble(latStr);
		}
		LatLng latlng = new LatLng(latitude, longitude);
		return latlng;
	}

	
	/**
	 * Tries three lookups in turn: the name as given, the alternate name from Home.whiteAreaMap,
	 * then LocationCheck. After LocationCheck answers, the local query is repeated with the
	 * original name. If that is still empty, the returned ids are used directly, without an area
	 * code or coordinates.
	 */
	public void selectArea(final String obj, final String cityid){
		//查不到区域时先用白名单中的名称查询，仍查不到则更新省市区数据后再查询
		String[] provinceAndCityidAndArea1 = proviceCityService.getCityFromAreaName(obj, cityid);
		if (TextUtils.isEmpty(provinceAndCityidAndArea1[0])) {
			String objName = Home.whiteAreaMap.get(obj);
			if (Home.whiteAreaMap.get(obj) != null) {
				provinceAndCityidAndArea1 = proviceCityService.getCityFromAreaName(objName, cityid);
			}
			if (TextUtils.isEmpty(provinceAndCityidAndArea1[0])) {
				LocationCheck.getProvinceAndCityAndArea(obj, new LocationCheck.OnProvinceUpgrade() {
						@Override
						public void onProvinceChange(final String provid, final String answerCityid, final String areaid) {
						 final String[] provinceAndCityidAndArea2 = proviceCityService.getCityFromAreaName(obj, cityid);
						 // onProvinceChange runs on LocationCheck's worker thread, so the callback
						 // is handed to the main thread.
						 new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									 if (TextUtils.isEmpty(provinceAndCityidAndArea2[0])) {
										 // 本地库仍查不到该区域时，用模糊查询返回的省市区id
										 SelectCityInfo selectCityInfo = new SelectCityInfo();
										 selectCityInfo.provid = provid;
										 selectCityInfo.cityid = answerCityid;
										 selectCityInfo.areaid = areaid;
										 selectCityInfo.areaName = obj;
										 selectCityInfo.selectName = obj;
										 select(selectCityInfo);
										 return;
									 }
									 selectAreaCallback(obj, provinceAndCityidAndArea2);
								}
							});
						}
				});
			}else {
				selectAreaCallback(obj, provinceAndCityidAndArea1);
			}
		} else {
			selectAreaCallback(obj, provinceAndCityidAndArea1);
		}
	}
	
	
	/**
	 * Expects the area array as 0 city name, 2 area id, 3 area code, 4 and 5 longitude and
	 * latitude. The province and city ids come from looking up that city name. The area's own code
	 * and coordinates are preferred; when its code is empty, the city's are used instead.
	 */
	private void selectAreaCallback(String obj, String[] provinceAndCityidAndArea) {
		String[] provinceAndCityid = proviceCityService.getProvinceIdAndCityId(provinceAndCityidAndArea[0]);
		SelectCityInfo selectCityInfo = new SelectCityInfo();
		selectCityInfo.provid = provinceAndCityid[0];
		selectCityInfo.cityid = provinceAndCityid[1];
		selectCityInfo.areaid = provinceAndCityidAndArea[2];
		selectCityInfo.provName = provinceAndCityid[5];
		selectCityInfo.cityName = provinceAndCityidAndArea[0];
		selectCityInfo.areaName = obj;
		String areaCode;
		LatLng latlng;
		if (!AppTools.isEmptyString(provinceAndCityidAndArea[3])) {
			areaCode = provinceAndCityidAndArea[3];
			latlng = getSelectCityLatLng(provinceAndCityidAndArea[4], provinceAndCityidAndArea[5]);
		}else {
			areaCode = provinceAndCityid[2];
			latlng = getSelectCityLatLng(provinceAndCityid[3], provinceAndCityid[4]);
		}

		selectCityInfo.areaCode = areaCode;
		selectCityInfo.selectName = obj;
		selectCityInfo.latLng = latlng;
		select(selectCityInfo);
	}
	
	
	/**
	 * Type 1 is a province, 2 a city and 3 an area with its parent cityId; any other type selects
	 * nothing.
	 */
	public void selectZone(CityListSearchBean bean){
		if (bean == null) {
			return;
		}
		if (bean.type == 1) {
			selectProvice(bean.name);
		}else if (bean.type == 2) {
			selectCity(bean.name, null);
		}else if (bean.type == 3) {
			selectArea(bean.name, bean.cityId);
		}
	}
	
	/**
	 * Matches a recent entry when its selectName equals the name, or when its areaName or
	 * selectName equals the whitelisted alternate name. The first match wins. "0" is returned when
	 * the list is null or nothing matches.
	 */
	private String getCurrSelectCityId(String curArea) {
		if (Home.selectCityList != null) {
			for (int i = 0; i < Home.selectCityList.size(); i++) {
				if (Home.selectCityList.get(i).selectName.equals(curArea) 
						|| (!TextUtils.isEmpty(Home.selectCityList.get(i).areaName) && Home.selectCityList.get(i).areaName.equals(Home.whiteAreaMap.get(curArea)))
						|| Home.selectCityList.get(i).selectName.equals(Home.whiteAreaMap.get(curArea))) {
					return Home.selectCityList.get(i).cityid;
				}
			}
		}
		return "0";
	}
	
	public void selectZone(String obj){
		if (AppTools.isEmptyString(obj)) {
    		return;
    	}
    	// Names with a province marker go straight to selectProvice. A null province id from the
    	// city lookup means the name is handled as an area.
    	if(obj.contains("自治区") || obj.contains("行政区") || obj.contains("省")){
    		selectProvice(obj);
    	}else{
    		String[] provinceAndCityid = proviceCityService.getProvinceIdAndCityId(obj);
    		if (provinceAndCityid[0] == null) { //按区域处理，否则按城市处理
    			if (getCurrSelectCityId(obj) != null) {
					selectArea(obj, getCurrSelectCityId(obj));
				}
    		}else {
    			selectCity(obj, provinceAndCityid);
    		}
    	}
	}
	
	/**
	 * Every selection ends here. It records the choice in the recent list and Home. It resets
	 * selectCityPage to -1, so the next screen treats whole-country choices as allowed unless
	 * other code sets the page again.
	 */
	public void select(SelectCityInfo selectCityInfo){
		reGetCurRecent(selectCityInfo);
		
		Home.homePage_openMode = "city_change";
		Home.wheatherFirstNoSelectCityIntoHomePage = false;
		Home.selectCityPage = -1;
		
		// In area mode only a usable area is posted and the screen closes. Otherwise the screen
		// stays open, although the recent list and Home ids were already updated above.
		if (needAreaData) {//只回传可用的行政区域
			if (selectCityInfo.isAreaUsable()) {
				EventBus.getDefault().post(selectCityInfo, "business_distribute_area_select");
				
				setResult(RESULT_OK);
				finish();
			}
			return;
		}
    	EventBus.getDefault().post(selectCityInfo, "bus_selcity_backvalue_citywidemapandlist");
    	Logger.t("selectCity").d(
    			"curCity provid:"+selectCityInfo.provid+
    			" cityid:"+selectCityInfo.cityid+
    			" areaid:"+selectCityInfo.areaid+
    			" areaCode:"+selectCityInfo.areaCode+
    			" selectName:"+selectCityInfo.selectName+
    			" info.latLng:"+selectCityInfo.latLng);
    	setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * Ids of "0" stand for the whole country; this is ignored in area mode, where only real areas
	 * may be returned.
	 */
	private void selectAll(String obj) {
		if (needAreaData) {
			return;
		}
    	SelectCityInfo selectCityInfo = new SelectCityInfo();
    	selectCityInfo.provid = "0";
    	selectCityInfo.cityid = "0";
    	selectCityInfo.areaid = "0";
    	selectCityInfo.selectName = obj;
    	select(selectCityInfo);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result from SearchCityListActivity carries a CityListSearchBean under "searchbean",
		// which is routed by its type.
		if (resultCode == RESULT_OK && requestCode == 1) {
			if (data != null) {
				CityListSearchBean bean = (CityListSearchBean) data.getExtras().getSerializable("searchbean");
				if (bean != null) {
					selectZone(bean);	
				}
			}
		}
	}
	
	
}
