/*
 * Shows the logged-in user's point balance and a paged list of point records fetched from
 * personcenter.php with action "getintegral", 20 rows per page. onCreate loads page 1. Pulling
 * down resets pageNumber to 1 and clears the list; pulling up increments pageNumber and appends.
 * Each callback closes the loading dialog and both refresh indicators, and when a later page fails
 * or comes back empty it steps pageNumber back, so the next pull-up asks for the same page again.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.IntegrationAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.DialogDismissUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 我的积分：当前积分与积分明细（分页），取法同“我的余额”。
 */
public class Mine_activity_IntegrationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private ListView mListView;
	private TextView mTvIntegral;
	private PullToRefreshView pull_refersh;
	private LoadingDialog loading;
	/**
	 * Shared with IntegrationAdapter, which is built in "jf" mode. Each row map carries "jftxt1"
	 * to "jftxt3": record title, points and creation time.
	 */
	private final List<Map<String, Object>> listitems = new ArrayList<Map<String, Object>>();
	private IntegrationAdapter adapter;
	/**
	 * 1-based page index sent as "page". It advances only on pull-up and is stepped back when that
	 * page fails or returns no rows.
	 */
	private int pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_integration);
		TopView topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("我的积分");
		mTvIntegral = (TextView) findViewById(R.id.tv_integral_total);
		mListView = (ListView) findViewById(R.id.lv_integral);
		pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
		pull_refersh.setOnHeaderRefreshListener(this);
		pull_refersh.setOnFooterRefreshListener(this);
		loading = new LoadingDialog(this, "加载中...");
		adapter = new IntegrationAdapter(this, listitems, "jf");
		mListView.setAdapter(adapter);
		loadData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNumber = 1;
		// Clearing and notifying before the request keeps page 1 from being appended after the old
		// rows, and the list shows empty while it loads.
		listitems.clear();
		adapter.notifyDataSetChanged();
		loadData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageNumber++;
		loadData();
	}

	private void loadData() {
		loading.show();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "getintegral");
		map.put("userid", AppTools.getLoginId());
		// key is the MD5 of the login id concatenated with a fixed salt string; the page number
		// and page size are not part of it.
		map.put("key", MD5.getInstance().getMD5String(AppTools.getLoginId() + "YOUR_SIGN_SALT"));
		map.put("pageSize", "20");
		map.put("page", "" + pageNumber);
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "personcenter.php", new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// Example: a pull-up moves from page 2 to page 3. If that request fails,
				// pageNumber returns to 2, so the next pull-up retries page 3. Page 1 never drops
				// below 1.
				if (pageNumber > 1) {
					pageNumber--;
				}
				DialogDismissUtil.dismissActivityDialog(Mine_activity_IntegrationActivity.this, loading);
				pull_refersh.onHeaderRefreshComplete();
				pull_refersh.onFooterRefreshComplete();
			}

			@Override
			public void onResponse(String response) {
				if (isFinishing()) {
					return;
				}
				DialogDismissUtil.dismissActivityDialog(Mine_activity_IntegrationActivity.this, loading);
				pull_refersh.onHeaderRefreshComplete();
				pull_refersh.onFooterRefreshComplete();
				try {
					JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(response));
					JSONObject list = json.optJSONObject("list");
					// A response without a "list" object leaves both the balance and the rows
					// unchanged.
					if (list == null) {
						return;
					}
					// The balance text is replaced only when "integral" is present and not JSON
					// null.
					if (!list.isNull("integral")) {
						mTvIntegral.setText(list.optString("integral"));
					}
					JSONArray rows = list.optJSONArray("rows");
					int count = 0;
					if (rows != null) {
						for (int i = 0; i < rows.length(); i++) {
							JSONObject obj = rows.optJSONObject(i);
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("jftxt1", obj.optString("ctitle"));
							item.put("jftxt2", obj.optString("integral"));
							item.put("jftxt3", obj.optString("creattime"));
							listitems.add(item);
							count++;
						}
					}
					// On a later page, zero rows means the end was reached, and the page number is
					// stepped back so further pull-ups keep asking for that page. On page 1, zero
					// rows means the user has no records.
					if (count == 0) {
						if (pageNumber > 1) {
							AppTools.showToast(getApplicationContext(), "没有更多的数据！");
							pageNumber--;
						} else {
							AppTools.showToast(getApplicationContext(), "暂无数据！");
						}
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, map);
	}
}
