/*
 * Shows a bottom dialog for picking a province, then a city, then an area, all in one shared
 * ListView. The constructor sizes the window, binds the views and loads provinces, from the local
 * service or, if that is empty, over the network. It then installs an item-click listener. selPos
 * records which level the list shows. Each pick stores ids and codes in addrinfo, fetches the next
 * level's beans from the service and switches the list through updataListViewData. Picking an
 * area, or tapping Complete, calls setResult, which fills addrinfo from the tab labels, hands it
 * to the IselAddr callback and dismisses.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.normelin.royal.adapter.SelectAddrAdapter;
import com.normelin.royal.bean.AreaBean;
import com.normelin.royal.bean.CityBean;
import com.normelin.royal.bean.ProvinceBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;

/**
 * 选择省市区地址的dialog
 */
public class AddrSelDialog extends Dialog implements View.OnClickListener {

	/**
	 * Values for the type argument of the four-argument constructor; passing TYPE_LL_PAY recolours
	 * the three indicator lines, and any other value keeps the layout's colours.
	 */
	private static final int TYPE_DEFAULT = 0;// 默认
	private static final int TYPE_LL_PAY = 1;

	private ProvinceCityService proviceCityService;

	private ImageView img_close;

	private TextView tv_province;
	private TextView tv_city;
	private TextView tv_area;
	private TextView tv_complete;

	private ListView listView;
	private SelectAddrAdapter seldapter;

	/**
	 * Bean lists for the current chain of levels, indexed by the tapped list position:
	 * province_list is filled at load, while city_list and area_list are replaced each time a
	 * parent item is picked.
	 */
	private List<ProvinceBean> province_list = new ArrayList<ProvinceBean>();
	private List<CityBean> city_list = new ArrayList<CityBean>();
	private List<AreaBean> area_list = new ArrayList<AreaBean>();

	/**
	 * selLists is the list handed to the adapter, so it is refilled in place rather than replaced;
	 * provList, curCityList and curAreaList hold each level's names and are copied into selLists
	 * when that level is shown.
	 */
	private List<String> selLists = new ArrayList<String>();
	private List<String> provList = new ArrayList<String>();
	private List<String> curCityList = new ArrayList<String>();
	private List<String> curAreaList = new ArrayList<String>();
	private TextView tv_redline0;
	private TextView tv_redline1;
	private TextView tv_redline2;

	IselAddr iSelAddr;

	private int screenHeight;
	private int screenWidth;

	/**
	 * Collects ids and codes as items are picked and the label texts in setResult; the same
	 * instance is passed to the callback.
	 */
	private AddrInfo addrinfo;

	/**
	 * The item listener set up in initData only reads addrinfo and iSelAddr when a tap happens, so
	 * assigning them after initData is enough.
	 */
	public AddrSelDialog(Context context, int themeResId, IselAddr iSelAddr) {
		super(context, themeResId);
		setContentView(R.layout.dlg_sel_addr);
		initWindow(context);
		initView();
		initData(context);
		this.iSelAddr = iSelAddr;
		addrinfo = new AddrInfo();
	}
	
	public AddrSelDialog(Context context, int themeResId, IselAddr iSelAddr, int type) {
		super(context, themeResId);
		setContentView(R.layout.dlg_sel_addr);
		initWindow(context);
		initView();
		initData(context);
		this.iSelAddr = iSelAddr;
		addrinfo = new AddrInfo();
		if(TYPE_LL_PAY == type){
			tv_redline0.setBackgroundColor(Color.parseColor("#356aeb"));
			tv_redline1.setBackgroundColor(Color.parseColor("#356aeb"));
			tv_redline2.setBackgroundColor(Color.parseColor("#356aeb"));
		}
	}

	/**
	 * The context must be a FragmentActivity because of the casts. The window spans the full width
	 * and 70% of the screen height, so a 2000px-tall screen gives 1400px; y is set to the screen
	 * height, and a touch outside cancels the dialog.
	 */
	public void initWindow(Context context) {
		screenHeight = AppTools.getScreenHeight((FragmentActivity) context);
		screenWidth = AppTools.getScreenWidth((FragmentActivity) context);
		Window window = getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = screenHeight;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = (int) (screenHeight * 0.7);
		onWindowAttributesChanged(wl);
		setCanceledOnTouchOutside(true);
	}
	
	public void showComplete(boolean isShow){
		if(isShow){
			tv_complete.setVisibility(View.VISIBLE);
		}else{
			tv_complete.setVisibility(View.GONE);
		}
	}

