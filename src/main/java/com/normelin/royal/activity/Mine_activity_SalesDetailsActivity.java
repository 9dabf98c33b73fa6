/*
 * Pages through the distribution sales records of one store from personcenter.php with action
 * "retailsales", ten rows per page. Each row shows the goods name, amount and time through
 * IntegrationAdapter in "sd" mode. Pulling down restarts at page 1 and clears the rows; pulling up
 * appends the next page. Both callbacks stop the refresh indicators and step page back when a
 * later page fails or comes back empty.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.IntegrationAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 分销销售明细：某个分销商（"storeid"）的分销订单——商品、金额与时间，分页。
 * "type" 1 为我的店铺的分销商，2 为我分销的店铺。
 */
public class Mine_activity_SalesDetailsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private final List<Map<String, Object>> listitems = new ArrayList<Map<String, Object>>();
	private IntegrationAdapter adapter;
	private PullToRefreshView pullRefresh;
	private String storeid;
	private String type;
	/**
	 * 1-based page index, used both as the "page" parameter and inside the key.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_sales_details);
		storeid = getIntent().getStringExtra("storeid");
		type = getIntent().getStringExtra("type");
		TopView topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("销售明细");
		pullRefresh = (PullToRefreshView) findViewById(R.id.pull_refersh);
		pullRefresh.setOnHeaderRefreshListener(this);
		pullRefresh.setOnFooterRefreshListener(this);
		ListView listView = (ListView) findViewById(R.id.lv_sales_details);
		adapter = new IntegrationAdapter(this, listitems, "sd");
		listView.setAdapter(adapter);
		loadData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		// The rows are cleared here, but the adapter is notified only when the response arrives.
		listitems.clear();
		loadData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page++;
		loadData();
	}

	private void loadData() {
		showMBaseWaitDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "retailsales");
		map.put("userid", AppTools.getLoginId());
		// Missing extras are sent as an empty storeid and type "1".
		map.put("storeid", storeid == null ? "" : storeid);
		map.put("type", type == null ? "1" : type);
		map.put("pageSize", "10");
		map.put("page", String.valueOf(page));
		// key is the MD5 of storeid, the page size "10", the page number and a fixed string, so it
		// changes with every page: storeid "8" on page 2 hashes "8102" followed by that string.
		// This uses the raw storeid, so a null id contributes the text "null".
		map.put("key", MD5.getInstance().getMD5String(storeid + "10" + page + "YOUR_SIGN_KEY"));
		OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "personcenter.php", new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				closeMBaseWaitDialog();
				pullRefresh.onHeaderRefreshComplete();
				pullRefresh.onFooterRefreshComplete();
				// Example: a pull-up to page 3 fails, and page returns to 2 so the next pull-up
				// retries page 3.
				if (page > 1) {
					page--;
				}
				showToast(getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				closeMBaseWaitDialog();
				pullRefresh.onHeaderRefreshComplete();
				pullRefresh.onFooterRefreshComplete();
				try {
					JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(response));
					// Here "list" is the row array itself, unlike the points screen, where rows
					// sit under list.rows.
					JSONArray rows = json.optJSONArray("list");
					int count = 0;
					if (rows != null) {
						for (int i = 0; i < rows.length(); i++) {
							JSONObject obj = rows.optJSONObject(i);
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("sdtxt1", obj.optString("goodsname"));
							item.put("sdtxt2", obj.optString("money"));
							item.put("sdtxt3", obj.optString("operatime"));
							listitems.add(item);
							count++;
						}
					}
					// Zero rows on page 1 means there are no records. On a later page it ends
					// paging, and page is stepped back.
					if (count == 0) {
						if (page > 1) {
							page--;
							showToast("没有更多数据！");
						} else {
							showToast("暂无数据！");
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
