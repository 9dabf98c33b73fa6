/*
 * Transfers money to another user from a chat. On create it shows the recipient's name and calls
 * getTranferInfo, which stores a tradeno and a randkey from the server. Tapping transfer checks
 * the amount and fetches those two values again if either is still null. Otherwise it asks PayUtil
 * for the payment password and passes it to chatTransfer. chatTransfer posts the amount, the
 * hashed password and the stored tradeno and randkey. It finishes on code 200, prompts for the
 * password again on 213, shows a lock notice on 214 and shows the server's description for any
 * other code.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.EncryptUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal_home.R;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 转账
 */
public class TransfermoneyActivity extends ChatBaseActivity implements View.OnClickListener{
    private TextView tv_transferNumber;
    private EditText et_transferMoney;
    private TextView tv_transfer;

    /**
     * Recipient id from the transferId extra, sent as account_user_id.
     */
    private String account;
    private String transferName="";
    /**
     * Both are filled only by a getTranferInfo reply whose meta code is "200". chatTransfer needs
     * both, so onClick will not go on while either is null.
     */
    private String tradeno;
    private String randkey;
    private static final String TRANSFER_ID = "transferId";
    private static final String TRANSFER_NAME = "transferName";

    public static void intentInto(Context paramContext, String transferId, String transferName) {
        if (paramContext != null) {
            Intent i = new Intent(paramContext, TransfermoneyActivity.class);
            i.putExtra(TRANSFER_ID, transferId);
            i.putExtra(TRANSFER_NAME, transferName);
            paramContext.startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_transfermoney);
        // These literals match TRANSFER_ID and TRANSFER_NAME, which intentInto uses.
        account = getIntent().getStringExtra("transferId");
        transferName=getIntent().getStringExtra("transferName");
        initView();
        initData();
    }

    private void initView() {
        tv_transferNumber=(TextView)findViewById(R.id.tv_transferNumber);
        et_transferMoney=(EditText)findViewById(R.id.et_transferMoney);
        tv_transfer=(TextView)findViewById(R.id.tv_transfer);
        tv_transfer.setOnClickListener(this);
    }

    private void initData() {
        getTranferInfo();
        tv_transferNumber.setText(transferName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_transfer:
                String transferMoney=et_transferMoney.getText().toString().trim();
                // Empty input and values that AppTools.isMoney rejects stop here, before any
                // request is made.
                if (AppTools.isEmptyString(transferMoney)){
                    showToast("请输入转账金额！");
                    return ;
                }
                if(!AppTools.isMoney(transferMoney)){
                    showToast("请输入正确的金额！");
                    return;
                }
                // Missing trade data starts a new fetch and ends this tap. The user taps again
                // once the data arrives.
                if (tradeno == null || randkey == null) {
                    getTranferInfo();
                    return;
                }
                PayUtil.tixian(TransfermoneyActivity.this, new PayUtil.PayPwdCallBack() {
                    @Override
                    public void getPassword(String pwd) {
                        chatTransfer(pwd);
                    }

                    @Override
                    public void cancelPay() {

                    }
                });
                break;
        }
    }
    /**
     * 获取转账信息tradeno和rankey
     */
    private void getTranferInfo() {
        showMBaseWaitDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", AppTools.getLoginId());
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        // generateKey is called after every field has been added, so it sees the finished
        // parameter map.
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants.USERMONEY_TRANSFER, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                showToast("网络异常！");
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // SignUtil.isSuccessful gates parsing. A false result only shows a load-failure
                // toast and leaves tradeno and randkey as they were.
                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject jsonResult = new JSONObject(response);
                        JSONObject meta = jsonResult.getJSONObject("meta");
                        // With a null code nothing is stored and no toast is shown.
                        if (!meta.isNull("code")) {
                            String code = meta.getString("code");
                            String desc = meta.getString("desc");
                            if ("200".equals(code)) {
                                JSONObject body = jsonResult.getJSONObject("body");
                                // Each field is copied only if present, so a body missing one
                                // leaves the older value, or null, in place.
                                if (body.has("tradeno"))
                                    tradeno = body.getString("tradeno");
                                if (body.has("randkey"))
                                    randkey = body.getString("randkey");
                            }  else {
                                showToast(desc);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("网络异常！");
                    }
                } else {
                    showToast("加载失败！");
                }
            }
        }, params);
    }


    /**
     * 转账
     * @param password  支付密码
     */
    private void chatTransfer(final String password) {
        showMBaseWaitDialog();
        Map<String, String> params = new HashMap<>();
        params.put("userid", AppTools.getLoginId());
        params.put("account_user_id", account);
        params.put("target_type", "1");
        // The amount is read from the field at send time, as the trimmed string.
        params.put("money", et_transferMoney.getText().toString().trim());
        // Only the MD5 of the password is put into the request, not the plain text.
        params.put("pay_password", MD5.getInstance().getMD5String(password));
        // The same tradeno and randkey are reused for every attempt, including retries after a
        // wrong password, because nothing here fetches new ones after a transfer.
        params.put("randkey", randkey);
        params.put("tradeno", tradeno);
        params.put("pay_version", EncryptUtil.setEncrypt("1"));
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants.USERMONEY_IMTRANSFER, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                showToast("网络异常！");
            }

            @Override
            public void onResponse(String s) {
                if (TransfermoneyActivity.this.isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(s);
                    JSONObject meta = jsonObj.getJSONObject("meta");
                    int errorcode = meta.getInt("code");
                    String desc = meta.getString("desc");
                    // Codes other than 200, 213 and 214 only show the server's desc.
                    switch (errorcode){
                        case 200://成功
                            TransfermoneyActivity.this.finish();
                            break;
                        case 213://密码错误
                            // After a wrong password, enterPwdAgain opens the password dialog
                            // again and the new password goes back into chatTransfer. The retries
                            // repeat until success, a cancel or another code.
                            PayUtil.errPwd(TransfermoneyActivity.this, desc, new PayUtil.PayPwdAgainCallBack() {
                                @Override
                                public void enterPwdAgain() {
                                    PayUtil.tixian(TransfermoneyActivity.this, new PayUtil.PayPwdCallBack() {
                                        @Override
                                        public void getPassword(String pwd) {
                                            chatTransfer(pwd);
                                        }

                                        @Override
                                        public void cancelPay() {

                                        }
                                    });
                                }
                            });
                            break;
                        case 214://账号被锁定
                            PayUtil.lockPwd(TransfermoneyActivity.this, desc);
                            break;
                        default:
                            showToast(desc);
                    }
                } catch (Exception e) {
                    showToast("加载失败！");
                }
            }
        }, params);
    }
}