	/**
	 * The city and area tabs start hidden and are revealed by updataListViewData when their level
	 * is first shown.
	 */
	public void initView() {
		img_close = (ImageView) findViewById(R.id.dlg_addr_img_close);
		img_close.setOnClickListener(this);

		tv_province = (TextView) findViewById(R.id.dlg_addr_tv_province);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		tv_province.setOnClickListener(this);

		tv_city = (TextView) findViewById(R.id.dlg_addr_tv_city);
		tv_city.setOnClickListener(this);

		tv_area = (TextView) findViewById(R.id.dlg_addr_tv_area);
		tv_area.setOnClickListener(this);

		tv_redline0 = (TextView) findViewById(R.id.dlg_addr_tv_redline0);
		tv_redline1 = (TextView) findViewById(R.id.dlg_addr_tv_redline1);
		tv_redline2 = (TextView) findViewById(R.id.dlg_addr_tv_redline2);

		listView = (ListView) findViewById(R.id.dlg_addr_listview);

		tv_city.setVisibility(View.GONE);
		tv_area.setVisibility(View.GONE);

		tv_complete.setOnClickListener(this);
	}

	/**
	 * Reads provinces from the local service; an empty result starts a network reload that fills
	 * the list asynchronously, and until then seldapter is null and the list is empty.
	 */
	public void getData(Context context) {
		proviceCityService = new ProviceCityServiceImpl();
		province_list = proviceCityService.getAllProvince();
		if(province_list.size() == 0){
			reLoadProData(context);
		}else{
			addToList();
		}
	}
	
	/**
	 * Province names go both into provList, for the province tab, and into selLists, which becomes
	 * the adapter's backing list.
	 */
	private void addToList(){
		for (int i = 0; i < province_list.size(); i++) {
			provList.add(province_list.get(i).getProvince());
		}
		tv_area.setVisibility(View.GONE);
		for (int i = 0; i < province_list.size(); i++) {
			selLists.add(province_list.get(i).getProvince());
		}
		seldapter = new SelectAddrAdapter(getContext(), selLists);
		listView.setAdapter(seldapter);
	}
	
