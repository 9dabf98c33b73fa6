/*
 * Application class that, on devices below API 21 and only in the main process, launches a
 * separate dex process during attachBaseContext. It blocks, polling once a second, until the
 * stored second-dex digest for this version matches the current one, then calls MultiDex.install.
 * In the dex process, attachBaseContext and onCreate both return early. Otherwise onCreate sets
 * the static instance, empty session beans, main-thread handles, screen size, the image loader,
 * activity tracking, block monitoring and a chat service daemon. The remaining methods hold
 * session state: user and store beans, store type, a token persisted to preferences, and region
 * ids.
 */
package com.normelin.royal;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.github.moduth.blockcanary.BlockCanary;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.news.ChatService;
import com.normelin.royal.home.HomeDexInstallActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.PackageUtil;
import com.elsabex.AppBlockCanaryContext;
import com.zalvalin.activity.Home;
import com.alrevex.DaemonEnv;
import com.alrevex.bean.factories.FactoryBean;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.storages.sharedprefer.MutidexInstallSharedPrefer;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.core.utils.StringUtil;

import java.util.List;

/**
 * 该应用Application
 * 
 */
public class RoyalApplication extends BaseApplication {

	private boolean isDownload;
	// data
	private UserInfoBean userInfoBean;

	private FactoryBean factoryBean;
	private CustomBean customBean;
	private UserStoreBean userStoreBean;
	/**
	 * Null until set. isTakeaway checks for 1 and isIntegral checks for 3.
	 */
	private Integer mStoreType;
	/**
	 * In-memory copy of the "token" preference, loaded lazily by getLoginToken.
	 */
	private String loginToken;

	// main thread and its handler
	private static Handler mMainThreadHandler;
	private static Looper mMainThreadLooper;
	private static Thread mMainThread;
	private static int mMainThreadId;
	/**
	 * Stays null in the dex process, because onCreate returns there before assigning it.
	 */
	private static RoyalApplication instance;

	/**
	 * isHeadShop treats only the value 2 as a head shop.
	 */
	private int branchType;

	public boolean isVerify() {
		return isVerify;
	}

	public void setVerify(boolean verify) {
		isVerify = verify;
	}

	private boolean isVerify;

	/**
	 * The last resumed activity. Nothing clears it on pause or destroy, so it can point to an
	 * activity that is no longer in front.
	 */
	private Activity currentActivity;

	@Override
	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public static RoyalApplication getInstance() {
		return instance;
	}

	public long getApplicationLaunchTime() {
		return applicationLaunchTime;
	}

	/**
	 * ----------------------- multi dex --------------------------
	 */
	private static final String APP_PACKAGE_NAME = "com.normelin.royal_home"; // 用户主进程
	/**
	 * Both process checks compare against this name: the main package plus ":dexprocess".
	 */
	private static final String DEX_PROCESS_NAME = APP_PACKAGE_NAME + ":dexprocess"; // dex进程
	/**
	 * Stored under the version name plus "_" plus this text, so each version name keeps its own
	 * digest.
	 */
	private static final String KEY_DEX2_SHA1 = "dex2-SHA1-Digest";

	@Override
	protected void attachBaseContext(Context base) {
		// Recorded first so that getApplicationLaunchTime covers the whole startup.
		applicationLaunchTime = System.currentTimeMillis();
		String currentProcessName = PackageUtil.getProcessName(android.os.Process.myPid());
		super.attachBaseContext(base);
		// The dex process skips both the wait and MultiDex.install.
		if (isDexProcess()) { // 是dex进程返回
			return;
		}

		// Only the main process waits for the dex process. Any other process goes straight to
		// MultiDex.install.
		if (StringUtil.equals(APP_PACKAGE_NAME, currentProcessName)) { //只在主进程进行dex过程
			doInstallBeforeLollipop(base);
		}
		MultiDex.install(this);
	}

