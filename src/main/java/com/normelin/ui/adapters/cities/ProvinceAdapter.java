/*
 * Turns a list of provinces into one flat list of rows for a list view: letter headers, provinces,
 * and, on demand, cities and areas. The constructor first resolves the current area name to its
 * province through AreaDBUtil. If that works, it pins a header and that province at the top,
 * flagged isCurrentSelect. Tapping a row's "more" control loads its children from AreaDBUtil and
 * inserts them just below the row; tapping again removes them. Taps on names go to Callback, gated
 * by the select type.
 */
package com.normelin.ui.adapters.cities;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.storages.dbs.AreaDBUtil;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.bean.areas.AreaItem;
import com.alrevex.bean.areas.CityItem;
import com.alrevex.bean.areas.ProvinceItem;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends BaseAdapter {
	private List<DataItem> mItemList = new ArrayList<ProvinceAdapter.DataItem>();
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * Selection mode that decides which rows report taps and which show the "more" control: 1
	 * selects provinces only, 2 selects cities only, 4 selects provinces or cities, 5 selects
	 * cities; area taps are reported in every mode.
	 */
	private int mSelectType;

	private final int TYPE_HEAD = 0;
	private final int TYPE_PROVINCE = 1;
	private final int TYPE_CITY = 2;
	private final int TYPE_AREA = 3;
	private Callback mCallback;
	
	private String mCurrentSelectArea;
	/**
	 * Stays null when the current area is empty, is "全国", or cannot be resolved; no pinned row is
	 * shown in that case.
	 */
	private ProvinceItem mCurrentProvinceItem;
	
	/**
	 * Receives the item the user tapped; the adapter does not change the list itself on a
	 * selection.
	 */
	public interface Callback{
		void onProvinceSelect(ProvinceItem provinceItem);
		void onCitySelect(CityItem cityItem);
		void onAreaSelect(AreaItem areaItem);
	}

	public ProvinceAdapter(Context context, List<ProvinceItem> provinceList, int type, String currArea,Callback callback) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mSelectType = type;
		mCallback = callback;
		mCurrentSelectArea = currArea;
		initCurrentSelectArea();
		transferData(provinceList);
	}
	
	/**
	 * 初始化正在选择的地区名称;
	 */
	private void initCurrentSelectArea(){
		// Lookups run from the broadest level down: province name first, then city name, then area
		// name. The first hit with a province id wins, so a name used at both province and city
		// level resolves as a province.
		if(StringUtil.isEmpty(mCurrentSelectArea) || "全国".equals(mCurrentSelectArea)){
			return;
		}
		ProvinceItem provinceItem = AreaDBUtil.getProvinceByName(mCurrentSelectArea);
		if(provinceItem!=null && provinceItem.provinceId!=null){
			mCurrentProvinceItem = provinceItem;
			return;
		}
		
		CityItem cityItem = AreaDBUtil.getCityByName(mCurrentSelectArea);
		if(cityItem!=null && cityItem.provinceId!=null){
			mCurrentProvinceItem = new ProvinceItem();
			mCurrentProvinceItem.provinceId = cityItem.provinceId;
			mCurrentProvinceItem.provinceName = cityItem.provinceName;
			return;
		}
		
		// Area names are looked up together with a city id, because the same area name can occur
		// under several cities.
		AreaItem areaItem =  AreaDBUtil.getAreaByNameAndCityId(mCurrentSelectArea,getCurrSelectCityId(mCurrentSelectArea));
		if(areaItem!=null && areaItem.provinceId!=null){
			mCurrentProvinceItem = new ProvinceItem();
			mCurrentProvinceItem.provinceId = areaItem.provinceId;
			mCurrentProvinceItem.provinceName = areaItem.provinceName;
			return;
		}
	}
	
	/**
	 * Scans Home.selectCityList for the first entry whose selectName equals the area, or whose
	 * areaName or selectName equals the whitelist value mapped from the area. It returns that
	 * entry's cityid, or "0" if nothing matches.
	 */
	private String getCurrSelectCityId(String area){
		String cityId="0";
		for (int i = 0; i < Home.selectCityList.size(); i++) {
			if(Home.selectCityList.get(i).selectName.equals(area) 
					||  (!TextUtils.isEmpty(Home.selectCityList.get(i).areaName) && Home.selectCityList.get(i).areaName.equals(Home.whiteAreaMap.get(area)) ) //城市（白名单）
					|| Home.selectCityList.get(i).selectName.equals(Home.whiteAreaMap.get(area)) //区 (白名单)
					){
				cityId= Home.selectCityList.get(i).cityid;
				break;
			}
		}
		return cityId;
	}

	@Override
	public int getCount() {
		return mItemList == null ? 0 : mItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The type is 0 to 3, which stays inside the 4 view types declared below, so each recycled
		// view gets a holder of the matching class.
		return mItemList.get(position).type;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}
	
	/**
	 * Returns the index of the first header row whose text equals head, or -1. The pinned header
	 * is also a type 0 row, so its text can be matched too.
	 */
	public int getPosition(String head){
		for (int i = 0; i < mItemList.size(); i++) {
			DataItem item = mItemList.get(i);
			if(item.type == 0 && item.headLetter.equals(head)){
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataItem item = mItemList.get(position);
		if (item.type == 0) {
			return getHeaderView(convertView, item);
		} else if (item.type == 1) {
			return getProvinceView(convertView, item);
		} else if (item.type == 2) {
			return getCityView(convertView, item);
		} else if (item.type == 3) {
			return getAreaView(convertView, item);
		}
		// Not reached for rows this adapter builds, since every DataItem it creates uses one of
		// the four types.
		return null;
	}

	class ProvinceHolder implements View.OnClickListener {
		TextView provinceTextView;
		RelativeLayout moreRL;
		ImageView arrowImageView;
		DataItem item;

		public void initView(View convertView) {
			provinceTextView = (TextView) convertView.findViewById(R.id.tv_province);
			moreRL = (RelativeLayout) convertView.findViewById(R.id.rl_more);
			arrowImageView = (ImageView) convertView.findViewById(R.id.iv_province_arrow);

			provinceTextView.setOnClickListener(this);
			moreRL.setOnClickListener(this);
			// In province-only mode provinces cannot be expanded, so the expand control is hidden.
			if (mSelectType == 1) {// 选择省份;
				moreRL.setVisibility(View.GONE);
			}
		}

		public void setData(DataItem item) {
			this.item = item;
			provinceTextView.setText(item.provinceItem.provinceName);
			arrowImageView.setImageResource(item.expend ? R.drawable.select_province_arrow_top
					: R.drawable.select_province_arrow_under);
		}

		@Override
		public void onClick(View v) {
			if (item == null) {
				return;
			}
			switch (v.getId()) {
			case R.id.tv_province:
				if (mSelectType == 1 || mSelectType==4) {
					// mCallback is not null-checked here, unlike in the city and area holders.
					mCallback.onProvinceSelect(item.provinceItem);
				}
				break;
			case R.id.rl_more:
				// The flag is cleared here, but on the other branch expendProvince sets it. If the
				// city list is null, the row stays collapsed.
				if (item.expend) {
					item.expend = false;
					unExpendProvince(item.provinceItem, item.isCurrentSelect);
				} else {
					List<CityItem> cityList = AreaDBUtil.getCityList(item.provinceItem.provinceId,
							item.provinceItem.provinceName);
					expendProvince(item.provinceItem, cityList, item.isCurrentSelect);
				}
				break;
			}
		}
	}

	class CityHolder implements View.OnClickListener {
		TextView nameTextView;
		RelativeLayout moreRelativeLayout;
		ImageView moreImageView;
		DataItem item;

		void initView(View convertView) {
			nameTextView = (TextView) convertView.findViewById(R.id.tv_city_name);
			moreRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_more);
			moreImageView = (ImageView) convertView.findViewById(R.id.iv_more);
			moreRelativeLayout.setOnClickListener(this);
			nameTextView.setOnClickListener(this);
			// In city-only mode cities are leaves, so their area expansion is hidden.
			if (mSelectType == 2) {
				moreRelativeLayout.setVisibility(View.GONE);
			}
		}

		void setData(DataItem item) {
			this.item = item;
			nameTextView.setText(item.cityItem.cityName);
			moreImageView.setImageResource(item.expend ? R.drawable.select_city_arrow_top
					: R.drawable.select_city_arrow_under);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_more:
				if (item.expend) {
					item.expend = false;
					unExpendCity(item.cityItem, item.isCurrentSelect);
				} else {
					List<AreaItem> areaList = AreaDBUtil.getAreaList(item.cityItem);
					expendCity(item.cityItem, areaList, item.isCurrentSelect);
				}
				break;
			case R.id.tv_city_name:
				if ((mSelectType == 2|| mSelectType==4 || mSelectType==5) && mCallback!=null) {
					mCallback.onCitySelect(item.cityItem);
				}
				break;
			}
		}
	}

	class AreaHolder implements View.OnClickListener {
		TextView nameTextView;
		DataItem item;

		void initView(View convertView) {
			nameTextView = (TextView) convertView.findViewById(R.id.tv_area_name);
			nameTextView.setOnClickListener(this);
		}

		void setData(DataItem item) {
			this.item = item;
			nameTextView.setText(item.areaItem.areaName);
		}

		@Override
		public void onClick(View v) {
			if(mCallback!=null){
				mCallback.onAreaSelect(item.areaItem);
			}
		}
	}

	class HeadHolder {
		TextView headTextView;

		public void initView(View convertView) {
			headTextView = (TextView) convertView.findViewById(R.id.tv_head);
		}
	}

	/**
	 * Each view builder inflates a layout and stores its holder in the view's tag only when there
	 * is no recycled view; otherwise it reuses the holder and only rebinds data.
	 */
	private View getHeaderView(View convertView, DataItem item) {
		View view;
		HeadHolder holder;
		if (convertView == null) {
			holder = new HeadHolder();
			view = mLayoutInflater.inflate(R.layout.item_city_select_province_head, null);
			holder.initView(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (HeadHolder) view.getTag();
		}
		holder.headTextView.setText(item.headLetter);
		return view;
	}

	private View getProvinceView(View convertView, DataItem item) {
		View view;
		ProvinceHolder holder;
		if (convertView == null) {
			holder = new ProvinceHolder();
			view = mLayoutInflater.inflate(R.layout.item_city_select_province, null);
			holder.initView(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ProvinceHolder) view.getTag();
		}
		holder.setData(item);
		return view;
	}

	private View getCityView(View convertView, DataItem item) {
		View view;
		CityHolder holder;
		if (convertView == null) {
			holder = new CityHolder();
			view = mLayoutInflater.inflate(R.layout.item_city_select_city, null);
			holder.initView(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CityHolder) view.getTag();
		}
		holder.setData(item);
		return view;
	}

	private View getAreaView(View convertView, DataItem item) {
		View view;
		AreaHolder holder;
		if (convertView == null) {
			holder = new AreaHolder();
			view = mLayoutInflater.inflate(R.layout.item_city_select_area, null);
			holder.initView(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (AreaHolder) view.getTag();
		}
		holder.setData(item);
		return view;
	}
	
	/**
	 * 转换省/直辖市数据
	 * @param list
	 */
	private void transferData(List<ProvinceItem> list){
		// The pinned province row is a separate DataItem from the same province's row in the
		// alphabetical section. isCurrentSelect keeps their expansions apart.
		mItemList.clear();
		if(mCurrentProvinceItem!=null){
			DataItem itemHead = new DataItem(TYPE_HEAD);
			itemHead.headLetter = "所选区域的省/直辖市";
			mItemList.add(itemHead);
			DataItem item = new DataItem(TYPE_PROVINCE);
			item.provinceItem = mCurrentProvinceItem;
			item.isCurrentSelect = true;
			mItemList.add(item);
		}
		String currentLetter = "";
		// A header is added whenever the first letter changes. For example, upperCase values
		// "ANHUI", "AOMEN", "BEIJING" give header A, two provinces, header B, one province. This
		// assumes the input is sorted; unsorted input would repeat letters. Provinces with an
		// empty upperCase are left out entirely.
		for (ProvinceItem provinceItem : list) {
			if(TextUtils.isEmpty(provinceItem.upperCase)){
				continue;
			}
			if(!TextUtils.isEmpty(currentLetter) && provinceItem.upperCase.startsWith(currentLetter)){
				//统一字母,不切换;
			}else{
				currentLetter = provinceItem.upperCase.substring(0,1);
				DataItem item = new DataItem(TYPE_HEAD);
				item.headLetter = currentLetter;
				mItemList.add(item);
			}
			DataItem item = new DataItem(TYPE_PROVINCE);
			item.provinceItem = provinceItem;
			mItemList.add(item);
		}
	}

	/**
	 * 展开省/直辖市;
	 * @param beanItem
	 * @param cityList
	 * @param isCurrentSelect -- 是否为所选区域的省/直辖市
	 */
	private void expendProvince(ProvinceItem beanItem, List<CityItem> cityList,boolean isCurrentSelect) {
		if (cityList == null) {
			return;
		}
		// Only the row whose isCurrentSelect matches is expanded. Expanding the pinned province
		// leaves the alphabetical copy collapsed.
		for (int i = 0; i < mItemList.size(); i++) {
			DataItem item = mItemList.get(i);
			if (item.type == TYPE_PROVINCE && item.isCurrentSelect == isCurrentSelect
					&& item.provinceItem.provinceId.equals(beanItem.provinceId)) {
				item.expend = true;
				List<DataItem> list = new ArrayList<DataItem>();
				for (int j = 0; j < cityList.size(); j++) {
					DataItem dataItem = new DataItem(TYPE_CITY);
					dataItem.isCurrentSelect = isCurrentSelect;
					dataItem.cityItem = cityList.get(j);
					list.add(dataItem);
				}
				// New rows go right after the parent row and push later rows down. For example,
				// with [head A, Anhui, head B], two cities for Anhui land at index 2 and 3, and
				// head B moves to 4.
				mItemList.addAll(i + 1, list);
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Works like expendProvince one level down: it marks the city row expanded and inserts its
	 * areas just after it. A null list changes nothing.
	 */
	private void expendCity(CityItem city, List<AreaItem> areaList,boolean isCurrentSelect) {
		if (areaList == null) {
			return;
		}
		for (int i = 0; i < mItemList.size(); i++) {
			DataItem itemTemp = mItemList.get(i);
			if (itemTemp.type == TYPE_CITY && itemTemp.isCurrentSelect == isCurrentSelect
					&& itemTemp.cityItem.cityId.equals(city.cityId)) {
				itemTemp.expend = true;
				List<DataItem> list = new ArrayList<ProvinceAdapter.DataItem>();
				for (int j = 0; j < areaList.size(); j++) {
					DataItem dataItem = new DataItem(TYPE_AREA);
					dataItem.isCurrentSelect = isCurrentSelect;
					dataItem.areaItem = areaList.get(j);
					list.add(dataItem);
				}
				mItemList.addAll(i + 1, list);
				notifyDataSetChanged();
				break;
			}
		}
	}

	private void unExpendProvince(ProvinceItem beanItem,boolean isCurrentSelect) {
		boolean changed = false;
		for (int i = 0; i < mItemList.size(); i++) {
			DataItem item = mItemList.get(i);
			// Both city and area rows are dropped, so collapsing a province also removes areas
			// from any cities that were expanded under it. Those city rows are recreated collapsed
			// on the next expansion.
			if ((item.type == TYPE_CITY && item.isCurrentSelect==isCurrentSelect && item.cityItem.provinceId.equals(beanItem.provinceId))
					||
					(item.type == TYPE_AREA && item.isCurrentSelect==isCurrentSelect && item.areaItem.provinceId.equals(beanItem.provinceId))) {
				mItemList.remove(item);
				// Steps back after each removal so the row that shifted into this index is still
				// checked.
				i--;
				changed = true;
			}
		}
		// Refreshes only if a row was removed; collapsing a province with no children shown does
		// not notify the view.
		if (changed) {
			notifyDataSetChanged();
		}
	}

	private void unExpendCity(CityItem city,boolean isCurrentSelect) {
		boolean changed = false;
		for (int i = 0; i < mItemList.size(); i++) {
			DataItem itemTemp = mItemList.get(i);
			// Area rows are matched by cityId and by the same isCurrentSelect flag, so only areas
			// under this copy of the city are removed.
			if (itemTemp.type == TYPE_AREA && itemTemp.isCurrentSelect==isCurrentSelect && itemTemp.areaItem.cityId.equals(city.cityId)) {
				mItemList.remove(itemTemp);
				i--;
				changed = true;
			}
		}
		if (changed) {
			notifyDataSetChanged();
		}
	}

	/**
	 * One row of the flat list. Only the field for its type is filled: headLetter for headers,
	 * provinceItem for provinces, cityItem for cities, areaItem for areas. expend and
	 * isCurrentSelect are shared by the expandable rows.
	 */
	class DataItem {
		public String headLetter;
		public ProvinceItem provinceItem;
		public CityItem cityItem;
		public AreaItem areaItem;
		public boolean expend=false;
		public boolean isCurrentSelect=false;
		public int type;// 0.头部，1.省，2.市，3.区县

		public DataItem(int type) {
			this.type = type;
		}
	}
}
