/*
 * Decides, for a store reached from intent extras, whether to open TakeAwayShopDetailActivity or
 * to show IndexFragment in fragment_container. getStoreType reads storeid or storeUserId from the
 * current intent and, when online, asks the server for the store type. "1" forwards to the
 * takeaway detail with a qrcode flag and finishes, and "0" builds the fragment. Offline, it shows
 * a loading view and starts an 8-second timer that ends in a failure view. Tapping that view, the
 * connect_refresh event (until hasInit is set) and onNewIntent all run getStoreType again.
 */
package com.normelin.royal.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.WifiAdmin;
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

public class EwmStoreInfoActivity extends BaseActivity {

	/**
	 * Refreshed from the intent on every getStoreType call, so after onNewIntent they follow the
	 * newest intent.
	 */
	String storeid, s_userid;

	MBaseLayoutContainer layoutContainer;

	/**
	 * Set only after a store-type response with a non-null value. Until then, each connect_refresh
	 * event retries getStoreType.
	 */
	private boolean hasInit = false;

	/**
	 * Runs 8000 ms, ticking every 10 ms. onTick is empty, so only onFinish has an effect.
	 */
	CountDownTimer timer = new CountDownTimer(8 * 1000, 10) {
		// 总时长，计时的时间间隔

		@Override
		public void onTick(final long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			// The failure view's click goes to the listener set in onCreate, which calls
			// getStoreType again.
			layoutContainer.showCustomView(R.drawable.network,
					"内容加载失败\n请检查您的网络", "重新加载", "fail");
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void getStoreType() {

		if (getIntent() != null) {
			storeid = getIntent().getStringExtra("storeid");
			s_userid = getIntent().getStringExtra("storeUserId");
		}
		// Offline: the loading view is shown and the timer started. The else branch below then
		// still builds IndexFragment, and after 8 s the failure view covers it unless an online
		// call cancels the timer first.
		if (!AppTools.checkNetworkEnable(EwmStoreInfoActivity.this)) {
			layoutContainer.showLoadingViewProgress();
			timer.start();
		}
		if (AppTools.checkNetworkEnable(EwmStoreInfoActivity.this)) {
			// Cancels a timer left running by an earlier offline attempt, so its failure view
			// cannot replace content loaded now.
			timer.cancel();
			layoutContainer.showContentView();
			// storeid takes precedence. storeUserId is used only when storeid is empty.
			if (!TextUtils.isEmpty(storeid)) {
				ApiManager.getStoreType(storeid,
						new BaseMetaCallBack<GetStoreTypeResponse>() {

							@Override
							public void onBefore(Request request, int id) {
								super.onBefore(request, id);
								layoutContainer.showLoadingViewProgress();
							}

							@Override
							public void onSuccess(GetStoreTypeResponse response, int id) {
								// A null body or value shows the failure view and leaves hasInit
								// false, so a later connect_refresh retries.
								if (response.body != null
										&& response.body.value != null) {
									// A value other than "1" or "0" still sets hasInit and shows
									// the content view, but builds no fragment.
									if (response.body.value.equals("1")) {
										Intent i = new Intent();
										i.putExtra("key_store_id", storeid);
										i.putExtra("qrcode", true);
										i.setClass(EwmStoreInfoActivity.this,
												TakeAwayShopDetailActivity.class);
										startActivity(i);
										// The activity finishes after forwarding, so Back does not
										// return to this screen.
										finish();
									} else if (response.body.value.equals("0")) {

										initFragment();

									}
									hasInit = true;
									layoutContainer.showContentView();
								} else {
									layoutContainer.showCustomView(R.drawable.network,
											"内容加载失败\n请检查您的网络", "重新加载", "fail");
								}

							}

							@Override
							public void onError(int id, String message, int code) {
								layoutContainer.showCustomView(R.drawable.network,
										"内容加载失败\n请检查您的网络", "重新加载", "fail");
							}

							@Override
							public void onAfter(int id) {
								super.onAfter(id);
							}
						});
			} else if (!TextUtils.isEmpty(s_userid)) {
				ApiManager.getStoreTypeByOwnerUserid(s_userid,
						new BaseMetaCallBack<GetStoreTypeResponse>() {

							@Override
							public void onBefore(Request request, int id) {
								super.onBefore(request, id);
								layoutContainer.showLoadingViewProgress();
							}

							@Override
							public void onSuccess(GetStoreTypeResponse response, int id) {
								if (response.body != null && response.body.store_type != null) {
									if (response.body.store_type
											.equals("1")) {
										Intent i = new Intent();
										// When looked up by owner, the store id passed on comes
										// from the response, not from the intent.
										i.putExtra("key_store_id",
												response.body.storeid);
										i.putExtra("qrcode", true);
										i.setClass(EwmStoreInfoActivity.this,
												TakeAwayShopDetailActivity.class);
										startActivity(i);
										finish();
									} else if (response.body.store_type
											.equals("0")) {

										initFragment();

									}
									hasInit = true;
									layoutContainer.showContentView();
								} else {
									layoutContainer.showCustomView(R.drawable.network,
											"内容加载失败\n请检查您的网络", "重新加载", "fail");
								}
							}

							@Override
							public void onError(int id, String message, int code) {
								layoutContainer.showCustomView(R.drawable.network,
										"内容加载失败\n请检查您的网络", "重新加载", "fail");
							}

							@Override
							public void onAfter(int id) {
								super.onAfter(id);
							}
						});
			} else {
				// With neither id present, no request is made and the fragment is built directly.
				initFragment();
			}
		} else {
			initFragment();
		}
	}

	@Subscriber(tag = "connect_refresh")
	public void updateNetWorkLive(String state) {
		if (!hasInit) {
			getStoreType();
		}
	}

	@Subscriber(tag = "connect_addwifi")
	public void addwifi(String state) {
		// Acts only when the intent was marked as a QR scan and both ssid and password are
		// non-empty. Any exception from WifiAdmin is printed and swallowed.
		if (getIntent() != null && getIntent().getExtras().getBoolean("isScanEwm")) {
			if (!AppTools.isEmptyString(getIntent().getStringExtra("ssid")) && !AppTools.isEmptyString(getIntent()
					.getStringExtra("password"))) {
				try {
					WifiAdmin mWifiAdmin = new WifiAdmin(
							EwmStoreInfoActivity.this);
					mWifiAdmin.addNetwork(getIntent().getStringExtra("ssid"),
							getIntent().getStringExtra("password"), 19);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storeinfo);

		// Must exist before getStoreType runs, since every branch and callback drives this
		// container.
		layoutContainer = new MBaseLayoutContainer(
				findViewById(R.id.fragment_container));
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

			@Override
			public void mbaseLayoutClick(View cententView,
										 View originView, IMBaseLayout v) {
				getStoreType();
			}
		});

		getStoreType();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent()只能获取到activity创建时的intent,后续的由onNewIntent获取.
		setIntent(intent);
		// Re-runs the whole decision for the new intent, even if hasInit is already true.
		getStoreType();
	}

	/**
	 * Passes the current intent's values to a new IndexFragment that replaces whatever occupies
	 * fragment_container.
	 */
	private void initFragment() {

		String s_userid = getIntent().getExtras().getString("storeUserId");
		// Defaults: type 0, and isScanEwm false when the extra is absent.
		int type = getIntent().getExtras().getInt("type", 0);

		boolean isscanewm = getIntent().getExtras().getBoolean("isScanEwm",
				false);
		String ssid = getIntent().getStringExtra("ssid");
		String password = getIntent().getStringExtra("password");

		IndexFragment indexFragment = new IndexFragment();

		Bundle args = new Bundle();

		// Empty strings are left out of args, so the fragment sees those keys as absent rather
		// than empty.
		if (!AppTools.isEmptyString(s_userid)) {
			args.putString("s_userid", s_userid);
		}

		if (!AppTools.isEmptyString(ssid)) {
			args.putString("ssid", ssid);
		}

		if (!AppTools.isEmptyString(password)) {
			args.putString("password", password);
		}

		args.putInt("type", type);
		args.putBoolean("isScanEwm", isscanewm);
		indexFragment.setArguments(args);
		// The commit is allowed after the activity state has been saved; any other exception from
		// it is logged, and then no fragment is shown.
		try {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.fragment_container,
							indexFragment).commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
