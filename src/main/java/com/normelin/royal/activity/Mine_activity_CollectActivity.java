/*
 * Shows the signed-in user's collected goods or stores in a paged, pull-to-refresh list, with
 * keyword search, multi-select delete and, when opened for chat, returning the tapped item as a
 * result. Each server call runs on a new thread (CollectThread, SearchThread or DeleteThread) that
 * posts the raw response string to the handler, which parses it on the main thread into listitemst
 * or stoplistitemst. The handler then adjusts page and switches the container between content and
 * empty views. The fields type ("1" goods, "2" stores), page and keyword are shared by the threads
 * and the handler and decide which list, request and labels are used. Tab switches, refresh
 * gestures, event-bus messages and the container's retry click reset page to 1 before fetching
 * again.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.Mine_adapter_CollectAdapter;
import com.normelin.royal.bean.CollectBean;
import com.normelin.royal.bean.CollectStoreBean;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.RequestStoreInfoResponse;
import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.AppUtil;
import com.alrevex.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class Mine_activity_CollectActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	/**
	 * Static, so onCreate resets it from the intent extra on every creation; when true, an item
	 * click finishes with a ChatUrlBean result instead of opening a detail page.
	 */
	public static boolean ischat = false;
	
	private ImageView mFh;
	private ListView mlListView;
	MBaseLayoutContainer layoutContainer;
	private EditText mShuru;
	private LoadingDialog loadingDialog;
	private TextView msearch;
	private TextView mBbbj;
	private TextView mLb;
	private TextView tv_delete;//删除
	private RadioGroup mGroup;
	private RadioButton rb_scbb;
	private RadioButton rb_scdp;
	private PullToRefreshView mPullToRefreshView;	// 上拉和下拉刷新
	
	/**
	 * These five fields are filled by the item click and packed into the ChatUrlBean in chat mode;
	 * content is only set for stores.
	 */
	private String url = "";
	private String logo = "";
	private String title = "";
	private String content ="";
	private String money ="";
	
	private List<CollectBean> listitemst;
	private List<CollectStoreBean> stoplistitemst;
	private Mine_adapter_CollectAdapter adapter;// 收藏列表视图Adapter
	private String jsonString;
	private String searchjsonString; // 搜索
	private String deletejsonString; // 删除
	private String keyword; // 搜索关键字

	/**
	 * Overwritten in onCreate by the "type" intent extra, which may be absent; initData falls back
	 * to "2" when it is empty.
	 */
	private String type = "2";  //1：收藏的商品 ,2收藏的店铺 //默认收藏店铺
	
	/**
	 * Keys are positions in the list of the current type, values are the ids that onClick joins
	 * into sb for the delete request.
	 */
	public Map<Integer, String> selectMap;// 用来装载用户选择的item
	/**
	 * Built on the main thread by the delete click, then trimmed of its trailing comma by
	 * DeleteThread.
	 */
	private StringBuffer sb;
	/**
	 * True means not in edit mode; each tap on the edit button flips it together with the
	 * adapter's check mode.
	 */
	private boolean isCheck = true;// 编辑
	private List<CollectBean> removeGoodsList;
	private List<CollectStoreBean> removeStoreList;
	/**
	 * 1-based page number, advanced by the footer refresh and stepped back when a later page
	 * returns nothing or fails to parse.
	 */
	private int page = 1;  // 当前页 默认1
	
	private final static int WHAT_COLLECT = 1;
	private final static int WHAT_DELECT = 2;
	private final static int WHAT_SEARCH = 3;
	
	/**
	 * Set by a footer refresh so the handler completes the footer instead of dismissing the
	 * loading dialog.
	 */
	private boolean wheatherRefresh = false;// 是否是上拉刷新
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_collectactivity);
		String isct = getIntent().getStringExtra("ischat");
		ischat = false;
		// Only the exact extra "1" enables chat mode; null or any other value leaves it false.
		if( isct!=null && isct.equals("1") )
		{
			ischat = true;
		}
		
		type = getIntent().getStringExtra("type");
		// initViews must run first because initData attaches listeners and the adapter to the
		// views it looks up.
		initViews();
		initData();
	}

	private void initViews()
	{
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.collect_pulltorefresh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		msearch = (TextView) findViewById(R.id.tv_search);
		mShuru = (EditText) findViewById(R.id.et_ss);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		mBbbj = (TextView) findViewById(R.id.tv_scbbbj);
		mLb = (TextView) findViewById(R.id.tv_sclb);
		mlListView = (ListView) findViewById(R.id.lv_sc);
		mFh = (ImageView) findViewById(R.id.iv_fh);
		mGroup = (RadioGroup) findViewById(R.id.rg_sc);
		rb_scbb = (RadioButton) findViewById(R.id.rb_scbb);
		rb_scdp = (RadioButton) findViewById(R.id.rb_scdp);
		mFh.setOnClickListener(this);
		msearch.setOnClickListener(this);
		mBbbj.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		tv_delete.setVisibility(View.GONE);
	}

	@Subscriber(tag = "tags_collection_collection_change")
	public void collectionChange(String changeMessage) {
		// Reloads page 1 only while goods are shown; the store list is left as it is.
		if( "1".equals(type) ){
			page = 1;
			listitemst.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			layoutContainer.showLoadingViewProgress();
			new Thread(new CollectThread()).start();
		}
	}

	private void initData()
	{
		removeGoodsList = new ArrayList<CollectBean>();
		removeStoreList = new ArrayList<CollectStoreBean>();
		sb = new StringBuffer();
		loadingDialog = new LoadingDialog(Mine_activity_CollectActivity.this, null);
		selectMap = new HashMap<Integer, String>();
		listitemst = new ArrayList<CollectBean>();
		stoplistitemst = new ArrayList<CollectStoreBean>();
		// The adapter holds both lists; setType(0) or setType(1) picks which one it renders.
		adapter = new Mine_adapter_CollectAdapter(Mine_activity_CollectActivity.this, listitemst,stoplistitemst);

		layoutContainer = new MBaseLayoutContainer(mlListView);
		// Retry from the container view: stops both refresh indicators, clears everything and
		// refetches page 1, through search when a keyword is set.
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick()
		{

			@Override
			public void mbaseLayoutClick(View clickView, View contentView, IMBaseLayout mBaseLayout)
			{
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				page = 1;
				listitemst.clear();
				stoplistitemst.clear();
				if (adapter != null){
					adapter.notifyDataSetChanged();
				}
				layoutContainer.showLoadingViewProgress();
				if (AppTools.isEmptyString(keyword))
					new Thread(new CollectThread()).start();
				else
					new Thread(new SearchThread()).start();
			}
		});
		mlListView.setAdapter(adapter);

		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId)
			{
				// A tab change resets paging, selection, sb, the edit flag and the search keyword,
				// then loads the first page of the new type.
				switch (checkId)
				{
				case R.id.rb_scbb:
					type = "1";
					page = 1;
					listitemst.clear();
					stoplistitemst.clear();
					mLb.setText("商品列表");
					sb.delete(0, sb.length());
					isCheck = true;
					selectMap.clear();
					mShuru.setHint("搜索收藏的商品");
					mShuru.setText("");
					keyword = "";
					new Thread(new CollectThread()).start(); // 获取收藏列表
					layoutContainer.showLoadingViewProgress();
					break;
				case R.id.rb_scdp:
					type = "2";
					page = 1;
					listitemst.clear();
					stoplistitemst.clear();
					mLb.setText("店铺列表");
					sb.delete(0, sb.length());
					isCheck = true;
					selectMap.clear();
					mShuru.setHint("搜索收藏的店铺");
					mShuru.setText("");
					keyword = "";
					new Thread(new CollectThread()).start(); // 获取收藏列表
					layoutContainer.showLoadingViewProgress();
					break;
				}

			}
		});
		// The position indexes the list matching type; the url is a base prefix from settings with
		// the id appended.
		mlListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				String store_url = SystemSettingSharedPrefer.getInstance().getString("store_url", "http://appapi.example/shop/store.html?t=store&sid=");
				String goodsdetail = SystemSettingSharedPrefer.getInstance().getString("goodsdetail", "http://appapi.example/shop/detail.php?gid=");
				
				ChatUrlBean urlBean = null;
				String gid = "";
				String stid = "";
				if("1".equals(type)){
					CollectBean bean = listitemst.get(position);
					gid = bean.getGoodsid();
					url = goodsdetail + bean.getGoodsid();// 商品ID
					logo = bean.getPhotoUri();
					title = bean.getGoodsName();
					money = bean.getMemberPrice();

				} else if("2".equals(type)){
					CollectStoreBean bean = stoplistitemst.get(position);
					// For stores gid holds the user id and stid the store id, and requestStoreInfo
					// needs both.
					gid = bean.getUserid();
					stid = bean.getStoreid();
					url = store_url + bean.getUserid();
					logo = bean.getPicuri();
					title = bean.getStreName();
					content = bean.getInformation();
					money = "";
				}
				// In chat mode any type returns the bean and closes; otherwise goods open the
				// detail screen and stores are first checked with the server.
				if (ischat){
					urlBean = new ChatUrlBean(url, logo, title, content, money);
					Intent intent = new Intent();
					intent.putExtra("urlBean", urlBean);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					if("1".equals(type)){
						Intent intent = new Intent(Mine_activity_CollectActivity.this,GoodsDetailsActivity.class);
						intent.putExtra("GoodsId",gid);
						startActivity(intent);
					} else if("2".equals(type)){
						requestStoreInfo(gid,stid);
					}
				}
			}
		});
		//缺省为收藏店铺
		if(AppTools.isEmptyString(type)){
			type = "2";
		}
		// Checking a button here fires the group listener registered above whenever it changes the
		// checked button, and that listener starts the first load.
		if(type.equals("1")){
			rb_scbb.setChecked(true);			
			rb_scdp.setChecked(false);
		}else if(type.equals("2")){
			rb_scbb.setChecked(false);			
			rb_scdp.setChecked(true);
		}
	}
	@Subscriber(tag = "tag_collect_refresh_index_star")
	public void refreshData(String changeMessage) {
		// Reloads only while stores are shown; clears both lists and fetches page 1 without
		// showing the loading view.
		if( "2".equals(type)){
			page = 1;
			listitemst.clear();
			stoplistitemst.clear();
			new Thread(new CollectThread()).start();
		}
	}
	private void requestStoreInfo(final String sid,final String streId){
		CityExpressCourierApi.requestStoreInfo(streId,"requestStoreInfo",new BaseMetaCallBack<RequestStoreInfoResponse>(){

			@Override
			public void onSuccess(RequestStoreInfoResponse response, int actionId) {
				// Opens the store only on a successful response with a non-empty is_look other
				// than "2"; "2" shows a frozen-store toast, and errors or an empty is_look do
				// nothing.
				if(null!=response&&response.isSuccess()){
					if(!AppTools.isEmptyString(response.body.is_look)){
						if(response.body.is_look.equals("2")){
							AppTools.showToast("该店铺已被冻结，无法查看哦。");
						} else {
							ActivityJumpManager.toNewStoreInfoActivity(Mine_activity_CollectActivity.this, sid, streId);
						}
					}
				}
			}

			@Override
			public void onError(int actionId, String errorMessage, int errorCode) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fh:	// 返回
			finish();
			break;
		case R.id.tv_delete:// 删除
			// Each key of selectMap is a position into the current list, so both the id string and
			// the beans to drop are taken from it; for example two stores with ids 12 and 15 give
			// sb "12,15,".
			sb.delete(0, sb.length());
			removeGoodsList.clear();
			removeStoreList.clear();
			Iterator<Integer> iterator = selectMap.keySet().iterator();
			while(iterator.hasNext()){
				Integer key = iterator.next();
				sb.append(selectMap.get(key) + ",");
				if("1".equals(type)){
					removeGoodsList.add(listitemst.get(key));
				} else if("2".equals(type)){
					removeStoreList.add(stoplistitemst.get(key));
				}
			}
			// An empty selection leaves sb empty, so only a toast is shown and no request is made.
			if(sb.length() < 1){
				if("1".equals(type)){
					AppTools.showToast(this, "请先选择要删除的商品");
				}else if("2".equals(type)){
					AppTools.showToast(this, "请先选择要删除的店铺");
				}
				return;
			}
			// The dialog shown here is dismissed by the handler when the delete response arrives.
			new Thread(new DeleteThread()).start();
			if (loadingDialog != null)
				loadingDialog.show();
			
			break;
		case R.id.tv_scbbbj:// 编辑
			// With no rows the edit button does nothing, so edit mode never starts on an empty
			// list.
			if( mlListView.getCount() <= 0){ //如果列表没有数据.则完成和编辑按钮,不可点击
				return ;
			} 
			if("1".equals(type)){
				adapter.setType(0);
				if (isCheck)
				{
					adapter.setCheck(true); 
					isCheck = false;
					mBbbj.setText("完成");
					tv_delete.setVisibility(View.VISIBLE);
				} else {
					adapter.setCheck(false); 
					isCheck = true;
					mBbbj.setText("编辑");
					tv_delete.setVisibility(View.GONE);
				}
			} else if("2".equals(type)){
				adapter.setType(1);
				if (isCheck)
				{
					adapter.setCheck(true); 
					isCheck = false;
					mBbbj.setText("完成");
					tv_delete.setVisibility(View.VISIBLE);
				} else {
					adapter.setCheck(false); 
					isCheck = true;
					mBbbj.setText("编辑");
					tv_delete.setVisibility(View.GONE);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_search:// 搜索 
			// Leaves edit mode and stores the keyword in a field, so later pull refreshes keep
			// paging through this search; an empty box makes refreshes fall back to the plain
			// list.
			page = 1;
			isCheck = true;
			mBbbj.setText("编辑");
			tv_delete.setVisibility(View.GONE);
			keyword = mShuru.getText().toString();
			new Thread(new SearchThread()).start(); // 获取搜索收藏
			if (loadingDialog != null)
				loadingDialog.show();
			
			break;

		default:
			break;
		}

	}
	

	/* 收藏列表接口 */
	public String getJsonObject()
	{
		// MD5
		String key = MD5.getInstance().getMD5String(AppTools.getLoginId() + type + "15" + page + "YOUR_SIGN_SALT");
		// The key is the MD5 of login id + type + "15" + page + a fixed suffix, so pageSize and
		// page sent below must match it; for example page 2 of goods hashes loginId + "1" + "15" +
		// "2" + suffix.
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("action", "getcollectlist"));
		nameValuePair.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
		nameValuePair.add(new BasicNameValuePair("ccid", type));
		nameValuePair.add(new BasicNameValuePair("pageSize", "15"));
		nameValuePair.add(new BasicNameValuePair("page", page + ""));
		nameValuePair.add(new BasicNameValuePair("key", key));
		nameValuePair.add(new BasicNameValuePair("ver", AppUtil.getVersionCode(BaseApplication.getInstance().getApplicationContext()) +""));
		nameValuePair.add(new BasicNameValuePair("dvt", "2"));
		nameValuePair.add(new BasicNameValuePair("imei", DeviceUtils.getIMEI(BaseApplication.getInstance().getApplicationContext())));
		String url = UrlContainer.getServerUrl() + "personcenter.php";
		// A blocking POST, so this is only called from the worker threads.
		String jsonString = MyHttpClientHelper.doPostSubmit(url, nameValuePair);
		return jsonString;
	}
	
	/**
	 * 商品 【将JSON数据即json解析，添加对象到集合】
	 * 
	 * @param jsonString
	 * @return
	 */
	public List<CollectBean> getListItem(String jsonString)
	{
		// On a JSONException the items parsed so far are returned, so bad input gives an empty or
		// partial list, never null.
		List<CollectBean> list = new ArrayList<CollectBean>();
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonArray.length(); i++) {
				CollectBean collectBean = new CollectBean(jsonArray.getJSONObject(i));
				list.add(collectBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		
		return list;
	}
	
	/**
	 * 店铺 【将JSON数据即json解析，添加对象到集合】
	 * 
	 * @param jsonString
	 * @return
	 */
	public List<CollectStoreBean> getStopListItem(String jsonString)
	{
		// Same parsing as getListItem, but each array element becomes a store bean.
		List<CollectStoreBean> list = new ArrayList<CollectStoreBean>();
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonArray.length(); i++) {
				CollectStoreBean collectStoreBean = new CollectStoreBean(jsonArray.getJSONObject(i));
				list.add(collectStoreBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		
		return list;
	}

	// 搜索收藏 (搜索结果与收藏列表格式相同)
	public String getSearchJsonObject(String key)
	{
		// The search term sent is the keyword field; the parameter is only the signature built by
		// SearchThread over page size "30".
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("action", "searchcollect"));
		paramsList.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
		paramsList.add(new BasicNameValuePair("search", keyword));
		paramsList.add(new BasicNameValuePair("ccid", type));
		paramsList.add(new BasicNameValuePair("page", page + ""));
		paramsList.add(new BasicNameValuePair("pageSize", "30"));
		paramsList.add(new BasicNameValuePair("key", key));
		paramsList.add(new BasicNameValuePair("ver", AppUtil.getVersionCode(BaseApplication.getInstance().getApplicationContext())+""));
		paramsList.add(new BasicNameValuePair("dvt", "2"));
		paramsList.add(new BasicNameValuePair("imei", DeviceUtils.getIMEI(BaseApplication.getInstance().getApplicationContext())));
		String url = UrlContainer.getServerUrl() + "personcenter.php";
		String jsonString = MyHttpClientHelper.doPostSubmit(url, paramsList);
		return jsonString;
	}

	// 删除收藏
	public String getDeleteJsonObject(String colectids,String key)
	{
		// Sends only the comma-joined ids and their signature, with no user id or paging fields.
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("action", "delcollect"));
		paramsList.add(new BasicNameValuePair("colectids", colectids));
		paramsList.add(new BasicNameValuePair("key", key));
		String url = UrlContainer.getServerUrl() + "personcenter.php";
		String jsonString = MyHttpClientHelper.doPostSubmit(url, paramsList);
		return jsonString;
	}

	// ----------------------------------------上拉刷新-------------------------------------//
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the next page and resumes the search when a keyword is set; the flag tells the
		// handler to complete the footer.
		page = page + 1;
		if (AppTools.isEmptyString(keyword))
			new Thread(new CollectThread()).start();
		else
			new Thread(new SearchThread()).start();
		wheatherRefresh = true;
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clears both lists before fetching so page 1 replaces the current rows instead of being
		// appended.
		page = 1;
		listitemst.clear();
		stoplistitemst.clear();
		if (AppTools.isEmptyString(keyword))
			new Thread(new CollectThread()).start();
		else
			new Thread(new SearchThread()).start();
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Both refresh indicators are completed for every message, whatever request produced
			// it.
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
			if(page > 1 && wheatherRefresh){
				mPullToRefreshView.onFooterRefreshComplete();
				wheatherRefresh = false;
			} else if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
			switch (msg.what) {
			case WHAT_COLLECT:
				// 第一次进图如果是空数据则显示空数据提示
				if(page ==1  && TextUtils.isEmpty(jsonString)){
					if("1".equals(type)){
						layoutContainer.showEmptyView("暂无收藏的商品");
					} else {
						layoutContainer.showEmptyView("暂无收藏的店铺");
					}
					return ;
				}
				try {
					JSONObject jsonObject = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));

					// Both lists are parsed from the same "list" array and both are appended; only
					// the one matching type is checked and shown through setType.
					List<CollectBean> bean = getListItem(jsonObject.optString("list"));
					List<CollectStoreBean> stobean = getStopListItem(jsonObject.optString("list"));
					listitemst.addAll(bean);
					stoplistitemst.addAll(stobean);
					if("1".equals(type)){
						adapter.setType(0);
						if(bean.size()>0){
							layoutContainer.showContentView();
						} else {
							// An empty later page steps page back, so the next footer refresh asks
							// for the same page again; for example an empty page 3 sets page to 2
							// and the next pull requests 3.
							if(page > 1){
								showToast("没有更多的商品");
								page--;
							} else {
								layoutContainer.showEmptyView("暂无收藏的商品");
							}
						}
					} else if("2".equals(type)){
						adapter.setType(1);
						if(stobean.size()>0){
							layoutContainer.showContentView();
						} else {
							if(page > 1){
								showToast("没有更多的店铺");
								page--;
							} else {
								layoutContainer.showEmptyView("暂无收藏的店铺");
							}
						}						
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					// 解析失败时保持当前列表不变
					if(page > 1){
						page--;
					} else if("1".equals(type)){
						layoutContainer.showEmptyView("暂无收藏的商品");
					} else {
						layoutContainer.showEmptyView("暂无收藏的店铺");
					}
				}
				break;
			case WHAT_DELECT:
				try {
					JSONObject jsonObject = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
					// Only code "0" removes the selected beans and leaves edit mode; the server
					// message is shown for any code.
					if(jsonObject.optString("code").equals("0")){
						if("1".equals(type)){
							listitemst.removeAll(removeGoodsList);
							if(listitemst.size()<1){
								layoutContainer.showEmptyView("暂无收藏的商品");
							}
						} else if("2".equals(type)){
							stoplistitemst.removeAll(removeStoreList);
							if(stoplistitemst.size()<1){
								layoutContainer.showEmptyView("暂无收藏的店铺");
							}
						}
						selectMap.clear();
						isCheck = true;
						mBbbj.setText("编辑");
						tv_delete.setVisibility(View.GONE);
						adapter.setCheck(false); 
						adapter.notifyDataSetChanged();
					}
					// getString throws when "message" is missing, which the catch below absorbs.
					AppTools.showToast(getApplicationContext(), jsonObject.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case WHAT_SEARCH:
				// The first search page replaces the rows, while later pages are appended.
				if (page == 1) {
					listitemst.clear();
					stoplistitemst.clear();
				}
				try {
					JSONObject jsonObject = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
					List<CollectBean> bean = getListItem(jsonObject.optString("list"));
					List<CollectStoreBean> stobean = getStopListItem(jsonObject.optString("list"));
					listitemst.addAll(bean);
					stoplistitemst.addAll(stobean);
					if("1".equals(type)){
						adapter.setType(0);
						if(bean.size()<=0){
							if(page>1){
								showToast("没有更多的商品");
								page--;
							}else{
								showToast("没有收藏相关商品");
							}
						}					
					} else if("2".equals(type)){
						adapter.setType(1);
						if(stobean.size()<=0){
							if(page>1){
								showToast("没有更多的店铺");
								page--;
							}else{
								showToast("没有收藏相关店铺");
							}
						}						
					}
					// Results are always shown with check mode off, matching the reset of isCheck
					// in the search click.
					adapter.setCheck(false); 
					adapter.notifyDataSetChanged();				
				} catch (JSONException e) {
					// 解析失败时提示用户
					if(page > 1){
						page--;
					}
					adapter.notifyDataSetChanged();
					showToast("搜索失败");
				}

				break;
			}

		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued responses so the handler does not update views after the activity is
		// destroyed.
		handler.removeMessages(WHAT_COLLECT);
		handler.removeMessages(WHAT_DELECT);
		handler.removeMessages(WHAT_SEARCH);
	}


	class CollectThread implements Runnable
	{
		public void run()
		{
			// The response is also kept in jsonString, which the handler reads for its first-page
			// empty check.
			jsonString = getJsonObject(); // 获取收藏界面JSON
			Message msg = handler.obtainMessage(WHAT_COLLECT, jsonString);
			handler.sendMessage(msg);
		}
	}
	class SearchThread implements Runnable
	{
		public void run()
		{
			// MD5
			String key = MD5.getInstance().getMD5String(AppTools.getLoginId() + keyword + type + "30" + page + "YOUR_SIGN_SALT");
			// Signed over login id + keyword + type + "30" + page + suffix, the same values the
			// search request sends.
			searchjsonString = getSearchJsonObject(key);
			Message msg = handler.obtainMessage(WHAT_SEARCH, searchjsonString);
			handler.sendMessage(msg);
		}
	}
	class DeleteThread implements Runnable
	{
		public void run()
		{
			// Drops the trailing comma, so "12,15," becomes "12,15"; the delete click only starts
			// this thread when sb is non-empty, and that text is what gets signed and sent.
			String message = sb.deleteCharAt(sb.length() - 1) + "";
			// MD5
			String key = MD5.getInstance().getMD5String(message + "YOUR_SIGN_SALT");
			deletejsonString = getDeleteJsonObject(message,key);
			Message msg = handler.obtainMessage(WHAT_DELECT, deletejsonString);
			handler.sendMessage(msg);
		}
	}

}
