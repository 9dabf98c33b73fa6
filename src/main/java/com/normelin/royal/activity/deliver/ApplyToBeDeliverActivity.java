/*
 * Runs the screen where a user applies to join as a same-city courier by entering a phone number,
 * picking a province/city/area address, requesting an SMS code and submitting it. getCode
 * validates the phone and goes through getPhoneCode, which asks GraphicVerificationCodeDialog
 * whether an image check is needed before gotoSendCode requests the SMS and starts a resend
 * countdown on tv_code. next validates phone, address and code, then verifyMobileCode posts them
 * to the server and, on success, doNextApply hands the selected ids and phone to
 * AddCityCourierActivity and closes this screen. The address ids, countdown task and dialogs are
 * fields shared between these steps and released in onDestroy. An SMS receiver registered in
 * onStart fills the code field from incoming messages.
 */
package com.normelin.royal.activity.deliver;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.CountDownTimerTask;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.task.GetMessageTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.normelin.utils.SMSBroadcastReceiver;
import com.elsabex.cityexpress.AddCityCourierActivity;
import com.elsabex.dialog.GraphicVerificationCodeDialog;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class ApplyToBeDeliverActivity extends BaseActivity implements View.OnClickListener {


    TextView tv_code, tv_selectAddress;
    EditText et_code, et_phone;
    LinearLayout ll_address;

    /**
     * provid stays -1 until the address dialog returns a result, and next uses that -1 to detect
     * that no address was chosen; cityid and areaid have no such marker and only mean something
     * once provid is set.
     */
    private int provid = -1;//地址
    private int cityid;
    private int areaid;

    private AddrSelDialog addrSelDlg;
    /**
     * It is cancelled before being replaced, before leaving for the next step and in onDestroy, so
     * an old countdown is not left running beside a new one or after the screen closes.
     */
    private CountDownTimerTask countDownTimerTask;// 计算时间
    private LoadingDialog loading;

    private SMSBroadcastReceiver mSMSBroadcastReceiver;

    /**
     * Tolerates a loading dialog that was never created or is already hidden, so every network
     * callback can call it unconditionally.
     */
    private void hideLoading() {
        if (null != loading && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Broadcast action for incoming SMS messages, used as the filter in initSmsReader.
     */
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * Creates the loading dialog on first use and reuses it afterwards; the isShowing check keeps
     * repeated calls from showing it twice.
     */
    private void showLoading() {
        if (null == loading)
            loading = new LoadingDialog(this, "加载中...");
        if (!loading.isShowing()) {
            loading.show();
        }
    }


    /**
     * A new AddrSelDialog is built on each call and replaces the previous reference. Its callback
     * stores the three ids, but updates the label only when the returned text is non-empty, and a
     * null addr leaves the previous selection untouched.
     */
    public void selectAddress() {    //选择地址弹出框
        addrSelDlg = new AddrSelDialog(this, R.style.Translucent_NoTitle,
                new AddrSelDialog.IselAddr() {
                    @Override
                    public void getAddr(AddrInfo addr) {

                        if (addr != null) {

                            provid = addr.getProvid();
                            cityid = addr.getCityid();
                            areaid = addr.getAreaid();

                            if (!AppTools.isEmptyString(addr.addr)) {
                                tv_selectAddress.setText(addr.addr);
                            }
                        }

                    }

                });
        addrSelDlg.show();
    }

    /**
     * Trims the phone text, checks that it is non-empty and passes AppTools.checkPhoneNum, and
     * only then starts the code request with the trimmed value.
     */
    @OnClick(R.id.tv_code)
    public void getCode() {
        if (AppTools.isEmptyString(et_phone.getText().toString().trim())) {
            AppTools.showToast(getApplicationContext(), "手机号不能为空！");
            return;
        }
        if (!AppTools.checkPhoneNum(et_phone.getText().toString().trim())) {
            AppTools.showToast(getApplicationContext(), "请输入正确的手机号码！");
            return;
        }
        getPhoneCode(et_phone.getText().toString().trim());
    }

    /**
     * Checks run in the order phone empty, phone format, address chosen, code empty; the first
     * failure shows its toast and stops, and only when all pass is the code sent to the server for
     * verification.
     */
    @OnClick(R.id.tv_next)
    public void next() {
        if (AppTools.isEmptyString(et_phone.getText().toString().trim())) {
            AppTools.showToast(getApplicationContext(), "手机号不能为空！");
            return;
        }
        if (!AppTools.checkPhoneNum(et_phone.getText().toString().trim())) {
            AppTools.showToast(getApplicationContext(), "请输入正确的手机号码！");
            return;
        }
        // Both the label and provid are checked, so a label with text but no dialog result (provid
        // still -1) is still rejected.
        if (AppTools.isEmptyString(tv_selectAddress.getText().toString().trim()) || provid == -1) {
            AppTools.showToast(getApplicationContext(), "请选择地址！");
            return;
        }
        if (AppTools.isEmptyString(et_code.getText().toString().trim())) {
            AppTools.showToast(getApplicationContext(), "验证码不能为空！");
            return;
        }
        verifyMobileCode(et_phone.getText().toString().trim(),et_code.getText().toString().trim());
    }
    // 跳转下一步
    private void doNextApply() {
        // The countdown is stopped and the field cleared before finish(), so onDestroy finds
        // nothing left to cancel.
        if (countDownTimerTask != null) {
            countDownTimerTask.cancel();
            countDownTimerTask = null;
        }
        Intent intent = new Intent(this, AddCityCourierActivity.class);
        // Ids travel as strings under these keys, for example provid 12 becomes "12".
        intent.putExtra("ProvinceId", provid + "");
        intent.putExtra("CityId", cityid + "");
        intent.putExtra("AreaId", areaid + "");
        intent.putExtra("MobilePhone",  et_phone.getText().toString().trim());
        startActivity(intent);
        // finish() removes this screen, so going back from the next step does not return here.
        finish();
    }

    //验证验证码
    private void verifyMobileCode(String phone,String code) {

        // When checkNetworkEnable returns false, nothing is sent and no loading dialog is shown.
        if (AppTools.checkNetworkEnable(this)) {
            showLoading();
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile", phone);
            map.put("code", code);
            // Besides mobile and code, the form carries the app version and a fixed dvt value of
            // "2".
            map.put("ver", "" + Constants_Register.VersionCode);
            map.put("dvt", "2");

            Util.generateKey(map);
            OkHttpClientManager.postAsyn(UrlContainer
                            .getServerUrl()     + "v2/index.php/Person/Citydeliver/verifyMobileCode",    //接口地址
                    new OkHttpClientManager.ResultCallback<EmptyBodyResponse>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            hideLoading();
                            AppTools.showToast(ApplyToBeDeliverActivity.this, getString(R.string.connect_to_the_network_error));
                        }

                        @Override
                        public void onResponse(EmptyBodyResponse result) {
                            hideLoading();
                            // On success the screen advances and the server's description is still
                            // shown. On failure only the description appears and the user stays to
                            // retry.
                            if (result != null && result.isSuccess()) {
                                doNextApply();
                            }
                            if (result != null && result.meta != null) {
                                showToast(result.meta.desc);
                            }
                        }

                    }, map);
        }

    }




    /**
     * Held as a field so the dialog callbacks and gotoSendCode's success path reach the current
     * instance; getPhoneCode replaces it on each request.
     */
    private GraphicVerificationCodeDialog graphicVerificationCodeDialog = null;

    /**
     * Builds a fresh image-check dialog and asks for an image code of type 10. The listener
     * chooses the path: isOpen shows the dialog so the user can type the image code, and isClose
     * sends the SMS right away with an empty image code.
     */
    private void getPhoneCode(final String phone) {
        graphicVerificationCodeDialog = new GraphicVerificationCodeDialog(this);
        graphicVerificationCodeDialog.setTitle("安全校验");
        graphicVerificationCodeDialog.setLeftBtnText("取消");
        graphicVerificationCodeDialog.setRightBtnText("确认");
        graphicVerificationCodeDialog
                .setOnMBaseSimpleDialogClickListener(new GraphicVerificationCodeDialog.OnVerifiactionDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogRightBtnClick(EditText et, View convertView, Dialog dialog) {
                        // Confirm sends the typed image code with the same type 10, while an empty
                        // entry only shows a toast and leaves the dialog open. The dialog is
                        // dismissed only when the SMS request succeeds.
                        if (et != null) {
                            String text = et.getText().toString();
                            if (StringUtil.isEmpty(text)) {
                                showToast("请输入安全验证码");
                                return;
                            } else {
                                gotoSendCode(phone, 10, text);
                            }
                        }
                    }

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(EditText et, View convertView, Dialog dialog) {
                    }

                    // Refresh requests a new image for the same phone with a null listener, so the
                    // open/close decision is not made again.
                    @Override
                    public void mbaseSimpleDialogRefreshClick() {
                        // 刷新
                        graphicVerificationCodeDialog.getImageCode(phone,
                                10, null);
                    }

                });
        graphicVerificationCodeDialog.getImageCode(phone,
                10,
                new GraphicVerificationCodeDialog.OpenImageVerificationListener() {

                    @Override
                    public void isOpen() {
                        graphicVerificationCodeDialog.show();
                    }

                    @Override
                    public void isClose() {
                        gotoSendCode(phone, 10, "");
                    }

                });

    }

    // 获取验证码
    private void gotoSendCode(String phone, int type, String imageVerification) {
        // The loading dialog stays up until GetMessageTask reports success or error.
        showLoading();
        GetMessageTask task = new GetMessageTask();
        task.sendAddImageCode(phone, type, imageVerification);
        task.setSendPhoneMsgCallBack(new GetMessageTask.SendPhoneMsgCallBack() {
            @Override
            public void success(BaseMetaResponse result) {
                hideLoading();
                // A null result or a finishing activity ends the callback right after hiding the
                // loader, so no toast or countdown starts on a closing screen.
                if (result == null || ApplyToBeDeliverActivity.this.isFinishing()) {
                    return;
                }
                AppTools.showToast(getApplicationContext(), result.meta.desc);
                if (result.isSuccess()) {
                    if (graphicVerificationCodeDialog != null) {
                        graphicVerificationCodeDialog.dismiss();
                    }
                    // The running countdown is cancelled before a new one is created on tv_code,
                    // so the old one does not keep driving the button alongside the new one.
                    if (null != countDownTimerTask) {
                        countDownTimerTask.cancel();
                    }
                    countDownTimerTask = new CountDownTimerTask(ApplyToBeDeliverActivity.this,
                            tv_code);
                    countDownTimerTask.start();
                }
            }

            @Override
            public void error() {
                hideLoading();
                AppTools.showToast(ApplyToBeDeliverActivity.this, getString(R.string.connect_to_the_network_error));
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_to_be_deliver);
        // ButterKnife.bind attaches getCode and next to tv_code and tv_next through
        // ApplyToBeDeliverActivity_ViewBinding. The other views are looked up by hand, and the
        // address row uses this activity as its listener.
        ButterKnife.bind(this);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_selectAddress = (TextView) findViewById(R.id.tv_selectAddress);
        et_code = (EditText) findViewById(R.id.et_code);
        et_phone = (EditText) findViewById(R.id.et_phone);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_address.setOnClickListener(this);
        setTitle("加入同城快递员");
        tv_code.setClickable(true);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check keeps the receiver from being registered a second time when the activity
        // restarts, since it is only unregistered in onDestroy.
        if (mSMSBroadcastReceiver == null) {
            initSmsReader();
        }
    }


    private void initSmsReader() {
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED_ACTION);
        // 设置最高优先级
        intentFilter.setPriority(0x7fffffff);
        registerReceiver(mSMSBroadcastReceiver, intentFilter);
        // Whatever message text the receiver passes is written into the code field as is.
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                if (et_code != null)
                    et_code.setText(message);
            }
        });
    }

    /**
     * Releases the address dialog if it is open, the countdown, and the SMS receiver registered in
     * onStart; each field is nulled so a later onStart registers a fresh receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (addrSelDlg != null) {
            if (addrSelDlg.isShowing()) {
                addrSelDlg.dismiss();
            }
            addrSelDlg = null;
        }
        if (null != countDownTimerTask) {
            countDownTimerTask.cancel();
            countDownTimerTask = null;
        }
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
            mSMSBroadcastReceiver = null;
        }
    }

    /**
     * Only the address row is routed here, and any other view id falls to the default and does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_address:
                selectAddress();
                break;

            default:
                break;
        }
    }


}
