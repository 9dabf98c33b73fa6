/*
 * Shows the user's balance, total income and total spending, plus a paged list of transactions
 * filtered by type: "0" all, "1" income, "2" spending. Tab clicks, pull-down refresh and the
 * "tag_refresh_wallet" subscriber reset pageNumber to 1, clear listitems and call loadData.
 * Pull-up increments pageNumber and calls loadData to append a page. loadData posts the user id,
 * type, page and an MD5 key; its handler fills the three summary views, appends rows to listitems
 * and steps pageNumber back when a later page is empty or the request fails. Tapping a row opens
 * its detail by consid, and withdrawal uses the last parsed balance.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.mine.WalletDealDeailActivity;
import com.normelin.royal.adapter.IntegrationAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.PersonalMoneyTransferActivity;
import com.normelin.utils.TimeUtils;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.DialogDismissUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class Mine_activity_BalanceActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	// LoadingDialog
	private LoadingDialog loading;
	private ListView mListView;

	private String jsonString;
	/**
	 * Filter sent as tradeid and included in the key; it is changed only together with a reset to
	 * page 1.
	 */
	private String type = "0";
	private LinearLayout mLl_sr;
	private LinearLayout mLl_qb;
	private LinearLayout mLl_zc;
	private TextView mTv1;
	private TextView mTv2;
	private TextView mTv3;

	private PullToRefreshView pull_refersh;
	private List<Map<String, Object>> listitems;
	private IntegrationAdapter adapter;
	/**
	 * 1-based page index, with pages of 20 rows.
	 */
	private int pageNumber = 1;
	/**
	 * Parsed from the last "remain" value; it stays 0.0 until a response supplies one.
	 */
	private double nowBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mine_activity_balanceactivity);

		mListView = (ListView) findViewById(R.id.wllv);
		loading = new LoadingDialog(Mine_activity_BalanceActivity.this, "加载中...");

		initViews();
		initData();
	}

	private void initViews() {
		setTitle("我的余额");

		mTv1 = (TextView) findViewById(R.id.tv_dqye);
		mTv2 = (TextView) findViewById(R.id.tv_zsr);
		mTv3 = (TextView) findViewById(R.id.tv_zzc);
		mLl_sr = (LinearLayout) findViewById(R.id.ll_sr);
		mLl_qb = (LinearLayout) findViewById(R.id.ll_qb);
		mLl_zc = (LinearLayout) findViewById(R.id.ll_zc);
		pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);

		mLl_sr.setOnClickListener(this);
		mLl_qb.setOnClickListener(this);
		mLl_zc.setOnClickListener(this);
		findViewById(R.id.ll_recharge).setOnClickListener(this);
		findViewById(R.id.ll_changeFriend).setOnClickListener(this);

		pull_refersh.setOnHeaderRefreshListener(this);
		pull_refersh.setOnFooterRefreshListener(this);
	}

	private void initData() {
		listitems = new ArrayList<Map<String, Object>>();
		// listitems is passed to the adapter; loadData changes the list and then calls
		// notifyDataSetChanged.
		adapter = new IntegrationAdapter(this, listitems, "jf");
		mListView.setAdapter(adapter);
		loadData();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String consid = (String) listitems.get(position).get("consid");

				if (consid == null)
					return;

				// The detail screen opens only when isFastClick returns true, with the row's
				// consid passed as "DealConsid".
				if (TimeUtils.isFastClick()) {
					Intent intent = new Intent(Mine_activity_BalanceActivity.this, WalletDealDeailActivity.class);
					intent.putExtra("DealConsid", consid);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 点击监听
	 * 
	 * @param v
	 *            点击的控件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 收入详情
			case R.id.ll_sr:
				// Each tab click clears the current rows and starts again from page 1 with its own
				// type.
				listitems.clear();
				pageNumber = 1;
				type = "1";
				loadData();
				break;
			// 全部
			case R.id.ll_qb:
				listitems.clear();
				pageNumber = 1;
				type = "0";
				loadData();
				break;
			// 支出详情
			case R.id.ll_zc:
				listitems.clear();
				pageNumber = 1;
				type = "2";
				loadData();
				break;
			// 充值
			case R.id.ll_recharge:
				startActivity(new Intent(this, PersonalMoneyTransferActivity.class));
				break;
			// 提现
			case R.id.ll_changeFriend:
				// Passes the balance from the latest response, or 0.0 if none has arrived yet.
				ActivityJumpManager.toWithdrawalsActivity(this, nowBalance);
				break;
		}
	}

	@Subscriber(tag = "tag_refresh_wallet")
	private void refreshBalance(String str) {
		// The string payload is ignored; the list always returns to type "0", page 1.
		type = "0";
		pageNumber = 1;
		listitems.clear();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		pageNumber = 1;
		listitems.clear();
		loadData();
		// Completion is signalled after a fixed 1000 ms, whether or not the request has finished.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 下拉刷新完成
				view.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// The page is advanced before the request. onError or an empty page steps it back, so the
		// next pull asks for the same page again.
		pageNumber++;
		loadData();
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 上拉刷新
				view.onFooterRefreshComplete();
			}
		}, 1000);
	}

	private void loadData() {
		// Notifying first redraws a just-cleared list as empty before the response arrives.
		adapter.notifyDataSetChanged();
		if (loading != null) {
			loading.show();
		}

		// The key is the MD5 of the login id, then the type, then a fixed suffix. Page and
		// pageSize are not part of it.
		String key = MD5.getInstance()
				.getMD5String(AppTools.getLoginId() + type + "YOUR_SIGN_SALT");
		String url = UrlContainer.getServerUrl() + "personcenter.php";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "getremain");
		map.put("userid", AppTools.getLoginId());
		map.put("tradeid", type);
		map.put("key", key);
		map.put("pageSize", "20");
		map.put("page", "" + pageNumber);

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// On failure, page 1 stays 1 and a later page steps back by one.
				if (pageNumber > 1) {
					pageNumber--;
				}
				DialogDismissUtil.dismissActivityDialog(Mine_activity_BalanceActivity.this, loading);
			}

			@Override
			public void onResponse(String response) {
				// A response that arrives while the activity is finishing is dropped before any
				// view is touched.
				if (isFinishing())
					return;

				DialogDismissUtil.dismissActivityDialog(Mine_activity_BalanceActivity.this, loading);

				try {
					JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(response));

					JSONObject list = json.optJSONObject("list");

					if (list != null) {
						if (!list.isNull("remain")) {
							mTv1.setText(list.optString("remain"));
							// parseDouble throws on a non-numeric remain. The catch below then
							// skips the totals and the rows.
							nowBalance = Double.parseDouble(list.optString("remain"));
						}

						if (!list.isNull("smoney")) {
							mTv2.setText(list.optString("smoney"));
						}

						if (!list.isNull("zmoney")) {
							mTv3.setText(list.optString("zmoney"));
						}

						List<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();

						// rows is read as text and parsed again. If rows is missing, optString
						// gives "", so JSONArray throws and the catch takes over.
						JSONArray jsonArr = new JSONArray(list.optString("rows"));
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject obj = jsonArr.optJSONObject(i);

							Map<String, Object> listitem = new HashMap<String, Object>();
							// jftxt1 to jftxt4 are the keys the adapter rows are filled from;
							// consid is kept for the click handler.
							listitem.put("jftxt1", obj.optString("ctitle"));
							listitem.put("jftxt2", obj.optString("money"));
							listitem.put("jftxt3", obj.optString("creattime"));
							listitem.put("jftxt4", obj.optString("state"));
							listitem.put("consid", obj.optString("consid"));

							itemList.add(listitem);
						}

						if (itemList.size() > 0) {
							listitems.addAll(itemList);
						} else {
							// For example, an empty page 3 shows "no more data" and sets
							// pageNumber back to 2; an empty page 1 shows "no data".
							if (pageNumber > 1) {
								AppTools.showToast(getApplicationContext(), "没有更多的数据！");
								pageNumber--;
							} else {
								AppTools.showToast(getApplicationContext(), "暂无数据！");
							}
						}

						adapter.notifyDataSetChanged();

						// Only a fresh first page scrolls back to the top; appended pages keep the
						// scroll position.
						if (pageNumber == 1) {
							mListView.setSelection(0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, map);
	}
}
