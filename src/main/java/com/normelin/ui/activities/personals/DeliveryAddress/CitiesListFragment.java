/*
 * Fetches the city list from ShipAddressApi and shows it in two parts: a header of popular cities
 * above an indexed list of all cities, with a SideBar that jumps to a letter. Tapping a city in
 * either part posts a PoiInputData built from its AMap name under the tag
 * "reload_poi_data_from_city_selector". initView must run before loadCities, because the response
 * fills the adapter and header built there.
 */
package com.normelin.ui.activities.personals.DeliveryAddress;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.SideBar;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.person.ShipAddressApi;
import com.alrevex.bean.areas.PoiInputData;
import com.alrevex.bean.areas.ShippingCitiesResponse;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CitiesListFragment extends MBaseFragment {

	private ListView listCity;

	private List<ShippingCitiesResponse.BodyBean.CommonCityListBean> dataList;

	private CitySortAdapter adapter;

	private SideBar sideBar;

	private TextView locationCity;

	private TextView locationAddress;

	private LinearLayout sortHeadContent;

	/**
	 * Plain factory; no arguments are set on the fragment.
	 */
	public static CitiesListFragment getInstance() {
		CitiesListFragment fragment = new CitiesListFragment();
		return fragment;
	}

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(R.layout.layout_window_city_selector);
		initView();
		loadCities();
	}

	/**
	 * 
	 * 选择城市后重新加载poi数据
	 */
	private void chooseCityToReloadPoiData(String cityName) {
		// The city name fills both constructor arguments.
		PoiInputData inputData = new PoiInputData(cityName, cityName);
		EventBus.getDefault().post(inputData, "reload_poi_data_from_city_selector");
	}

	private void initView() {
		sideBar = (SideBar) findViewById(R.id.sideBar);
		listCity = (ListView) findViewById(R.id.list_city);
		locationCity = (TextView) findViewById(R.id.locationCity);
		locationAddress = (TextView) findViewById(R.id.locationAddress);

		// The header is added before setAdapter. Its content row is kept in sortHeadContent so
		// updateHeadView can fill it later.
		listCity.addHeaderView(addHeadView());
		dataList = new ArrayList<>();
		// dataList becomes the adapter's own list, so setNew later refills this same list.
		adapter = new CitySortAdapter(getActivity(), dataList);
		adapter.setOnItemClickListener(new CitySortAdapter.OnItemClickListener() {

			@Override
			public void onClick(ShippingCitiesResponse.BodyBean.CommonCityListBean data) {
				chooseCityToReloadPoiData(data.getAmap_name());
			}
		});
		listCity.setAdapter(adapter);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// Shifts the adapter position past the header rows. E.g. adapter position 5 with
				// one header becomes list row 6. A value of -1 means no city starts with that
				// letter, and the list does not move.
				if (position != -1) {
					listCity.setSelection(position + listCity.getHeaderViewsCount());
				}

			}
		});
		if (!AppTools.isEmpty(Home.city)) {
			locationCity.setText(Home.city);
		}
		if (!AppTools.isEmpty(Home.locationAddress)) {
			locationAddress.setText(Home.locationAddress);
		}
	}

	private void loadCities() {
		// Each callback closes the dialog. If the activity is gone or finishing, or the fragment
		// is detached, the callback returns before touching any view.
		showMBaseWaitDialog();
		String token = "getCity";
		ShipAddressApi.getCityList(token, new BaseMetaCallBack<ShippingCitiesResponse>() {

			@Override
			public void onSuccess(ShippingCitiesResponse response, int code) {
				if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
					return;
				}
				closeMBaseWaitDialog();
				showData(response.getBody());
			}

			@Override
			public void onError(int code, String msg, int type) {
				if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
					return;
				}
				closeMBaseWaitDialog();
			}
		});
	}

	private void showData(ShippingCitiesResponse.BodyBean body) {
		// A null body changes nothing. An empty popular or common list leaves the current header
		// or list as it was.
		if (body == null) {
			return;
		}
		// 显示热门城市
		List<ShippingCitiesResponse.BodyBean.PopularCityListBean> popularCityListBeen = body.getPopularCityList();

		if (popularCityListBeen != null && popularCityListBeen.size() > 0) {
			updateHeadView(popularCityListBeen);
		}
		// 显示所有城市
		List<ShippingCitiesResponse.BodyBean.CommonCityListBean> commonCityListBean = body
				.getCommonCityList();
		if (commonCityListBean != null && commonCityListBean.size() > 0) {
			showCity(commonCityListBean);
		}
	}

	private void showCity(List<ShippingCitiesResponse.BodyBean.CommonCityListBean> commonCityListBean) {
		// The adapter is refilled first. The sidebar then gets each city's non-empty aleph in list
		// order, one entry per city, so repeated letters are passed on as they are.
		adapter.setNew(commonCityListBean);
		ArrayList<String> cities = new ArrayList<>();
		for (ShippingCitiesResponse.BodyBean.CommonCityListBean c : commonCityListBean) {
			if (!TextUtils.isEmpty(c.getAleph())) {
				cities.add(c.getAleph());
			}
		}
		if (cities.size() > 0) {
			sideBar.setShowString(cities);
		}
	}

	private View addHeadView() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_sort_head_view, null);
		sortHeadContent = (LinearLayout) view.findViewById(R.id.sort_head_content);
		return view;
	}

	private void updateHeadView(List<ShippingCitiesResponse.BodyBean.PopularCityListBean> popularCityListBeens) {
		if (sortHeadContent != null) {
			// Earlier rows are cleared so a second response does not duplicate them. Each popular
			// city becomes a row with its letter hidden.
			sortHeadContent.removeAllViews();
			for (ShippingCitiesResponse.BodyBean.PopularCityListBean pb : popularCityListBeens) {

				View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_sort_listview, null);
				TextView tvLetter = (TextView) view.findViewById(R.id.tvLetter);
				TextView tvCityName = (TextView) view.findViewById(R.id.tvCityName);
				tvLetter.setVisibility(View.GONE);
				// 设置系统名
				final String amapName = pb.getAmap_name();
				if (!AppTools.isEmpty(amapName)) {
					tvCityName.setText(amapName);
				}
				tvCityName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A city with an empty name shows no text and does nothing when tapped.
						if (!AppTools.isEmpty(amapName)) {
							chooseCityToReloadPoiData(amapName);
						}
					}
				});
				sortHeadContent.addView(view);
			}
		}

	}

}
