/*
 * Lists a store's customers and lets the user add one, delete one or set one as default. The list
 * reloads in every onResume through loadCustormManageTask when a store id is present, so returning
 * from the add-customer screen shows fresh data. Delete and set-default requests arrive as
 * broadcasts with the customerBroadCast action, whose extras name the operation and a row
 * position. The receiver is registered in onStart and unregistered in onStop, so these requests
 * are handled only while the screen is visible. Each request runs as an AsyncTask on
 * SettingUtil.FULL_TASK_EXECUTOR, posts through SendPost to personcenter.php, and shares the
 * single loading dialog.
 */
package com.normelin.royal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.CustormAdapter;
import com.normelin.royal.service.CustormService;
import com.normelin.royal.service.impl.CustormServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.bean.CustomPeopleBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：客户管理
 */
public class Mine_activity_CustorManage extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private Button btn_addCustorm;
	/**
	 * initView overwrites the "" default with the intent extra, which can be null. onResume's
	 * emptiness check then decides whether anything loads.
	 */
	private String storeid="";
	private ListViewInScrollView lv_custorm;
	private List<CustomPeopleBean> list;
	private CustormService custormService;
	private CustormAdapter adapter;
	private LoadingDialog loading;
	/**
	 * Holds the row position from the latest broadcast, or -1 when the extra is absent. Both the
	 * delete task and the default task read it.
	 */
	private int lostPosition;
	private int defaultPositon;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_shop_details_custorm_manage);
		initView();
		initData();
	}

	private void initView() {
		 storeid=  getIntent().getStringExtra("storeid");
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_addCustorm = (Button) findViewById(R.id.btn_addCustorm);
		lv_custorm = (ListViewInScrollView) findViewById(R.id.lv_custrom);
		iv_back.setOnClickListener(this);
		btn_addCustorm.setOnClickListener(this);
	}

	
	/**
	 * The same action string is used in the filter and must be used by the senders.
	 */
	public	static final String	CustomerBroadCast="customerBroadCast";

	private void initData() {
		custormService = new CustormServiceImpl();
		loading = new LoadingDialog(this, "加载中...");
		list = new ArrayList<CustomPeopleBean>();
		adapter = new CustormAdapter(this, list);
		lv_custorm.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(CustomerBroadCast);
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
		ContextCompat.registerReceiver(this, CustomerReceiver, filter,
				ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	
	private BroadcastReceiver CustomerReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String customerType = intent.getStringExtra("customerType");
			lostPosition = intent.getIntExtra("lostPosition" ,-1);
			defaultPositon = intent.getIntExtra("defaultPositon" ,-1);
			// Senders must include "customerType", because equals is called on the extra directly.
			if (customerType.equals("deleteCustomer")) {
				// Delete runs only when a position was supplied. The default branch does not check
				// the position.
				if (lostPosition!=-1) {
					// The task is constructed here on the UI thread, so its field initializer
					// selects the row at lostPosition as it is now.
					new  DeleteCustormTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					if (loading!=null) {
						loading.show();
					}
				}
			}else if (customerType.equals("defaultCustomer")) {
				new DefaultCustormTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				if (loading!=null) {
					loading.show();
				}
			}
		}
	};
	
	@Override
	protected void onStop() {
		super.onStop();
		// Paired with the registration in onStart, so each start/stop cycle registers the receiver
		// exactly once.
		unregisterReceiver(CustomerReceiver);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.btn_addCustorm:
			Intent intent = new Intent(this, Mine_activity_AddCustomer.class);
			intent.putExtra("storeid", storeid);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
	private class loadCustormManageTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			ArrayList<String> list = new ArrayList<String>();
			map.put("storeid", storeid);
			String data = SendPost.sendPostRequest(map, list, "personcenter.php", "shopcustomshow", false);
			return AppTools.removeUtf8_BOM(data);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading!=null) {
				
				loading.dismiss();
			}
			try {
				// The list is cleared and refilled on the UI thread, after the background request
				// has finished.
				list.clear();
				list.addAll(custormService.loadListCustorm(result));
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading is skipped when storeid is null or empty. onResume runs after onCreate and each
		// time the user comes back from the add-customer screen.
		if (!AppTools.isEmptyString(storeid)) {
			new loadCustormManageTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			if (loading!=null) {
				loading.show();
			}
		}
	}
	
	//删除客户
	private class DeleteCustormTask extends AsyncTask<Void, Void, String>{
		/**
		 * The row is resolved when the task is created. A later broadcast that changes
		 * lostPosition does not change which customer is deleted. Removal uses remove(Object), not
		 * an index, so it does not depend on the row keeping its position.
		 */
		private final CustomPeopleBean bean = Mine_activity_CustorManage.this.list.get(lostPosition);

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			ArrayList<String> list = new ArrayList<String>();
			map.put("scid", bean.getScid());
			String data = SendPost.sendPostRequest(map, list, "personcenter.php", "shopcustomdel", true);
			return AppTools.removeUtf8_BOM(data);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed only if it is still showing, because another task may
			// already have closed it.
			if (loading!=null &&loading.isShowing()) {
				
				loading.dismiss();
			}
			try {
				JSONObject jsonobject = new JSONObject(result);
				if (!jsonobject.isNull("message")) {
					AppTools.showToast(Mine_activity_CustorManage.this.getApplicationContext(), jsonobject.optString("message"));
				}
				// Code "0" means success, and only then is the local row removed. The row taken is
				// the one chosen when this task was created.
				if (jsonobject.optString("code").equals("0")) {
					Mine_activity_CustorManage.this.list.remove(bean);
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	//设置为默认
	private class DefaultCustormTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			ArrayList<String> list = new ArrayList<String>();
			// The position is read when the background work runs, so scid and storeid come from
			// whatever row lostPosition points to at that moment.
			map.put("scid", Mine_activity_CustorManage.this.list.get(lostPosition).getScid());
			map.put("storeid", Mine_activity_CustorManage.this.list.get(lostPosition).getStoreid());
			String data = SendPost.sendPostRequest(map, list, "personcenter.php", "isonline", true);
			return AppTools.removeUtf8_BOM(data);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading!=null) {
				
				loading.dismiss();
			}
			try {
				// Only the server's message is shown. The local list is not changed here, so the
				// new default appears after the next reload in onResume.
				JSONObject jsonobject = new JSONObject(result);
				if (!jsonobject.isNull("message")) {
					AppTools.showToast(Mine_activity_CustorManage.this.getApplicationContext(), jsonobject.optString("message"));			
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
