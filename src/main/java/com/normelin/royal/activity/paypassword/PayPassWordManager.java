/*
 * Sends the wallet pay-password requests: validate, set, modify, reset, check, plus SMS code
 * request and code check. All results come back asynchronously through OkHttpClientManager. Every
 * method except getMsgCode adds the logged-in user id and token, replaces each password with its
 * MD5 hash, and then calls Util.generateKey on the finished map before posting. getMsgCode instead
 * computes its own key field. validatePayPassword also reacts to two server codes by opening
 * PayUtil dialogs before passing the response on. Callers reach the methods through the lazily
 * created singleton.
 */
package com.normelin.royal.activity.paypassword;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 钱包支付相关网络请求 Manager
 */
public class PayPassWordManager {

    /**
     * Single shared instance, created on first getInstance call.
     */
    private static PayPassWordManager instance;

    public static PayPassWordManager getInstance() {
        if (instance == null) {
            // The second null check inside the class lock stops two threads that both saw null
            // from each creating an instance.
            synchronized (PayPassWordManager.class) {
                if (instance == null) {
                    instance = new PayPassWordManager();
                }
            }
        }
        return instance;
    }

    /**
     * 验证支付密码
     * @param context      Activity
     * @param payPassword  密码
     * @param payCallBack  回调
     */
    public void validatePayPassword(
            final BaseActivity context, String payPassword,
            final PayCallBack<PayJsonBean> payCallBack) {
        // The token and user id are read at call time, so the request reflects whoever is logged
        // in now.
        String userToken = RoyalApplication.getInstance().getLoginToken();
        Map<String, String> params = new HashMap<>();
        params.put("userid", AppTools.getLoginId());
        params.put("user_token", userToken);
        params.put("pay_password", MD5.getInstance().getMD5String(payPassword));
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants.VALIDATE_PAYPASSWORD, new OkHttpClientManager.ResultCallback<PayJsonBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (payCallBack != null) {
                    payCallBack.onError(request, e);
                }
            }

            @Override
            public void onResponse(final PayJsonBean response) {
                // With a null payCallBack nothing happens at all, not even the dialogs below.
                if (payCallBack != null) {
                    int resultCode;
                    // A null response or meta skips the dialogs but is still forwarded below.
                    if (null != response && null != response.meta) {
                        resultCode = response.meta.code;
                        switch (resultCode) {
                            case 213: //密码错误
                                //密码错误，再次输入
                                PayUtil.errPwd(context, response.meta.desc, true, new PayUtil.PayPwdAgainCallBack() {
                                    @Override
                                    public void enterPwdAgain() {
                                    }
                                });
                                break;
                            case 214: //账户密码已锁定
                                //密码锁定，找回密码
                                PayUtil.lockPwd(context, response.meta.desc, true);
                                break;
                            default:
                                break;
                        }
                    }
                    // Runs for every code, including 213 and 214, so the caller gets the response
                    // even while a dialog is showing.
                    payCallBack.onResponse(response);
                }
            }
        }, params);
    }

    /**
     * Both entries are hashed separately; this code does not compare them.
     */
    public void setPayPassword(String payPassword, String confirmPassword, OkHttpClientManager.ResultCallback<PayJsonBean> payCallBack) {
        String userToken = RoyalApplication.getInstance().getLoginToken();
        Map<String, String> params = new HashMap<>();
        params.put("userid", AppTools.getLoginId());
        params.put("user_token", userToken);
        params.put("pay_password", MD5.getInstance().getMD5String(payPassword));
        params.put("confirm_password", MD5.getInstance().getMD5String(confirmPassword));
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants.SET_PAYPASSWORD, payCallBack, params);
    }

    /**
     * Changes the password by sending the old hash and two new hashes to the server.
     */
    public void modifyPayPassword(String payPassword, String newPayPassword, String newConfirmPayPassword, OkHttpClientManager.ResultCallback<PayJsonBean> payCallBack) {
        String userToken = RoyalApplication.getInstance().getLoginToken();
        Map<String, String> params = new HashMap<>();
        params.put("userid", AppTools.getLoginId());
        params.put("user_token", userToken);
        // When the old password is null or blank, a fixed literal is hashed in its place.
        if(null != payPassword && !payPassword.trim().isEmpty()){
            params.put("pay_password", MD5.getInstance().getMD5String(payPassword));
        }else{
            params.put("pay_password", MD5.getInstance().getMD5String("123456"));
        }
        params.put("new_pay_password", MD5.getInstance().getMD5String(newPayPassword));
        params.put("confirm_new_pay_password", MD5.getInstance().getMD5String(newConfirmPayPassword));
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants.MODIFY_PAYPASSWORD, payCallBack, params);
    }

    /**
     * Like modifyPayPassword, but a verification code stands in for the old password.
     */
    public void resetPayPassword(String code, String newPayPassword, String newConfirmPayPassword, OkHttpClientManager.ResultCallback<PayJsonBean> payCallBack) {
        String userToken = RoyalApplication.getInstance().getLoginToken();
        Map<String, String> params = new HashMap<>();
        params.put("userid", AppTools.getLoginId());
        params.put("user_token", userToken);
        params.put("code", code);
        params.put("new_pay_password", MD5.getInstance().getMD5String(newPayPassword));
        params.put("confirm_new_pay_password", MD5.getInstance().getMD5String(newConfirmPayPassword));
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants.RESET_PAYPASSWORD, payCallBack, params);
    }

    /**
     * 获取验证码
     * @param phone        手机号码
     * @param payCallBack  回调
     */
    public void getMsgCode(String phone, OkHttpClientManager.ResultCallback<PayJsonBean> payCallBack) {
        // This request carries neither user id nor token and does not use Util.generateKey.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "11");
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        // The key is the MD5 of the phone number, the version code and a constant string joined in
        // that order.
        params.put("key", MD5.getInstance().getMD5String(phone + Constants_Register.VersionCode + "YOUR_SIGN_SALT"));
        OkHttpClientManager.postAsyn(Constants_Register.sendMessageUrl, payCallBack, params);
    }
    /**
     * Result interface used by validatePayPassword; the other methods take an
     * OkHttpClientManager.ResultCallback directly.
     */
    public interface PayCallBack<T> {
        void onError(Request request, Exception e);

        void onResponse(T response);
    }

    /**
     * 验证验证码
     * @param code 验证码
     * @param payCallBack 接口回调
     */
    public void validateCode(String code, OkHttpClientManager.ResultCallback<PayJsonBean> payCallBack){
        // Sends the code with the current user's id and token.
        String userToken = RoyalApplication.getInstance().getLoginToken();
        Map<String, String> params = new HashMap<>();
        params.put("userid", AppTools.getLoginId());
        params.put("user_token", userToken);
        params.put("code", code);
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants.VALIDATE_CODE, payCallBack, params);
    }

    /**
     * Same parameters as validatePayPassword, but posts to a different endpoint with no dialog
     * handling.
     */
    public void checkPayPassword(String payPassword, OkHttpClientManager.ResultCallback<PayJsonBean> payCallBack) {
        String userToken = RoyalApplication.getInstance().getLoginToken();
        Map<String, String> params = new HashMap<>();
        params.put("userid", AppTools.getLoginId());
        params.put("user_token", userToken);
        params.put("pay_password", MD5.getInstance().getMD5String(payPassword));
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants.CHECKPAYPASSWORD, payCallBack, params);
    }
}
