/*
 * Runs third-party authorization login as one shared instance built on the application context.
 * Both public login calls go through authLogin, which sets the shared Constant.isLoginProcess flag
 * and schedules its reset after five seconds on the main looper. It then stores the callback and
 * platform and hands the login to a fresh PlatformAuthInfoApi. Later, setAuthLoginInterface passes
 * the bound login name and password to the stored callback and caches the stored platform.
 * authLogout reaches only the most recently created PlatformAuthInfoApi.
 */
package com.elsabex.util.authlogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elsabex.util.authlogin.authapi.AuthHelper;
import com.elsabex.util.authlogin.authapi.PlatformAuthInfoApi;
import com.elsabex.util.authlogin.config.AuthPlatformType;
import com.elsabex.util.authlogin.config.Constant;

/**
 * 描述：第三方授权登录管理器
 */
public class AuthLoginManager {

    /**
     * Volatile is needed by the double-checked locking in getInstance, so that other threads never
     * see a half-built instance.
     */
    private volatile static AuthLoginManager instance;
    private Context mContext;
    private PlatformAuthInfoApi mInfoApi;
    private IAuthLoginInterface mAuthLoginInterface;
    private AuthPlatformType mPlatformType;

    private AuthLoginManager(Context context){
        mContext = context;
        AuthHelper.init(mContext);
    }

    public static AuthLoginManager getInstance(Context context){
        if(instance  == null){
            synchronized (AuthLoginManager.class){
                if(instance == null){
                    // Only the first caller's context is used, reduced to the application context
                    // so the singleton never holds an Activity.
                    instance = new AuthLoginManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 检查登录的平台是否有安装
     * @param platformType
     * @return
     */
    public boolean isInstallPlatform(AuthPlatformType platformType){
        return AuthHelper.isPlatformAvilible(mContext, platformType);
    }

    /**
     * Does nothing until authLogin has stored a callback, and caches the platform of the latest
     * login, not one passed in.
     */
    public void setAuthLoginInterface(String loginName, String password) {
        if(mAuthLoginInterface != null){
            mAuthLoginInterface.onAuthLoginSuccess(loginName, password);
            cacheAuthPlatformType(mPlatformType);
        }
    }

    /**
     * 根据给予的授权平台进行授权登录
     * @param platformType
     * @param authLoginInterface
     */
    public void loginByAuthorization(AuthPlatformType platformType, IAuthLoginInterface authLoginInterface){
        authLogin(false, platformType, authLoginInterface);
    }

    /**
     * 通过第三方授权登录进行自动登录
     *
     * @param platformType       平台类型
     * @param authLoginInterface 登录回调
     */
    public void autoLoginByAuthorization(AuthPlatformType platformType, IAuthLoginInterface authLoginInterface) {
        authLogin(true, platformType, authLoginInterface);
    }

    /**
     * 开始授权登录数据
     * @param platformType
     */
    private void authLogin(boolean isAutoLogin, AuthPlatformType platformType, IAuthLoginInterface authLoginInterface){
        // A call made while the flag is set is dropped silently; its callback is never stored or
        // invoked.
        if (Constant.isLoginProcess) {
            return;
        }

        Constant.isLoginProcess = true;
        // The reset fires five seconds later whether or not the login has finished, so a second
        // attempt after that delay is accepted.
        resetAuthProcess();
        this.mAuthLoginInterface = authLoginInterface;
        this.mPlatformType = platformType;
        String platformName = AuthHelper.getPlatformName(platformType);
        mInfoApi = new PlatformAuthInfoApi(platformName);
        mInfoApi.setAutoLogin(isAutoLogin);
        mInfoApi.login(mContext);
    }

    private void resetAuthProcess(){
        mHandler.sendEmptyMessageDelayed(0, 5 * 1000);
    }

    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Constant.isLoginProcess = false;
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });


    /**
     * 代理商授权登录完结，缓存对应的授权平台信息
     * @param platformType
     */
    public void cacheAuthPlatformType(AuthPlatformType  platformType){
        AuthHelper.setAuthLoginCacheData(platformType);
    }

    /**
     * 获取缓存的授权平台类型
     * @return
     */
    public String getAuthPlatformType(String  platformType){
        return AuthHelper.getAuthLoginCacheData(platformType);
    }

    /**
     * 退出登录的授权
     */
    public void authLogout(){
        if(mInfoApi != null){
            mInfoApi.authLogout();
        }
    }
}
