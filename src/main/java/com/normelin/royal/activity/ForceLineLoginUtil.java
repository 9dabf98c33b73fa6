/*
 * Logs the user back in, without prompting, from the phone, password and login type saved in
 * LoginSharedPrefer. The constructor starts the whole flow at once through initData, which picks a
 * context, builds the loading dialog and calls doLogin only when all three saved values are
 * non-empty. Login has two steps: doLogin posts the credentials to the personCheckLogin endpoint
 * and, on meta code 200, stores the returned user, store, enterprise and customer beans in
 * RoyalApplication and in static Home fields. userLogin then calls ApiManager.userLogin for a
 * token, which is saved through BaseApplication.setJavaToken. Every outcome ends in exactly one
 * LoginCallBack call and dismisses the dialog.
 */
package com.normelin.royal.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.ui.activities.takeaways.setting.TakeAwayVolumeSetting;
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
import com.alrevex.core.storages.sharedprefer.SystemLoginTagSharedPrefer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 强制登录
 */
public class ForceLineLoginUtil {
    /**
     * The current activity when one is usable, otherwise the application; it is only used to build
     * the loading dialog.
     */
    private Context context;
    private LoginCallBack loginCallBack;

    public ForceLineLoginUtil(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
        initData();
    }

    private Gson gson;
    /**
     * These three values are the login types sent to the second login step and saved under
     * "login_type_tag"; doLogin derives one of them from the server's "type" field.
     */
    private final String JAVA_LOGINTYPE_USER = "user";//本商分类　个人　登录类型，java端规定此类型为个人
    private final String JAVA_LOGINTYPE_ENT = "ent";//本商分类　企业　登录类型，为java端
    private final String JAVA_LOGINTYPE_CUSTOMER = "customer";//客服　登录类型

    /**
     * Runs from the constructor, so a new instance logs in at once. If any of phone, password or
     * login type is missing, no request is sent and neither callback method is ever called.
     */
    private void initData() {
        Activity activity = RoyalApplication.getInstance().getCurrentActivity();
        boolean isActivity = false;
        // A finishing activity cannot host a new dialog, so the application context is used
        // instead.
        if (activity == null || activity.isFinishing()) {
            context = RoyalApplication.getInstance();
            isActivity = false;
        } else {
            context = activity;
            isActivity = true;
        }
        loadingDialog = new LoadingDialog(context, null);
        if (!isActivity) {
            // A dialog built on the application context has no activity window to attach to, so
            // its window is given an overlay type: TYPE_APPLICATION_OVERLAY from Android O on,
            // TYPE_SYSTEM_ALERT before that.
            loadingDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        gson = new GsonBuilder().disableHtmlEscaping().create();
        String phone = LoginSharedPrefer.getInstance().getString("phone", "");
        if (!TextUtils.isEmpty(phone)) {
            String password = LoginSharedPrefer.getInstance().getString("password", "");
            String loginType = LoginSharedPrefer.getInstance().getString("logintype", "");
            // Only the field is mapped here; doLogin below still receives the raw stored value,
            // for example "enterprise".
            if ("enterprise".equals(loginType)) {
                this.loginType = JAVA_LOGINTYPE_ENT;
            }

            // Both checks are needed: a saved phone with an empty password or type skips the
            // request entirely.
            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(loginType)) {
                doLogin(phone, password, loginType);
            }
        }
    }

