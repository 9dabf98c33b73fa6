/*
 * Sends a verification code, then resets the password, using the account, person-or-company flag
 * and category read from the host FindpwActivity; with any other host neither request is sent.
 * Both requests start from baseParams, are signed by Util.generateKey and are posted
 * asynchronously while the loading dialog shows. A successful code request (meta code "200")
 * restarts a countdown on the get-code button. A successful reset passes the account and the
 * typed, unhashed password to the login screen and finishes the host. Both callbacks ignore a
 * response that arrives after the fragment is detached, and the countdown is cancelled when the
 * view is destroyed.
 */
package com.normelin.royal.findpw;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.CountDownTimerTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import net.sourceforge.simcpux.Util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 找回密码第三步：向上一步选定的手机（category "1"）或邮箱（category "2"）发送验证码，
 * 输入验证码与新密码后重置密码；成功后打开登录页并填入账号与新密码。
 */
public class FindpwVerifyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Both paths are appended to UrlContainer.getServerUrl(): the first asks the server for a
     * code, the second submits the code with the new password.
     */
    private static final String RETRIEVE_CODE_URL = "v2/index.php/Person/Index/sendRetrieveCode";
    private static final String RESET_PASSWORD_URL = "v2/index.php/Person/Index/resetPassword";

    private TextView tvTarget;
    private TextView tvGetCode;
    private EditText etCode;
    private EditText etPassword;
    private EditText etPasswordAgain;
    private LoadingDialog loading;
    /**
     * Drives the countdown on tvGetCode. Any older timer is cancelled before a new one is made, so
     * at most one is running, and onDestroyView cancels the current one.
     */
    private CountDownTimerTask countDownTimerTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.activity_findpw_verify_frm, container, false);
        tvTarget = (TextView) v.findViewById(R.id.tv_findpw_verify_target);
        tvGetCode = (TextView) v.findViewById(R.id.tv_findpw_get_code);
        etCode = (EditText) v.findViewById(R.id.et_findpw_code);
        etPassword = (EditText) v.findViewById(R.id.et_findpw_new_password);
        etPasswordAgain = (EditText) v.findViewById(R.id.et_findpw_new_password_again);
        tvGetCode.setOnClickListener(this);
        v.findViewById(R.id.tv_findpw_submit).setOnClickListener(this);
        // One dialog per view, shared by both requests; each callback dismisses it before doing
        // anything else.
        loading = new LoadingDialog(getActivity(), null);

        // With no FindpwActivity host the target line keeps its layout text. Category "2" shows
        // the email, and every other value shows the phone.
        FindpwActivity fa = getFindpwActivity();
        if (fa != null) {
            boolean byEmail = "2".equals(fa.category);
            tvTarget.setText((byEmail ? "验证码将发送至邮箱：" + fa.emailText : "验证码将发送至手机：" + fa.phoneText));
        }
        return v;
    }

    /**
     * Returns null when the fragment is detached, since a null activity fails instanceof, or when
     * another activity hosts it. Every caller then stops without sending anything.
     */
    private FindpwActivity getFindpwActivity() {
        if (getActivity() instanceof FindpwActivity) {
            return (FindpwActivity) getActivity();
        }
        return null;
    }

    /**
     * Builds a new map on each call, so the code and password that resetPassword adds never reach
     * a later code request.
     */
    private Map<String, String> baseParams(FindpwActivity fa) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userorphone", fa.account);
        params.put("personorcompany", fa.personorcompany);
        params.put("category", fa.category);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        return params;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_findpw_get_code) {
            sendCode();
        } else if (id == R.id.tv_findpw_submit) {
            resetPassword();
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        final FindpwActivity fa = getFindpwActivity();
        if (fa == null) {
            return;
        }
        Map<String, String> params = baseParams(fa);
        // Runs only after every field is in the map; resetPassword likewise signs only after
        // adding code and password.
        Util.generateKey(params);
        loading.show();
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + RETRIEVE_CODE_URL, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(getActivity(), "网络异常！");
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                // The reply can arrive after the fragment has left its activity; it is dropped
                // then, with no toast.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject meta = new JSONObject(response).getJSONObject("meta");
                    AppTools.showToast(getActivity(), meta.optString("desc"));
                    // The server's desc is shown whatever the code, and only "200" restarts the
                    // countdown. The old timer is cancelled first so two timers never write to the
                    // same TextView.
                    if ("200".equals(meta.optString("code"))) {
                        if (countDownTimerTask != null) {
                            countDownTimerTask.cancel();
                        }
                        countDownTimerTask = new CountDownTimerTask(getActivity(), tvGetCode);
                        countDownTimerTask.start();
                    }
                } catch (Exception e) {
                    // Reached when the reply is not JSON or has no "meta" object.
                    AppTools.showToast(getActivity(), "加载失败！");
                }
            }
        }, params);
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        final FindpwActivity fa = getFindpwActivity();
        if (fa == null) {
            return;
        }
        // All three inputs are trimmed first, so outer spaces never count toward the password. The
        // checks run in order: code present, length 6 to 20 inclusive, then match. For example,
        // "abc12" has 5 characters and is rejected; 20 characters pass.
        String code = etCode.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        String passwordAgain = etPasswordAgain.getText().toString().trim();
        if (AppTools.isEmptyString(code)) {
            AppTools.showToast(getActivity(), "请输入验证码");
            return;
        }
        if (password.length() < 6 || password.length() > 20) {
            AppTools.showToast(getActivity(), "请输入6-20位新密码");
            return;
        }
        if (!password.equals(passwordAgain)) {
            AppTools.showToast(getActivity(), "两次输入的密码不一致");
            return;
        }
        Map<String, String> params = baseParams(fa);
        params.put("code", code);
        // The server receives the MD5 string of the password. The plain value stays in the final
        // local password for the login intent.
        params.put("password", MD5.getInstance().getMD5String(password));
        Util.generateKey(params);
        loading.show();
        OkHttpClientManager.postAsyn(UrlContainer.getServerUrl() + RESET_PASSWORD_URL, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(getActivity(), "网络异常！");
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // When SignUtil.isSuccessful rejects the reply, only the generic failure toast
                // shows and meta is not read.
                if (!SignUtil.isSuccessful(response)) {
                    AppTools.showToast(getActivity(), "加载失败！");
                    return;
                }
                try {
                    JSONObject meta = new JSONObject(response).getJSONObject("meta");
                    AppTools.showToast(getActivity(), meta.optString("desc"));
                    if ("200".equals(meta.optString("code"))) {
                        Intent intent = new Intent(getActivity(), Mine_activity_LoginActivity.class);
                        intent.putExtra("isFindpw", true);
                        // personorcompany "2" opens the enterprise login and anything else the
                        // personal one. fa.account goes under the "phone" key whatever the
                        // category.
                        intent.putExtra("logintype", "2".equals(fa.personorcompany) ? "enterprise" : "person");
                        intent.putExtra("phone", fa.account);
                        intent.putExtra("password", password);
                        startActivity(intent);
                        // Finishing the host ends the whole retrieve flow, so Back from the login
                        // screen does not come back here.
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    AppTools.showToast(getActivity(), "加载失败！");
                }
            }
        }, params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so it no longer writes to the get-code view of a layout that is
        // gone.
        if (countDownTimerTask != null) {
            countDownTimerTask.cancel();
        }
    }
}
