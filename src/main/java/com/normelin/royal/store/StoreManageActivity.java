/*
 * Lists the clerk sub-accounts of the current store and opens screens to add, edit or map them.
 * getCostomList sends a signed POST with the store id from Home.storid, parses the JSON list with
 * Gson into Costom objects and binds them through a new StoreManageAdapter. The
 * MBaseLayoutContainer around the list shows loading, content, empty or error states, and its
 * retry tap reloads. The list is reloaded in onCreate and again on every onResume, so edits made
 * on other screens show up on return. Row taps come back from the adapter over the event bus with
 * a position, which indexes the shared list.
 */
package com.normelin.royal.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.store.bean.Costom;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class StoreManageActivity extends BaseActivity{

	Button btn_add;
	
	TopView topbar;
	
	ListView listview_storemanage;
	
	private StoreManageAdapter smAdapter;
	
	MBaseLayoutContainer layoutContainer;
	
	/**
	 * The same list instance is handed to the adapter; it is cleared and refilled on each
	 * successful load, so positions sent by row taps match it.
	 */
	List<Costom> itmes = new ArrayList<Costom>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_manage);
		btn_add = (Button)findViewById(R.id.btn_storemanage_add);
		topbar =(TopView) findViewById(R.id.topbar);
		listview_storemanage = (ListView)findViewById(R.id.listview_storemanage);
		iniView();
		btn_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StoreManageActivity.this, StoreManageAddActivity.class);
				startActivity(intent);
			}
		});
		// The container wraps the list view, so status views replace the list while loading or on
		// failure.
		layoutContainer = new MBaseLayoutContainer(listview_storemanage);
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View v, View otherView,
					IMBaseLayout mbaseLayout) {
				getCostomList();
			}
		});
		getCostomList();
	}
	
	private void iniView(){
		setTitle("店员管理");
		topbar.setIv_rightVisibility(View.VISIBLE);
		// The top bar's right icon opens the clerk map screen.
		topbar.getIv_right().setImageResource(R.drawable.clerk_map_icon);
		topbar.setRightImgVListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(StoreManageActivity.this, StoreClerkManagerActivity.class);
				startActivity(intent);
			}
		});
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		getCostomList();
	}
	
	/**
	 * Receives the row position the adapter posts under this tag and passes that row's Costom, as
	 * a Serializable, to the edit screen under "costom".
	 */
	@Subscriber(tag="bus_storemanage_edit")
	public void toEdit(int position){
		Intent intent = new Intent(this, StoreManageEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("costom",itmes.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Does the same as toEdit but is called directly instead of through the event bus.
	 */
	public void update(int position){
		Intent intent = new Intent(this, StoreManageEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("costom",itmes.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Request fields: mix_id is the store id, type is "store", and key is an MD5 of the store id
	 * with a fixed suffix added, so the server can check the request.
	 */
	public void getCostomList(){
		int count = itmes.size();
		layoutContainer.showLoadingViewProgress();
		String stroid = Home.storid;
		Map<String, String> map = new HashMap<String, String>();
		map.put("mix_id", stroid);
		map.put("type", "store");
		map.put("ver", Constants_Register.VersionCode+"");
		map.put("key", MD5.getInstance().getMD5String(stroid+"MD5_SALT_PLACEHOLDER"));
		map.put("dvt", "2");
		String url = Constants_Register.shop_getCostomList;
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			
			@Override
			public void onResponse(String response) {
				// Only responses that SignUtil.isSuccessful accepts are parsed; any other gets a
				// toast and the error view.
				if(SignUtil.isSuccessful(response)) {
					try {
						JSONObject jsonObj = new JSONObject(response);
						JSONObject metaobj = jsonObj.getJSONObject("meta");
						// If meta has no code, nothing in this branch changes the view, so the
						// loading view stays up.
						if(!metaobj.isNull("code")){
							String code = metaobj.getString("code");
							String desc = metaobj.getString("desc");
							// Code "200" with a list shows the rows, "200" without a list shows
							// the error view, "202" shows the empty message, and any other code
							// shows the server's desc as a toast.
							if(code.equals("200")){
								JSONObject bodyObj = jsonObj.getJSONObject("body");
								if(bodyObj != null && !bodyObj.isNull("list")){
									JSONArray jsonArray = bodyObj.optJSONArray("list");
									Gson gson = new Gson();
									List<Costom> costombean = new ArrayList<Costom>();
									int costomcount = jsonArray.length();
									for(int i = 0; i < costomcount; i++) {
										// Each array element is turned back into a JSON string and
										// parsed on its own into a Costom.
										Costom bean = (Costom) gson.fromJson(jsonArray.getString(i), Costom.class);
										costombean.add(bean);
									}
									itmes.clear();
									itmes.addAll(costombean);
									smAdapter= new StoreManageAdapter(StoreManageActivity.this, itmes);
									listview_storemanage.setAdapter(smAdapter);
									layoutContainer.showContentView();
								}else {
									layoutContainer.showInternetExceptionView();
								}
							}else if(code.equals("202")){
								layoutContainer.showEmptyView("暂无子账户信息");
								// Removing the adapter clears the rows from the last load.
								listview_storemanage.setAdapter(null);
							}else {
								AppTools.showToast(getApplicationContext(), desc);
								layoutContainer.showInternetExceptionView();
							}
						}
					} catch (JSONException e) {
						AppTools.showToast(getApplicationContext(), "数据解析失败！");
						layoutContainer.showInternetExceptionView();
						e.printStackTrace();
					}
				} else {
					AppTools.showToast(getApplicationContext(), "网络访问异常");
					layoutContainer.showInternetExceptionView();
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				layoutContainer.showInternetExceptionView();			}
		}, map);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
