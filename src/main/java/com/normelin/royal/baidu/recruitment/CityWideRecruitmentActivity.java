/*
 * Shows recruitment entries near a chosen area, both as a scrolling list and as markers on an AMap
 * map, with a category grid above them. On start ItemBeanTask fetches the categories, keeps those
 * whose parent id is "5", fills the grid and starts LoadInformationTask for the first one.
 * LoadInformationTask posts the current category, position id, sex id, the location ids held in
 * Home and the page number; it then appends the entries to storeBeanList and adds one map overlay
 * per entry. Grid taps, results from the chooser activities and header pulls reset to page 1
 * through refreshView or startLoadTask, while footer pulls raise pageNumber and append the next
 * page. The fields cat, positionId, sexId, pageNumber and isWheatherRefersh are shared state
 * between these handlers and the tasks.
 */
package com.normelin.royal.baidu.recruitment;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.adapter.GridAdapter;
import com.normelin.royal.adapter.recruitment.CityWideRecruitmentAdapter;
import com.normelin.royal.bean.CityWideItemBean;
import com.normelin.royal.bean.recruitment.RecruitmentItemBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks and for both pull-to-refresh directions; the radio
 * group switches between map mode and list mode.
 */
public class CityWideRecruitmentActivity extends BaseMapActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private TextView tv_screening;
	private LinearLayout screening_layout;
	private RadioGroup rg_mapAndList;
	private RadioButton baidu_list;
	private LinearLayout bottom_layout;
	private LinearLayout fabu_zhaopin;
	private LinearLayout fabu_qiuzhi;
	private LinearLayout fabu_guanli;
	private BaseMapFragment bMapFrm;
	private LinearLayout lyt_frm_mapView;
	private ScrollGridView itenGridView;
	private ListViewInScrollView lv_store;
	private CityWideRecruitmentAdapter storeAdapter;
	private GridAdapter icoAdapter;
	/**
	 * Backs the category grid; it is replaced as a whole once the category request returns.
	 */
	private List<CityWideItemBean> itemBeanList;
	/**
	 * Backs the result list; it is cleared on every reset to page 1 and appended to on every later
	 * page.
	 */
	private List<RecruitmentItemBean> storeBeanList;
	/**
	 * preView and preIndex mark the highlighted grid cell, so the next tap can put that cell back
	 * to its normal icon and black text.
	 */
	private View preView;
	private int preIndex = 0;
	/**
	 * Starts at 1 and is set back to 1 by grid taps and refreshView; only a footer pull raises it.
	 * LoadInformationTask checks for 1 to choose between the empty-state view and a "no more data"
	 * toast.
	 */
	private int pageNumber = 1;
	private PullToRefreshView mPullToRefreshView;
	private LoadingDialog loading;
	/**
	 * The three request codes below are routed in onActivityResult.
	 */
	public final static int requestCode_to_selectcity = 1;
	public final static int requestCode_to_selectposition = 2;
	public final static int requestCode_to_selectsex = 3;
	private ImageView iv_back;
	private int screenHeight;
	/**
	 * The selected category id, taken from the first filtered category or from the tapped grid
	 * item and read by LoadInformationTask.
	 */
	private String cat = "";
	private TextView tv_position;
	private String positionStr = "";
	private String positionId = "";
	private String sexStr = "";
	/**
	 * Defaults to "0", the same id onActivityResult assigns to the first option of the sex
	 * chooser.
	 */
	private String sexId = "0";
	/**
	 * True while a load started by a footer pull is pending, so its onPostExecute ends the footer
	 * animation instead of dismissing the loading dialog.
	 */
	private boolean isWheatherRefersh = false;
	/**
	 * Holds the latest load so that startLoadTask can cancel it before starting another.
	 */
	private LoadInformationTask loadTask;
	private LoadTipView loadView;
	private ScrollView mapScrollView;
	private TextView tv_selectCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citywiderecruitment_activity);
		initView();
		initData();
	}

	/**
	 * The map fragment has to be found here before any map call, because aMap and the marker,
	 * info-window and touch listeners all come from it.
	 */
	private void initView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		iv_back = findViewById(R.id.iv_back);
		tv_selectCity = findViewById(R.id.tv_selectCity);
		tv_selectCity.setText(Home.nowLocationName);
		screening_layout = findViewById(R.id.screening_layout);
		tv_position = findViewById(R.id.tv_position);
		tv_screening = findViewById(R.id.tv_screening);
		tv_position.setOnClickListener(this);
		tv_screening.setOnClickListener(this);
		bottom_layout = findViewById(R.id.bottom_layout);
		fabu_zhaopin = findViewById(R.id.fabu_zhaopin);
		fabu_qiuzhi = findViewById(R.id.fabu_qiuzhi);
		fabu_guanli = findViewById(R.id.fabu_guanli);
		fabu_zhaopin.setOnClickListener(this);
		fabu_qiuzhi.setOnClickListener(this);
		fabu_guanli.setOnClickListener(this);
		baidu_list = findViewById(R.id.baidu_list);
		bMapFrm = (BaseMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.frm_basemap);
		// aMap is a field inherited from BaseMapActivity.
		aMap = bMapFrm.getaMap();
		bMapFrm.initLocation();
		// Tapping a marker opens the info window built by mySelfInfoWindow; returning false leaves
		// the event unconsumed.
		bMapFrm.getaMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				marker.showInfoWindow();
				return false;
			}
		});
		bMapFrm.getaMap().setInfoWindowAdapter(mySelfInfoWindow);
		itenGridView = findViewById(R.id.gv_itemNavigation);
		mapScrollView = findViewById(R.id.mapScrollView);
		// keep the surrounding scroll view from taking over map gestures
		bMapFrm.getaMap().setOnMapTouchListener(new AMap.OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent arg0) {
				switch (arg0.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					mapScrollView.requestDisallowInterceptTouchEvent(true);
					break;
				// Once the finger lifts, interception is allowed again so the page can scroll.
				case MotionEvent.ACTION_UP:
					mapScrollView.requestDisallowInterceptTouchEvent(false);
					break;
				default:
					break;
				}
			}
		});

		iv_back.setOnClickListener(this);
		tv_selectCity.setOnClickListener(this);
		lv_store = findViewById(R.id.lv_store);
		rg_mapAndList = findViewById(R.id.rg_mapAndList);
		rg_mapAndList.setOnCheckedChangeListener(new RGChangeListener());
		loadView = findViewById(R.id.loadView);
	}

	/**
	 * Sizes the map area, creates both adapters over the shared lists, wires the two item-click
	 * handlers and starts the category request.
	 */
	private void initData() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		lyt_frm_mapView = findViewById(R.id.lyt_frm_mapView);
		LinearLayout.LayoutParams linParams = (LinearLayout.LayoutParams) lyt_frm_mapView
				.getLayoutParams();
		// Integer division happens first, for example 1920 / 13 = 147, then 147 * 8 = 1176 pixels
		// for the map area.
		linParams.height = (screenHeight / 13) * 8;
		loading = new LoadingDialog(this, "加载中...");

		itemBeanList = new ArrayList<CityWideItemBean>();
		// The adapters hold the same list objects the tasks fill, so clear/addAll followed by
		// notifyDataSetChanged is enough to update them.
		icoAdapter = new GridAdapter(CityWideRecruitmentActivity.this,
				itemBeanList);
		itenGridView.setAdapter(icoAdapter);

		storeBeanList = new ArrayList<RecruitmentItemBean>();
		storeAdapter = new CityWideRecruitmentAdapter(this, storeBeanList);
		lv_store.setAdapter(storeAdapter);
		// Each tap resets to page 1, swaps the highlight to the tapped cell, clears the old list
		// and markers, then loads the tapped category.
		itenGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long arg3) {
				pageNumber = 1;
				// On the first tap no cell has been recorded, so child 0 is taken, matching the
				// initial preIndex of 0.
				if (preView == null) {
					preView = parent.getChildAt(0);
				}
				ImageView pic = preView.findViewById(R.id.baidu_item_pic);
				TextView text = preView.findViewById(R.id.baidu_item_text);
				text.setTextColor(Color.BLACK);
				// The previous cell gets its getIcon image back and the tapped cell gets its
				// getIconDown image and red text.
				ImageLoader.getInstance().displayImage(
						itemBeanList.get(preIndex).getIcon(), pic,
						ImageLoaderConfig.initDisplayOptions(6));

				ImageView pic1 = v.findViewById(R.id.baidu_item_pic);
				TextView text1 = v.findViewById(R.id.baidu_item_text);

				ImageLoader.getInstance().displayImage(
						itemBeanList.get(position).getIconDown(), pic1,
						ImageLoaderConfig.initDisplayOptions(6));
				text1.setTextColor(Color.rgb(214, 0, 0));
				preIndex = position;
				preView = v;

				// Removes the markers of the previous category before the new results add theirs,
				// then calls initLocation again.
				if (bMapFrm.getaMap() != null) {
					bMapFrm.getaMap().clear();
					bMapFrm.initLocation();
				}
				storeBeanList.clear();
				cat = itemBeanList.get(preIndex).getCgryid();
				startLoadTask();
				if (loading != null) {
					loading.show();
				}
				loadView.showLoading();
				// The list-mode button is relabelled with the tapped category's name after a fixed
				// prefix.
				CityWideItemBean itemBean = itemBeanList.get(position);
				if (itemBean != null) {
					baidu_list.setText("附近" + itemBean.getCgryName());
				}
			}
		});

		// An entry with a non-empty resume id opens ResumeDetailActivity with "resumeid"; any
		// other entry opens RecruitmentDetailActivity with "re_id". The info-window click uses the
		// same rule.
		lv_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				RecruitmentItemBean storeBean = storeBeanList.get(index);
				if (storeBean != null) {
					Intent detailsIntent;
					if (!AppTools.isEmptyString(storeBean.getResumeId())) {
						detailsIntent = new Intent(
								CityWideRecruitmentActivity.this,
								ResumeDetailActivity.class);
						detailsIntent.putExtra("resumeid",
								storeBean.getResumeId());
					} else {
						detailsIntent = new Intent(
								CityWideRecruitmentActivity.this,
								RecruitmentDetailActivity.class);
						detailsIntent.putExtra("re_id", storeBean.getReId());
					}

					startActivity(detailsIntent);
				}
			}
		});
		// ItemBeanTask.onPostExecute dismisses the dialog shown here.
		new ItemBeanTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (loading != null) {
			loading.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_position:
			Intent selectPosition = new Intent(this,
					PositionThreeCategoriesActivity.class);
			startActivityForResult(selectPosition,
					requestCode_to_selectposition);
			break;
		case R.id.tv_screening:
			// The options go out as the "data" extra, and the chosen string comes back as "info",
			// which onActivityResult maps to sexId.
			String[] sex = { "男女不限", "男", "女" };
			Intent selectSex = new Intent(this, CommonInfoChoiceActivity.class);
			selectSex.putExtra("data", sex);
			startActivityForResult(selectSex, requestCode_to_selectsex);
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.fabu_zhaopin:
			// Publishing a recruitment post needs a login and a Home.storid that is neither empty
			// nor "0"; without a login the login screen opens instead.
			if (AppTools.isLogin()) {
				if (!AppTools.isEmptyString(Home.storid)&&!Home.storid.equals("0")) {
					Intent zhaopin = new Intent(
							CityWideRecruitmentActivity.this,
							PublishRecruitmentActivity.class);
					startActivity(zhaopin);
				} else {
					AppTools.showToast(CityWideRecruitmentActivity.this, "您未开店无法发布招聘信息");
				}
			} else {
				Intent intent = new Intent(CityWideRecruitmentActivity.this,
						Mine_activity_LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.fabu_qiuzhi:
			if (AppTools.isLogin()) {
				// This condition is the exact opposite of the recruitment check, so any logged-in
				// user can reach only one of the two publish screens.
				if (AppTools.isEmptyString(Home.storid)||Home.storid.equals("0") ) {
					Intent qiuzu = new Intent(CityWideRecruitmentActivity.this,
							PublishResumeActivity.class);
					
					startActivity(qiuzu);
				}else {
					AppTools.showToast(CityWideRecruitmentActivity.this, "您已开店不能发布求职信息");
				}
				
			} else {
				Intent intent = new Intent(CityWideRecruitmentActivity.this,
						Mine_activity_LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.fabu_guanli:
			if (AppTools.isLogin()) {
				Intent guanli = new Intent(CityWideRecruitmentActivity.this,
						PublishManagermentActivity.class);
				startActivity(guanli);
			} else {
				Intent intent = new Intent(CityWideRecruitmentActivity.this,
						Mine_activity_LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_selectCity:
			// Home.selectCityPage is set before opening the city list. The current label is passed
			// as nowSelectArea only when it is not empty.
			Home.selectCityPage = 2;
			// 选择城市
			Intent citylist = new Intent(CityWideRecruitmentActivity.this,
					CityListActivity.class);
			String nowSelectProName = tv_selectCity.getText().toString().trim();
			if (!TextUtils.isEmpty(nowSelectProName)) {
				citylist.putExtra("nowSelectArea", nowSelectProName);
			}
			citylist.putExtra("isProvAllChina", 6);
			startActivityForResult(citylist, requestCode_to_selectcity);
			break;
		default:
			break;
		}
	}

	/**
	 * The position and sex branches need RESULT_OK, but the city branch runs for any result code
	 * and reads Home.areaName. Every branch ends in refreshView, so the list restarts at page 1
	 * with the new filter.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == requestCode_to_selectposition
				&& resultCode == RESULT_OK) {
			positionStr = data.getStringExtra("position");
			positionId = data.getStringExtra("positionid");
			tv_position.setText(positionStr);
			refreshView();
		} else if (requestCode == requestCode_to_selectsex
				&& resultCode == RESULT_OK) {
			sexStr = data.getStringExtra("info");
			// A string matching none of the three options keeps the previous sexId, although the
			// label still shows the returned text.
			if (sexStr.equals("男女不限")) {
				sexId = "0";
			} else if (sexStr.equals("男")) {
				sexId = "1";
			} else if (sexStr.equals("女")) {
				sexId = "2";
			}
			tv_screening.setText(sexStr);
			refreshView();
		} else if (requestCode == requestCode_to_selectcity) {
			tv_selectCity.setText(Home.areaName);
			refreshView();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * List mode hides the map and shows the list, the filter row and the bottom publish bar; map
	 * mode does the reverse.
	 */
	private class RGChangeListener implements
			RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(final RadioGroup checkedGroup,
				final int checkedId) {
			switch (checkedId) {
			case R.id.baidu_list:
				lyt_frm_mapView.setVisibility(View.GONE);
				lv_store.setVisibility(View.VISIBLE);
				screening_layout.setVisibility(View.VISIBLE);
				bottom_layout.setVisibility(View.VISIBLE);
				break;
			case R.id.baidu_map:
				lyt_frm_mapView.setVisibility(View.VISIBLE);
				lv_store.setVisibility(View.GONE);
				screening_layout.setVisibility(View.GONE);
				bottom_layout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Posts an empty parameter map to action "onecity_cat" of oneCity.php and turns the reply into
	 * grid categories.
	 */
	private class ItemBeanTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... arg0) {
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			ArrayList<String> picUrlList = new ArrayList<String>();
			return SendPost.sendPostRequest(map, picUrlList,
					"oneCity.php", "onecity_cat", false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed first, then shown again below when a category load starts.
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			if (!AppTools.isEmptyString(result)) {
				String json = AppTools.removeUtf8_BOM(result);
				try {
					JSONObject object = new JSONObject(json);
					if (!object.isNull("data")) {
						JSONArray objectArray = object.getJSONArray("data");
						List<CityWideItemBean> tempBeanList = new ArrayList<CityWideItemBean>();
						int size = objectArray.length();
						for (int i = 0; i < size; i++) {
							CityWideItemBean itemBean = new CityWideItemBean(
									objectArray.getJSONObject(i));
							// Only categories whose parent id is "5" reach the grid; if none
							// match, no load starts and the grid ends empty.
							if (itemBean.getParentCgryId().equals("5")) {
								tempBeanList.add(itemBean);
							}
						}
						if (tempBeanList.size() > 0) {
							cat = tempBeanList.get(0).getCgryid();
							baidu_list.setText("附近"
									+ tempBeanList.get(0).getCgryName());
							startLoadTask();
							if (loading != null) {
								loading.show();
							}
						}
						// This main-thread callback fills the list before any load result arrives,
						// and the marker threads in LoadInformationTask read
						// itemBeanList.get(preIndex).
						itemBeanList.clear();
						itemBeanList.addAll(tempBeanList);
						icoAdapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Loads one page of entries for the current filters and feeds both the list and the map.
	 */
	private class LoadInformationTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... arg0) {
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			ArrayList<String> picUrlList = new ArrayList<String>();
			// Category ids "15", "16" and "64" send work_type "1", "0" and "2" with is_factory
			// "0"; "65" sends only is_factory "1"; any other id sends neither key.
			if (cat.equals("15")) {
				params.put("work_type", "1");
				params.put("is_factory", "0");
			} else if (cat.equals("16")) {
				params.put("work_type", "0");
				params.put("is_factory", "0");
			} else if (cat.equals("64")) {
				params.put("work_type", "2");
				params.put("is_factory", "0");
			} else if (cat.equals("65")) {
				params.put("is_factory", "1");
			}
			params.put("wcsid", positionId);
			params.put("sex", sexId);
			params.put("provid", Home.provid);
			params.put("cityid", Home.cityId);
			// areaid is sent only when it is non-empty, while wcsid, sex, provid and cityid are
			// always sent, even when empty.
			if (!AppTools.isEmptyString(Home.areaid)) {
				params.put("areaid", Home.areaid);
			}
			params.put("page", pageNumber);
			// A page holds 15 entries, and the page number is taken from pageNumber when the task
			// runs.
			params.put("pageSize", 15);
			return SendPost.sendPostRequest(params, picUrlList,
					"newHomenav.php", "recruitment_findwork_list", false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A footer-started load only ends the footer animation; any other load dismisses the
			// loading dialog.
			if (isWheatherRefersh) {
				isWheatherRefersh = false;
				mPullToRefreshView.onFooterRefreshComplete();
			} else {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}
			// An empty reply leaves the list as it is and shows no message.
			if (!AppTools.isEmptyString(result)) {
				String json = AppTools.removeUtf8_BOM(result);
				try {
					JSONObject object = new JSONObject(json);
					final List<RecruitmentItemBean> tempBeanList = new ArrayList<RecruitmentItemBean>();
					if (!object.isNull("info")) {
						JSONArray objectArray = object.optJSONArray("info");
						if (objectArray.length() > 0) {
							for (int i = 0, size = objectArray.length(); i < size; i++) {
								final RecruitmentItemBean recruitmentBean = new RecruitmentItemBean(
										objectArray.optJSONObject(i));
								tempBeanList.add(recruitmentBean);
								// Each entry gets its own thread, which adds an overlay using the
								// pointer image of the currently selected category.
								new Thread(new Runnable() {

									@Override
									public void run() {
										Bundle bnd = new Bundle();
										bnd.putSerializable("storeBean",
												recruitmentBean);
										LatLng point = new LatLng(
												recruitmentBean.getLatitude(),
												recruitmentBean.getLongitude());
										String iconUrl = itemBeanList.get(
												preIndex).getPointerimg();
										bMapFrm.addInfosOverlay(addOverlay,
												iconUrl, point, recruitmentBean);
									}
								}).start();
							}
							storeBeanList.addAll(tempBeanList);
							storeAdapter.notifyDataSetChanged();
						}
					}

					// For example, if a footer pull asks for page 2 and gets no entries, only the
					// "no more data" toast appears and the page 1 entries stay in the list.
					if (tempBeanList.size() <= 0) {
						storeAdapter.notifyDataSetChanged();
						if (pageNumber == 1) {
							AppTools.showToast(getApplicationContext(), "抱歉没有数据");
							loadView.showEmpty("暂无数据");
						} else {
							AppTools.showToast(getApplicationContext(),
									"抱歉没有更多数据");
						}
					} else {
						loadView.hide();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse error shows the empty state only on page 1; later pages fail
					// silently.
					if (pageNumber == 1) {
						AppTools.showToast(getApplicationContext(), "抱歉没有数据");
						loadView.showEmpty("暂无数据");
					}
				}
			}
		}
	}

	/**
	 * pageNumber is raised before the task runs, so the first footer pull asks for page 2. Setting
	 * the flag after execute still works because onPostExecute runs later on the main thread.
	 * Without a network the page stays the same and the footer is closed at once.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		if (AppTools.checkNetworkEnable(this)) {
			pageNumber++;
			loadTask = new LoadInformationTask();
			loadTask.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			isWheatherRefersh = true;
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			AppTools.showToast(getApplicationContext(),
					getString(R.string.connect_to_the_network));
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView();
	}

	/**
	 * cancel(false) lets a running request finish, but AsyncTask then skips onPostExecute, so
	 * stale results are never appended. A pending footer animation is closed here because its task
	 * will no longer report back.
	 */
	private void startLoadTask() {
		if (loadTask != null) {
			loadTask.cancel(false);
		}
		if (isWheatherRefersh) {
			isWheatherRefersh = false;
			mPullToRefreshView.onFooterRefreshComplete();
		}
		loadTask = new LoadInformationTask();
		loadTask.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
	}

	/**
	 * Resets to page 1, empties the list and the map, and starts a new load. The list adapter is
	 * notified only when the load returns, and with no network the list stays cleared with no
	 * load.
	 */
	private void refreshView() {
		pageNumber = 1;
		storeBeanList.clear();
		if (bMapFrm.getaMap() != null) {
			bMapFrm.getaMap().clear();
			bMapFrm.initLocation();
		}
		if (AppTools.checkNetworkEnable(this)) {
			startLoadTask();
			if (loading != null) {
				loading.show();
			}
		} else {
			AppTools.showToast(getApplicationContext(),
					getString(R.string.connect_to_the_network));
		}
		// The header animation ends after a fixed 1000 ms, whatever the load's progress.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	// iwindowadapter
	AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {
		// Builds the marker popup from the first marker data item, shown as a RecruitmentItemBean
		// with company name and job name and with the picture hidden. Tapping the popup closes it
		// and opens the same detail screen the list would.
		@Override
		public View getInfoWindow(final Marker marker) {
			final MapMarkerObject mapMarkerObject = (MapMarkerObject) marker
					.getObject();
			final RecruitmentItemBean item = (RecruitmentItemBean) mapMarkerObject
					.getMarkerDatas().get(0);
			View view = LayoutInflater.from(CityWideRecruitmentActivity.this)
					.inflate(R.layout.baidu_map_pop_top, null);
			TextView tv_name = (TextView) view.findViewById(R.id.pop_name);
			TextView tv_address = (TextView) view.findViewById(R.id.pop_adress);
			ImageView tv_distance = (ImageView) view
					.findViewById(R.id.pop_pic);
			tv_distance.setVisibility(View.GONE);
			tv_name.setText(item.getCompanyName());
			tv_address.setText(item.getJobName());
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					marker.hideInfoWindow();
					Intent detailsIntent;
					if (!AppTools.isEmptyString(item.getResumeId())) {
						detailsIntent = new Intent(
								CityWideRecruitmentActivity.this,
								ResumeDetailActivity.class);
						detailsIntent.putExtra("resumeid", item.getResumeId());
					} else {
						detailsIntent = new Intent(
								CityWideRecruitmentActivity.this,
								RecruitmentDetailActivity.class);
						detailsIntent.putExtra("re_id", item.getReId());
					}

					startActivity(detailsIntent);
				}
			});
			return view;
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}
	};
}
