/*
 * Runs the check step before a password change: it takes the logged-in user's phone from the
 * application singleton, shows it masked, asks the server to send an SMS code to it, and checks
 * the code the user types. On success it opens ChangePasswordOneActivity and closes itself. The
 * currentStatus value decides which of two layouts is visible and what back() does, and it is
 * changed only through displayCurrentPage. An SMS request may answer that a graphic code is
 * needed; a dialog then collects that code and the request is repeated with it. Once the server
 * reports a direct send, the screen switches to code entry and a resend countdown starts.
 */
package com.elsabex.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.MBaseSimpleDialog;
import com.normelin.utils.ToastUtil;
import com.elsabex.dialog.GraphicVerificationCodeOneDialog;
import com.elsabex.util.CountDownTimerTaskOne;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.verificationcode.VerificationCodeApi;
import com.alrevex.bean.verifiactioncode.CheckSmsCaptchaResponse;
import com.alrevex.bean.verifiactioncode.GetSmsCaptchaResponse;
import com.alrevex.utils.RegexUtils;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;

/**
 * 修改密码 (验证)
 */

public class VerificationActivity extends BaseActivity {

    /**
     * The two pages of the flow: INPUT_PHONE shows the masked number with the request button, and
     * INPUT_IDENTIFY shows the SMS code entry.
     */
    public enum EnumStatus {
        INPUT_PHONE, INPUT_IDENTIFY
    }

    /**
     * Read by back() to choose between returning to the phone page and finishing the activity.
     */
    private EnumStatus currentStatus = EnumStatus.INPUT_PHONE;// 当前显示页面状态(默认第一种)

    private TopView mTopbar;

    private TextView mTvStatus;
    private TextView mTvGetIdentifyCode;//右上角获取验证码按钮

    private LinearLayout mLlInputPhone;// 输入手机号
    private TextView tv_phoneNumber;//手机真实号码
    /**
     * Replaced by a new dialog on each getPhoneCode call and kept so that a later direct-send
     * answer can dismiss it.
     */
    private GraphicVerificationCodeOneDialog graphicVerificationCodeDialog;// 图形验证码

    private LinearLayout mLlIdentifyCode;// 输入验证码
    private MBaseEditTextView mEdtIdentifyCode;
    private TextView mTvIdentifyPhone;
    private TextView mTvIdentifyResend;
    private TextView mTvIdentifyStatus;
    /**
     * Set once in initView from the user info; every SMS request and code check uses this value,
     * never typed input.
     */
    private String phone;
    private String identifyCode;

    /**
     * Holds the running resend countdown so it can be cancelled before a new one starts and when
     * the activity is destroyed.
     */
    private CountDownTimerTaskOne countDownTimerTask;

