/*
 * Shows a store's notices in a list: on creation it fetches them once in the background, fills the
 * list, and opens a tapped notice's page in LoadHtmlActivity. The store id comes from the
 * launching intent; the AsyncTask posts it to the server and hands the reply to HomePageService
 * for parsing. The parsed notices are appended to the list the adapter already holds, and an empty
 * notice set swaps the list for a warning layout.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HomePageNoticeAdapter;
import com.normelin.royal.bean.StoreNoticBean;
import com.normelin.royal.service.HomePageService;
import com.normelin.royal.service.impl.HomePageServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 店铺公告界面更多
 * 
 * @packageName com.normelin.royal.activity
 * @fileName HomPageNoticeActivity.java
 */
public class HomPageNoticeActivity extends BaseActivity {
	/**
	 * Replaced in initData by the intent's "storid" extra, which is sent to the server under the
	 * key "storeid".
	 */
	private String storeId = "";
	private LinearLayout layout_warning;
	private ListView lv_scrollView;
	/**
	 * The same instance is handed to the adapter, so rows are added by changing it and calling
	 * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
	 */
	private List<StoreNoticBean> list;
	private HomePageNoticeAdapter adapter;
	private HomePageService homePageService;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_notice_activity);
		initView();
		initData();
	}

	private void initView() {
		setTitle("店铺公告");
		lv_scrollView = (ListView) findViewById(R.id.lv_store_notice);
		layout_warning = (LinearLayout) findViewById(R.id.layout_warning);
	}

	private void initData() {
		homePageService = new HomePageServiceImpl();
		loading = new LoadingDialog(this, "加载中...");
		storeId = getIntent().getStringExtra("storid");
		lv_scrollView.setVisibility(View.VISIBLE);
		layout_warning.setVisibility(View.GONE);
		list = new ArrayList<StoreNoticBean>();
		adapter = new HomePageNoticeAdapter(this, list);
		lv_scrollView.setAdapter(adapter);
		// The task starts before the dialog is shown, but its onPostExecute is posted to the main
		// thread, which is still busy running this method, so the show comes before the dismiss.
		new NoticeTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (loading != null) {
			loading.show();
		}
		lv_scrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
															long id) {
				Intent intent = new Intent(HomPageNoticeActivity.this,
						LoadHtmlActivity.class);
				intent.putExtra("title", "公告详情");
				if (AppTools.isEmptyString(AppTools.getLoginId())) {
					// Both branches pass the tapped notice's own URL unchanged, whatever the login
					// state.
					intent.putExtra("url", list.get(position).getUrl());
				} else {
					intent.putExtra("url", list.get(position).getUrl());
				}
				startActivity(intent);
			}
		});

	}

	private class NoticeTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			ArrayList<String> fileMap = new ArrayList<String>();
			paramMap.put("storeid", storeId);
			paramMap.put("read", "yes");
			String data = SendPost.sendPostRequest(paramMap, fileMap, "newHomenav.php",
					"notice", false);
			result = AppTools.removeUtf8_BOM(data);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The isShowing check skips the dismiss when the dialog is not on screen.
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			if (!AppTools.isEmptyString(result)) {
				try {
					List<StoreNoticBean> noticeList = homePageService
							.loadStoreNotice(result);
					if (noticeList != null && noticeList.size() > 0) {
						// Rows are appended rather than replaced; the task runs once per activity,
						// so the list starts empty.
						list.addAll(noticeList);
						adapter.notifyDataSetChanged();
					} else {
						lv_scrollView.setVisibility(View.GONE);
						layout_warning.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