	private void reLoadProData(final Context context){
		ApiManager.reLoadProvinceData(new OkHttpClientManager.ResultCallback<String>() {
			
			@Override
			public void onError(Request request, Exception e) {
				// A network failure only shows a toast; the province list stays empty.
				AppTools.showToast(context, "省市区数据初始化失败");
			}
			
			@Override
			public void onResponse(String response) {
				try {
					// The UTF-8 BOM is stripped before the service parses the JSON; a parse
					// failure is only printed and leaves the list empty.
					proviceCityService.loadProvince(AppTools.removeUtf8_BOM(response));
					province_list = proviceCityService.getAllProvince();
					addToList();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Level the list shows: 0 for province, 1 for city, 2 for area. It is set only through
	 * updataListViewData and tells the click handler what a tapped position means.
	 */
	private int selPos;

	public void initData(final Context context) {
		getData(context);

		selPos = 0;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (selPos == 0) {
					// The size check skips any position that has no matching bean.
					if(province_list != null && province_list.size() > position){
						ProvinceBean pb = province_list.get(position);
						String province = pb.getProvince();
						String provid = pb.getProvid();
						String provinceCode = pb.getProvinceCode();
						tv_province.setText(province);
						// Ids are stored only when numeric; otherwise the earlier value stays in
						// addrinfo.
						if(null != provid && AppTools.isInteger(provid)){
							addrinfo.provid = Integer.valueOf(provid);
						}
						if(!AppTools.isEmpty(provinceCode)){
							addrinfo.provinceCode = provinceCode;
						}
						// Choosing a province invalidates any earlier city and area, so their
						// lists, label, ids and codes are reset before the new cities are loaded.
						city_list.clear();
						area_list.clear();
						curAreaList.clear();
						tv_area.setText("");
						addrinfo.cityid = 0;
						addrinfo.areaid = 0;
						addrinfo.cityCode = null;
						addrinfo.areaCode = null;
						city_list = proviceCityService.getProvinceOfCity(provid);
						curCityList.clear();
						for (int i = 0; i < city_list.size(); i++) {
							curCityList.add(city_list.get(i).getCity());
						}
						updataListViewData(curCityList, 1, tv_city);
						// Set after updataListViewData has made the city tab visible, so the tab
						// shows a prompt until a city is picked.
						tv_city.setText("请选择");
					}
				} else if (selPos == 1) {
					if(city_list != null && city_list.size() > position){
						CityBean cb = city_list.get(position);

						String city = cb.getCity();
						String cityid = cb.getCityid();
						String citycode = cb.getCitycode();
                        tv_city.setText(city);
						if(null != cityid && AppTools.isInteger(cityid)){
							addrinfo.cityid = Integer.valueOf(cityid);
						}
						if(!AppTools.isEmpty(citycode)){
							addrinfo.cityCode = citycode;
						}
						
						area_list.clear();
						// Loads the chosen city's areas, which are then shown as level 2.
						area_list = proviceCityService.getCityOfArea(cityid);

						curAreaList.clear();
						for (int i = 0; i < area_list.size(); i++) {
							curAreaList.add(area_list.get(i).getArea());
						}

						updataListViewData(curAreaList, 2, tv_area);
					}
				}else if (selPos == 2) {
					if(area_list != null && area_list.size() > position){
						AreaBean ab = area_list.get(position);
						String area = ab.getArea();
						String areaid = ab.getAreaid();
						String areacode = ab.getAreacode();
						tv_area.setText(area);
						if(null != areaid && AppTools.isInteger(areaid)){
							addrinfo.areaid = Integer.valueOf(areaid);
						}
						if(!AppTools.isEmpty(areacode)){
							addrinfo.areaCode = areacode;
						}
					}
					// Runs after every tap at the area level, so picking an area ends the dialog
					// with the result.
					setResult();
				}
			}
		});
	}

	/**
	 * Copies the given names into selLists, so the argument must not be selLists itself, which is
	 * cleared first. It refreshes the adapter if one exists, scrolls to the top, reveals the tab
	 * and shows only the indicator line for level pos.
	 */
	public void updataListViewData(List<String> curProvList, int pos,
			TextView tv) {
		selPos = pos;
		selLists.clear();
		selLists.addAll(curProvList);
		if (seldapter != null) {
			seldapter.notifyDataSetChanged();
		}
		listView.setSelection(0);
		if (tv.getVisibility() != View.VISIBLE) {
			tv.setVisibility(View.VISIBLE);
		}

		if (pos == 0) {
			tv_redline0.setVisibility(View.VISIBLE);
			tv_redline1.setVisibility(View.GONE);
			tv_redline2.setVisibility(View.GONE);
		} else if (pos == 1) {
			tv_redline0.setVisibility(View.GONE);
			tv_redline1.setVisibility(View.VISIBLE);
			tv_redline2.setVisibility(View.GONE);
		} else if (pos == 2) {
			tv_redline0.setVisibility(View.GONE);
			tv_redline1.setVisibility(View.GONE);
			tv_redline2.setVisibility(View.VISIBLE);
		}
	}

	public IselAddr getiSelAddr() {
		return iSelAddr;
	}

	public void setiSelAddr(IselAddr iSelAddr) {
		this.iSelAddr = iSelAddr;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dlg_addr_img_close:
			dismiss();
			break;
		// Tapping a tab returns to that level's list without clearing picks made at lower levels.
		case R.id.dlg_addr_tv_province:
			updataListViewData(provList, 0, tv_province);
			break;
		case R.id.dlg_addr_tv_city:
			updataListViewData(curCityList, 1, tv_city);
			break;
		case R.id.dlg_addr_tv_area:
			updataListViewData(curAreaList, 2, tv_area);
			break;
		case R.id.tv_complete:
			// provid stays 0 until a province with a numeric id is picked, so Complete does
			// nothing before that.
			if(0 == addrinfo.provid){
				return;
			}
			setResult();
			break;
		default:
			break;
		}
	}

	/**
	 * With no callback set this does nothing and the dialog stays open. The address joins the
	 * three tab texts with no separator, so labels P, C and A give PCA; a tab still showing its
	 * prompt text is included as it is.
	 */
	public void setResult() {
		if (iSelAddr != null) {
			String tv_proStr = tv_province.getText().toString();
			String tv_cityStr = tv_city.getText().toString();
			String tv_areaStr = tv_area.getText().toString();
			String addr = tv_proStr + tv_cityStr + tv_areaStr;
			
			addrinfo.addr = addr;
			addrinfo.province = tv_proStr;
			addrinfo.city = tv_cityStr;
			addrinfo.area = tv_areaStr;
			
			iSelAddr.getAddr(addrinfo);
			dismiss();
		}
	}

	public interface IselAddr {
		public void getAddr(AddrInfo addrinfo);
	}
}