    /**
     * Built on the first 406 error from the SMS request and reused for later ones.
     */
    private MBaseSimpleDialog  mBaseSimpleDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verification);

        initView();
    }

    /**
     * Must run after setContentView, since every findViewById here depends on that layout.
     */
    private void initView(){

        mTopbar = (TopView) findViewById(R.id.topbar);
        mTopbar.setTitle("修改密码");
        mTopbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvGetIdentifyCode = (TextView) findViewById(R.id.tv_get_identify_code);

        mLlInputPhone = (LinearLayout) findViewById(R.id.ll_input_phone);
        tv_phoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
        mLlIdentifyCode = (LinearLayout) findViewById(R.id.ll_identify_code);
        mEdtIdentifyCode = (MBaseEditTextView) findViewById(R.id.edt_identify_code);
        mTvIdentifyPhone = (TextView) findViewById(R.id.tv_identify_phone);
        mTvIdentifyResend = (TextView) findViewById(R.id.tv_identify_resend);
        mTvIdentifyStatus = (TextView) findViewById(R.id.tv_identify_status);

        // 获取验证码的手机号
        phone = RoyalApplication.getInstance().getUserInfoBean().getPhone();
        Log.d("=====phone====", "phone" + phone);
        String realPhone = phone;
        // Only an 11-character number is masked: the first three and last four characters stay,
        // e.g. 12345678901 becomes 123****8901. Any other value leaves the view's text unchanged.
        if (realPhone != null && realPhone.length() == 11) {
            String transformPhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            tv_phoneNumber.setText(transformPhone);
        }
        // isVerifyLogin reads the text just set, so the view is enabled only when it holds
        // non-empty text.
        tv_phoneNumber.setEnabled(isVerifyLogin());
        // 手机号输入框(登录)
        displayCurrentPage(EnumStatus.INPUT_PHONE);
    }

    /**
     * Rejects a phone that RegexUtils does not accept as an exact mobile number before any request
     * is sent. The first request carries no graphic code, so the server's needCheck answer decides
     * whether one is needed.
     */
    public void onClickToGetIdentifyCode(View view) {
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtil.show("手机号码输入有误，请重新检查！");
            return;
        }
        getSmsCaptcha(null);
    }

    private boolean isVerifyLogin() {
        return  !StringUtil.isEmpty(tv_phoneNumber.getText().toString());
    }

    /**
     * Hardware back goes through back(), so the code page steps back to the phone page instead of
     * closing the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * From the code page it returns to the phone page and clears the typed code, so a stale value
     * is not submitted on the next visit. From the phone page it closes the activity.
     */
    private void back() {
        switch (currentStatus) {
            case INPUT_IDENTIFY:
                displayCurrentPage(EnumStatus.INPUT_PHONE);
                mEdtIdentifyCode.setMBaseEditText("");
                break;
            case INPUT_PHONE:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置当前显示的页面
     *
     * @param status
     */
    private void displayCurrentPage(EnumStatus status) {

        // 隐藏layout
        mLlInputPhone.setVisibility(View.GONE);
        mLlIdentifyCode.setVisibility(View.GONE);

        // Both layouts were hidden just above, so exactly one is visible after this switch.
        // currentStatus is set together with the view so back() matches the page shown.
        switch (status) {
            case INPUT_IDENTIFY:
                currentStatus = EnumStatus.INPUT_IDENTIFY;
                mTvStatus.setText("输入验证码");
                mLlIdentifyCode.setVisibility(View.VISIBLE);
                break;
            case INPUT_PHONE:
                currentStatus = EnumStatus.INPUT_PHONE;
                mTvStatus.setText("输入手机号");
                mLlInputPhone.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * 重新发送
     *
     * @param view
     */
    public void onClickToReSend(View view) {
        // Repeats the request with no graphic code, so needCheck again chooses between the dialog
        // and a direct send.
        getSmsCaptcha(null);
    }

    /**
     * 下一步
     *
     * @param view
     */
    public void onClickToNext(View view) {

        // The code is trimmed, so input made only of spaces counts as empty.
        identifyCode = mEdtIdentifyCode.getMBaseEditText().toString().trim();

        if (StringUtil.isEmpty(identifyCode)) {
            ToastUtil.show("请输入验证码！");
            return;
        }

        // Sends the typed code with the stored phone and the same fixed type argument "2" used by
        // the SMS and image requests.
        VerificationCodeApi.checkSmsCaptcha(identifyCode, phone, "2", new BaseMetaCallBack<CheckSmsCaptchaResponse>() {
            @Override
            public void onSuccess(CheckSmsCaptchaResponse response, int id) {
                // Only a success response advances; a non-success body arriving in onSuccess shows
                // nothing.
                if (response.isSuccess()) {
                    Intent intent = new Intent(VerificationActivity.this, ChangePasswordOneActivity.class);
                    startActivity(intent);

                    finish();

                }
            }

            @Override
            public void onError(int e, String message, int id) {
                // Only codes 400, 403, 405 and 406 show a message; any other error code is silent.
                if (e == 400) {
                    ToastUtil.show("参数错误");
                } else if (e == 403) {
                    ToastUtil.show("短信验证码已超时！");
                } else if (e == 405) {
                    ToastUtil.show("短信验证码错误");
                } else if (e == 406) {
                    ToastUtil.show("手机号未注册过");
                }
            }
        });

    }

    /**
     * 获取短信验证码
     *
     * @param graphicCode
     *            图形验证码
     */
    private void getSmsCaptcha(final String graphicCode) {
        // Serves both the first request, with graphicCode null, and the retry from the graphic
        // dialog, with the code typed there.
        VerificationCodeApi.getSmsCaptcha("2",graphicCode, phone, new BaseMetaCallBack<GetSmsCaptchaResponse>() {
            @Override
            public void onSuccess(GetSmsCaptchaResponse response, int id) {

                if (response != null && response.isSuccess() && response.body != null) {

                    String needCheck = response.body.needCheck;

                    // An empty needCheck, or any value other than "1" or "0", leaves the screen as
                    // it is.
                    if (StringUtil.isEmpty(needCheck))
                        return;

                    // "1" opens a fresh graphic code dialog; the retry from that dialog comes back
                    // through this same callback.
                    if (needCheck.equals("1")) {// 需要图形验证码验证
                        getPhoneCode(phone);
                    } else if (needCheck.equals("0")) {// 直接发送验证码

                        // 1. 关闭图形验证码
                        if (graphicVerificationCodeDialog != null
                                && graphicVerificationCodeDialog.isShowing())
                            graphicVerificationCodeDialog.dismiss();
                        // 2. 跳转到输入验证码页面
                        displayCurrentPage(EnumStatus.INPUT_IDENTIFY);
                        // The masked number is shown inside a colored font tag parsed by
                        // Html.fromHtml.
                        mTvIdentifyPhone.setText(Html
                                .fromHtml("验证码已发送到<font color='#fc3258'>"
                                        + hidePhone(phone) + "</font>"));

                        // 3. 设置验证码倒计时
                        reSetIdentifyCode();
                    }
                }

            }

            @Override
            public void onError(int e, String error, int id) {
                // 406 opens the account-missing dialog; any other error shows the server's text.
                if (e == 406) {
                    showTipDialog();
                } else {
                    ToastUtil.show(error);
                }
            }
        });
    }

    // 隐藏手机号码中间四位
    private String hidePhone(String phone) {
        // Keeps the first three characters and everything from index 7 on, e.g. 12345678901
        // becomes 123****8901. The input needs at least seven characters for substring(7) to
        // succeed.
        return phone.substring(0, 3) + "****"
                + phone.substring(7, phone.length());
    }

    /**
     * 手机注册 获取图形验证对话框 (接收验证码)
     */
    private void getPhoneCode(final String phone) {

        // A new dialog is built on every call and replaces the field, so the dismiss in
        // getSmsCaptcha acts on the latest one.
        graphicVerificationCodeDialog = new GraphicVerificationCodeOneDialog(VerificationActivity.this);

        // 设置Dialog标题
        graphicVerificationCodeDialog.setTitle("输入验证码");
        // 设置左按钮text
        graphicVerificationCodeDialog.setLeftBtnText("取消");
        // 设置右按钮text
        graphicVerificationCodeDialog.setRightBtnText("确定");

        graphicVerificationCodeDialog
                .setOnMBaseSimpleDialogClickListener(new GraphicVerificationCodeOneDialog.OnVerifiactionDialogClickListener() {

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(EditText ed, View onlickView, Dialog dialog) {
                        // An empty graphic code is rejected locally; a non-empty one repeats the
                        // SMS request with it.
                        if (ed != null) {
                            String graphicCode = ed.getText().toString();
                            if (StringUtil.isEmpty(graphicCode)) {
                                ToastUtil.show("请输入安全验证码");
                                return;
                            }
                            getSmsCaptcha(graphicCode);
                        }

                    }

                    @Override
                    public void mbaseSimpleDialogRefreshClick() {
                        // Refresh reloads the image for the same phone without a result listener.
                        graphicVerificationCodeDialog.getImageCode("2", phone, null);
                    }


                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(EditText ed, View onlickView, Dialog dialog) {
                    }


                });

        // The dialog is shown before the image request, and shown again by isOpen once that
        // request reports it is ready.
        if (graphicVerificationCodeDialog != null)
            graphicVerificationCodeDialog.show();

        graphicVerificationCodeDialog.getImageCode("2", phone,
                new GraphicVerificationCodeOneDialog.OpenImageVerificationListener() {

                    @Override
                    public void onError(String message) {
                        // Only a non-empty error message is shown.
                        if (!StringUtil.isEmpty(message))
                            ToastUtil.show(message);
                    }

                    @Override
                    public void isOpen() {
                        graphicVerificationCodeDialog.show();
                    }

                });

    }

    // 未注册用户 显示提示
    private void showTipDialog() {

        // The dialog and its listener are built once; later 406 errors only call show again.
        if (null == mBaseSimpleDialog) {

            mBaseSimpleDialog = new MBaseSimpleDialog(this);

            mBaseSimpleDialog.setTitle("温馨提示");
            mBaseSimpleDialog.setMessage("该账户不存在");
            mBaseSimpleDialog.setMessageGravity(Gravity.CENTER);
            mBaseSimpleDialog.setLeftBtnText("重新输入");
            mBaseSimpleDialog.setRightBtnText("去注册");

            mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                @Override
                public void mbaseSimpleDialogRightBtnClick(View onClickView, Dialog dialog) {

                    // The right button only closes this activity; no other screen is started here.
                    finish();


                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View onClickView, Dialog dialog) {

                }

            });

        }

        mBaseSimpleDialog.show();

    }

    /**
     * 设置验证码倒数计时
     */
    private void reSetIdentifyCode() {
        // The previous timer is cancelled first, so at most one countdown updates the resend and
        // status views.
        if (countDownTimerTask != null)
            countDownTimerTask.cancel();
        countDownTimerTask = new CountDownTimerTaskOne(
                getApplicationContext(), mTvIdentifyResend, mTvIdentifyStatus);
        countDownTimerTask.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep running after the activity is destroyed.
        if (countDownTimerTask != null)
            countDownTimerTask.cancel();
        super.onDestroy();
    }

}
