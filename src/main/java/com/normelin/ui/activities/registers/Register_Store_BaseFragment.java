/*
 * Runs the merchant sign-up screen: it inflates the layout, wires clicks to onClick, and reads the
 * phone, password and SMS code fields again on every click. A code request goes through
 * getMessageCode, which shows a picture-code dialog only when getImageCode reports it open, then
 * through gotoSendCode, which starts a countdown on success. Registration runs the local checks in
 * register, then sendRegister posts a signed form. A 200 reply stores login data and opens a
 * dialog leading to store-type selection, whose result returns through onActivityResult into
 * registerSuccess. An SMS receiver registered in onStart fills the code field and is removed in
 * onDestroy.
 */
package com.normelin.ui.activities.registers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.normelin.royal.activity.AppLoadHtmlActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.factory.Register_FactoryActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.CountDownTimerTask;
import com.normelin.royal.register.StackFragment;
import com.normelin.royal.register.bean.RegFrmSwitchBean;
import com.normelin.royal.task.GetMessageTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.OpenStoreTypeSelectActivity;
import com.normelin.ui.activities.takeaways.forwardtakeaways.OpenTakeawayStoreOneActivity;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.SMSBroadcastReceiver;
import com.normelin.utils.ToastUtil;
import com.normelin.utils.WoLianAgreementUtil;
import com.elsabex.dialog.GraphicVerificationCodeDialog;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class Register_Store_BaseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Passed to startActivityForResult in showDailog and matched in onActivityResult; only that
     * result leads on to registerSuccess.
     */
    private static final int REQUESTCODE_SELECT_STORE_TYPE1 = 222;

    Button btn_register_personal;
    Button btn_register_factory;

    private EditText et_phone;
    private EditText et_set_password;
    private EditText et_verification_code;
    private ImageView iv_password;
    private TextView tv_verification_code;
    private TextView tv_register, tv_register_next_hui;
    private TextView tv_agreement;

    private TextView tvAgreementStoreBase;
    private CheckBox agreeCheck;

    private LoadingDialog loading = null;
    private String phone;
    private String setPassword;
    private String verification_code;
    private String referid = "0";// 推荐人的id，默认为0
    private boolean isShowPassword = false;
    private CountDownTimerTask countDownTimerTask;
    private GraphicVerificationCodeDialog graphicVerificationCodeDialog = null;
    /**
     * Set from the "takeaway" extra of the store-type result; it picks the branch taken in
     * registerSuccess.
     */
    private boolean mIsTakeaway = false;
    /**
     * Stays empty unless a 200 reply carries a userid, and registerSuccess sends an empty value to
     * the login page.
     */
    private String userId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //初始化View对象
        View loginView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_activity_register_store_base, null);

        // Binding attaches only the tv_agreement_info click to the no-argument onClick(); every
        // other view is looked up by hand in initView.
        ButterKnife.bind(this, loginView);

        StackFragment.getInstance().add(this);

        initView(loginView);

        return loginView;
    }

    /**
     * 设置progress为可见
     *
     * @param visible    true=显示 false=消失
     */
    public void showLoadingDialog(boolean visible) {
        // Network callbacks can arrive after the fragment is detached; in that case the dialog is
        // left alone.
        if (!isAdded()) {
            return;
        }
        if (visible) {
            // The isShowing checks make repeated show or hide calls harmless, and a null loading
            // (before initView) does nothing.
            if (loading != null && !loading.isShowing()) {
                loading.show();
            }
        } else {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        }
    }

    private void initView(View view) {
        tv_agreement = (TextView) view.findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);
        btn_register_personal = (Button) view.findViewById(R.id.btn_register_personal);
        btn_register_factory = (Button) view.findViewById(R.id.btn_register_factory);

        et_phone = (EditText) view.findViewById(R.id.et_tell_phone);
        et_set_password = (EditText) view.findViewById(R.id.et_set_password);
        et_verification_code = (EditText) view.findViewById(R.id.et_verification_code);
        iv_password = (ImageView) view.findViewById(R.id.iv_password);
        iv_password.setOnClickListener(this);
        tv_verification_code = (TextView) view.findViewById(R.id.tv_verification_code);
        tv_verification_code.setOnClickListener(this);

        // 入驻我连提示信息
        tvAgreementStoreBase = (TextView) view.findViewById(R.id.tv_agreement_store_info);
        tvAgreementStoreBase.setOnClickListener(this);

        tv_register_next_hui = (TextView) view.findViewById(R.id.tv_register_next_hui);
        tv_register = (TextView) view.findViewById(R.id.tv_register_next);
        tv_register.setOnClickListener(this);
        tv_register_next_hui.setOnClickListener(this);

        loading = new LoadingDialog(getActivity(), null);
        btn_register_personal.setOnClickListener(this);
        btn_register_factory.setOnClickListener(this);
        agreeCheck = (CheckBox) view.findViewById(R.id.rb_read);
        // The real next button starts disabled and unchecked; the grey tv_register_next_hui view
        // covers for it and only shows a toast asking the user to accept the agreement.
        agreeCheck.setChecked(false);
        tv_register.setEnabled(false);
        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking hides the real button rather than disabling it, so clicks fall to the
                // grey view again; checking re-enables and shows it.
                if (agreeCheck.isChecked()) {
                    tv_register.setEnabled(true);
                    tv_register.setVisibility(View.VISIBLE);
                    tv_register_next_hui.setVisibility(View.GONE);

                } else {
                    tv_register.setVisibility(View.GONE);
                    tv_register_next_hui.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 二次弹窗安全验证
     *
     * @param phone
     */
    private void getMessageCode(final String phone) {
        // A fresh dialog is built on each request; the field is kept so gotoSendCode can dismiss
        // it once the SMS is sent.
        graphicVerificationCodeDialog = new GraphicVerificationCodeDialog(getActivity());
        graphicVerificationCodeDialog.setTitle("安全校验");
        graphicVerificationCodeDialog.setLeftBtnText("取消");
        graphicVerificationCodeDialog.setRightBtnText("确认");
        graphicVerificationCodeDialog.setOnMBaseSimpleDialogClickListener(new GraphicVerificationCodeDialog.OnVerifiactionDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRefreshClick() {
                //刷新
                graphicVerificationCodeDialog.getImageCode(phone, 1, null);//手机注册 type 1
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(EditText editText, View view, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(EditText editText, View view, Dialog dialog) {
                // An empty entry keeps the dialog open with a toast; otherwise the typed picture
                // code is sent along with the SMS request.
                if (editText != null) {
                    String codes = editText.getText().toString();
                    if (StringUtil.isEmpty(codes)) {
                        AppTools.showToast(getActivity(), "请输入安全验证码");
                        return;
                    }
                    gotoSendCode(phone, 1, codes);
                }
            }
        });
        //open 展示二次验证  close 不展示
        graphicVerificationCodeDialog.getImageCode(phone, 1, new GraphicVerificationCodeDialog.OpenImageVerificationListener() {
            @Override
            public void isOpen() {
                graphicVerificationCodeDialog.show();
            }

            @Override
            public void isClose() {
                //发请求直接发送code
                gotoSendCode(phone, 1, "");
            }
        });
    }

    private void gotoSendCode(String phone, int type, String codes) {
        GetMessageTask getMessageTask = new GetMessageTask();
        getMessageTask.sendAddImageCode(phone, type, codes);
        // The loading dialog shown here is hidden in both success and error.
        showLoadingDialog(true);
        getMessageTask.setSendPhoneMsgCallBack(new GetMessageTask.SendPhoneMsgCallBack() {
            @Override
            public void success(BaseMetaResponse res) {
                showLoadingDialog(false);
                // The server's desc is toasted for failed and successful replies alike, but only
                // while the activity is alive.
                if (res != null && getActivity() != null && !getActivity().isFinishing()) {
                    AppTools.showToast(getActivity(), res.meta.desc);
                    if (res.isSuccess()) {
                        if (graphicVerificationCodeDialog != null) {
                            graphicVerificationCodeDialog.dismiss();
                        }
                        // The old countdown is cancelled first, so two timers never drive the same
                        // code TextView.
                        if (countDownTimerTask != null) {
                            countDownTimerTask.cancel();
                        }
                        countDownTimerTask = new CountDownTimerTask(getActivity(), tv_verification_code);
                        countDownTimerTask.start();
                    }
                }
            }

            @Override
            public void error() {
                showLoadingDialog(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click re-reads all three fields, so register and the code request always see the
        // current text.
        phone = et_phone.getText().toString().trim();
        setPassword = et_set_password.getText().toString().trim();
        verification_code = et_verification_code.getText().toString().trim();
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_register_factory:
                intent = new Intent(getActivity(), Register_FactoryActivity.class);
                startActivity(intent);
                // Finishing the host activity means Back does not return to this screen after
                // switching registration type.
                getActivity().finish();
                break;
            case R.id.btn_register_personal:
                intent = new Intent(getActivity(), Mine_activity_RegisterActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.iv_password:
                // isShowPassword true means the password is visible, so the click masks it again;
                // HideReturnsTransformationMethod shows plain text.
                if (isShowPassword) {
                    et_set_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_password.setImageResource(R.drawable.login_showpassword_false);
                } else {
                    et_set_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_password.setImageResource(R.drawable.login_showpassword_true);
                }
                isShowPassword = !isShowPassword;
                break;
            case R.id.tv_agreement: {
                //跳转隐私协议
                String privacyH5Url = UrlContainer.getMerchantAgreement();
                Intent agreementIntent = new Intent(getContext(), AppLoadHtmlActivity.class);
                agreementIntent.putExtra("web_url", privacyH5Url);
                agreementIntent.putExtra("title", "我连商家隐私政策");
                startActivity(agreementIntent);
            }
            break;
            case R.id.tv_agreement_store_info:
                WoLianAgreementUtil.toStoreAgreement(getActivity());
                break;
            case R.id.tv_verification_code:

                // Empty is checked before format, so a blank field gets the "cannot be empty"
                // toast rather than the format one.
                if (AppTools.isEmptyString(phone)) {
                    AppTools.showToast(getActivity(), "手机号不能为空！");
                    return;
                }
                if (!AppTools.checkPhoneNum(phone)) {
                    AppTools.showToast(getActivity(), "请输入正确的手机号码！");
                    return;
                }
                getMessageCode(phone);
                break;
            case R.id.tv_register_next:
                register();
                break;
            case R.id.tv_register_next_hui:
                ToastUtil.show("请你阅读隐私协议，并同意！");
                break;
            default:
                break;
        }
    }

    // 注册
    public void register() {
        // Checks run in this order and stop at the first failure with a toast; network
        // availability is tested only after all field checks pass.
        if (AppTools.isEmptyString(phone)) {
            AppTools.showToast(getActivity(), "手机号不能为空！");
            return;
        }

        if (AppTools.isEmptyString(setPassword)) {
            AppTools.showToast(getActivity(), "设置密码不能为空！");
            return;
        }

        // Per the message shown, the password must be 6 to 20 characters of letters or letters
        // with digits, never digits only.
        if (!com.normelin.royal.util.StringUtil.isDigitLetterPassWord(setPassword)) {
            AppTools.showToast(getActivity(), "登录密码为6-20位，支持字母或字母数字组合，不能为纯数字");
            return;
        }

        if (AppTools.isEmptyString(verification_code)) {
            AppTools.showToast(getActivity(), "验证码不能为空！");
            return;
        }
        if (!AppTools.checkPhoneNum(phone)) {
            AppTools.showToast(getActivity(), "请输入正确的手机号码！");
            return;
        }

        if (AppTools.checkNetworkEnable(getActivity())) {
            sendRegister();
        } else {
            AppTools.showToast(getActivity(), "网络不可用！");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, or another request code, leaves the user on this
        // screen; a missing "takeaway" extra counts as false.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUESTCODE_SELECT_STORE_TYPE1) {
                boolean isTakeaway = data.getBooleanExtra("takeaway", false);
                mIsTakeaway = isTakeaway;
                registerSuccess();

            }
        }
    }

    public void sendRegister() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        // The password is sent as its MD5 hash, and the same hash is later saved to login
        // preferences.
        final String pw = MD5.getInstance().getMD5String(setPassword);
        map.put("password", pw);
        map.put("code", verification_code);
        // The referrer id defaults to "0" and is added to the form only when it is set to
        // something other than "0", compared without regard to case.
        String refereeid = SystemSettingSharedPrefer.getInstance().getString("refereeStorId", "0");
        if (refereeid != null && !refereeid.equalsIgnoreCase("0")) {
            map.put("referid", refereeid);
        }
        // The key is the MD5 of phone, hashed password, code and a fixed suffix joined in that
        // order, so it changes whenever any of those three values change.
        String keySource = phone + pw + verification_code + "YOUR_REGISTER_SIGN_SALT";
        String key = MD5.getInstance().getMD5String(keySource);
        map.put("key", key);
        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");

        String url = Constants_Register.registerPersonalUrl;
        showLoadingDialog(true);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                showLoadingDialog(false);
            }

            @Override
            public void onResponse(String result) {
                showLoadingDialog(false);
                // Only replies that SignUtil accepts are parsed; anything else gets the generic
                // failure toast.
                if (SignUtil.isSuccessful(result)) {
                    try {
                        JSONObject jsonobject = new JSONObject(result);
                        JSONObject meta = jsonobject.getJSONObject("meta");
                        // A meta block without a code produces no toast and no navigation.
                        if (!meta.isNull("code")) {
                            String code = meta.getString("code");
                            meta.getString("msg");
                            String desc = meta.getString("desc");
                            // On 200 the phone, hashed password and a "person" login type are
                            // saved, the userid is kept both here and in Constants_Register, and
                            // the next-step dialog opens; a 200 also gets the desc toast below,
                            // since it is not 203.
                            if (code.equals("200")) {
                                LoginSharedPrefer.getInstance().setString("phone", phone);
                                LoginSharedPrefer.getInstance().setString("password", pw);
                                LoginSharedPrefer.getInstance().setString("logintype", "person");
                                JSONObject body = jsonobject.getJSONObject("body");
                                if (!body.isNull("userid")) {
                                    userId = body.getString("userid");
                                    Constants_Register.registerUserId = body.getString("userid");
                                }
                                showDailog();
                            }
                            // Only 203 gets the fixed "already registered" text; every other code,
                            // 200 included, shows the server's desc.
                            if (code.equals("203")) {
                                AppTools.showToast(getActivity(), "手机号码已经被注册！");
                            } else {
                                AppTools.showToast(getActivity(), desc);
                            }

                        }


                    } catch (JSONException e) {
                        // Reached, for example, when a 200 reply lacks a body object or meta lacks
                        // msg or desc.
                        AppTools.showToast(getActivity(), "数据解析失败！");
                        e.printStackTrace();
                    }


                } else {
                    AppTools.showToast(getActivity(), "注册失败！");
                }
            }

        }, map);
    }

    private Dialog myDialog;

    private void showDailog() {
        // Closing any earlier dialog keeps only one on screen if the reply is handled twice.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        myDialog = DialogUtil.centeVerticalNoCannelDialog(getActivity(), "商户账号申请成功，当前商户账号可以登录，但不具有商户功能，申请开店，成功后即可享有商户功能。", "下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                // 跳转商家入驻页面
                Intent intent = new Intent(getActivity(), OpenStoreTypeSelectActivity.class);
                intent.putExtra("key_type", "value_register_store");
                // Started from the fragment, not the activity, so the result comes back to this
                // fragment's onActivityResult.
                startActivityForResult(intent, REQUESTCODE_SELECT_STORE_TYPE1);
            }
        });
        myDialog.show();
    }


    private void registerSuccess() {
        // An empty userId means the 200 reply carried no userid, so the user is sent to log in
        // instead.
        if (AppTools.isEmpty(userId)) {
            // 没有userid时，跳到登录页面进行登录
            Intent intent = new Intent(getActivity(), Mine_activity_LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
        } else {

            // The takeaway path stores the userId in OpenTakeawayUtil and finishes this activity
            // after starting the takeaway store screen.
            if (mIsTakeaway) {
                Intent intent = new Intent(getActivity(), OpenTakeawayStoreOneActivity.class);
                startActivity(intent);
                OpenTakeawayUtil.setUserId(userId);
                getActivity().finish();
            } else {
                // Otherwise an event with index 2, the phone, the userId and the takeaway flag is
                // posted on the "bus_reg_switchfrm" tag, and the activity is not finished here.
                RegFrmSwitchBean regFrmSwitchBean = new RegFrmSwitchBean();
                regFrmSwitchBean.setIndex(2);
                regFrmSwitchBean.setPhone(phone);
                regFrmSwitchBean.setUserId(userId);
                regFrmSwitchBean.isTakeaway = mIsTakeaway;
                EventBus.getDefault().post(regFrmSwitchBean, "bus_reg_switchfrm");
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The null check stops a second registration when onStart runs again; the receiver lives
        // until onDestroy.
        if (mSMSBroadcastReceiver == null) {
            initSmsReader();
        }
    }

    private SMSBroadcastReceiver mSMSBroadcastReceiver;

    public final static String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    private void initSmsReader() {
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        //短信接收的固定action为android.provider.Telephony.SMS_RECEIVED
        final IntentFilter filter = new IntentFilter(SMS_RECEIVED_ACTION);
        //设置短信优先级
        filter.setPriority(Integer.MAX_VALUE);
        getActivity().registerReceiver(mSMSBroadcastReceiver, filter);
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                // Whatever text the receiver's listener passes is written straight into the code
                // field, replacing what was typed.
                et_verification_code.setText(message);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order: dialog, then countdown, then receiver; the receiver is unregistered only
        // while the activity is reachable.
        if (myDialog != null) {
            if (myDialog.isShowing()) {
                myDialog.dismiss();
            }
            myDialog = null;
        }
        if (countDownTimerTask != null) {
            countDownTimerTask.cancel();
            countDownTimerTask = null;
        }
        if (getActivity() != null && mSMSBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mSMSBroadcastReceiver);
            mSMSBroadcastReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * This no-argument overload is wired through the binding class, not through initView, and is
     * separate from onClick(View).
     */
    @OnClick(R.id.tv_agreement_info)
    public void onClick() {
        //跳转用户服务协议
        String serviceH5Url = UrlContainer.getServiceAgreement();
        Intent intent = new Intent(getContext(), AppLoadHtmlActivity.class);
        intent.putExtra("web_url", serviceH5Url);
        intent.putExtra("title", "我连网平台用户服务协议");
        startActivity(intent);
    }


}
