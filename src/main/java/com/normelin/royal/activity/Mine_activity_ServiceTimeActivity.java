/*
 * Shows the current store's service-time entries ten per page and lets the user add, edit or
 * delete an entry, or pick one and hand it back to the caller. A load runs in three cases:
 * onResume and a header pull clear the list and reload from page 1, and a footer pull increments
 * page and appends the next page. Both background tasks send their request on
 * SettingUtil.FULL_TASK_EXECUTOR. They change listitem, page, selectPosition and the adapter only
 * in onPostExecute, which runs on the UI thread. The confirm button returns the selected entry
 * through setResult with code 123.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.adapter.ServiceTimeAdapter;
import com.normelin.royal.bean.HoursBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_ServiceTimeActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private RelativeLayout mRltitle;
	private ListView mFwsjlist;
	private TextView mTjsj;
	private TextView mQdsx;
	private String day = "";
	private String time = "";
	private String timeId = "";
	private LoadingDialog loading;
	private List<HoursBean> listitem;
	private ServiceTimeAdapter timeAdapter;
	private int page = 1;
	private ImageView iv_back;// 返回按钮
	/**
	 * 下拉刷新
	 */
	private PullToRefreshView mPullToRefreshView;
	/**
	 * True only while a footer load is pending, so the load task ends the footer animation instead
	 * of dismissing the dialog. It is set after execute is called, which still works because
	 * onPostExecute cannot run before onFooterRefresh returns on the UI thread.
	 */
	private boolean wheatherRefresh = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_fragment_hoursfragment);
		initViews();
		initDate();

	}

	private void initViews() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.hours_pulltorefresh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mRltitle = (RelativeLayout) findViewById(R.id.rl_fwsj);
		mFwsjlist = (ListView) findViewById(R.id.lv_fwsj);
		mTjsj = (TextView) findViewById(R.id.tv_tjsj);
		mQdsx = (TextView) findViewById(R.id.tv_qdsx);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		mQdsx.setOnClickListener(this);
		mTjsj.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	private void initDate() {

		loading = new LoadingDialog(this, null);
		listitem = new ArrayList<HoursBean>();
		timeAdapter = new ServiceTimeAdapter(this, listitem);
		mFwsjlist.setAdapter(timeAdapter);
	}

	/**
	 * Requests one page of entries for Home.storid, with a fixed role value of 3 and a page size
	 * of 10.
	 */
	private class loadServerTimeTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {

			LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
			ArrayList<String> photoKeyValues = new ArrayList<String>();
			values.put("storeid", Home.storid);
			values.put("rolesid", 3);
			values.put("pageSize", 10);
			// page is read when the background step runs, so a footer pull from page 1 sends page
			// 2.
			values.put("page",page);

			String json = SendPost.sendPostRequest(values, photoKeyValues,
					"personcenter.php", "goodsmanage", true);
			return json;
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			try {

				// A footer load ends only the footer animation. Any other load dismisses the
				// loading dialog shown by onResume or onHeaderRefresh.
				if(wheatherRefresh){
					mPullToRefreshView.onFooterRefreshComplete();
					wheatherRefresh = false;
				}else {
					if (loading != null && loading.isShowing()) {
						loading.dismiss();
					}
				}
				List<HoursBean> listnew = new ArrayList<HoursBean>();
				// A failed request hands null, which is read as an empty reply.
				JSONObject rootJson = new JSONObject(
						AppTools.removeUtf8_BOM(json == null ? "" : json));
				// A missing "list" key throws JSONException, as does a null reply turned into "".
				// Both cases fall into the catch below.
				JSONArray listJson = rootJson.getJSONArray("list");
				int length = listJson.length();
				for (int i = 0; i < length; i++) {
					listnew.add(new HoursBean(listJson.getJSONObject(i)));
				}
				// Rows are appended, never replaced, so reload paths must clear listitem before
				// they execute this task.
				if (listnew.size() > 0) {
					listitem.addAll(listnew);
				}
				timeAdapter.notifyDataSetChanged();


			} catch (JSONException e) {
				e.printStackTrace();
				// Rolls back the page that failed, so the next footer pull asks for it again. For
				// example, if page 3 fails, page drops to 2 and the next pull requests 3 once
				// more.
				if (page > 1) {
					page--;
				}
				AppTools.showToast(getApplicationContext(), "加载失败");
			}
		}

	}

	/**
	 * Deletes one entry on the server and, on success, removes the row at the index given to the
	 * constructor.
	 */
	private class deleteServerTimeTask extends AsyncTask<String, Void, String> {
		private int position;

		public deleteServerTimeTask(int position) {
			this.position = position;
		}

		@Override
		protected String doInBackground(String... params) {

			LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
			ArrayList<String> photoKeyValues = new ArrayList<String>();
			values.put("otids", params[0]);

			String json = SendPost.sendPostRequest(values, photoKeyValues,
					"personcenter.php", "delopentime", true);
			return json;
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			try {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				// Unlike the load task, this reply is parsed without BOM removal.
				JSONObject rootJson = new JSONObject(json == null ? "" : json);
				if (!rootJson.isNull("code")) {
					String code = rootJson.getString("code");
					// Only a code of "0" removes the row. The server's message is toasted either
					// way.
					if (code.equals("0")) {
						listitem.remove(position);
						// Keeps the selection on the same entry after a removal. With 4 selected,
						// deleting row 2 moves it to 3, and deleting row 4 clears it to -1.
						if (position == selectPosition) {
							selectPosition = -1;
						} else if (position < selectPosition) {
							selectPosition--;
						}
					}
				}
				if (!rootJson.isNull("message")) {
					String msg = rootJson.getString("message");
					AppTools.showToast(getApplicationContext(), msg);
				}
				timeAdapter.notifyDataSetChanged();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the foreground, including from the add or edit screen, clears the rows
		// and reloads from page 1.
		if(listitem != null){
			listitem.clear();
		}
		page = 1;
		mRltitle.setVisibility(View.VISIBLE);
		mFwsjlist.setFocusable(false);
		new loadServerTimeTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);// 查询
		if (loading != null) {
			loading.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Opens the editor with empty fields and expects no result back. A new entry shows up
		// through the reload in onResume.
		case R.id.tv_tjsj:
			Intent intent = new Intent(Mine_activity_ServiceTimeActivity.this,
					Mine_activity_PublishingServiceTime.class);
			Bundle bundle = new Bundle();
			bundle.putString("day", "");
			bundle.putString("time", "");
			bundle.putString("otid", "");
			bundle.putString("listkey", "");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.tv_qdsx:
			// Rejects no selection, and also an index left past the end after the list was cleared
			// or shortened.
			if(selectPosition == -1 || selectPosition >= listitem.size()){
				AppTools.showToast(Mine_activity_ServiceTimeActivity.this, "请选择时间！");
				return;
			}
			HoursBean bean = listitem.get(selectPosition);
			day = bean.getDaystr();
			time = bean.getTimestr();
			timeId = bean.getOtid();
			Intent intent2 = new Intent(Mine_activity_ServiceTimeActivity.this,
					ReleaseGoodsActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("day", day);
			bundle2.putString("time", time);
			bundle2.putString("timeid", timeId);
			intent2.putExtras(bundle2);
			// Hands day, time and timeid back to the caller under result code 123, then closes.
			setResult(123, intent2);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Opens the editor with the row's values and its index as a string "listkey". The edited
	 * values come back through onActivityResult with request code 123.
	 */
	public void editTime(int position) {
		if(listitem == null || listitem.size() <= position){
			return;
		}
		Intent intent = new Intent(Mine_activity_ServiceTimeActivity.this,
				Mine_activity_PublishingServiceTime.class);
		HoursBean bean = listitem.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("day", bean.getDaystr());
		bundle.putString("time", bean.getTimestr());
		bundle.putString("otid", bean.getOtid());
		bundle.putString("listkey", String.valueOf(position));
		intent.putExtras(bundle);
		
		startActivityForResult(intent, 123);
	}

	/**
	 * Starts the delete with the entry ids and the row index, and shows the dialog that the task
	 * dismisses.
	 */
	public void deleteTiem(String otids, int position) {
		new deleteServerTimeTask(position)
				.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,
						new String[] { otids });
		if (loading != null) {
			loading.show();
		}
	}
	/**
	 * Index of the chosen row, or -1 for none. It is public, so code outside this class can set
	 * it.
	 */
	public int selectPosition = -1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A backed-out edit (RESULT_CANCELED) leaves the row untouched.
		if(resultCode == RESULT_CANCELED){
			return;
		}else if (requestCode == 123) {//编辑服务时间返回
			Bundle bundle = data.getExtras();
			HoursBean bean = new HoursBean();
			String listkey = bundle.getString("listkey");
			bean.setDaystr(bundle.getString("day"));
			bean.setTimestr(bundle.getString("time"));
			// Parses listkey back into the row index and puts in a bean that carries only day and
			// time. Android calls onResume right after this, which reloads the list anyway.
			listitem.set(Integer.valueOf(bundle.getString("listkey")), bean);
			timeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Incremented before the task runs, so the background step sends the next page.
		page ++ ;
		new loadServerTimeTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		wheatherRefresh = true;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if(listitem != null){
			listitem.clear();
		}
		page = 1;
		new loadServerTimeTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);// 查询
		if (loading != null) {
			loading.show();
		}
		// The header animation stops after a fixed 1000 ms, whether or not the load has finished.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
}
