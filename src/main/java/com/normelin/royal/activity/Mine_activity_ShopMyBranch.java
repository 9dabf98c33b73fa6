/*
 * Manages the user's branch stores: a paged list, adding a branch by its account number and
 * deleting branches in an edit mode. Pull-down reloads from page 1, while pull-up requests the
 * next page and appends its rows. Each action runs an AsyncTask that posts through SendPost to
 * "newHomenav.php" and parses the reply in onPostExecute. The tasks read activity fields that are
 * set just before they start: the page fields for listing, index and branchid from the adapter's
 * delete callback, and phone from the add dialog.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.Mine_adapter_ShopMyBranch;
import com.normelin.royal.bean.StoreBranchBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 我的分店
 *
 */
public class Mine_activity_ShopMyBranch extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private TopView topbar;
	private PullToRefreshView mPullToRefreshView;
	private TextView tv_add_branch;
	private TextView tv_delete_branch;
	private ListView lv_branch;
	private List<StoreBranchBean> list;
	private Mine_adapter_ShopMyBranch adapter;
	private LoadTipView loadView;
	private LoadingDialog loading;
	/**
	 * pageNumber starts at 1 and is reset to 1 by a header refresh. A footer refresh increments it
	 * before the request.
	 */
	private int pageNumber = 1;
	private int pageSize = 15;
	/**
	 * index and branchid hold the most recent delete request. The callback sets them before
	 * DeleteBranchTask reads them.
	 */
	private int index;
	private String branchid;

	private EditText et;
	private Dialog myDialog;
	/**
	 * Filled from the dialog input just before AddBranchTask starts.
	 */
	private String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_shop_mybranch);
		initView();
	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("我的分店");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		tv_add_branch = (TextView) findViewById(R.id.tv_add_branch);
		tv_delete_branch = (TextView) findViewById(R.id.tv_delete_branch);
		tv_add_branch.setOnClickListener(viewOnClick);
		tv_delete_branch.setOnClickListener(viewOnClick);
		lv_branch = (ListView) findViewById(R.id.lv_branch);
		list = new ArrayList<StoreBranchBean>();
		// The adapter shares this list instance, so each addAll or remove followed by
		// notifyDataSetChanged updates the rows.
		adapter = new Mine_adapter_ShopMyBranch(this, list, callback);
		lv_branch.setAdapter(adapter);
		lv_branch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Mine_activity_ShopMyBranch.this, Mine_activity_BranchDetails.class);
				intent.putExtra("storeid",list.get(position).getStoreid());
				startActivity(intent);
			}
		});
		loading = new LoadingDialog(this, "加载中...");

		loadView = (LoadTipView) findViewById(R.id.loadView);
		loadView.setRelevanceView(lv_branch);
		// Without a network the first page is never requested; only a toast is shown.
		if (AppTools.checkNetworkEnable(this)) {
			new MyBranchTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			loadView.showLoading();
		} else {
			AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		}
	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == topbar.getIv_left().getId()) {
				finish();
			}
			int id = v.getId();
			if (id == R.id.tv_add_branch) {
				showDailog("添加分店");
			} else if (id == R.id.tv_delete_branch) {
				// The button toggles edit mode. Entering it needs at least one branch; with none,
				// a toast is shown and the return skips the refresh.
				if(adapter.isEdit()){
					adapter.setEdit(false);
					tv_delete_branch.setText("删除分店");
				}else{
					if(list.size() >0){
						adapter.setEdit(true);
						tv_delete_branch.setText("取消");
					}else {
						AppTools.showToast(Mine_activity_ShopMyBranch.this, "暂无分店");
						return;
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	};
	private Mine_adapter_ShopMyBranch.DeleteCallback3 callback = new Mine_adapter_ShopMyBranch.DeleteCallback3() {
		@Override
		public void deleteBranch(final int position, String branchid) {
			// The position is stored so that the success handler can remove the matching row.
			index = position;
			Mine_activity_ShopMyBranch.this.branchid = branchid;
			new DeleteBranchTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			if (null != loading) {
				loading.show();
			}
		}
	};
	
	private void showDailog(String title) {
		// Any earlier dialog is dismissed first, so only one add dialog is open at a time.
		if (myDialog != null) {
			myDialog.dismiss();
		}
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_et, null);
		et = (EditText) v.findViewById(R.id.et_content);
		et.setInputType(InputType.TYPE_CLASS_PHONE);
		et.setHint("请输入分店账号");
		myDialog = DialogUtil.createOkCancleDialog2(v, this, title, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The input is trimmed and sent as is. An empty entry still starts the request.
				phone = et.getText().toString().trim();
				new AddBranchTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				loading.show();
				myDialog.dismiss();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNumber = 1;
		// The list is cleared and the page reset before the request, so the results replace the
		// old rows instead of being appended.
		list.clear();
		adapter.notifyDataSetChanged();
		if (AppTools.checkNetworkEnable(this)) {
			new MyBranchTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		} else {
			mPullToRefreshView.onHeaderRefreshComplete();
			AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (AppTools.checkNetworkEnable(this)) {
			// The page advances only when a request is actually sent, so a pull-up while offline
			// does not skip a page.
			pageNumber++;
			new MyBranchTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		}
	}

	private class MyBranchTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> hashMap = new LinkedHashMap<String, Object>();
			List<String> enkey = new ArrayList<String>();
			hashMap.put("userid", AppTools.getReleaseFunctionUserId());
			hashMap.put("page", pageNumber);
			hashMap.put("pageSize", pageSize);
			// enkey names page and pageSize for sendPostRequest. The delete and add tasks pass an
			// empty list.
			enkey.add("page");
			enkey.add("pageSize");
			String requestJson = SendPost.sendPostRequest(hashMap, enkey, "newHomenav.php", "branch_store_list", true);
			return requestJson;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Both refresh indicators are stopped, whichever gesture started this task. An empty
			// result changes nothing else.
			mPullToRefreshView.onFooterRefreshComplete();
			mPullToRefreshView.onHeaderRefreshComplete();
			if (!AppTools.isEmptyString(result)) {
				result = AppTools.removeUtf8_BOM(result);
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					List<StoreBranchBean> list2 = new ArrayList<StoreBranchBean>();
					// isNull covers both a missing "storelist" and a JSON null. The list then
					// stays as it was.
					if (!obj.isNull("storelist")) {
						JSONArray storelist = obj.optJSONArray("storelist");
						if (storelist.length() > 0) {
							int length = storelist.length();
							for (int i = 0; i < length; i++) {
								JSONObject json = storelist.optJSONObject(i);
								StoreBranchBean bean = new StoreBranchBean(json);
								list2.add(bean);
							}
							list.addAll(list2);
							adapter.notifyDataSetChanged();
						}
					}

					// With no rows on page 1, the empty view is shown; on later pages, a toast is
					// shown instead. pageNumber is not stepped back, so if page 3 is empty, the
					// next pull-up asks for page 4.
					if (list2.size() <= 0) {
						if (pageNumber == 1) {
							loadView.showEmpty("暂无分店");
						} else {
							AppTools.showToast(getApplicationContext(), "抱歉没有更多分店");
						}
					} else {
						loadView.hide();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
	}
	private class DeleteBranchTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> hashMap = new LinkedHashMap<String, Object>();
			List<String> enkey = new ArrayList<String>();
			hashMap.put("userid", AppTools.getReleaseFunctionUserId());
			hashMap.put("branchid", branchid);
			String requestJson = SendPost.sendPostRequest(hashMap, enkey, "newHomenav.php", "del_branch_store", true);
			return requestJson;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (null != loading) {
				loading.dismiss();
			}
			result = AppTools.removeUtf8_BOM(result);
			JSONObject obj;
			try {
				obj = new JSONObject(result);
				AppTools.showToast(Mine_activity_ShopMyBranch.this, obj.optString("message"));
				// A code of "1" counts as success and removes the row at the stored index.
				// Removing the last row also shows the empty view, leaves edit mode and resets the
				// button label.
				if (obj.optString("code").equals("1")) {
					list.remove(index);
					if (list.size() == 0) {
						loadView.showEmpty("暂无分店");
						tv_delete_branch.setText("删除分店");
						adapter.setEdit(false);
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	}
	
	private class AddBranchTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> hashMap = new LinkedHashMap<String, Object>();
			List<String> enkey = new ArrayList<String>();
			hashMap.put("userid", AppTools.getReleaseFunctionUserId());
			hashMap.put("phone", phone);
			String requestJson = SendPost.sendPostRequest(hashMap, enkey, "newHomenav.php", "add_branch_store", true);
			return requestJson;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (null != loading) {
				loading.dismiss();
			}
			result = AppTools.removeUtf8_BOM(result);
			JSONObject obj;
			try {
				obj = new JSONObject(result);
				// Only the server message is shown. The list is not reloaded, so a new branch
				// appears after the next header refresh.
				AppTools.showToast(Mine_activity_ShopMyBranch.this, obj.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	}

}
