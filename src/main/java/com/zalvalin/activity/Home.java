/*
 * Hosts the app's bottom-tab screen and keeps the current user's context (area ids, coordinates,
 * store id, login type) in static fields that other screens read and write. onCreate marks the
 * user as merchant or ordinary from the stored store bean, forwards a store link if one came in,
 * then calls initView and initData; that order matters because initData checks the mine tab, whose
 * listener picks a fragment for home_container. Broadcasts (auto login, sign out, location mode
 * changes) and event-bus tags (home-type switch, forced logout, order payment, low memory) later
 * re-route that container. onNewIntent runs initData again on the main looper with the new
 * intent's extras.
 */
package com.zalvalin.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.models.managers.NavigationManager;
import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.bean.DisplayType;
import com.normelin.royal.apkupdate.dialog.UpdateDialog;
import com.normelin.royal.apkupdate.manager.AppUpdateManager;
import com.normelin.royal.apkupdate.service.DownloadApkService;
import com.normelin.royal.home.CustomCenterActivity;
import com.normelin.royal.home.HomeMineFactoryFragment;
import com.normelin.royal.home.HomeMinePersonalFragment;
import com.normelin.royal.home.HomeMineStoreFragment;
import com.normelin.royal.home.IndexFragment;
import com.normelin.royal.chat.fragment.ChattingMsgListFragment;
import com.normelin.royal.home.index.star.IndexExcessiveFragment;
import com.normelin.royal.home.index.star.IndexStarFragment;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.NetManager;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal.util.StoreStateIsOkUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayCustomCenterActivity;
import com.normelin.ui.fragments.takeaways.CountdownServer;
import com.normelin.utils.BluetoothService;
import com.normelin.utils.WorkService;
import com.elsabex.MBaseEvent;
import com.elsabex.shareredpacket.OpenRedPacketDialogActivity;
import com.elsabex.shareredpacket.RedPacketActivityDialogUtis;
import com.orhanobut.logger.Logger;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.login.AppUpgradeInfoBean;
import com.alrevex.bean.login.AppUpgradeResponse;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.core.storages.sharedprefer.AlrevexSharedPrefer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Main tab host activity. Its public static fields hold the current user's area, location and
 * login type for the whole process. The home, message and mine tabs swap fragments in
 * home_container: the home tab the home-type switch, then the home it asks for; the message tab
 * the chat list; 同城 and 应用 have no page here.
 */
public class Home extends BaseActivity
{
	private RadioGroup rg_home_tab;
	private FragmentManager mFragmentManager;
	private HomeMinePersonalFragment mHomeMinePersonalFragment;
	private HomeMineFactoryFragment mHomeMineFactoryFragment;
	private HomeMineStoreFragment mHomeMineStoreFragment;
	private IndexExcessiveFragment mIndexExcessiveFragment;
	private ChattingMsgListFragment mChattingMsgListFragment;
	/**
	 * Tab buttons by index: 0 home, 1 message, 2 同城, 3 应用, 4 mine. They are filled in initView, so
	 * any code that checks a tab must run after initView.
	 */
	private RadioButton[] menus = new RadioButton[5];

	public RoyalApplication royalApplecation;
	/**整个应用当前用户的地区id**/
	public static String areaid = "0";
	/**整个应用当前用户的所处地区名称**/
	public static String areaName = "";
	/**整个应用当前用户的城市id**/
	public static String cityId = "0";
	/**整个应用当前用户所处的省份id**/
	public static String provid = "0";
	/**整个应用当前用户所处的地区**/
	public static String areaCode = "0";
	/**
	 * Broadcast action that signOutReceiver listens for; the static name lets other code send it
	 * without a reference to this activity.
	 */
	public final static String SignOut="merchant_signOut";
	/**整个应用当前用户所处的经纬度**/
	public static double longitude = 0;
	public static double latitude = 0;

