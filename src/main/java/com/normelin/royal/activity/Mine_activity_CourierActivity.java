/*
 * Shows a paged list of courier deliveries in two modes, nearby (type 1) and the user's own (type
 * 2), selected with a radio group, and supports pull-down refresh and pull-up paging. Each load
 * calls getJsonObject on a worker thread, which posts the raw response to the main-thread handler
 * as message 1, tagged with the current listGeneration. The handler parses the response with
 * getListItem, appends the items to courierlist and refreshes the adapter. The UI thread and the
 * workers share page, type and listGeneration. Switching tabs clears the list, resets page to 1
 * and increments listGeneration, so responses to requests started before the switch are ignored.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.Mine_adapter_NearCourier;
import com.normelin.royal.bean.CityWideCourierBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.CaptureActivity;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_CourierActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private ImageView iv_courback;
	private RadioGroup rg_courier;
	private ListView lv_near;
	private Mine_adapter_NearCourier adapter = null;
	private ImageView iv_code;
	private List<CityWideCourierBean> courierlist;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Only CourierThread writes this field. The handler reads the response from the message and
	 * keeps it in its own local variable.
	 */
	private String jsonString;
	private LoadingDialog dialog;
	private String storeid;// 店铺id
	/**
	 * page is 1-based. A pull-up raises it before the request goes out, and the handler lowers it
	 * again when that page comes back empty or cannot be parsed.
	 */
	private int page = 1;
	private int type = 1;// 1表示附近快递 2表示处理过的快递
	private int listGeneration = 0;// 切换标签时递增, 旧请求的结果被丢弃

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_activity_courier);
		storeid = getIntent().getStringExtra("storeid");
		System.out.println("storeid==" + storeid);
		initViews();
		initData();
	}

	private void initViews() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		iv_courback = (ImageView) findViewById(R.id.iv_courback);
		rg_courier = (RadioGroup) findViewById(R.id.rg_courier);
		lv_near = (ListView) findViewById(R.id.lv_near);
		iv_code = (ImageView) findViewById(R.id.iv_code);
		iv_code.setOnClickListener(this);
		iv_courback.setOnClickListener(this);
	}

	private void initData() {
		dialog = new LoadingDialog(this, null);

		courierlist = new ArrayList<CityWideCourierBean>();
		// The adapter is given courierlist itself, so the handler's changes appear after
		// notifyDataSetChanged. The 1 matches the starting nearby mode.
		adapter = new Mine_adapter_NearCourier(this, courierlist, 1);
		lv_near.setAdapter(adapter);

		// The first load uses nearby mode. CourierThread's constructor shows the loading dialog
		// here on the UI thread, before the worker starts.
		Thread nearthread = new Thread(new CourierThread());
		nearthread.start();

		rg_courier.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_mine:
					courierlist.clear();
					// Incrementing the generation before the new CourierThread is built means the
					// new request carries the new value. Example: a nearby request tagged 0 is
					// pending, the user taps "mine", and the generation becomes 1; when the nearby
					// reply arrives with arg1 0, the handler drops it.
					listGeneration++;
					page = 1;
					type = 2;
					adapter.setType(type);
					new Thread(new CourierThread()).start();
					break;
				case R.id.rb_near:
					courierlist.clear();
					listGeneration++;
					page = 1;
					type = 1;
					adapter.setType(type);
					new Thread(new CourierThread()).start();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_courback:
			finish();
			break;
		case R.id.iv_code:
			Intent intent = new Intent(Mine_activity_CourierActivity.this,CaptureActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("code", "ord");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 交互得到list列表数据
	public String getJsonObject() {

		// Two digests are built from the same inputs: strKey puts storeid before longitude,
		// latitude, the page size "10" and the page, and strUseKey leaves storeid out. Nearby mode
		// sends strUseKey, and own mode sends strKey along with storeid. The "10" in the digest
		// matches the pageSize parameter below.
		String strKey = MD5.getInstance().getMD5String(
				storeid + String.valueOf(Home.longitude)
						+ String.valueOf(Home.latitude) + "10" + page
						+ "SIGN_SALT_PLACEHOLDER");
		String strUseKey = MD5.getInstance().getMD5String(
				String.valueOf(Home.longitude) + String.valueOf(Home.latitude)
						+ "10" + page + "SIGN_SALT_PLACEHOLDER");

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		if (type == 1) {
			params.add(new BasicNameValuePair("action", "nearbyship"));
		} else if (type == 2) {
			params.add(new BasicNameValuePair("action", "usership"));
			params.add(new BasicNameValuePair("storeid", storeid));
		}

		params.add(new BasicNameValuePair("longitude", String
				.valueOf(Home.longitude)));// 经度
		params.add(new BasicNameValuePair("latitude", String
				.valueOf(Home.latitude)));// 纬度
		params.add(new BasicNameValuePair("pageSize", "10"));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));

		if (type == 1) {
			params.add(new BasicNameValuePair("key", strUseKey));
		} else if (type == 2) {
			params.add(new BasicNameValuePair("key", strKey));
		}

		params.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
		// This is a blocking POST, so getJsonObject is called only from worker threads in this
		// class.
		String jdString = MyHttpClientHelper.doPostSubmit(
				UrlContainer.getServerUrl() + "personcenter.php", params);
		return jdString;
	}

	/**
	 * The handler is created while the activity is being constructed on the main thread, so
	 * handleMessage runs there and can change courierlist and the adapter directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A reply whose generation is older than the current tab's is dropped, and the
				// list and page are left as they are.
				if (msg.arg1 != listGeneration) {
					break;
				}
				try {
					String jsonString = (String) msg.obj;
					String jsonResult = AppTools.removeUtf8_BOM(jsonString);
					JSONObject jsonObject = new JSONObject(jsonResult);
					// optString returns an empty string when "list" is missing. getListItem then
					// fails to parse it and returns an empty list, which is handled as "no data".
					String list = jsonObject.optString("list");

					List<CityWideCourierBean> list_temp = getListItem(list);
					if (list_temp != null && list_temp.size() > 0) {
						courierlist.addAll(list_temp);
					} else {
						// An empty first page shows a mode-specific message. An empty later page
						// shows "no more data" and moves page back one, so the next pull-up asks
						// for the same page again. Example: page 3 comes back empty, page returns
						// to 2, and the next pull-up requests 3.
						if (page == 1) {
							if (type == 1) {
								AppTools.showToast(getApplicationContext(),
										"暂无附近的快递");
							} else if (type == 2) {
								AppTools.showToast(getApplicationContext(),
										"您未发快递");
							}

						} else {
							AppTools.showToast(getApplicationContext(),
									"没有更多数据");
							if (page > 1) {
								page--;
							}
						}
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					if (page > 1) {
						page--;
					}
				}
				// The dialog is dismissed after both a successful parse and a JSON failure.
				dialog.dismiss();
				break;

			default:
				break;
			}
		};
	};

	// 将jsonString转化为list集合
	public List<CityWideCourierBean> getListItem(String list) {
		// Every element needs all six keys, because getString throws on a missing key. That ends
		// the loop and returns only the items parsed before it. Example: if element 3 lacks
		// "meter", elements 0 to 2 are returned.
		List<CityWideCourierBean> list_temp = new ArrayList<CityWideCourierBean>();
		try {
			JSONArray array = new JSONArray(list);
			for (int i = 0; i < array.length(); i++) {
				CityWideCourierBean bean = new CityWideCourierBean();
				JSONObject jsonObject = array.getJSONObject(i);
				bean.setMeter(jsonObject.getString("meter"));// 距离
				bean.setOrderid(jsonObject.getString("orderid"));// 订单号
				bean.setOsid(jsonObject.getString("osid"));// 派发订单ID
				bean.setLatitude(jsonObject.getString("ulatitude"));// 纬度
				bean.setLongitude(jsonObject.getString("ulongitude"));// 经度
				bean.setGoodsimgurl(jsonObject.getString("goods_thumb"));
				list_temp.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_temp;
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down clears the list and resets the page right away, without the loading dialog. It
		// captures the current generation so that a tab switch during the request makes the reply
		// stale.
		page = 1;
		courierlist.clear();
		final int generation = listGeneration;
		new Thread() {
			@Override
			public void run() {
				String jsonString = getJsonObject();
				Message message = handler.obtainMessage(1, generation, 0, jsonString);
				handler.sendMessage(message);
			};
		}.start();
		// The header spinner is hidden after a fixed 1000 ms, whether or not the reply has
		// arrived.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	// 上拉加载
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is raised before the request, and the handler undoes this on an empty or
		// unparsable reply.
		page++;
		final int generation = listGeneration;
		new Thread() {
			@Override
			public void run() {
				String jsonString = getJsonObject();
				Message message = handler.obtainMessage(1, generation, 0, jsonString);
				handler.sendMessage(message);
			};
		}.start();
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	// 显示加载框并请求列表数据
	class CourierThread implements Runnable {

		/**
		 * The generation is fixed when the object is constructed on the UI thread, not when run
		 * starts on the worker.
		 */
		private final int generation;

		public CourierThread() {
			generation = listGeneration;
			// Because the constructor shows the dialog, a CourierThread must be constructed on the
			// UI thread.
			dialog.show();
		}

		@Override
		public void run() {
			jsonString = getJsonObject();
			Message message = handler.obtainMessage(1, generation, 0, jsonString);
			handler.sendMessage(message);
		}

	}

}
