/*
 * Runs a background auto-login when started with the auto-login action. It loads initial data if
 * setup has not finished; then, if no user is logged in, it signs in through a stored WeChat
 * authorization or through the phone, password and type saved in login preferences. Login is two
 * chained requests: doLogin posts to the person check-login endpoint and fills application and
 * Home fields from the reply, then userLogin calls the Java user-login API and, on success, starts
 * chat and broadcasts the result. Failed attempts post a message to the handler, which uses count
 * and totalCount to pace retries.
 */
package com.normelin.royal.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.mine.AccountBean;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.service.impl.AccountServiceImpl;
import com.normelin.royal.task.LoadInitDataTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.SettingUtil;
import com.normelin.ui.activities.takeaways.setting.TakeAwayVolumeSetting;
import com.elsabex.util.authlogin.AuthLoginManager;
import com.elsabex.util.authlogin.IAuthLoginInterface;
import com.elsabex.util.authlogin.config.AuthPlatformType;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.factories.FactoryBean;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserLoginResponse;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SettingSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemLoginTagSharedPrefer;
import com.alrevex.core.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * <p> 类描述：自动登录服务，失败后重试，每失败3次间隔60秒，累计30次后停止；未完成初始化时同时加载初始化数据</p>
 */
public class AutoLoginService extends Service {