	/** goodsCity当前用户选择的城市 **/
	public static ArrayList<SelectCityInfo> selectCityList = new ArrayList<SelectCityInfo>();
	public static int selectCityPage = -1;
	/** goodsCity当前用户选择的城市 **/
	public static String nowLocationName = "";
	public static String nowLocationNameInsteadofTown = "";
	/**地区是否开通**/
	public static HashMap<String, String> whiteAreaMap = new HashMap<String, String>();

	public static String province = "";
	public static String city = "";
	public static String area ="";
	public static String locationAddress = "";
	public static String storid = "";
	public static String factoryid = "";
	/**
	 * Login type is compared here with "user", "shop" and "custom"; autoLoginDo sends any other
	 * value to its last branch.
	 */
	public static String loginType = "user";
	public static String homePage_openMode = "auto" ;
	public static  boolean wheatherFirstNoSelectCityIntoHomePage = true ;
	/**
	 * Set in onCreate: true when the user has no store id, false for a merchant.
	 */
	public static boolean isNormal = true;
	/**
	 * Holds the metered-network download confirmation so that onDestroy can dismiss it if it is
	 * still showing.
	 */
	MBaseSimpleDialog mBaseSimpleDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_home);

		// 当前地区初始化
		UserStoreBean mUserStoreBean = RoyalApplication.getInstance().getUserInfoBean().getUserStoreBean();
		// A null store bean or an empty store id both count as an ordinary user. Only a non-empty
		// id marks a merchant and is copied into storid; the other branches leave storid as it
		// was.
		if (mUserStoreBean == null)
		{
			isNormal = true; //普通用户
		}else{
			if (TextUtils.isEmpty(mUserStoreBean.getStoreid()))
			{
				isNormal = true; //普通用户
			}else{
				isNormal = false; //商家
				storid = mUserStoreBean.getStoreid();
			}
		}

		// On first creation the store page always opens with toHomeCity false. With no
		// "storeUserId" extra, nothing is started.
		toStore(getIntent().getStringExtra("storeUserId"), false);
		// initView must come first: initData checks menus[4], which triggers the tab listener.
		initView();
		initData();
		Mine_activity_LoginActivity.getHeadAndSubbranchType();

	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// A missing extra gives 6, which takes the normal path. Only 9 restarts through
		// HomePanDuan and finishes this instance, skipping everything below.
		int start_home_action = intent.getIntExtra("key_home_action", 6);
		if (start_home_action == 9){
		    //切换页面
			Intent intent_home_page_jump = new Intent(this,HomePanDuan.class);
			startActivity(intent_home_page_jump);
			finish();
			return;
        }
		// The new intent replaces the old one so that initData and toStore below read its extras
		// and not those from the first launch.
		setIntent(intent);
		Constants.HOME_POSITION = 0;
		// initData is posted instead of being called directly, so it runs after onNewIntent
		// returns and the activity has finished the current lifecycle step.
		new Handler(getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				initData() ;
			}
		});
		// Unlike onCreate, this path passes along the "toHomeCity" flag from the new intent.
		toStore(getIntent().getStringExtra("storeUserId"), getIntent().getBooleanExtra("toHomeCity", false));
	}

	private void toStore(String storeUserId, boolean toHomeCity) {
		// An empty or missing id does nothing. For example, "123" opens StoreInfoActivity with
		// storeUserId "123" on top of this screen.
		if (!AppTools.isEmptyString(storeUserId)) {
			Intent intent = new Intent(getApplicationContext(), StoreInfoActivity.class);
			intent.putExtra("storeUserId", storeUserId);
			intent.putExtra("toHomeCity", toHomeCity);
			startActivity(intent);
		}
	}
	private void toImChat(boolean isFromIMShortCut) {
		// Opens the chat screen only when the launch came from the IM shortcut; false does
		// nothing.
		if (isFromIMShortCut) {
			ActivityJumpManager.toMineFragmentChatMainShotCut(this);
		}
	}


	private void initView()
	{
		royalApplecation = RoyalApplication.getInstance();
		rg_home_tab = (RadioGroup) findViewById(R.id.rg_home_tab);
		rg_home_tab.setOnCheckedChangeListener(onCheckedChangeListener);
		menus[0] = (RadioButton) findViewById(R.id.btn_rolay_home);
		menus[1] = (RadioButton) findViewById(R.id.btn_message);
		menus[2] = (RadioButton) findViewById(R.id.btn_city_wide);
		menus[3] = (RadioButton) findViewById(R.id.btn_application);
		menus[4] = (RadioButton) findViewById(R.id.btn_mine);

		// Loads the unread chat count once the tab views exist.
		ChatUnReadNumManager.refreshUnReadNum() ;

	}

	private void initData()
	{
		// Receivers are registered here rather than in onCreate, so they follow every initData
		// run, including runs posted from onNewIntent.
		registeredBroadcast();
		checkUpdateVersion();
		// mFragmentManager must be set before menus[4].setChecked below, because the tab listener
		// uses it.
		mFragmentManager = getSupportFragmentManager();
		// Customer-service logins open their own center and never reach a tab check, so
		// home_container stays empty for them.
		if (loginType.equals("custom"))
		{// 客服转接过来的...直接就进入客服中心。
			if (RoyalApplication.getInstance().isTakeaway()) {
				startActivity(new Intent(this, TakeAwayCustomCenterActivity.class));
			} else {
				startActivity(new Intent(this, CustomCenterActivity.class));
			}
			return;
		}
		Bundle bundle = getIntent().getExtras();
		// Stays 0 when the intent has no extras. Bundle.getInt also returns 0 when the key is
		// absent.
		int toPersonalType = 0;
        if (bundle != null) {
            toPersonalType = bundle.getInt("personal");
        }
        // If mine was not already checked, this fires onCheckedChangeListener, which runs
        // switchCenter and commits the mine page.
        menus[4].setChecked(true);
		// With "personal" equal to 1, a store in normal state gets HomeMineStoreFragment. This
		// transaction is queued after the one from the tab listener, so it decides what the
		// container finally shows.
		if (toPersonalType == 1) {
			if (RoyalApplication.getInstance().isTakeAwayStore())
			{// 外卖店铺不进我的界面，直接进接单大厅
				ActivityJumpManager.toTakeawayMerChantCenter(this);
			} else if (StoreStateIsOkUtil.storeStateIsNormal()) {
				// 进我的界面
				if (mHomeMineStoreFragment == null) {
					mHomeMineStoreFragment = HomeMineStoreFragment.getInstance();
				}
				FragmentTransaction ft = mFragmentManager.beginTransaction();
				ft.replace(R.id.home_container, mHomeMineStoreFragment);
				ft.commitAllowingStateLoss();
			}
		}
		boolean toImShotCutChat=getIntent().getBooleanExtra("im_shortcut",false);
		Logger.d("---home--isImShotCut--"+toImShotCutChat);
		toImChat(toImShotCutChat);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, but reqeustLocation only asks for a location while no location
		// name has been stored.
		reqeustLocation();
	}

	private void reqeustLocation(){
        // An empty name means no location has been resolved yet; once a name exists, no further
        // requests are made from here.
        if ("".equals(Home.nowLocationName)) {
            NavigationManager.requestLocation(this);
        }
    }
	/**
	 * 注册广播
	 */
	private void registeredBroadcast()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.alrevex.merchant.ATUO_TO_LOGIN_SUCCESS");
		registerReceiver(loginReceiver, intentFilter);

		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction(SignOut);
		registerReceiver(signOutReceiver, intentFilter2);

		IntentFilter gpsFilter = new IntentFilter();
		gpsFilter.addAction(LocationManager.MODE_CHANGED_ACTION);
		gpsFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
		registerReceiver(gpsStatusReceiver, gpsFilter);
	}
	BroadcastReceiver gpsStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// When the user turns GPS on, this retries the location request. If the GPS provider
			// stays off, nothing is requested.
			if(action.equals(LocationManager.PROVIDERS_CHANGED_ACTION) || action.equals(LocationManager.MODE_CHANGED_ACTION)){
				if(getGPSState(context)){
					reqeustLocation();
				}
			}
		}
	};
	private boolean getGPSState(Context paramContext)
	{
		LocationManager locationManager = (LocationManager)paramContext.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled("gps");
	}
	/**
	 * 切换中心
	 */
	private void switchCenter(FragmentTransaction ft)
	{
		UserInfoBean mUserInfoBean = RoyalApplication.getInstance().getUserInfoBean();
		if (isEnterPriseUser())
		{
			if (mHomeMineFactoryFragment == null) {
				mHomeMineFactoryFragment = HomeMineFactoryFragment.getInstance();
			}
			ft.replace(R.id.home_container, mHomeMineFactoryFragment);
		} else if (loginType.equals("shop") && mUserInfoBean != null && mUserInfoBean.getUserStoreBean() != null) {
			String businessif = mUserInfoBean.getUserStoreBean().getBusinessif();
			String audit_status = mUserInfoBean.getUserStoreBean().getAudit_status();
			// Both flags must equal "2". A takeaway app then gets the personal page 300 ms later
			// in its own transaction, so ft receives no replace in that case and the container
			// keeps its old content until then.
			if ("2".equals(businessif) && !TextUtils.isEmpty(audit_status) && "2".equals(audit_status)) {
				if (RoyalApplication.getInstance().isTakeaway()) {
					new Handler(Home.this.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							// The delayed run may fire after the activity starts finishing, so the
							// commit is skipped in that case.
							if (!isFinishing()) {
								if (mHomeMinePersonalFragment == null) {
									mHomeMinePersonalFragment = HomeMinePersonalFragment.getInstance();
								}
								FragmentTransaction transaction = mFragmentManager.beginTransaction();
								transaction.replace(R.id.home_container, mHomeMinePersonalFragment);
								transaction.commitAllowingStateLoss();
							}
						}
					}, 300);
				} else {
					if (mHomeMineStoreFragment == null) {
						mHomeMineStoreFragment = HomeMineStoreFragment.getInstance();
					}
					ft.replace(R.id.home_container, mHomeMineStoreFragment);
				}
			} else {
				if (mHomeMinePersonalFragment == null) {
					mHomeMinePersonalFragment = HomeMinePersonalFragment.getInstance();
				}
				ft.replace(R.id.home_container, mHomeMinePersonalFragment);
			}
		} else {
			if (mHomeMinePersonalFragment == null) {
				mHomeMinePersonalFragment = HomeMinePersonalFragment.getInstance();
			}
			ft.replace(R.id.home_container, mHomeMinePersonalFragment);
		}
	}

	/**
	 * 监听底部栏切换
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			// The home, message and mine tabs change the container. 同城 and 应用 commit an empty
			// transaction.
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			if (checkedId == R.id.btn_rolay_home)
			{// 首页：先问服务器展示哪种首页
				if (mIndexExcessiveFragment == null) {
					mIndexExcessiveFragment = new IndexExcessiveFragment();
				}
				ft.replace(R.id.home_container, mIndexExcessiveFragment);
			}
			else if (checkedId == R.id.btn_message)
			{// 消息：聊天列表
				if (mChattingMsgListFragment == null) {
					mChattingMsgListFragment = new ChattingMsgListFragment();
				}
				ft.replace(R.id.home_container, mChattingMsgListFragment);
			}
			else if (checkedId == R.id.btn_mine)
			{
				switchCenter(ft);
			}
			// commitAllowingStateLoss lets a tab switch go through even after onSaveInstanceState
			// instead of throwing, but that change may not survive a state restore.
			ft.commitAllowingStateLoss();
		}
	};

	/**
	 * 自动登录完成后 切换tab到对应页面
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Checks the action again because the receiver object is only registered under this
			// one action.
			if (intent.getAction().equals("com.alrevex.merchant.ATUO_TO_LOGIN_SUCCESS"))
			{
				autoLoginDo();
			}
		}
	};
	/**
	 * 退出登录后 清除数据 回到首页
	 */
	private BroadcastReceiver signOutReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(intent.getAction().equals(SignOut)){
				FragmentTransaction ft = mFragmentManager.beginTransaction();
				// The old personal fragment is removed before getInstance is called again. The
				// container switches to the personal page whichever tab is checked, and the tab
				// buttons stay as they are.
				if (mHomeMinePersonalFragment != null) {
				    ft.remove(mHomeMinePersonalFragment);
                }
				mHomeMinePersonalFragment = HomeMinePersonalFragment.getInstance();
				ft.replace(R.id.home_container, mHomeMinePersonalFragment);
				ft.commitAllowingStateLoss();
			}
		}
	};

	/**
	 * 检查更新
	 */
	private void checkUpdateVersion()
	{
		ApiManager.checkVersionUpdate(new BaseMetaCallBack<AppUpgradeResponse>()
		{
			@Override
			public void onSuccess(AppUpgradeResponse data, int page)
			{
				// The dialog needs four things: a body, isNeedUpdate true, showUpdateWindow equal
				// to 1 and an activity that is not finishing. Errors are dropped, so a failed
				// check shows nothing.
				if (data != null && data.body != null && data.body.isNeedUpdate() && !isFinishing() && data.body.showUpdateWindow == 1) {
					showUpdateDialog(data.body);
				}
			}

			@Override
			public void onError(int error, String leError, int page)
			{}
		}, Home.this);

	}

	Dialog updateDialog;
	/**
	 * 更新界面
	 *
	 * @param upInfo
	 */
	private void showUpdateDialog(AppUpgradeInfoBean upInfo)
	{
		updateDialog = UpdateDialog.showUpdateDialog(Home.this, upInfo, new UpdateDialog.IUpdateDialogListener() {
			@Override
			public void updateDownLoad(AppUpgradeInfoBean upInfo, View import_updating_now, Dialog updateDialog) {
				// A second tap while the same URL is still downloading is ignored, so no duplicate
				// download starts.
				if (upInfo == null || DownloadApkService.urlIsDownloading(upInfo.url)) {
					return ;
				}
				final String apkUrl = upInfo.url;
				// Connected but not on Wi-Fi: the user must confirm first. On Wi-Fi, or with no
				// connection at all, the download starts at once.
				if (NetManager.instance().isNetworkConnected() && !NetManager.instance().isWifi()) {
					mBaseSimpleDialog = new MBaseSimpleDialog(Home.this);
					mBaseSimpleDialog.setTitle(R.string.common_dialog_title);
					mBaseSimpleDialog.setMessage(getString(R.string.app_update_download_nowifi_tips));
					mBaseSimpleDialog.setLeftBtnText(getString(R.string.dialog_cancel));
					mBaseSimpleDialog.setRightBtnText(getString(R.string.dialog_ok));
					mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
						@Override
						public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
						}
						@Override
						public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
							AppUpdateManager.getInstance().startDownloadApk(apkUrl,"",false,false,false);
							// A forced update keeps the dialog open and relabels its button. Any
							// other update shows a toast and closes the dialog.
							if (upInfo != null && upInfo.isForceUpdate()) {
								if (import_updating_now != null && import_updating_now instanceof TextView) {
									((TextView) import_updating_now).setText(R.string.app_update_updating);
								}
							} else {
								showToast("正在更新");
								// updateDialog here is the update window passed into
								// updateDownLoad, not the confirmation dialog; the confirmation
								// closes on its own.
								updateDialog.dismiss();
							}
						}
					});
					mBaseSimpleDialog.show();
					mBaseSimpleDialog.setCancelable(false);
					mBaseSimpleDialog.setCanceledOnTouchOutside(false);

				} else {
					AppUpdateManager.getInstance().startDownloadApk(apkUrl,"",false,false,false);
					if (upInfo != null && upInfo.isForceUpdate()) {//强制升级才会切换按钮的名字
						if (import_updating_now != null && import_updating_now instanceof TextView) {
							((TextView) import_updating_now).setText(R.string.app_update_updating);
						}
					} else {
						showToast("正在更新");
						updateDialog.dismiss();
					}
				}
			}

			@Override
			public void closeUpdateDialog(AppUpgradeInfoBean upInfo, Dialog updateDialog) {
				// Stores the time the user closed the dialog under the ignore key. If the update
				// is forced, closing the dialog also exits the whole app.
				AlrevexSharedPrefer.getInstance().setLong("key_app_update_ignore_opt_time", System.currentTimeMillis());
				if (upInfo != null && upInfo.isForceUpdate()) {
					RoyalApplication.getInstance().exit();
				}
				updateDialog.dismiss();
			}
		});

	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		Logger.d("--home-----onBackPressed----");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Open dialogs are dismissed so that no window outlives the activity. The receivers
		// registered in registeredBroadcast are unregistered after that.
		if (mBaseSimpleDialog != null && mBaseSimpleDialog.isShowing()) {
			mBaseSimpleDialog.dismiss();
		}
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
		CountdownServer.getDownInstance().unregisterAll();
		unregisterReceiver(loginReceiver);
		unregisterReceiver(signOutReceiver);
		unregisterReceiver(gpsStatusReceiver);
		// Also stops WorkService and clears the Bluetooth service, so those do not keep running
		// after this screen is destroyed.
		stopService(new Intent(Home.this, WorkService.class));
		if (BluetoothService.getInstance() != null) {
			BluetoothService.getInstance().clearBlueToothService();
		}

	}

	private MBaseSimpleDialog simpleDialog;

	/**
	 * 通知内存不足
	 */
	@Subscriber(tag = "mbase_event_tag_not_enough_memory")
	public void onNotEnoughMemory(MBaseEvent event) {
		// One dialog is built and then reused, so repeated low-memory events show at most one
		// dialog at a time.
		if (simpleDialog == null) {
			simpleDialog = new MBaseSimpleDialog(this, "提示", "内存不足，请清理内存!", "", "确定");
		}
		if (simpleDialog != null && !simpleDialog.isShowing()) {
			simpleDialog.show();
		}
	}

	/**
	 * The home the home-type switch, the star home or the store index asks for: the store index
	 * (the user's own) or the star home of the area it names. Only while the home tab is shown.
	 */
	@Subscriber(tag = "tag_change_to_star")
	private void changeHome(DisplayType displayType) {
		// Events that arrive while another tab is shown, or while the activity is finishing, are
		// dropped so they cannot overwrite the message or mine page.
		if (isFinishing() || !menus[0].isChecked()) {
			return;
		}
		Fragment home;
		// toLoadStore picks the user's own store index. Anything else builds a new
		// IndexStarFragment with the area ids and name taken from the event. These fragments are
		// created new each time and are not cached.
		if (displayType.toLoadStore()) {
			home = new IndexFragment();
		} else {
			Bundle args = new Bundle();
			args.putString("areaId", displayType.getAreaId());
			args.putString("cityId", displayType.getCityId());
			args.putString("provinceId", displayType.getProvinceId());
			args.putString("selectName", displayType.getSelectName());
			args.putBoolean("isFromStore", displayType.isFromStore());
			home = new IndexStarFragment();
			home.setArguments(args);
		}
		mFragmentManager.beginTransaction().replace(R.id.home_container, home).commitAllowingStateLoss();
	}

	@Subscriber(tag = "tag_index_change_msg_number")
	private void  changeMsg(int msgNumber){
	}

	@Subscriber(tag = "tag_force_login_out_to_refresh_tab_name")
	private void forceLoginOutToRefreshTabName(boolean isToInitTab) {
		// Checking mine rebuilds the mine page through the tab listener, unless mine is already
		// checked.
		menus[4].setChecked(true);
	}

	private void autoLoginDo() {// 自动登录完成
		// Same customer-service redirect as in initData: takeaway apps go to the takeaway center,
		// and the tabs are left untouched.
		if (loginType.equals("custom")) {
			if (RoyalApplication.getInstance().isTakeaway()) {
				startActivity(new Intent(this, TakeAwayCustomCenterActivity.class));
			} else {
				startActivity(new Intent(this, CustomCenterActivity.class));
			}
			return;
		}
		if (loginType.equals("user")) {
			menus[4].setChecked(true);
		} else if (loginType.equals("shop")) {
			// A takeaway store has mine checked and then leaves for the order hall, skipping the
			// store-state check.
			if (RoyalApplication.getInstance().isTakeAwayStore())
			{// 外卖店铺不进我的界面，直接进接单大厅
				menus[4].setChecked(true);
				ActivityJumpManager.toTakeawayMerChantCenter(this);
				return ;
			}
			// 商家自动登录成功后，需要跳转对应的商家界面。
			if (StoreStateIsOkUtil.storeStateIsNormal()) {
				if (mHomeMineStoreFragment == null) {
					mHomeMineStoreFragment = HomeMineStoreFragment.getInstance();
				}
				FragmentTransaction ft = mFragmentManager.beginTransaction();
				ft.replace(R.id.home_container, mHomeMineStoreFragment);
				ft.commitAllowingStateLoss();
				menus[4].setChecked(true);
			} else {
				menus[4].setChecked(true);
			}
		} else {
			// Used for any other login type. When mine is already shown, the container is rebuilt
			// here because checking an already-checked tab fires no listener.
			if (menus[4].isChecked()) {
				FragmentTransaction ft = mFragmentManager.beginTransaction();
				if (isEnterPriseUser())
				{
					if (mHomeMineFactoryFragment == null) {
						mHomeMineFactoryFragment = HomeMineFactoryFragment.getInstance();
					}
					ft.replace(R.id.home_container, mHomeMineFactoryFragment);
				} else if (loginType.equals("user")) {
					if (mHomeMinePersonalFragment == null) {
						mHomeMinePersonalFragment = HomeMinePersonalFragment.getInstance();
					}
					ft.replace(R.id.home_container, mHomeMinePersonalFragment);
				} else if (loginType.equals("shop")) {
					switchCenter(ft);
				}
				ft.commitAllowingStateLoss();
			} else {
				menus[4].setChecked(true);
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Catches the back key on press-down and asks for confirmation. Returning true keeps the
		// system back handling and onBackPressed from running for that press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(this);
			mBaseSimpleDialog.setMessage("确定退出我连网吗？");
			mBaseSimpleDialog.setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			mBaseSimpleDialog.setTitle("温馨提示");
			mBaseSimpleDialog.setLeftBtnText("取消");
			mBaseSimpleDialog.setRightBtnText("确定");
			mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
				@Override
				public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
				}

				@Override
				public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
					try {
						// Not logged in: clears login data and the star display type, then exits
						// the app. Logged in: sends the user to the launcher and keeps this
						// activity alive.
						if (!AppTools.isLogin()) {
							ExitLoginUtil exitLoginUtil = new ExitLoginUtil(Home.this);
							exitLoginUtil.exitLogin();
							Constants_Register.clearIndexStarDisplayType();
							RoyalApplication.getInstance().exit();
						} else {
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addCategory(Intent.CATEGORY_HOME);
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			mBaseSimpleDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 下单/代付成功之后。回到首页。去拆红包,那么可能是单个红包，也可能是多个红包
	 *
	 * @param event
	 */
	@Subscriber(tag = "order_pay_success_event")
	public void orderPayOpenRedPacket(MBaseEvent event) {
		if (isFinishing()) {
			return;
		}
		// The event key holds the order number, or several joined by commas. For example, "A1,A2"
		// sets isMulti to true and "A1" sets it to false. An empty key stops here.
		final String orderno = event.getKey();
		if (StringUtil.isEmpty(orderno)) {
			return;
		}
		final boolean isMulti = orderno.contains(",");
		// The static provid and cityId go along with the request, so their current values at call
		// time are what the server receives.
		ConsumerRedPacketApi.completeBatchOrderTask(provid, cityId, orderno, new BaseMetaCallBack<RedPacketTaskComplateResponse>() {
			@Override
			public void onSuccess(RedPacketTaskComplateResponse data, int page) {
				if (data.body == null || isFinishing()) {
					return;
				}
				String hbreceiveinfoid = data.body.getHbreceiveinfoid();
				String trdeno = data.body.getTrdeno();
				// Both the receive-info id and the trade number are needed to open the packet; if
				// either is empty, nothing opens.
				if (StringUtil.isEmpty(hbreceiveinfoid) || StringUtil.isEmpty(trdeno)) {
					return;
				}
				Intent intent = new Intent(Home.this, OpenRedPacketDialogActivity.class);
				intent.putExtra("open_red_packet_id", hbreceiveinfoid);
				intent.putExtra("open_red_packet_trdneo", trdeno);
				intent.putExtra("open_red_packet_opening", false);
				intent.putExtra("open_red_packet_multi", isMulti);
				startActivity(intent);
			}

			@Override
			public void onError(int reson, String leError, int page) {
				// Only 203 and 201 are shown to the user; every error, including those two, is
				// logged.
				if (reson == 203 && !isFinishing()) {//无红包可领取，弹框提示
					Dialog dialog = RedPacketActivityDialogUtis.createNoRedPacketDialog(Home.this);
					if (dialog != null) {
						dialog.show();
					}
				} else if (reson == 201) {//任务不存在
					showToast(leError);
				}
				Logger.d(leError);
			}
		});
	}

	/**
	 * Request code that onRequestPermissionsResult receives back for this permission request.
	 */
	private static final int REQUEST_CODE_PERMISSIONS = 1001;  // 请求码
	private List<String> mPermissionList = new ArrayList<>(); // 权限列表
	private void initPermission() {
		// 检查蓝牙相关权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			// On Android 12 and later, Bluetooth scan, advertise and connect are runtime
			// permissions. Earlier versions use location permissions for Bluetooth scanning
			// instead.
			mPermissionList.add(android.Manifest.permission.BLUETOOTH_SCAN);
			mPermissionList.add(android.Manifest.permission.BLUETOOTH_ADVERTISE);
			mPermissionList.add(android.Manifest.permission.BLUETOOTH_CONNECT);
		} else {
			mPermissionList.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
			mPermissionList.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
		}

		// 如果权限列表不为空，请求权限
		if (mPermissionList.size() > 0) {
			// Entries are added to the field on each call without clearing it first. The request
			// opens the system permission prompt for the whole list at once.
			ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Results go only to the superclass; nothing else here is told about the result.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void handleBluetoothPermissionResult(int requestCode) {
	}

	private void handleLocationPermissionResult(int requestCode) {
	}

	private void handlePermissionResult(String[] permissions, int[] grantResults) {
		// 检查权限请求结果，目前不做处理
		if (grantResults.length > 0) {
			for (int i = 0; i < permissions.length; i++) {
				String permission = permissions[i];
				if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) ||
						permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
						permission.equals(Manifest.permission.BLUETOOTH_SCAN) ||
						permission.equals(Manifest.permission.BLUETOOTH_ADVERTISE) ||
						permission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
				}
			}
		}
	}

	private void showLocationPermissionExplanationDialog() {
		// 显示位置权限解释对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("权限申请");
		builder.setMessage("我们需要位置访问权限来执行某些操作，请在应用设置中授予权限。");
		// Both explanation dialogs send the user to the app's settings page; the cancel button,
		// with a null listener, only closes the dialog.
		builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openAppSettings();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	private void showBluetoothPermissionExplanationDialog() {
		// 显示蓝牙权限解释对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("权限申请");
		builder.setMessage("我们需要蓝牙权限来执行某些操作，请在应用设置中授予权限。");
		builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openAppSettings();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	private void openAppSettings() {
		// 引导用户到应用设置页面
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
