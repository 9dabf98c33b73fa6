/*
 * Shows a paged list of one branch's sales for a single goods category. The category id, its name
 * and the branch bean all come from the intent. If the id is empty or the bean is missing, only a
 * toast is shown and initView never runs, so no views are wired and no request is made. Every
 * request goes through BranchSaleDetailsTask, which sends the store id, category id, pageNumber
 * and pageSize. A header pull resets to page 1 and a footer pull advances the page, and each reply
 * appends its rows to the list shared with the adapter.
 */
package com.normelin.royal.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.Mine_adapter_ShopBranchSaleinfo;
import com.normelin.royal.bean.StoreBranchBean;
import com.normelin.royal.bean.StoreBranchSaleinfoBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_BranchSaleDetails extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
	private PullToRefreshView mPullToRefreshView;
	private LoadTipView loadView;
	/**
	 * One-based page counter. It is set on the UI thread and read in doInBackground when each task
	 * runs.
	 */
	private int pageNumber = 1;
	/**
	 * Sent with every request as the number of rows per page.
	 */
	private int pageSize = 15;
	
	private TopView topbar;
	private TextView tv_g_catgryname;
	private TextView tv_call_phone,tv_send_message;
	private ListView lv_sale;
	
	private String gcryid = "";
	private String g_catgryname = "";
	private List<StoreBranchSaleinfoBean> list;
	private Mine_adapter_ShopBranchSaleinfo adapter;
	private StoreBranchBean branchBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_branch_sale_detail);
		gcryid = getIntent().getStringExtra("gcryid");
		g_catgryname = getIntent().getStringExtra("g_catgryname");
		branchBean = (StoreBranchBean) getIntent().getSerializableExtra("branchBean");
		// When this check fails, the layout is still set but topbar, list and the other fields
		// stay null.
		if(AppTools.isEmptyString(gcryid) || branchBean == null){
			AppTools.showToast(this, "数据错误");
		}else{
			initView();
		}
	}
	private void initView(){
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("销售详情");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		tv_g_catgryname = (TextView) findViewById(R.id.tv_g_catgryname);
		// Shows the category name passed by the branch details screen, after a "分类：" prefix.
		tv_g_catgryname.setText("分类："+g_catgryname);
		tv_call_phone = (TextView) findViewById(R.id.tv_call_phone);
		tv_send_message = (TextView) findViewById(R.id.tv_send_message);
		tv_call_phone.setOnClickListener(viewOnClick);
		tv_send_message.setOnClickListener(viewOnClick);
		lv_sale = (ListView) findViewById(R.id.lv_sale);
		list = new ArrayList<StoreBranchSaleinfoBean>();
		// The same adapter class is built with 0 as its third argument on the branch details
		// screen.
		adapter = new Mine_adapter_ShopBranchSaleinfo(this,list,1);
		lv_sale.setAdapter(adapter);
		
		loadView = (LoadTipView) findViewById(R.id.loadView);
		loadView.setRelevanceView(lv_sale);
		if (AppTools.checkNetworkEnable(this)) {
			new BranchSaleDetailsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			// The loading view is cleared by hide or showEmpty in onPostExecute, and only when the
			// reply is non-empty.
			loadView.showLoading();
		} else {
			AppTools.showToast(getApplicationContext(),getString(R.string.connect_to_the_network));
		}
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The page is reset and the list cleared before the request, so the reply replaces the old
		// rows. The adapter is notified of the clear at once.
		pageNumber = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		if (AppTools.checkNetworkEnable(this)) {
			new BranchSaleDetailsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		} else {
			AppTools.showToast(getApplicationContext(),getString(R.string.connect_to_the_network));
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The counter advances before the request and is read by doInBackground. It is not lowered
		// again on an empty page, and does not advance without a network.
		if (AppTools.checkNetworkEnable(this)) {
			pageNumber += 1;
			new BranchSaleDetailsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		} else {
			AppTools.showToast(getApplicationContext(),getString(R.string.connect_to_the_network));
		}
	}
	private class BranchSaleDetailsTask extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			ArrayList<String> nameValuePair = new ArrayList<String>();
			// branchBean is non-null here, because initView, the only path that starts tasks, runs
			// only after onCreate has checked it.
			map.put("storeid", branchBean.getStoreid());
			map.put("gcryid", gcryid);
			// Read when the task runs, so a footer pull sends the page it has just advanced to,
			// for example 2 after the first pull.
			map.put("page", pageNumber);
			map.put("pageSize", pageSize);
			String result = SendPost.sendPostRequest(map, nameValuePair, "newHomenav.php", "saledetail", false);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Both completions are called whichever pull started the task, and also for the first
			// load, which came from neither.
			mPullToRefreshView.onFooterRefreshComplete();
			mPullToRefreshView.onHeaderRefreshComplete();
			if(!AppTools.isEmptyString(result)){
				result = AppTools.removeUtf8_BOM(result);
				try {
					JSONObject obj = new JSONObject(result);
					List<StoreBranchSaleinfoBean> lt = new ArrayList<StoreBranchSaleinfoBean>();
					if(!obj.isNull("goodslist")){
						JSONArray array = obj.optJSONArray("goodslist");
						if(array.length() > 0){
							int length = array.length();
							for (int i = 0; i < length; i++) {
								lt.add(new StoreBranchSaleinfoBean(array.optJSONObject(i)));
							}
							// Rows are appended, so pages build up in order; only onHeaderRefresh
							// clears them.
							list.addAll(lt);
							adapter.notifyDataSetChanged();
						}
					}
					if(lt.size() <= 0){
						// An empty first page shows the empty tip. An empty later page only shows
						// a toast and keeps the earlier rows, for example when page 3 comes back
						// empty after pages 1 and 2.
						if(pageNumber == 1){
							loadView.showEmpty("暂无商品详情");
						}else{
							AppTools.showToast(getApplicationContext(), "抱歉没有更多商品");
						}
					}else{
						loadView.hide();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if(pageNumber == 1){
						loadView.showEmpty("暂无商品详情");
					}
				}
			}
		}
	}
	private View.OnClickListener viewOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The back check runs before the switch, and finish() does not return early, so the
			// switch is still evaluated.
			if (v.getId() == topbar.getIv_left().getId()) {
				finish();
			}
			switch (v.getId()) {
			case R.id.tv_call_phone:
				if(branchBean != null){
					if(AppTools.isEmptyString(branchBean.getTelephone())){
						AppTools.showToast(Mine_activity_BranchSaleDetails.this, "该分店暂无号码");
					}else{
						AppTools.toPhone(Mine_activity_BranchSaleDetails.this, branchBean.getTelephone());
					}
				}
				break;
			case R.id.tv_send_message:
				if(branchBean != null){
					// Unlike the branch details screen, this opens toWoXin for every login type,
					// with the branch's userid and 1.
					ChatToolsNew.toWoXin(Mine_activity_BranchSaleDetails.this, branchBean.getUserid(), 1);
				}
				break;
			default:
				break;
			}
		}
	};
}