    private String tag = "AutoLoginService";
    /**
     * Attempts in the current batch. doLogin increments it, and the handler resets it to 0 once it
     * reaches three.
     */
    private int count = 0;
    /**
     * Attempts across finished batches, growing by 3 each time a batch of three fails. Retries
     * stop when it reaches 30.
     */
    private int totalCount = 0;
    private static final String JAVA_LOGINTYPE_USER = "user";
    private static final String JAVA_LOGINTYPE_CUSTOMER = "customer";
    private static final String JAVA_LOGINTYPE_ENT = "ent";
    /**
     * The only message the handler acts on. A hard failure or a completed login removes any
     * pending copy, so no further retry fires.
     */
    private final int RESEND_AUTO_LOGIN = 0;
    private Gson gson;
    /**
     * Created with the no-argument constructor, so it is tied to the Looper of the thread
     * constructing the service.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RESEND_AUTO_LOGIN:
                    // Trace: three failed doLogin calls leave count at 3. The third failure's
                    // message adds 3 to totalCount, resets count and waits 60000 ms. A message
                    // that arrives while count is below 3 restarts the service at once. After ten
                    // batches totalCount is 30, and pending messages are removed instead of
                    // scheduling another.
                    if (count == 3) {
                        totalCount = totalCount + count;
                        count = 0;
                        // Equality is enough because totalCount only grows from 0 in steps of
                        // exactly 3, so it meets 30.
                        if (totalCount == 2 * 15) {
                            this.removeMessages(RESEND_AUTO_LOGIN);
                        } else {
                            this.sendEmptyMessageDelayed(RESEND_AUTO_LOGIN, 1 * 60000);
                        }
                    } else {
                        // Below three attempts in a batch, the retry goes straight through
                        // Util.startAutoLoginService without the 60-second pause.
                        Util.startAutoLoginService(AutoLoginService.this);
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Login type sent to the Java login. It becomes "ent" for stored enterprise logins and
     * "customer" when the check-login reply says custom. It is kept across later starts.
     */
    private String java_logintype = JAVA_LOGINTYPE_USER;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so this service can only be used by starting it.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gson = new Gson();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action skips all work and only returns the default result.
        if (intent != null) {
            String action = intent.getAction();
            if ("com.alrevex.merchant.ATUO_TO_LOGIN".equals(action)) {
                // Initial data loads on the shared executor independently of login, so it also
                // runs when a user is already logged in.
                if (!SettingSharedPrefer.getInstance().getBoolean("initdone", false)) {
                    new LoadInitDataTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                }
                if (!AppTools.isLogin()) {
                    // Locks on the class object so two starts cannot run the credential lookup
                    // together. The requests complete later in callbacks, outside the lock.
                    synchronized (AutoLoginService.class) {
                        // A non-empty authorization platform type selects the WeChat path. Its
                        // callback supplies phone and MD5 password and always logs in with type
                        // "person".
                        if (!StringUtil.isEmpty(AuthLoginManager.getInstance(this).getAuthPlatformType(""))) {
                            AuthLoginManager.getInstance(this).autoLoginByAuthorization(AuthPlatformType.LOGIN_TYPE_WECHAT,
                                    new IAuthLoginInterface() {
                                        @Override
                                        public void onAuthLoginSuccess(String phone, String md5Pwd) {
                                            doLogin(phone, md5Pwd, "person");
                                        }
                                    });
                        } else {
                            final String phone = LoginSharedPrefer.getInstance().getString("phone", "");
                            if (!TextUtils.isEmpty(phone)) {
                                String password = LoginSharedPrefer.getInstance().getString("password", "");
                                String logintype = LoginSharedPrefer.getInstance().getString("logintype", "");
                                // The enterprise check runs before the empty-field check, so
                                // java_logintype can switch to "ent" even when no login follows.
                                if ("enterprise".equals(logintype)) {
                                    java_logintype = JAVA_LOGINTYPE_ENT;
                                }
                                // If the password or type is empty, no request is sent and no
                                // retry is scheduled.
                                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(logintype)) {
                                    doLogin(phone, password, logintype);
                                }
                            }
                        }
                    }
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Rewrites each locally stored account that has a password so that it has an empty one,
     * keeping its user id and phone. Accounts without a password are skipped.
     */
    private void deleteAccountPwd() {
        AccountService accountService = new AccountServiceImpl();
        List<AccountBean> account = accountService.queryAccount();
        if (account != null && account.size() > 0) {
            for (AccountBean accountBean : account) {
                if (!TextUtils.isEmpty(accountBean.getPassword())) {
                    accountService.insertAccount(accountBean.getUserId(), accountBean.getPhone(), "");
                }
            }
        }
    }

    private void doLogin(String phone, String password, String logintype) {
        // Errors while clearing local passwords are only printed, so they never stop the login
        // request.
        try {
            deleteAccountPwd();
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Counted before the request, so the handler sees this attempt whether it ends in a
        // network error, an exception or a Java login error.
        count++;

        String url = UrlContainer.getServerUrl() + "v2/index.php/Person/Index/personCheckLogin";
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("type", logintype);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        params.put("longitude", Home.longitude + "");
        params.put("latitude", Home.latitude + "");

        // Holds the same province, city and area values sent as params, so userLogin reuses them.
        // Each empty Home value becomes "0" in both places.
        String[] provinceIdAndCityIdAndAreaId = new String[3];
        if (TextUtils.isEmpty(Home.provid)) {
            params.put("provid", "0");
            provinceIdAndCityIdAndAreaId[0] = "0";
        } else {
            params.put("provid", Home.provid);
            provinceIdAndCityIdAndAreaId[0] = Home.provid;
        }
        if (TextUtils.isEmpty(Home.cityId)) {
            params.put("cityid", "0");
            provinceIdAndCityIdAndAreaId[1] = "0";
        } else {
            params.put("cityid", Home.cityId);
            provinceIdAndCityIdAndAreaId[1] = Home.cityId;
        }
        if (TextUtils.isEmpty(Home.areaid)) {
            params.put("areaid", "0");
            provinceIdAndCityIdAndAreaId[2] = "0";
        } else {
            params.put("areaid", Home.areaid);
            provinceIdAndCityIdAndAreaId[2] = Home.areaid;
        }
        // The key is an MD5 of phone, password and type with a fixed suffix appended. It is sent
        // with them as a signature.
        String md5 = MD5.getInstance().getMD5String(phone + password + logintype + "YOUR_LOGIN_SIGN_SALT");
        params.put("key", md5);

        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A network failure waits 3 seconds before the handler chooses between an
                        // immediate restart and the 60-second pause.
                        AutoLoginService.this.handler.sendEmptyMessageDelayed(RESEND_AUTO_LOGIN, 3000);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = null;
                            jsonObject = new JSONObject(response);
                            ResponMetaBean metaBean = gson.fromJson(jsonObject.optString("meta"), ResponMetaBean.class);
                            if (metaBean != null) {
                                // Any meta code other than 200 cancels pending retries and ends
                                // here, so a rejected login is not retried. A null meta also ends
                                // without scheduling a retry.
                                if (metaBean.getCode() != 200) {
                                    handler.removeMessages(RESEND_AUTO_LOGIN);
                                    return;
                                }
                                String body = jsonObject.optString("body");
                                JSONObject root = new JSONObject(body);
                                // optString returns an empty string for a missing type, so the
                                // equals checks on Home.loginType below never see null. Only a
                                // non-empty type is persisted.
                                Home.loginType = root.optString("type");
                                if (!AppTools.isEmpty(Home.loginType)) {
                                    SystemLoginTagSharedPrefer.getInstance().setString("login_type_tag", Home.loginType);
                                }
                                String userBody = root.optString("user");
                                String personBody = root.optString("person");
                                String entBody = root.optString("enterprise");
                                String customBody = root.optString("custom");
                                // Each section is parsed on its own. Gson yields null for an empty
                                // section, and each null bean is skipped below.
                                UserInfoBean userInfoBean = gson.fromJson(userBody, UserInfoBean.class);
                                UserStoreBean userStoreBean = gson.fromJson(personBody, UserStoreBean.class);
                                FactoryBean factoryBean = gson.fromJson(entBody, FactoryBean.class);
                                CustomBean customBean = gson.fromJson(customBody, CustomBean.class);

                                // custom 账号状态为 "2" 时停止自动登录
                                if ("custom".equals(Home.loginType) && customBean != null
                                        && "2".equals(customBean.getStatus())) {
                                    handler.removeMessages(RESEND_AUTO_LOGIN);
                                    return;
                                }

                                if (factoryBean != null) {
                                    RoyalApplication.getInstance().setFactoryBean(factoryBean);
                                    Home.factoryid = factoryBean.getFactoryid();
                                }
                                if (userStoreBean != null) {
                                    RoyalApplication.getInstance().setUserStoreBean(userStoreBean);
                                    RoyalApplication.getInstance().setStoreType(userStoreBean.getStoreType());
                                }
                                if (userInfoBean != null) {
                                    // The store bean is linked into the user bean before it is
                                    // saved. Its store id, when present, becomes Home.storid.
                                    userInfoBean.setUserStoreBean(userStoreBean);
                                    RoyalApplication.getInstance().setLoginToken(userInfoBean.getUser_token());
                                    RoyalApplication.getInstance().setUserInfoBean(userInfoBean);
                                    Constants_Register.clearIndexStarDisplayType();
                                    if (!AppTools.isEmpty(userInfoBean.getUserid())) {
                                        Constants_Register.saveIndexStarNormalUserId(userInfoBean.getUserid());
                                    }
                                    if (userInfoBean.getUserStoreBean() != null) {
                                        Home.storid = userInfoBean.getUserStoreBean().getStoreid();
                                    }
                                }
                                // For a custom login, the custom bean takes the same store bean,
                                // and its store id overrides the one set from the user bean.
                                if (customBean != null && Home.loginType.equals("custom")) {
                                    customBean.setUserStoreBean(userStoreBean);
                                    RoyalApplication.getInstance().setCustomBean(customBean);
                                    if (customBean.getUserStoreBean() != null) {
                                        Home.storid = customBean.getUserStoreBean().getStoreid();
                                    }
                                }
                                if (Home.loginType.equals("custom")) {
                                    java_logintype = JAVA_LOGINTYPE_CUSTOMER;
                                }
                                // The Java login runs only after this first login has succeeded,
                                // with the same phone, password and location ids.
                                userLogin(phone, password, provinceIdAndCityIdAndAreaId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse errors and any other exception while handling the reply
                            // schedule the same 3-second retry as a network error.
                            AutoLoginService.this.handler.sendEmptyMessageDelayed(RESEND_AUTO_LOGIN, 3000);
                        }

                    }
                }, params);
    }

    //启动聊天服务
    private void startLoginService() {
        // The chat service starts immediately. The cache broadcast and navigation event follow 400
        // ms later through a new handler.
        IntentUtil.startChatService(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("merchant_im_cache");
                intent.putExtra("type", 0);
                sendBroadcast(intent);
                EventBus.getDefault().post("", "bus_request_navigation");
            }
        }, 400);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending retry so none runs after the service is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 用户Java接口登录
     */
    private void userLogin(String phone, String md5Pwd, String[] provinceIdAndCityIdAndAreaId) {
        // Uses java_logintype as last set, which defaults to "user".
        ApiManager.userLogin(phone, md5Pwd, java_logintype, Home.longitude + "", Home.latitude + "", provinceIdAndCityIdAndAreaId, new BaseMetaCallBack<UserLoginResponse>() {
            @Override
            public void onSuccess(UserLoginResponse result, int entityCode) {
                //所有Java登录完成之后启动聊天服务
                startLoginService();
                // The success broadcast is sent after chat starts. The Java token is saved only
                // when both body and token are present.
                Intent loginSuccess = new Intent("com.alrevex.merchant.ATUO_TO_LOGIN_SUCCESS");
                sendBroadcast(loginSuccess);
                if (result.body != null) {
                    if (result.body.token != null) {
                        BaseApplication.getInstance().setJavaToken(result.body.token);
                    }
                }
                // Pending retries are removed only here, after the Java login also succeeds. A
                // failure at this step therefore still follows the retry schedule.
                handler.removeMessages(RESEND_AUTO_LOGIN);
                TakeAwayVolumeSetting.getIntance().setTakeAwayVolumeSettingNull();
                TakeAwayVolumeSetting.getIntance().setTakeAwayVolumTipsDialog(true);
                Mine_activity_LoginActivity.getHeadAndSubbranchType();
            }

            @Override
            public void onError(int entityCode, String entityJson, int metaCode) {
                // A Java login failure feeds the same 3-second retry path as a failed check-login.
                AutoLoginService.this.handler.sendEmptyMessageDelayed(RESEND_AUTO_LOGIN, 3000);
            }
        });

    }
}
