/*
 * Shows the stores the signed-in user has collected, loading them page by page from the server on
 * worker threads and handing each raw reply to a main-thread Handler that fills the list and
 * switches between loading, empty and error views. Tapping a store either returns a ChatUrlBean to
 * the caller (chat-picker mode) or checks the store's status and opens its detail page. A long
 * press asks for confirmation, then removes the store from the list at once and sends the delete.
 * The selection map, the id buffer and the removed-bean list are shared between the UI thread and
 * DeleteThread, and a failed delete puts the stores back.
 */
package com.normelin.royal.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adapter.Mine_adapter_Collect_New_Adapter;
import com.normelin.royal.bean.CollectBean;
import com.normelin.royal.bean.CollectStoreBean;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.RequestStoreInfoResponse;
import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.AppUtil;
import com.alrevex.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class Mine_activity_CollectNewActivity extends ChatBaseActivity
		implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		View.OnClickListener {
	/**
	 * Message codes for the Handler: one for a list reply, one for a delete reply. onDestroy
	 * removes them by the literal values 1 and 2, so those values must stay in step with these
	 * constants.
	 */
	private static final int WHAT_COLLECT = 1;
	private static final int WHAT_DELECT = 2;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_new_collect_activity_mine);
		// ischat is static, so it is reassigned on every create. It is true only when the extra is
		// exactly "1". A missing extra gives false.
		String chat = getIntent().getStringExtra("ischat");
		ischat = chat != null && chat.equals("1");
		initViews();
		initData();
	}

	private String url = "";
	private String logo = "";
	private String title = "";
	private String content = "";
	private String money = "";

	private PullToRefreshView mPullToRefreshView;

	private ListView mlListView;
	private Mine_adapter_Collect_New_Adapter adapter;
	/**
	 * The adapter holds this same list instance, so it is changed in place (clear, addAll, remove)
	 * and never replaced.
	 */
	private List<CollectStoreBean> stoplistitemst;
	/**
	 * One-based page index. Each request asks for 15 items per page.
	 */
	private int page = 1;
	public static boolean ischat = false;
	/**
	 * Maps list position to collect id for stores awaiting deletion.
	 */
	public Map<Integer, String> selectMap;
	/**
	 * Comma-terminated collect ids for the next delete, for example "12,34,". DeleteThread strips
	 * the trailing comma.
	 */
	private StringBuffer sb;
	private String jsonString;
	private boolean wheatherRefresh = false;

	MBaseLayoutContainer layoutContainer;

	private void initViews() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.collect_pulltorefresh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setWheatherTopRefresh(false);
		mlListView = (ListView) findViewById(R.id.lv_sc);
		topbar = (ChatTopView) findViewById(R.id.topbar);
		topbar.setTitle("收藏的店铺");
	}

	/**
	 * Beans taken out for a pending delete, kept so restoreRemovedStores can put them back if it
	 * fails.
	 */
	private List<CollectStoreBean> removeStoreList;
	/**
	 * Sent as ccid and also mixed into the list request signature.
	 */
	private String type = "2";

	private void initData() {
		removeStoreList = new ArrayList<CollectStoreBean>();
		sb = new StringBuffer();
		selectMap = new HashMap<Integer, String>();
		stoplistitemst = new ArrayList<CollectStoreBean>();
		adapter = new Mine_adapter_Collect_New_Adapter(this, stoplistitemst);
		layoutContainer = new MBaseLayoutContainer(mlListView);
		// 初始点击事件
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

			@Override
			public void mbaseLayoutClick(View view, View clickedView, IMBaseLayout mBaseLayout) {
				// Retry from the error view: stop both refresh indicators and reload from page 1
				// with an empty list.
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				page = 1;
				stoplistitemst.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				layoutContainer.showLoadingViewProgress();
				new Thread(new CollectThread()).start();
			}
		});
		mlListView.setAdapter(adapter);
		mlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The store link base is read from settings, with a built-in default, and the
				// store owner's user id is appended to it.
				String storeUrl = SystemSettingSharedPrefer.getInstance().getString("store_url",
						"http://appapi.shop.example/app/app.html?t=store&sid=");
				final CollectStoreBean stoplistitemstbean = stoplistitemst.get(arg2);
				final String userid =stoplistitemstbean.getUserid();
				final String storeid =stoplistitemstbean.getStoreid();
				url = storeUrl + stoplistitemst.get(arg2).getUserid();
				logo = stoplistitemst.get(arg2).getPicuri();
				title = stoplistitemst.get(arg2).getStreName();
				content = stoplistitemst.get(arg2).getInformation();
				money = "";
				// In chat mode the chosen store is returned to the caller as a ChatUrlBean and
				// this screen closes. Otherwise the store is checked before it is opened.
				if (ischat) {
					ChatUrlBean bean = new ChatUrlBean(url, logo, title, content, money);
					Intent data = new Intent();
					data.putExtra("urlBean", bean);
					setResult(Activity.RESULT_OK, data);
					finish();
				}else{
					requestStoreInfo(userid,storeid);
				}
			}
		});
		// 长按删除
		mlListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Records this position as selected. Cancelling the dialog clears the map again.
				selectMap.put(arg2, stoplistitemst.get(arg2).getColectid());
				showLoginDialog("是否删除该店铺", null, stoplistitemst.get(arg2));
				return true;
			}
		});
		page = 1;
		stoplistitemst.clear();
		sb.delete(0, sb.length());
		selectMap.clear();
		new Thread(new CollectThread()).start();
		layoutContainer.showLoadingViewProgress();
	}

	/**
	 * In this class the only call passes null for data, so the item branch drives the visible
	 * removal.
	 */
	private void showLoginDialog(String msg, final CollectBean data, final CollectStoreBean item) {
		final MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(this, null, msg, "取消", "确定");
		mBaseSimpleDialog.setMessageGravity(Gravity.CENTER);
		mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

			@Override
			public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
				mBaseSimpleDialog.dismiss();
				// 取消后不保留本次选中的店铺
				selectMap.clear();
			}

			@Override
			public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
				mBaseSimpleDialog.dismiss();
				// Ids and beans are collected by position before item is removed, because each key
				// is a position in the list as it was before removal. removeStoreList is filled in
				// the map's own iteration order, which restoreRemovedStores relies on.
				for (int i : selectMap.keySet()) {
					sb.append(selectMap.get(i) + ",");
					removeStoreList.add(stoplistitemst.get(i));
				}
				new Thread(new DeleteThread()).start();
				layoutContainer.showLoadingViewProgress();

				if (data != null) {
					adapter.notifyDataSetChanged();
				}
				// The store disappears right away, before the server answers. The Handler either
				// confirms or restores it.
				if (item != null) {
					stoplistitemst.remove(item);
					adapter.notifyDataSetChanged();
				}
			}
		});
		mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
		if (!mBaseSimpleDialog.isShowing()) {
			mBaseSimpleDialog.show();
		}
	}

	/**
	 * Event-bus reload from page 1. The ccid argument is not used.
	 */
	@Subscriber(tag = "tag_collect_refresh_index_star")
	public void refreshData(String ccid) {
		page = 1;
		stoplistitemst.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		layoutContainer.showLoadingViewProgress();
		new Thread(new CollectThread()).start();
	}

	/**
	 * 直接去店铺详情页
	 * @param uid 店主用户id
	 * @param sid 店铺id
	 */
	private void requestStoreInfo(final String uid,final String sid) {
		// Asks for the store's status before opening it, so frozen stores are not entered.
		CityExpressCourierApi.requestStoreInfo(sid, "requestStoreInfo",new BaseMetaCallBack<RequestStoreInfoResponse>() {

			@Override
			public void onSuccess(RequestStoreInfoResponse result, int flag) {
				if(isFinishing()){
					return;
				}
				if(result!=null && result.isSuccess() && result.body!=null){
					//是否被冻结
					if("2".equals(result.body.is_look)){
						showToast("该店铺已被冻结，无法查看哦。");
					}else{
						ActivityJumpManager.toNewStoreInfoActivity(Mine_activity_CollectNewActivity.this, uid, sid);
					}
				}
			}

			@Override
			public void onError(int errorCode, String errorStr, int flag) {
				if(isFinishing()){
					return;
				}
				showToast("获取店铺信息失败");
			}
		});
	}

	/**
	 * Pairs each selected position with the bean at the same index in removeStoreList and
	 * reinserts it, clamped to the current size. For example, removing position 3 from a 4-item
	 * list leaves 3 items, and the bean is reinserted at min(3,3)=3, the end. The contains check
	 * skips beans never taken out, as on the tv_delete path.
	 */
	private void restoreRemovedStores() {
		int index = 0;
		for (int i : selectMap.keySet()) {
			if (index < removeStoreList.size()) {
				CollectStoreBean bean = removeStoreList.get(index++);
				if (!stoplistitemst.contains(bean)) {
					stoplistitemst.add(Math.min(i, stoplistitemst.size()), bean);
				}
			}
		}
		sb.delete(0, sb.length());
		removeStoreList.clear();
		selectMap.clear();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		stoplistitemst.clear();
		new Thread(new CollectThread()).start();
		layoutContainer.showLoadingViewProgress();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page moves ahead before the request. The Handler steps it back when nothing more
		// arrives.
		page += 1;
		new Thread(new CollectThread()).start();
		wheatherRefresh = true;
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Every reply ends both pull indicators and leaves the loading view, whatever its
			// kind.
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
			if (page > 1 && wheatherRefresh) {
				mPullToRefreshView.onFooterRefreshComplete();
				wheatherRefresh = false;
			}
			layoutContainer.showContentView();
			switch (msg.what) {
			case WHAT_COLLECT:
				// An empty reply on page 1 means no collections. On a later page it means the end,
				// so page is decremented and the next footer pull asks for the same page again.
				if (TextUtils.isEmpty((String) msg.obj)) {
					if (page == 1) {
						layoutContainer.showEmptyView(R.drawable.icon_nocollection, "暂无收藏");
						return;
					} else if(page >1){
						showToast("没有更多店铺");
						page--;
						return;
					}
				}
				try {
					JSONObject jsonObject = new JSONObject((String) msg.obj);

					// A missing "list" field yields an empty string, which getStopListItem fails
					// to parse and turns into an empty list, so it is handled like no data.
					List<CollectStoreBean> item_stoplistitemst = getStopListItem(jsonObject.optString("list"));
					stoplistitemst.addAll(item_stoplistitemst);
					adapter.setType(1);
					if (item_stoplistitemst.size() <= 0) {
						if (page > 1) {
							showToast("没有更多的店铺");
							page--;
						}else{
							layoutContainer.showEmptyView(R.drawable.icon_nocollection, "暂无收藏");
						}
					}

					adapter.notifyDataSetChanged();

				} catch (JSONException e) {
					layoutContainer.showCustomView(R.drawable.icon_mall_account_empty, "数据加载失败", "点击重试", "fail");
					e.printStackTrace();
				}
				break;
			case WHAT_DELECT:
				// Network state is checked when the reply is handled. If it is down, the
				// optimistic removal is undone.
				if (!AppTools.checkNetworkEnable(Mine_activity_CollectNewActivity.this)) {
					restoreRemovedStores();
					layoutContainer.showCustomView(R.drawable.icon_mall_account_empty, "数据加载失败", "点击重试", "fail");
					return;
				}
				try {
					// A UTF-8 byte-order mark is stripped first, because JSONObject would reject
					// it.
					JSONObject json_data = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
					// Code "0" means the server deleted the stores. The removed beans are dropped
					// from the list by equality and all selection state is reset.
					if (json_data.optString("code").equals("0")) {
						stoplistitemst.removeAll(removeStoreList);
						if (stoplistitemst.size() < 1) {
							layoutContainer.showEmptyView(R.drawable.icon_nocollection, "暂无收藏");
						}
						sb.delete(0, sb.length());
						removeStoreList.clear();
						selectMap.clear();
						adapter.notifyDataSetChanged();
					} else {
						restoreRemovedStores();
						AppTools.showToast(getApplicationContext(), json_data.getString("message"));
					}
				} catch (JSONException e) {
					restoreRemovedStores();
					layoutContainer.showCustomView(R.drawable.icon_mall_account_empty, "数据删除失败", "点击重试", "fail");
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_delete:
			// Builds the same id buffer and bean snapshot as the dialog path, but does not remove
			// anything from the visible list.
			Set<Integer> keySet = selectMap.keySet();
			for (int i : keySet) {
				sb.append(selectMap.get(i) + ",");
				removeStoreList.add(stoplistitemst.get(i));
			}
			// An empty buffer means no store was selected, so no request is sent.
			if (sb.length() < 1) {
				showToast("请先选择要删除的店铺");
				return;
			}
			new Thread(new DeleteThread()).start();
			layoutContainer.showLoadingViewProgress();
			break;

		default:
			break;
		}

	}

	private ChatTopView topbar;

	/**
	 * POST 请求收藏的店铺列表
	 * 
	 * @return 服务器返回的字符串
	 */
	public String getJsonObject() {
		// The signature is MD5 of login id, type, "15", page and a fixed string. With type "2" and
		// page 3 the part after the login id is "2153".
		String timestamp = type + "";
		String token = AppTools.getLoginId() + timestamp + 15 + page;
		token += "API_SIGN_SALT"; // 自定义字符串
		String key = MD5.getInstance().getMD5String(token);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("action", "getcollectlist"));
		nameValuePairs.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
		nameValuePairs.add(new BasicNameValuePair("ccid", type + ""));
		nameValuePairs.add(new BasicNameValuePair("pageSize", 15 + ""));
		nameValuePairs.add(new BasicNameValuePair("page", page + ""));
		nameValuePairs.add(new BasicNameValuePair("key", key));
		nameValuePairs.add(new BasicNameValuePair("ver", AppUtil.getVersionCode(BaseApplication.getInstance().getApplicationContext())+""));
		nameValuePairs.add(new BasicNameValuePair("dvt", "2"));
		nameValuePairs.add(new BasicNameValuePair("imei",DeviceUtils.getIMEI(BaseApplication.getInstance().getApplicationContext())));
		// This is a blocking POST, so it is only called from CollectThread on a worker thread.
		return MyHttpClientHelper.doPostSubmit(UrlContainer.getServerUrl() + "personcenter.php", nameValuePairs);
	}

	class CollectThread implements Runnable {
		@Override
		public void run() {
			// The reply, possibly empty, is passed to the Handler so that all list and view
			// changes happen on the thread that created the Handler.
			jsonString = getJsonObject();
			Message msg = handler.obtainMessage(WHAT_COLLECT, jsonString);
			handler.sendMessage(msg);

		}
	}

	public List<CollectStoreBean> getStopListItem(String data) {
		// This local list is separate from the field of the same name. Parsed items are added to
		// the field by the caller.
		List<CollectStoreBean> stoplistitemst = new ArrayList<CollectStoreBean>();
		try {
			// Malformed or empty input stops parsing, and whatever was parsed so far is returned.
			JSONArray cyp_item_jsonArray = new JSONArray(data);
			for (int i = 0; i < cyp_item_jsonArray.length(); i++) {
				stoplistitemst.add(new CollectStoreBean(cyp_item_jsonArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return stoplistitemst;
	}

	class DeleteThread implements Runnable {
		@Override
		public void run() {
			// deleteCharAt drops the trailing comma and also changes sb itself, for example
			// "12,34," becomes "12,34". The request key is MD5 of these ids plus a fixed string.
			String id = sb.deleteCharAt(sb.length() - 1) + "";
			String key = id + "API_SIGN_SALT";
			key = MD5.getInstance().getMD5String(key);
			deletejsonString = getDeleteJsonObject(id, key);
			Message msg = handler.obtainMessage(WHAT_DELECT, deletejsonString);
			handler.sendMessage(msg);
		}
	}

	private String deletejsonString;

	public String getDeleteJsonObject(String colectids, String key) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("action", "delcollect"));
		nameValuePairs.add(new BasicNameValuePair("colectids", colectids));
		nameValuePairs.add(new BasicNameValuePair("key", key));
		return MyHttpClientHelper.doPostSubmit(UrlContainer.getServerUrl() + "personcenter.php", nameValuePairs);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued list or delete replies so they are not handled after the screen is
		// gone.
		handler.removeMessages(1);
		handler.removeMessages(2);
	}

}