    /**
     * First login step. It shows the dialog, builds the form from the credentials, the client
     * version, the device type "2", the coordinates from Home and the region ids, then posts it
     * asynchronously. On success it continues in userLogin, and on any failure it reports
     * loginFaile.
     */
    private void doLogin(final String phone, final String pwd, final String logintype) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("phone", phone);
        param.put("password", pwd);
        param.put("type", logintype);
        param.put("ver", Constants_Register.VersionCode + "");
        param.put("dvt", "2");
        param.put("longitude", "" + Home.longitude);
        param.put("latitude", "" + Home.latitude);
        // Province, city and area ids in that order, kept for the second step; any empty Home
        // value becomes "0", so for example provid "" and cityId "310100" give {"0", "310100", …}.
        final String[] lacId = new String[3];
        if (TextUtils.isEmpty(Home.provid)) {
            param.put("provid", 0 + "");
            lacId[0] = "0";
        } else {
            param.put("provid", Home.provid);
            lacId[0] = Home.provid;
        }
        if (TextUtils.isEmpty(Home.cityId)) {
            param.put("cityid", 0 + "");
            lacId[1] = "0";
        } else {
            param.put("cityid", Home.cityId);
            lacId[1] = Home.cityId;
        }
        if (TextUtils.isEmpty(Home.areaid)) {
            param.put("areaid", 0 + "");
            lacId[2] = "0";
        } else {
            param.put("areaid", Home.areaid);
            lacId[2] = Home.areaid;
        }
        // 请求签名：手机号 + 密码 + 类型 + 盐值
        param.put("key", MD5.getInstance().getMD5String(phone + pwd + logintype + "LOGIN_SIGN_SALT_PLACEHOLDER"));
        // The "key" field is an MD5 of phone + password + type + a fixed suffix, so the server can
        // check that these three fields were not altered.
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + "v2/index.php/Person/Index/personCheckLogin", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Network or transport failure: report failure and hide the dialog, the same as
                // every other failure branch here.
                if (loginCallBack != null)
                    loginCallBack.loginFaile();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply is read as {"meta": {...}, "body": {...}}; the meta part is parsed
                    // with Gson into ResponMetaBean, and any parsing error falls into the catch
                    // block below.
                    ResponMetaBean metaBean = gson.fromJson(jsonObject.optString("meta"), ResponMetaBean.class);
                    if (metaBean != null) {
                        // Only code 200 moves on to reading the body; every other code counts as a
                        // failed login.
                        if (metaBean.getCode() == 200) {

                            JSONObject body = new JSONObject(jsonObject.optString("body"));
                            // Home.loginType keeps the server's raw type, while the loginType
                            // field gets the mapped value: "custom" becomes "customer",
                            // "enterprise" becomes "ent", and anything else, including an empty
                            // string, becomes "user".
                            Home.loginType = body.optString("type");
                            //login_type_tag   登录的类型 如果是用户登录，即loginType="user"，如果是企业登录，即loginType="ent"
                            if ("custom".equals(Home.loginType)) {
                                loginType = JAVA_LOGINTYPE_CUSTOMER;
                            } else if ("enterprise".equals(Home.loginType)) {//本商分类　企业
                                loginType = JAVA_LOGINTYPE_ENT;
                            } else {//本商分类　个人
                                loginType = JAVA_LOGINTYPE_USER;
                            }
                            // The mapped type is saved for later launches.
                            if (!AppTools.isEmpty(loginType)) {
                                SystemLoginTagSharedPrefer.getInstance().setString("login_type_tag", loginType);
                            }
                            // Each of the four sections is parsed separately; a section missing
                            // from the body is skipped by the null checks below.
                            UserInfoBean userInfoBean = gson.fromJson(body.optString("user"), UserInfoBean.class);
                            UserStoreBean userStoreBean = gson.fromJson(body.optString("person"), UserStoreBean.class);
                            FactoryBean factoryBean = gson.fromJson(body.optString("enterprise"), FactoryBean.class);
                            CustomBean customBean = gson.fromJson(body.optString("custom"), CustomBean.class);
                            if (JAVA_LOGINTYPE_CUSTOMER.equals(loginType)) {
                                // A customer account whose status is "2" is refused here before
                                // any of its data is stored.
                                if (customBean != null && "2".equals(customBean.getStatus())) {
                                    if (loginCallBack != null)
                                        loginCallBack.loginFaile();
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    return;
                                }
                            }
                            //将数据保存至application中
                            if (factoryBean != null) {
                                // Stored beans replace the earlier ones in RoyalApplication;
                                // sections that are absent leave the earlier values in place.
                                RoyalApplication.getInstance().setFactoryBean(factoryBean);
                                Home.factoryid = factoryBean.getFactoryid();
                            }
                            if (userStoreBean != null) {
                                RoyalApplication.getInstance().setUserStoreBean(userStoreBean);
                                RoyalApplication.getInstance().setStoreType(userStoreBean.getStoreType());
                            }
                            // The store bean is attached to the user bean before it is saved, and
                            // Home.storid is taken from that store.
                            if (userInfoBean != null) {
                                userInfoBean.setUserStoreBean(userStoreBean);
                                RoyalApplication.getInstance().setLoginToken(userInfoBean.getUser_token());
                                RoyalApplication.getInstance().setUserInfoBean(userInfoBean);
                                //清除商品的星级配置
                                Constants_Register.clearIndexStarDisplayType();
                                // The star display setting is cleared on every login and is keyed
                                // again to this user id only when the id is non-empty.
                                if (!AppTools.isEmpty(userInfoBean.getUserid())) {
                                    Constants_Register.saveIndexStarNormalUserId(userInfoBean.getUserid()); //保存userid
                                }
                                if (userInfoBean.getUserStoreBean() != null) {
                                    Home.storid = userInfoBean.getUserStoreBean().getStoreid();
                                }
                            }
                            // For customer logins the same store is attached to the customer bean;
                            // this runs after the user block, so a customer's store id overwrites
                            // Home.storid.
                            if (customBean != null && loginType.equals(JAVA_LOGINTYPE_CUSTOMER)) {
                                customBean.setUserStoreBean(userStoreBean);
                                RoyalApplication.getInstance().setCustomBean(customBean);
                                if (customBean.getUserStoreBean() != null) {
                                    Home.storid = customBean.getUserStoreBean().getStoreid();
                                }
                            }
                            if ("custom".equals(loginType)) {
                                loginType = JAVA_LOGINTYPE_CUSTOMER;
                            }
                            // The second step receives the mapped type, not the one sent to the
                            // first endpoint.
                            userLogin(phone, pwd, loginType, lacId);
                        } else {
                            // The server replied but with a non-200 code.
                            if (loginCallBack != null)
                                loginCallBack.loginFaile();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    } else {
                        // The meta section was missing or parsed to null.
                        if (loginCallBack != null)
                            loginCallBack.loginFaile();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    // Covers malformed JSON as well as exceptions thrown while storing the beans.
                    e.printStackTrace();
                    if (loginCallBack != null)
                        loginCallBack.loginFaile();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }, param);
    }

    /**
     * Default "user"; initData may change it to "ent" and doLogin overwrites it from each
     * successful reply.
     */
    private String loginType = "user";
    /**
     * Created in initData; null checks before show and dismiss guard every use.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * Second login step. It sends the same credentials, the coordinates and the three region ids
     * to ApiManager.userLogin, and only a reply with a non-null body and token counts as a
     * successful login.
     */
    private void userLogin(final String phone, final String pwd, final String logintype, String[] lacId) {
        ApiManager.userLogin(phone, pwd, logintype, "" + Home.longitude, "" + Home.latitude, lacId, new BaseMetaCallBack<UserLoginResponse>() {
            @Override
            public void onSuccess(UserLoginResponse data, int code) {
                // A reply without a body or without a token is treated as a failed login even
                // though the call itself succeeded.
                if (data.body == null || data.body.token == null) {
                    if (loginCallBack != null)
                        loginCallBack.loginFaile();
                } else {
                    BaseApplication.getInstance().setJavaToken(data.body.token);
                    if (loginCallBack != null)
                        loginCallBack.loginSuccess();
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // This runs after every successful reply, token or not, but not after onError.
                TakeAwayVolumeSetting.getIntance().setTakeAwayVolumTipsDialog(true);
            }

            // Errors only report failure; the data stored by doLogin stays in place.
            @Override
            public void onError(int code, String error, int codeType) {
                if (loginCallBack != null)
                    loginCallBack.loginFaile();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Implemented by the caller. Each login attempt that starts calls one of these two methods,
     * and only after the dialog state has been handled.
     */
    public interface LoginCallBack {
        void loginSuccess();

        void loginFaile();

    }
}
