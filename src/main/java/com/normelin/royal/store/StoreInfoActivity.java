/*
 * Works out which screen a store should open in and shows it. It reads the store id, the owner
 * user id and other options from the launching intent, then asks the server for the store's type:
 * type "1" forwards to TakeAwayShopDetailActivity and closes this activity, and type "0" places an
 * IndexFragment in the container. The MBaseLayoutContainer around the fragment area switches
 * between the loading view, the content and a retry view. Tapping retry, receiving a new intent,
 * or a "connect_refresh" event before the first successful answer each run the lookup again.
 */
package com.normelin.royal.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.home.IndexFragment;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.GetStoreTypeResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class StoreInfoActivity extends BaseActivity {

	/**
	 * Store id taken from the "storeid" extra; when non-empty, the type lookup is by store id,
	 * otherwise it falls back to the owner user id.
	 */
	String storeid;
	
	String s_userid;
	
	/**
	 * Not used here; it is only passed on unchanged to the takeaway detail screen.
	 */
	int showType;
	
	/**
	 * Becomes true once a response carrying store_type arrives, after which connectivity events
	 * stop triggering new lookups.
	 */
	private boolean hasInit = false;
	
	MBaseLayoutContainer layoutContainer;

	/**
	 * Read only in onCreate, so onNewIntent keeps the value from the first intent.
	 */
	private boolean toHomeCity;
	
	private boolean shakeIsShowDialog = false;//是否为摇一摇中奖后打开
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storeinfo);
		toHomeCity = getIntent().getBooleanExtra("toHomeCity", false);
		// Status views take the place of the fragment container, and the click listener below is
		// the retry action of the failure view.
		layoutContainer = new MBaseLayoutContainer(findViewById(R.id.fragment_container));
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View v, View otherView,
					IMBaseLayout mbaseLayout) {
				getStoreType();
			}
		});
		getStoreType();
	}

	/**
	 * Rereads the extras on every call so values from onNewIntent take effect, then picks a path:
	 * storeid leads to getStoreType, otherwise s_userid leads to getStoreTypeByOwnerUserid, and
	 * with neither it shows the fragment without any request.
	 */
	private void getStoreType() {
		if(getIntent() != null) {
			storeid = getIntent().getStringExtra("storeid");
			s_userid = getIntent().getStringExtra("storeUserId");
			showType = getIntent().getIntExtra("showType", 0);
			shakeIsShowDialog = getIntent().getBooleanExtra("key_shake_winning_goods", false);
		}
		
		if(!TextUtils.isEmpty(storeid)) {
			ApiManager.getStoreType(storeid, new BaseMetaCallBack<GetStoreTypeResponse>() {
				
				@Override
				public void onError(int id, String msgDev, int msgCode) {
					// The failure view's button goes through the container click listener, which
					// calls this method again.
					layoutContainer.showCustomView(R.drawable.network, "内容加载失败\n" +
							"请检查您的网络","重新加载","fail");
				}
				
				@Override
				public void onBefore(Request request, int id) {
					super.onBefore(request, id);
					layoutContainer.showLoadingViewProgress();
				}
				
				@Override
				public void onAfter(int id) {
					super.onAfter(id);
				}
				
				@Override
				public void onSuccess(GetStoreTypeResponse obj, int id) {
					// Example: store_type "1" forwards, "0" shows the fragment, and any other
					// value does neither but still marks the screen loaded and shows the content
					// view.
					if (obj.body != null && obj.body.store_type != null) {
						if (obj.body.store_type.equals("1")) {
							Intent intent = new Intent();
							intent.putExtra("key_store_id", storeid);
							intent.putExtra("showType", showType);
							intent.putExtra("toHomeCity", toHomeCity);
							intent.putExtra("key_shake_winning_goods", shakeIsShowDialog);
							intent.setClass(StoreInfoActivity.this, TakeAwayShopDetailActivity.class);
							StoreInfoActivity.this.startActivity(intent);
							// Finishing removes this routing screen, so pressing back from the
							// detail screen does not land here.
							finish();
						} else if (obj.body.store_type.equals("0")) {
							initFragment();
						}
						hasInit = true;
						layoutContainer.showContentView();
					} else {
						layoutContainer.showCustomView(R.drawable.network, "内容加载失败\n" +
								"请检查您的网络","重新加载","fail");
					}
				}
			});
		} else {
			if(!TextUtils.isEmpty(s_userid)) {
				ApiManager.getStoreTypeByOwnerUserid(s_userid, new BaseMetaCallBack<GetStoreTypeResponse>() {
					
					@Override
					public void onError(int id, String msgDev, int msgCode) {
						layoutContainer.showCustomView(R.drawable.network, "内容加载失败\n" +
								"请检查您的网络","重新加载","fail");
					}
					
					@Override
					public void onBefore(Request request, int id) {
						super.onBefore(request, id);
						layoutContainer.showLoadingViewProgress();
					}
					
					@Override
					public void onAfter(int id) {
						super.onAfter(id);
					}
					
					@Override
					public void onSuccess(GetStoreTypeResponse obj, int id) {
						if (obj.body != null && obj.body.store_type != null) {
							if (obj.body.store_type.equals("1")) {
								Intent intent = new Intent();
								// The intent held no store id on this path, so the id returned by
								// the server is forwarded instead.
								intent.putExtra("key_store_id", obj.body.storeid);
								intent.putExtra("showType", showType);
								intent.putExtra("toHomeCity", toHomeCity);
								intent.putExtra("key_shake_winning_goods", shakeIsShowDialog);
								intent.setClass(StoreInfoActivity.this, TakeAwayShopDetailActivity.class);
								StoreInfoActivity.this.startActivity(intent);
								finish();
							} else if (obj.body.store_type.equals("0")) {
								initFragment();
							}
							hasInit = true;
							layoutContainer.showContentView();
						} else {
							layoutContainer.showCustomView(R.drawable.network, "内容加载失败\n" +
									"请检查您的网络","重新加载","fail");
						}
					}
				});
			} else {
				// No id at all: the fragment is built straight from the intent extras.
				initFragment();
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes getStoreType and initFragment read the new extras.
		setIntent(intent);
		getStoreType();
	}
	
	@Subscriber(tag = "connect_refresh")
	public void updateNetWorkLive(String object) {
		if(!hasInit) {
			getStoreType();
		}
	}

	/**
	 * Copies extras into the fragment's arguments with defaults: type 0, wolian true, isScan
	 * false. toHomeCity is added only when storeUserId is non-empty.
	 */
	private void initFragment() {
		Bundle bundle = getIntent().getExtras();
		String sUserId = bundle.getString("storeUserId");
		int type = bundle.getInt("type",0);
		String factoryId = getIntent().getStringExtra("factoryId");
		boolean wolian = bundle.getBoolean("wolian",true);
		boolean isScan = bundle.getBoolean("isScan", false);
		IndexFragment fragment = new IndexFragment();
		Bundle argBundle = new Bundle();
		if(!AppTools.isEmptyString(sUserId)){
			argBundle.putString("s_userid", sUserId);	
			argBundle.putBoolean("toHomeCity", toHomeCity);
		}
		argBundle.putInt("type", type);
		argBundle.putBoolean("isScan", isScan);
		argBundle.putBoolean("key_shake_winning_goods", shakeIsShowDialog);
		if(!AppTools.isEmptyString(factoryId)) {
			fragment.setFactoryId(factoryId);
		}
		fragment.setWolian(wolian);
		fragment.setArguments(argBundle);
		try {
			// commitAllowingStateLoss lets the replace run even when the network callback arrives
			// after the state was saved, and any exception is discarded.
			this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}
}
