/*
 * Lets the logged-in user move balance to another account using two server requests. On start, a
 * loading dialog is shown and getTranferInfo stores the tradeno and randkey from its reply. The
 * transfer button needs both keys and a valid amount before it asks for the payment password
 * through PayUtil.tixian. doTranfer then sends the account, target type, amount, hashed password
 * and the stored keys. It reacts to the meta code: 200 finishes with RESULT_OK, 213 offers another
 * password entry, and 214 hands off to PayUtil.lockPwd. Two text watchers keep the button enabled
 * only while both fields have text, and a friend picker can fill in the account.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.EncryptUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * @ClassName: UserMoneyTransferActivity
 * @Description: 余额转账界面
 */
public class UserMoneyTransferActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_transferNumber, et_transferMoney;
    /**
     * Starts at 1 and changes only through the radio group listener: radioButton1 sets 1 and
     * radioButton2 sets 3. Sent as target_type.
     */
    private int target_type = 1;
    /**
     * randkey and tradeno come from getTranferInfo and stay null until a 200 reply carries them.
     * While either is null, onClick fetches them again instead of transferring.
     */
    private String randkey;
    private String tradeno;
    /**
     * One dialog serves both requests. It is shown before each call and dismissed in every
     * response or error callback if it is still showing.
     */
    private LoadingDialog loading;

    /* (non-Javadoc)
     * @see com.normelin.royal.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermoneytransfer);
        initView();
    }

    private void initView() {
        setTitle("余额转账");
        et_transferNumber = (EditText) findViewById(R.id.et_transferNumber);
        et_transferNumber.setHintTextColor(getResources().getColor(R.color.black3));

        et_transferMoney = (EditText) findViewById(R.id.et_transferMoney);
        et_transferMoney.setHintTextColor(getResources().getColor(R.color.black3));

        findViewById(R.id.tv_transfer).setOnClickListener(this);
        // setOnClickListener makes the view clickable, so disabling must come after it. The button
        // then stays inert until both fields hold text.
        findViewById(R.id.tv_transfer).setClickable(false);
        findViewById(R.id.iv_selectPeople).setOnClickListener(this);

        RadioGroup rg_targetType = (RadioGroup) findViewById(R.id.rg_targetTypes);

        rg_targetType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id keeps the picker visible and leaves target_type unchanged.
                int visible = View.VISIBLE;
                switch (checkedId) {
                    case R.id.radioButton1: // 个人用户
                        visible = View.VISIBLE;
                        target_type = 1;
                        break;
                    case R.id.radioButton2:
                        // The picker icon is hidden for the second target type, so the account can
                        // only be typed in that case.
                        visible = View.GONE;
                        target_type = 3;
                        break;
                    default:
                        break;
                }
                findViewById(R.id.iv_selectPeople).setVisibility(visible);
            }
        });

        et_transferNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView tv_transfer = (TextView) findViewById(R.id.tv_transfer);
                // Both watchers apply the same rule from their own side. The button is red and
                // clickable when both fields are non-empty, and grey-framed and unclickable
                // otherwise.
                if (s.length() > 0 && et_transferMoney.getText().length() > 0) {//两个输入框都有值时
                    tv_transfer.setTextColor(getResources().getColor(com.alrevex.api.R.color.white));
                    tv_transfer.setBackgroundResource(R.drawable.btn_red_bg);
                    findViewById(R.id.tv_transfer).setClickable(true);
                } else {
                    tv_transfer.setTextColor(getResources().getColor(R.color.black3));
                    tv_transfer.setBackgroundResource(R.drawable.btn_white_grayframe);
                    findViewById(R.id.tv_transfer).setClickable(false);
                }
            }
        });

        et_transferMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //金额最多保留两位小数
                String s2 = s.toString();
                // Cuts everything after two digits past the first dot. For "12.345" the dot is at
                // 2 and position is 5; since 5 < 6 the text becomes "12.34" with the cursor at its
                // end. setText fires the watcher again, but 5 is not below 5, so nothing more
                // changes.
                if (s2.contains(".")) {
                    int position = s2.indexOf(".") + 3;
                    if (position < s2.length()) {
                        String astr = s2.substring(0, position);
                        et_transferMoney.setText(astr);
                        et_transferMoney.setSelection(astr.length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView tv_transfer = (TextView) findViewById(R.id.tv_transfer);
                if (s.length() > 0 && et_transferNumber.getText().length() > 0) {//两个输入框都有值时
                    tv_transfer.setTextColor(getResources().getColor(com.alrevex.api.R.color.white));
                    tv_transfer.setBackgroundResource(R.drawable.btn_red_bg);
                    findViewById(R.id.tv_transfer).setClickable(true);
                } else {
                    tv_transfer.setTextColor(getResources().getColor(R.color.black3));
                    tv_transfer.setBackgroundResource(R.drawable.btn_white_grayframe);
                    findViewById(R.id.tv_transfer).setClickable(false);
                }
            }
        });
        // Created and shown here, and closed by getTranferInfo's callbacks.
        loading = new LoadingDialog(this, null);
        loading.show();
        getTranferInfo();
    }

    /**
     * @Description: 获取转账信息
     */
    private void getTranferInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", AppTools.getLoginId());
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants.USERMONEY_TRANSFER, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onResponse(String response) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // When SignUtil.isSuccessful rejects the raw reply, only a toast is shown and the
                // stored keys keep their earlier values.
                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject jsons = new JSONObject(response);
                        JSONObject meta = jsons.getJSONObject("meta");
                        // A null or absent code skips everything without a message. When code is
                        // present, desc must be too, or getString throws into the catch.
                        if (!meta.isNull("code")) {
                            String code = meta.getString("code");
                            String msg = meta.getString("desc");

                            if ("200".equals(code)) {
                                JSONObject body = jsons.getJSONObject("body");
                                // Each key is taken only if the body has it. A reply lacking one
                                // leaves the earlier value, possibly null, in place.
                                if (body.has("tradeno")) {
                                    tradeno = body.getString("tradeno");
                                }

                                if (body.has("randkey")) {
                                    randkey = body.getString("randkey");
                                }
                            } else {
                                AppTools.showToast(UserMoneyTransferActivity.this, msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppTools.showToast(getApplicationContext(), "网络异常！");
                    }
                } else {
                    AppTools.showToast(getApplicationContext(), "加载失败！");
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                AppTools.showToast(getApplicationContext(), "网络异常！");
            }
        }, params);
    }

    /**
     * @Description 转账
     */
    private void doTranfer(String pwd) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", AppTools.getLoginId());
        params.put("account", et_transferNumber.getText().toString().trim());
        params.put("target_type", target_type + "");
        params.put("money", et_transferMoney.getText().toString().trim());
        // Only the MD5 string of the password goes into the request.
        params.put("pay_password", MD5.getInstance().getMD5String(pwd));
        params.put("randkey", randkey);
        params.put("tradeno", tradeno);
        params.put("pay_version", EncryptUtil.setEncrypt("1"));
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants.USERMONEY_DOTRANSFER, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onResponse(String response) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                try {
                    JSONObject jsons = new JSONObject(response);
                    JSONObject meta = jsons.getJSONObject("meta");
                    int code = meta.getInt("code");
                    // The value is not used, but getString throws if msg is absent, which sends
                    // the reply to the catch below.
                    meta.getString("msg");
                    String desc = meta.getString("desc");
                    if (code == 200) {
                        AppTools.showToast(UserMoneyTransferActivity.this, "转账成功！");
                        setResult(RESULT_OK);
                        finish();
                    } else if (code == 213) {
                        // On 213, PayUtil.errPwd shows desc. If the user chooses to enter the
                        // password again, the password dialog reopens and doTranfer runs with the
                        // new password and the same tradeno and randkey.
                        PayUtil.errPwd(UserMoneyTransferActivity.this, desc, new PayUtil.PayPwdAgainCallBack() {

                            @Override
                            public void enterPwdAgain() {
                                PayUtil.tixian(UserMoneyTransferActivity.this, new PayUtil.PayPwdCallBack() {

                                    @Override
                                    public void getPassword(String pwd) {
                                        doTranfer(pwd);
                                    }

                                    @Override
                                    public void cancelPay() {

                                    }
                                });
                            }
                        });
                    } else if (code == 214) {
                        // On 214, desc goes to PayUtil.lockPwd and nothing is retried.
                        PayUtil.lockPwd(UserMoneyTransferActivity.this, desc);
                    } else {
                        AppTools.showToast(getApplicationContext(), desc);
                    }
                } catch (Exception e) {
                    AppTools.showToast(getApplicationContext(), "加载失败！");
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                AppTools.showToast(getApplicationContext(), "网络异常！");
            }
        }, params);
    }

    /**
     * (非 Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_selectPeople: // 选择收款人
                Intent intent = new Intent(this, Mine_activity_FriendsActivity.class);
                intent.putExtra("requestFrendsType", "transfer");
                // Opens the friend list with request code 1; its reply is read in
                // onActivityResult.
                startActivityForResult(intent, 1);
                break;

            case R.id.tv_transfer: // 转账
                // The amount format is checked first, then the keys. If keys are missing, a new
                // fetch starts and the user has to tap again once it returns.
                if (!AppTools.isMoney(et_transferMoney.getText().toString().trim())) {
                    AppTools.showToast(this, "请填写正确的金额");
                    return;
                }
                if (tradeno == null || randkey == null) {
                    loading.show();
                    getTranferInfo();
                    return;
                }
                PayUtil.tixian(this, new PayUtil.PayPwdCallBack() {

                    @Override
                    public void getPassword(String pwd) {
                        // The dialog is shown only after a password is given; cancelling leaves
                        // the screen as it was.
                        loading.show();
                        doTranfer(pwd);
                    }

                    @Override
                    public void cancelPay() {
                    }
                });
                break;

            default:
                break;
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked. Any returned intent with a non-empty phone
        // extra replaces the account text, which also triggers that field's watcher.
        if (data != null) {
            String phone = data.getStringExtra("phone");
            if (!AppTools.isEmptyString(phone)) {
                et_transferNumber.setText(phone);
            }
        }
    }

}
