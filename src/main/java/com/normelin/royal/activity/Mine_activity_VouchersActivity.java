/*
 * Shows a paged history list and three totals from the personcenter.php "getpoints" action, with
 * three filter tabs (ptype "1", "0", "2"), pull-to-refresh, and links to recharge and transfer
 * screens. Each load runs getJsonObject on a new worker thread through IntegrationThread, which
 * posts the raw reply to the main-thread handler. The handler fills the totals and appends rows
 * parsed by getListItem. A reset (tab click, header pull, or a RESULT_OK return) clears the list,
 * sets pageNumber to 1 and bumps requestId, so replies from earlier loads are dropped. type and
 * pageNumber are shared fields that the worker reads when it runs.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.IntegrationAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.utils.TimeUtils;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 我的代金券
 */
public class Mine_activity_VouchersActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private LinearLayout mLl_sr;

	private LinearLayout mLl_qb;

	private LinearLayout mLl_zc;

	private LinearLayout ll_recharge;
	
	private LinearLayout ll_changeFriend;

	private ListView mListView;

	/**
	 * Backing list of the adapter, holding maps with keys jftxt1, jftxt2 and jftxt3. Pages are
	 * appended to it, and every reset clears it.
	 */
	private List<Map<String, Object>> listitems;

	private IntegrationAdapter adapter;

	private PullToRefreshView pull_refersh;

	private LoadingDialog loading;

	private TextView mTv1, mTv2, mTv3;

	private String jsonString;

	/**
	 * Balance taken from the "points" field of the last accepted reply and passed to the transfer
	 * screen; it stays 0 until a reply carries that field.
	 */
	private double nowVouchers;
	
	/**
	 * Sent as ptype and mixed into the signature; the worker turns an empty string into "0".
	 */
	private String type = "0";

	/**
	 * Page to request, starting at 1 with 20 rows a page. It steps back after an empty page or a
	 * network failure, so the next footer pull asks for the same page again.
	 */
	private int pageNumber = 1;

	/**
	 * Generation counter: resets increment it, each IntegrationThread copies it, and the handler
	 * ignores replies whose copy differs. Footer pulls keep the value, so every page of the
	 * current list is accepted.
	 */
	private int requestId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_vouchersactivity);
		mListView = (ListView) findViewById(R.id.wllv);
		loading = new LoadingDialog(this, "加载中...");

		initViews();
		initData();
		// The first load uses type "0" and page 1; the handler closes the dialog when the reply
		// arrives.
		new Thread(new IntegrationThread()).start();
		if (loading != null) {
			loading.show();
		}
	}

	private void initViews() {
		setTitle("我的代金券");
		mLl_sr = (LinearLayout) findViewById(R.id.ll_sr);
		mLl_qb = (LinearLayout) findViewById(R.id.ll_qb);
		mLl_zc = (LinearLayout) findViewById(R.id.ll_zc);
		mTv1 = (TextView) findViewById(R.id.tv_dqjf);
		mTv2 = (TextView) findViewById(R.id.tv_zsr);
		mTv3 = (TextView) findViewById(R.id.tv_zzc);
		ll_recharge = (LinearLayout) findViewById(R.id.ll_recharge);
		ll_changeFriend = (LinearLayout) findViewById(R.id.ll_changeFriend);
		pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);

		mLl_sr.setOnClickListener(this);
		mLl_qb.setOnClickListener(this);
		mLl_zc.setOnClickListener(this);
		ll_recharge.setOnClickListener(this);
		ll_changeFriend.setOnClickListener(this);
		pull_refersh.setOnHeaderRefreshListener(this);
		pull_refersh.setOnFooterRefreshListener(this);
	}

	private void initData() {
		listitems = new ArrayList<Map<String, Object>>();
		// The adapter holds listitems itself, so later changes need only notifyDataSetChanged.
		adapter = new IntegrationAdapter(this, listitems, "jf");
		mListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sr:
			// Clearing and incrementing before the thread starts lets the new thread capture the
			// new requestId, so a reply still pending for the old tab is discarded.
			listitems.clear();
			requestId++;
			pageNumber = 1;
			type = "1";
			new Thread(new IntegrationThread()).start();
			if (loading != null) {
				loading.show();
			}
			break;
		case R.id.ll_qb:
			listitems.clear();
			requestId++;
			pageNumber = 1;
			type = "0";
			new Thread(new IntegrationThread()).start();
			if (loading != null) {
				loading.show();
			}
			break;
		case R.id.ll_zc:
			listitems.clear();
			requestId++;
			pageNumber = 1;
			type = "2";
			new Thread(new IntegrationThread()).start();
			if (loading != null) {
				loading.show();
			}
			break;
		case R.id.ll_recharge:
			Intent intent = new Intent();
			intent.setClass(this, VouchersRechargeActivity.class);
			startActivityForResult(intent, 100);
			break;
			
		case R.id.ll_changeFriend:
			// Opens the transfer screen only when TimeUtils.isFastClick() returns true. Request
			// code 100 is shared with recharge, so onActivityResult reloads after either screen.
			if (TimeUtils.isFastClick()) {
				Intent transferIntent = new Intent(this, Mine_activity_TransferVouchers.class);
				transferIntent.putExtra("nowVouchers", nowVouchers);
				startActivityForResult(transferIntent, 100);
			}
			break;

		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 1 carries a reply. A stale reply returns here before the dialog is
			// dismissed, leaving the dialog to the current request.
			if (msg.what == 1 && msg.arg1 != requestId) {
				return;
			}
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			switch (msg.what) {
			case 1:
				try {
					System.out.println("代金券结果===="+(String)msg.obj);
					// Totals sit under "list"; each is updated only when present and non-null, so
					// a missing field keeps its previous text.
					JSONObject jsonObject =new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj)).getJSONObject("list");
					if(!jsonObject.isNull("points")){
						mTv1.setText(jsonObject.getString("points"));
						nowVouchers = Double.parseDouble((jsonObject.getString("points")));
					}
					if(!jsonObject.isNull("spoints")){
						mTv2.setText(jsonObject.getString("spoints"));
					}
					if(!jsonObject.isNull("zpoints")){
						mTv3.setText(jsonObject.getString("zpoints"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// An empty body is what getJsonObject returns when the helper gives null. The
					// handler then reports a network error and stops without touching rows. A
					// non-empty body that fails to parse falls through and is handled as an empty
					// page below.
					if ("".equals(msg.obj)) {
						AppTools.showToast(getApplicationContext(), "网络异常，请稍后重试！");
						if (pageNumber > 1) {
							pageNumber--;
						}
						adapter.notifyDataSetChanged();
						break;
					}
				}
				
				// Example: page 3 with no rows drops pageNumber back to 2 and shows a "no more
				// data" toast; an empty page 1 shows an "empty" toast instead.
				List<Map<String, Object>> listItem = getListItem(AppTools.removeUtf8_BOM((String) msg.obj));
				if (listItem != null && listItem.size() > 0) {
					listitems.addAll(listItem);
				} else {
					if (pageNumber > 1) {
						AppTools.showToast(getApplicationContext(), "没有更多的数据！");
						pageNumber--;
					} else {
						AppTools.showToast(getApplicationContext(), "暂无数据！");
					}
				}
				adapter.notifyDataSetChanged();
			}
		}

	};

	// 查询积分
	public String getJsonObject(String ptype, String key) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("action", "getpoints"));
		list.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
		list.add(new BasicNameValuePair("ptype", ptype));
		list.add(new BasicNameValuePair("key", key));
		list.add(new BasicNameValuePair("pageSize", "20"));
		list.add(new BasicNameValuePair("page", String.valueOf(pageNumber)));
		// Null becomes "" so the handler can tell a failed request from a bad body.
		String mJSon = MyHttpClientHelper.doPostSubmit(UrlContainer.getServerUrl() + "personcenter.php", list);
		if (mJSon == null) {
			mJSon = "";
		}
		return mJSon;
	}

	/**
	 * Reads list.rows into maps of ptitle, points and operatime. On a JSON error, rows parsed
	 * before it are still returned, and an unparsable body gives an empty list rather than null.
	 */
	public List<Map<String, Object>> getListItem(String jsonobject) {
		JSONObject mJsonObject, mJsonObject2, mJsonObject3;
		JSONArray mJsonArray;
		List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
		try {
			mJsonObject = new JSONObject(jsonobject);
			mJsonObject2 = new JSONObject(mJsonObject.getString("list"));
			mJsonArray = new JSONArray(mJsonObject2.getString("rows"));
			for (int i = 0; i < mJsonArray.length(); i++) {
				mJsonObject3 = mJsonArray.getJSONObject(i);
				Map<String, Object> lists_0 = new HashMap<String, Object>();
				lists_0.put("jftxt1", mJsonObject3.getString("ptitle"));
				lists_0.put("jftxt2", mJsonObject3.getString("points"));
				lists_0.put("jftxt3", mJsonObject3.getString("operatime"));
				mList.add(lists_0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	class IntegrationThread implements Runnable {
		/**
		 * Copied when the runnable is built on the main thread, so it marks the generation that
		 * made the request.
		 */
		private final int id = requestId;

		@Override
		public void run() {
			if(type.equals("")){
				type = "0";
			}
			// 请求签名：MD5(用户id + 类型 + 盐)
			String key = MD5.getInstance().getMD5String(AppTools.getLoginId() + type + "YOUR_SIGN_SALT");
			// The message carries the reply string held at this moment, and that string is what
			// the handler reads.
			jsonString = getJsonObject(type,key);
			Message msg = handler.obtainMessage(1, id, 0, jsonString);
			handler.sendMessage(msg);
		}

	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// A header pull resets like a tab click but keeps the current type.
		pageNumber = 1;
		listitems.clear();
		requestId++;
		new Thread(new IntegrationThread()).start();
		if (loading != null) {
			loading.show();
		}
		// The pull indicator closes after a fixed 1000 ms, whenever the reply arrives.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// requestId stays the same, so the next page's reply is accepted and appended to the
		// current rows.
		pageNumber += 1;
		new Thread(new IntegrationThread()).start();
		if (loading != null) {
			loading.show();
		}
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On success, posts an empty event tagged "tag_refresh_wallet" on the default EventBus,
		// then reloads page 1 of the current type.
		if (resultCode == RESULT_OK && requestCode == 100) {
			EventBus.getDefault().post("", "tag_refresh_wallet");
			pageNumber = 1;
			listitems.clear();
			requestId++;
			new Thread(new IntegrationThread()).start();
			if (loading != null) {
				loading.show();
			}
			pull_refersh.postDelayed(new Runnable() {
				@Override
				public void run() {
					pull_refersh.onHeaderRefreshComplete();
				}
			}, 1000);
		}
	}
}
