/*
 * Lets the signed-in user move digital assets to another account that is identified by phone
 * number. onCreate reads the available balance from the "total" extra. The transfer button runs a
 * chain of local checks before passwordDialog asks for the payment password: the recipient is
 * filled in and is not the user's own phone, and the amount is numeric, positive and not above
 * that balance. getTransferAccounts sends the login id, recipient, MD5 of the password and amount
 * to the server. On success it opens NumberAssetsActivity and closes this screen; errors show a
 * toast or a dialog. The recipient can also be picked from the friends list, and onActivityResult
 * writes the result back into the account field.
 */
package com.normelin.ui.activities.takeaways.takeselfmanage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.mine.WalletChangePwdActivity;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.dialog.PayManagerDialog;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.person.ShipAddressApi;
import com.alrevex.response.BaseMetaResponse;

/**
 * 数字资产转账页面
 */
public class AssetsTransferActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_selectPeople;
    private EditText et_transferNumber;
    private EditText et_transferMoney;
    private EditText et_password;
    private TextView tv_transfer;
    /**
     * Available balance as a decimal string from the launching intent's "total" extra; when
     * AppTools.isEmptyString reports it empty, the balance check rejects every amount.
     */
    private String total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_transfer);
        total = getIntent().getStringExtra("total");
        initView();
    }


    /**
     * et_password is not bound here because it lives in the dialog layout; passwordDialog assigns
     * it each time the dialog is built.
     */
    private void initView() {
        setTitle("数字资产转账");
        iv_selectPeople = (ImageView) findViewById(R.id.iv_selectPeople);
        et_transferNumber = (EditText) findViewById(R.id.et_transferNumber);
        et_transferMoney = (EditText) findViewById(R.id.et_transferMoney);
        tv_transfer = (TextView) findViewById(R.id.tv_transfer);
        iv_selectPeople.setOnClickListener(this);
        tv_transfer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_transfer) {
            //防止重复点击
            if (preventDoubleClick()) {
                return;
            }
            // Own phone from the cached user profile, compared against the entered account so the
            // user cannot send to themselves.
            String s = RoyalApplication.getInstance().getUserInfoBean().getPhone();
            Log.d("=====phone=====","phone"+s);
            String transferNumber = et_transferNumber.getText().toString().trim();
            //判断输入的是不是自己的账户，如果是，则提示
            if (AppTools.isEmptyString(transferNumber)){
                AppTools.showToast(getApplicationContext(), "请填写你转账的账户！");
                return;
            }
            if (transferNumber.equals(s)) {
                AppTools.showToast(getApplicationContext(), "不能转账给自己！");
                return;
            }
            if (AppTools.isEmptyString(et_transferMoney.getText().toString().trim())) {
                AppTools.showToast(getApplicationContext(), "请输入数字资产！");
                return;
            }
            if (!AppTools.isMoney(et_transferMoney.getText().toString().trim())) {
                AppTools.showToast(getApplicationContext(), "请输入正确的数字资产！");
                return;
            }
            // Rejects amounts such as "0" or "0.00" that pass the format check but are not
            // positive.
            if(Double.parseDouble(et_transferMoney.getText().toString().trim())<=0.0){
                showToast("数字资产不能为0");
                return;
            }
            // Balance check: with total "100", an amount of "100" gives 0 >= 0 and passes, while
            // "100.01" gives a negative difference and shows the insufficient-funds toast.
            if (AppTools.isEmptyString(total) || !(Double.parseDouble(total) - Double.parseDouble(et_transferMoney.getText().toString().trim()) >= 0.0)) {
                AppTools.showToast(getApplicationContext(), "数字资产不足！");
                return;
            }
            // The password is asked for only after every check passes; recipient and amount are
            // read again from the fields when the request is sent.
            passwordDialog();
        } else if (id == R.id.iv_selectPeople) {
            Intent intent = new Intent(this, Mine_activity_FriendsActivity.class);
            // 跳转到好友列表界面的标志
            intent.putExtra("requestFrendsType", "transfer");
            // Request code 1 is not checked in onActivityResult; any returned intent with a
            // "phone" extra fills the account field.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Builds a dialog from layout_password and keeps its password field in et_password so the
     * dialog's transfer button can read it. Tapping the password field checks the pay-password
     * flag, and when it is "0" or empty it offers to open WalletChangePwdActivity.
     */
    private void passwordDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_password, null);
        AlertDialog show = new AlertDialog.Builder(this).setView(inflate).create();
        et_password = (EditText) inflate.findViewById(R.id.et_password);
        // This local tv_transfer shadows the field of the same name and refers to the button
        // inside the dialog, not the screen's transfer button.
        TextView tv_transfer = (TextView) inflate.findViewById(R.id.tv_transfer);
        et_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppTools.isLogin()) {
                    String paySysHasSetPwd = RoyalApplication.getInstance().getUserInfoBean().getIs_set_pay_password() ;
                    Log.d("PayPasswordCheck", "hasSetPwd: " + paySysHasSetPwd);
                    if ("0".equals(paySysHasSetPwd) || TextUtils.isEmpty(paySysHasSetPwd)) {
                        //未设置支付密码
                        PayManagerDialog payManagerDialog = new PayManagerDialog();
                        payManagerDialog.setTitle("为保证个人钱包资金安全，请设置个人钱包支付密码（非账户登录密码）。", "去设置", "返回", true, true);
                        payManagerDialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
                            @Override
                            public void payConfirm() {
                                startActivity(new Intent(AssetsTransferActivity.this,
                                        WalletChangePwdActivity.class));
                            }

                            @Override
                            public void payFail() {

                            }
                        });
                        payManagerDialog.show(getSupportFragmentManager(),"firstPwd");
                    }
                }
            }
        });

        tv_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止重复点击
                if (preventDoubleClick()) {
                    return;
                }
                String pwd = et_password.getText().toString().trim();
                if (AppTools.isEmptyString(pwd)) {
                    AppTools.showToast(getApplicationContext(), "请输入支付密码！");
                    return;
                }
                // The dialog is not dismissed here; on success the activity itself finishes.
                getTransferAccounts(pwd);
            }
        });
        show.show();
    }

    public void getTransferAccounts(String paymentPwd) {

        String toPhone = et_transferNumber.getText().toString().trim();
        // The payment password is hashed with MD5 before it is passed to the API; this method does
        // not send the typed text.
        String pwd = MD5.getInstance().getMD5String(paymentPwd);
        String money = et_transferMoney.getText().toString().trim();
        ShipAddressApi.getTransferAccounts(AppTools.getLoginId(), toPhone, pwd, money, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int id) {
                // Only a meta code of 200 counts as success; any other code delivered to onSuccess
                // is ignored with no message.
                if (baseMetaResponse.meta.code == 200) {
                    Intent intent = new Intent(AssetsTransferActivity.this, NumberAssetsActivity.class);
                    startActivity(intent);
                    finish();
                    showToast("转账成功");
                }
            }

            @Override
            public void onError(int code, String msg, int serial) {
                // A null message gets a generic retry toast; otherwise the server's text is shown
                // in a dialog that needs an explicit confirm.
                if (msg == null) {
                    ToastUtil.show("系统升级中，请稍后在试！");
                } else {
                    showDialog(msg);
                }

            }
        });
    }

    /**
     * 弹出错误提示框
     */
    private void showDialog(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        AlertDialog alertDialog = builder.create();

        // getButton may return null before the dialog is shown, so the gravity is applied only
        // when a button is returned.
        Button b1 = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (b1 != null) {
            b1.setGravity(Gravity.CENTER);
        }
        alertDialog.show();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //从好友列表界面选择的手机号码再设置到手机号输入框里
        if (intent != null) {
            String phone = intent.getStringExtra("phone");
            if (!AppTools.isEmptyString(phone)) {
                et_transferNumber.setText(phone);
            }
        }
    }

}
