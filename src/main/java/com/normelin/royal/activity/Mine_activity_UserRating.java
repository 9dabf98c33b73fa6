/*
 * Lists a store's reviews filtered by rating, one page at a time, and lets the user delete
 * selected reviews. The rating radio buttons and pull-down refresh both reset paging, clear the
 * list and start loadCommentTask, while pull-up increments page and appends the next page.
 * Background tasks read page, commmentIndex and storeid directly from the activity fields, and
 * loadToken lets a task whose list was reset while it ran discard its result. Deletion collects
 * the selected items into deleteList and a comma-joined id string in grids, which
 * deleteCommentTask sends and, on success, removes from the list.
 */
package com.normelin.royal.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.RevertCommentAdapter;
import com.normelin.royal.bean.UserCommentBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户评论
 */
public class Mine_activity_UserRating extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView pullToRefreshView;
	private ListView lv_content;
	private RadioGroup mGroup;
	private Button btn_del;
	public LinearLayout layout_delete;
	private LoadTipView loadView;
	private List<UserCommentBean> list;
	private RevertCommentAdapter adapter;
	/**
	 * Comma-separated ids of the reviews chosen for deletion; wheatherSelectDeleteItem rebuilds it
	 * and deleteCommentTask reads it.
	 */
	private StringBuffer grids = new StringBuffer();
	private LoadingDialog loading;
	private List<UserCommentBean> deleteList;
	private short commmentIndex = 3; // 1差评 2中评 3好评 （默认好评）
	private String storeid = "";
	private int page = 1;
	/**
	 * Generation counter that is bumped on each list reset. A loadCommentTask stores the value
	 * when it is created and drops its result if the value has changed since.
	 */
	private int loadToken = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_userrating);
		storeid = getIntent().getStringExtra("storeid");
		initViews();
		initData();
	}

	private void initViews() {
		lv_content = (ListView) findViewById(R.id.lv_revert);
		mGroup = (RadioGroup) findViewById(R.id.rg_usercomment);
		layout_delete = (LinearLayout) findViewById(R.id.layout_delete);
		btn_del = (Button) findViewById(R.id.btn_del);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull);
		loadView = (LoadTipView) findViewById(R.id.loadView);
		loadView.setRelevanceView(lv_content);
		btn_del.setOnClickListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
	}

	private void initData() {
		setTitle("用户评价");

		loading = new LoadingDialog(this, null);
		list = new ArrayList<UserCommentBean>();
		deleteList = new ArrayList<UserCommentBean>();

		// Pauses image loading while the list scrolls and while it flings.
		lv_content.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		adapter = new RevertCommentAdapter(this, list);
		lv_content.setAdapter(adapter);
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// All three branches do the same reset and reload; they differ only in the filter
				// value sent as pltype.
				switch (checkedId) {
				case R.id.rb_goodcomment:
					page = 1;
					list.clear();
					adapter.notifyDataSetChanged();
					loadToken++;
					commmentIndex = 3;
					loadView.showLoading();
					new loadCommentTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					break;
				case R.id.rb_centercomment:
					page = 1;
					list.clear();
					adapter.notifyDataSetChanged();
					loadToken++;
					commmentIndex = 2;
					loadView.showLoading();
					new loadCommentTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					break;
				case R.id.rb_badcomment:
					page = 1;
					list.clear();
					adapter.notifyDataSetChanged();
					loadToken++;
					commmentIndex = 1;
					loadView.showLoading();
					new loadCommentTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					break;

				default:
					break;
				}

			}
		});
		new loadCommentTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		loadView.showLoading();
		

	}

	// 评论点击获取要删除的评论
	public boolean wheatherSelectDeleteItem() {
		if (list == null || list.size() <= 0) {
			return false;
		} else {
			deleteList.clear();
			grids.setLength(0);
			// Each item whose selection flag equals 1 adds its grid followed by a comma.
			// Selections with grids 5 and 9 build "5,9,", and removing the last comma gives "5,9".
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getWheatherSelect() == 1) {
					grids.append(list.get(i).getGrid());
					grids.append(",");
					deleteList.add(list.get(i));
				}
			}
			// An empty buffer means nothing was selected, so false is returned and the caller
			// shows the selection prompt.
			if (grids.length() > 0) {
				grids.deleteCharAt(grids.length() - 1);
				return true;
			}
		}
		return false;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_del:
			// 删除评论
			if (list == null || list.size() <= 0) {
				return;
			}
			if (wheatherSelectDeleteItem()) {
				new deleteCommentTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			} else {
				AppTools.showToast(getApplicationContext(), "请选择要删除的评论！");
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Paging forward does not bump loadToken, so a load already in flight is not discarded.
		page++;
		new loadCommentTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		// The footer indicator closes after a fixed second, whether or not the load has finished.
		pullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				pullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		// Bumping the token after clearing keeps any older load from appending its rows to the
		// emptied list.
		loadToken++;

		new loadCommentTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);

		pullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				pullToRefreshView.onHeaderRefreshComplete();

			}
		}, 1000);

	}

	private class loadCommentTask extends AsyncTask<String, Void, String> {
		/**
		 * Captured when the task object is created, before it is executed.
		 */
		private final int token = loadToken;

		@Override
		protected String doInBackground(String... arg0) {
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			ArrayList<String> filePaths = new ArrayList<String>();
			params.put("storeid", storeid);
			// Filter and page are read from the activity when this code runs; each request asks
			// for 14 rows per page.
			params.put("pltype", commmentIndex);
			params.put("pageSize", 14);
			params.put("page", page);
			String result = SendPost.sendPostRequest(params, filePaths, "personcenter.php", "showreview", true);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The dialog is dismissed before the token check, so a stale result still closes it.
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			if (token != loadToken) {
				return;
			}
			try {
				System.out.println("用户评论-==" + result);
				result = AppTools.removeUtf8_BOM(result);
				JSONObject obj = new JSONObject(result);
				// Code 1 on the first page shows the empty view. On later pages it undoes the page
				// increment, so the next pull-up asks for the same page again.
				if (obj.optString("code").equals("1")) {
					if(page==1){
						loadView.showEmpty("暂无评价内容");
					}else {
						page--;
						AppTools.showToast(getApplicationContext(), "没有更多数据");
					}

					return;
				} else if (obj.optString("code").equals("3")) {
					AppTools.showToast(getApplicationContext(), "没有更多数据");
					return;
				} else if (obj.optString("code").equals("0")) {
					if(!obj.isNull("list")){
						JSONArray array = obj.optJSONArray("list");
						List<UserCommentBean> tempList = new ArrayList<UserCommentBean>();
						for (int i = 0, len = array.length(); i < len; i++) {
							UserCommentBean temp = new UserCommentBean(array.optJSONObject(i));
							tempList.add(temp);
						}
						// An empty array leaves both the list and the load view unchanged.
						if (tempList != null && tempList.size() > 0) {
							loadView.hide();
							list.addAll(tempList);
							adapter.notifyDataSetChanged();
						}
					}
					
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// On a parse failure, later pages roll page back so the page can be requested
				// again; on the first page the load view is just hidden.
				if (page > 1) {
					page--;
				} else {
					loadView.hide();
				}
			}
		}
	}

	private class deleteCommentTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loading != null) {
				loading.show();
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			ArrayList<String> filePaths = new ArrayList<String>();
			// The buffer itself is put into the map, so what is sent is whatever
			// wheatherSelectDeleteItem last built.
			params.put("grids", grids);
			String result = SendPost.sendPostRequest(params, filePaths, "personcenter.php", "delreview", true);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			try {
				System.out.println("删除评论==" + result);
				result = AppTools.removeUtf8_BOM(result);
				JSONObject obj = new JSONObject(result);
				// Any server message is toasted, whatever the code.
				if (!obj.isNull("message")) {
					AppTools.showToast(getApplicationContext(), obj.getString("message"));
				}
				if (!obj.isNull("code")) {
					String resultCode = obj.getString("code");
					if (resultCode.equals("0")) {
						// 成功删除评论后的操作
						grids = null;
						// On code 0 the id buffer is replaced, the deleted beans are removed from
						// list through removeAll, which matches by equals, and the delete bar is
						// hidden.
						grids = new StringBuffer();
						if (deleteList != null) {
							list.removeAll(deleteList);
							adapter.notifyDataSetChanged();
							deleteList.clear();
							layout_delete.setVisibility(View.GONE);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