	/**
	 * 是否是dex进程
	 * @return
	 */
	private boolean isDexProcess() {
		// Scans the running processes for its own pid and reports true only if that process is
		// named DEX_PROCESS_NAME.
		int pid = android.os.Process.myPid();
		String processName = "";
		boolean isDex = false;
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (pid == process.pid) {
				processName = process.processName;
				if (process != null && !StringUtil.isEmpty(processName) && processName.equals(DEX_PROCESS_NAME)) {
					isDex = true;
					break;
				}
			}
		}
		return isDex;
	}

	/**
	 * True if any running process has the dex process name. A null process list counts as not
	 * running.
	 */
	private boolean isDexProcessRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (DEX_PROCESS_NAME.equals(process.processName)) {
				return true;
			}
		}
		return false;
	}

	private boolean isAppFirstInstall(Context context) {
		// Returns true whenever the digest computed now differs from the one stored under this
		// version's key.
		String curAppDex2Sha1 = PackageUtil.get2thDexSHA1(context);
		String cacheAppDex2Sha1 = MutidexInstallSharedPrefer.getString(
				context,
				PackageUtil.getPackageInfo(context).versionName + "_" + KEY_DEX2_SHA1, "");
		Log.d("Alrevex-MultiDex", "RoyalApplication.isAppFirstInstall, curDexSha1="
				+ curAppDex2Sha1 + ", cacheDexSha1=" + cacheAppDex2Sha1);
		if (StringUtil.equals(curAppDex2Sha1, cacheAppDex2Sha1)) {
			return false;
		}
		return true;
	}

	/**
	 * Stores the current digest, so isAppFirstInstall returns false for this version from then on.
	 */
	public void setAppNoteFirstInstall(Context context) {
		Log.d("Alrevex-MultiDex", "RoyalApplication.setAppNoteFirstInstall : " + PackageUtil.get2thDexSHA1(context));
		MutidexInstallSharedPrefer.setString(context, PackageUtil.getPackageInfo(context).versionName + "_" + KEY_DEX2_SHA1, PackageUtil.get2thDexSHA1(context));
	}

	private void doInstallBeforeLollipop(Context base) {
		// Only devices below API 21 run the wait. Newer devices go directly to MultiDex.install.
		if (Build.VERSION.SDK_INT < 21) { //dex2优化只重安装一次且只需要在android4.X的机器上进行
			if (isAppFirstInstall(base) && !isDexProcess()) { //当前是在用户主进程
				try {
					// Starts the dex activity from a base context, which is why
					// FLAG_ACTIVITY_NEW_TASK is added in startDexProcess.
					startDexProcess(base); // 开始dex进程
					// This blocks application attach, sleeping one second per pass. If the digest
					// still differs and the dex process has exited, it returns without recording
					// anything, so the next launch tries again.
					while (isAppFirstInstall(base)) { //循环查询是否完成dex后第二classes.dex的dex过程
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (isAppFirstInstall(base) && !isDexProcessRunning(base)) { // dex进程已退出，不再等待
							return;
						}
					}
					// Reached only after the digests match, and records that state.
					setAppNoteFirstInstall(base);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void startDexProcess(Context base) {
		Intent intent = new Intent(base, HomeDexInstallActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		base.startActivity(intent);
	}

	@Override
	public void onCreate() {
		/** dex进程直接退出 */
		String currentProcessName = PackageUtil.getProcessName(android.os.Process.myPid());
		// Same early exit as in attachBaseContext. In the dex process, the beans and main-thread
		// fields stay unset.
		if (isDexProcess()) {
			return;
		}
		super.onCreate();
		// Only the first onCreate in a process assigns the singleton.
		if (instance == null) {
			instance = this;
		}

		userInfoBean = new UserInfoBean();

		factoryBean = new FactoryBean();

		customBean = new CustomBean();

		userStoreBean = new UserStoreBean();

		// onCreate runs on the main thread, so this Handler binds to the main looper.
		mMainThreadHandler = new Handler();
		mMainThreadLooper = getMainLooper();
		mMainThread = Thread.currentThread();
		mMainThreadId = android.os.Process.myTid();

		// Screen size is read once at startup into static fields.
		Constants.scrrenWidth = getResources().getDisplayMetrics().widthPixels;
		Constants.scrrenHeight = getResources().getDisplayMetrics().heightPixels;

		ImageLoaderConfig.initImageLoader(this, Constants.BASE_IMAGE_CACHE);
		activityLifecycle();

		BlockCanary.install(this, new AppBlockCanaryContext()).start();

		DaemonEnv.initialize(this, ChatService.class, 360000);

	}

	private final String HOTFIX_ID = "HOTFIX_APP_ID_PLACEHOLDER";
	private final String HOTFIX_SECRET = "HOTFIX_SECRET_PLACEHOLDER";
	private final String HOTFIX_RSA = "HOTFIX_RSA_PLACEHOLDER";

	private class LoadInitDataTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
		}
	}

	/**
	 * Activity生命周期
	 */
	public void activityLifecycle() {
		// On resume the activity is recorded as current. Both resume and pause call
		// getFloatWindowDisplay and ignore its return value.
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				ChatSettings.getInstance().getFloatWindowDisplay();
				currentActivity = activity;
			}

			@Override
			public void onActivityPaused(Activity activity) {
				ChatSettings.getInstance().getFloatWindowDisplay();
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {
			}
		});
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	public UserInfoBean getUserInfoBean() {
		return userInfoBean;
	}

	public void setUserInfoBean(UserInfoBean userInfoBean) {
		this.userInfoBean = userInfoBean;
	}

	public FactoryBean getFactoryBean() {
		return factoryBean;
	}

	public void setFactoryBean(FactoryBean factoryBean) {
		this.factoryBean = factoryBean;
		// Also pushes the bean into FactoryCache, so the two stay in step only through this
		// setter.
		FactoryCache.setData(factoryBean);
	}

	public CustomBean getCustomBean() {
		return customBean;
	}

	public void setCustomBean(CustomBean customBean) {
		this.customBean = customBean;
	}

	public Integer getStoreType() {
		return this.mStoreType;
	}

	public void setStoreType(Integer storeType) {
		this.mStoreType = storeType;
	}

	public String getLoginToken() {
		// Reloads from preferences whenever the cached token is empty. If the preference is empty
		// too, it reads again on the next call.
		if (StringUtil.isEmpty(this.loginToken)) {
			this.loginToken = SPUtils.getInstance().getString("token", "");
		}

		return this.loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
		// Persisted under "token", the same key getLoginToken reads.
		SPUtils.getInstance().setString("token", loginToken);
	}

	public boolean isTakeaway() {
		// The null check comes before the comparison, because comparing a null Integer with 1
		// would unbox and throw.
		return mStoreType != null && mStoreType == 1;
	}

	public boolean isIntegral() {
		return mStoreType != null && mStoreType == 3;
	}

	public void exit() {
		int id = android.os.Process.myPid();
		android.os.Process.killProcess(id);
		System.exit(0);
	}

	public UserStoreBean getUserStoreBean() {
		return userStoreBean;
	}

	public void setUserStoreBean(UserStoreBean userStoreBean) {
		this.userStoreBean = userStoreBean;
	}

	@Override
	public Handler getMainThreadHandler() {
		return mMainThreadHandler;
	}

	public Looper getMainThreadLooper() {
		return mMainThreadLooper;
	}

	public Thread getMainThread() {
		return mMainThread;
	}

	public int getMainThreadId() {
		return mMainThreadId;
	}

	public void setBranchType(int branchType) {
		this.branchType = branchType;
	}

	public boolean isHeadShop() {
		return branchType == 2;
	}

	/**
	 * True only if is_pay is not "1", businessif is "2", audit_status is "1" or "2", and the store
	 * type is 1. A store with audit_status "0" returns false.
	 */
	public boolean isTakeAwayStore() {
		if (userStoreBean == null)
			return false;
		if ("1".equals(userStoreBean.getIs_pay()))
			return false;
		if(!"2".equals(userStoreBean.getBusinessif()))
			return false;
		if (!"2".equals(userStoreBean.getAudit_status()) && !"1".equals(userStoreBean.getAudit_status()))
			return false;
		if (isTakeaway())
			return true;
		return false;
	}

	public boolean isNormalUser() {
		// Compares the static Home.loginType with "user".
		return "user".equals(Home.loginType);
	}

	private long applicationLaunchTime = 0; // 软件启动时刻
	/**
	 * Region ids start as "0" until a setter changes them.
	 */
	public String provinceId = "0";
	public String cityId = "0";
	public String areaId = "0";

	/**
	 * Returns false if no component resolves for the class. Otherwise it checks whether it is the
	 * base activity of any of up to 10 running tasks.
	 */
	public boolean isExistActivity(Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		ComponentName cmpName = intent.resolveActivity(getPackageManager()); // 获取目标组件
		if (cmpName == null) { // 说明系统中不存在这样的组件
			return false;
		}

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(10);
		for (ActivityManager.RunningTaskInfo rti : taskList) {
			if (rti.baseActivity.equals(cmpName)) {
				return true;
			}
		}
		return false;
	}

	public String getProvinceId() {
		return this.provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return this.cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getAreaId() {
		return this.areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void saveLoginedData(String phone, String password, String newPassword, String loginType) {
		LoginSharedPrefer.getInstance().setString("phone", phone);
		LoginSharedPrefer.getInstance().setString("password", password);
		// Only the length of newPassword is saved, so it must not be null.
		LoginSharedPrefer.getInstance().setInt("password_length", newPassword.length());
		LoginSharedPrefer.getInstance().setString("logintype", loginType);
	}
}
