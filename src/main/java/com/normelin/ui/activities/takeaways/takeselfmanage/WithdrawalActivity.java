/*
 * Lets the user withdraw an amount of assets. The amount is priced with a server-supplied unit
 * price, checked, and then confirmed with a pay password. Three shared fields must all be set
 * before confirming: `total` comes from the intent, `daijia` arrives asynchronously from
 * `getUnitPrice`, and `money` is kept in step with the input by a text watcher. Until the price
 * response lands, `daijia` is null, so the watcher's parse throws, the exception is caught and the
 * money preview stays at "0.00". Confirming opens a password dialog, and its button sends the MD5
 * of the password together with `money` to the withdraw API.
 */
package com.normelin.ui.activities.takeaways.takeselfmanage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.mine.WalletChangePwdActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.dialog.PayManagerDialog;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.person.ShipAddressApi;
import com.alrevex.bean.takeaway.beans.UnitPriceBean;
import com.alrevex.response.BaseMetaResponse;

/**
 * Description:提现
 */
public class WithdrawalActivity extends BaseActivity implements View.OnClickListener {
    private TopView topBar;
    private TextView tv_tixian, tv_quanbu, tv_rmb, tvDetermine;
    private TextView tv_daijia;
    private EditText etInput;
    /**
     * Unit price string from the server; it is null until the first `getUnitPrice` response with a
     * body.
     */
    private String daijia;// 提现单价
    private EditText et_password;
    /**
     * Holds the trimmed input text, or null when the field is blank; this is the amount sent to
     * the withdraw call.
     */
    private String money;
    /**
     * Extra "total" from the starting intent. When it is missing, the label shows "0.00" but this
     * field stays null, so the confirm checks reject the withdrawal.
     */
    private String total;//可用资产
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        initView();
    }

    private void initView() {
        total = getIntent().getStringExtra("total");
        topBar = findViewById(R.id.topbar);
        topBar.setTitle("提现");
        topBar.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        etInput = findViewById(com.alrevex.api.R.id.et_input);
        tvDetermine = findViewById(R.id.tv_determine);
        tv_daijia = findViewById(R.id.tv_daijia);
        tv_rmb = findViewById(R.id.tv_rmb);
        tv_tixian = findViewById(R.id.tv_tixian);
        tv_quanbu = findViewById(R.id.tv_quanbu);
        if (total != null && !total.isEmpty()) {
            tv_quanbu.setText(total);
        } else {
            tv_quanbu.setText("0.00");
        }

        tv_rmb.setText("0.00");
        tv_tixian.setOnClickListener(this);
        tvDetermine.setOnClickListener(this);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence mset, int start, int before, int count) {
                String str = mset.toString();
                // Exactly "00" clears the field. The `setText` call re-enters this watcher with an
                // empty string, which matches neither branch.
                if (mset.toString().equals("00")) {
                    ToastUtil.show(etInput.getContext(), "输入不能为00");
                    etInput.setText("");
                    etInput.setSelection(0);
                } else if (str.length() > 1 && str.startsWith("0")) {
                    int pos = str.indexOf(".");
                    if (pos != -1 && pos <= 1)
                        return;
                    ToastUtil.show(etInput.getContext(), "输入不能以0开头");
                    etInput.setText(str.substring(1));
                    etInput.setSelection(etInput.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!AppTools.isEmptyString(editable.toString().trim())) {
                    try {
                        money = editable.toString().trim();
                        int pos = money.indexOf(".");
                        // Keeps at most 8 decimals when a digit comes before the dot. For
                        // "1.123456789", pos=1 and 11-1-1=9>8, so deleting from index 10 leaves
                        // "1.12345678". Editing the editable re-runs the watcher, and that pass
                        // stores the shortened text in `money`.
                        if (pos > 0 && money.length() - pos - 1 > 8) {
                            int length = pos + 9;
                            editable.delete(length, money.length());
                        }
                        double daijia2 = Double.parseDouble(daijia);
                        double monye = Double.parseDouble(money);
                        // Money preview equals price times amount, shown to 2 decimals; a price of
                        // 0.5 and an amount of 3 show "1.50".
                        double rmb = daijia2 * monye;
                        tv_rmb.setText(String.format("%.2f", rmb));

                        // Both sides are multiplied by the same price, so for a positive price
                        // this rejects any amount above `total` and clears the field. If `total`
                        // is null, the parse throws here after the preview has already been set.
                        double other = Double.parseDouble(daijia) * Double.parseDouble(total);
                        if (Double.parseDouble(daijia) * Double.parseDouble(money) > other) {
                            ToastUtil.show("输入资产值不能超过可以资产");
                            etInput.setText("");
                            etInput.setSelection(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    money = null;
                }
            }
        });

        getUnitPrice();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Copies the displayed available total into the input, which runs the watcher and so sets
        // `money`.
        if (id == R.id.tv_tixian) {
            if (preventDoubleClick()) {
                return;
            }
            //全部 资产可以提现
            etInput.setText(tv_quanbu.getText().toString());

        } else if (id == R.id.tv_determine) {
            if (preventDoubleClick()) {
                return;
            }
            if (AppTools.isEmptyString(money) || AppTools.isEmptyString(daijia) || AppTools.isEmptyString(total)) {
                ToastUtil.show("请输入有效的资产,可用资产不能为空");
                return;
            }

            double x;
            try {
                x = Double.parseDouble(money);
            } catch (NumberFormatException e) {
                ToastUtil.show("请输入有效的资产,可用资产不能为空");
                return;
            }
            // The range applies to the raw asset amount, before it is multiplied by the unit
            // price.
            if (x < 0.2 || x > 500) {
                ToastUtil.show("提现金额必须在 0.2 到 500 之间");
                return;
            }

            // Repeats the watcher's limit check, because `money` can still exceed `total` if that
            // check was skipped by an exception.
            double other = Double.parseDouble(daijia) * Double.parseDouble(total);
            if (Double.parseDouble(money) * Double.parseDouble(daijia) > other) {
                ToastUtil.show("输入资产值不能超过可以资产");
                etInput.setText("");
                etInput.setSelection(0);
                return;
            }

            passwordDialog();
        }

    }

    /**
     * 输入密码弹窗
     */
    private void passwordDialog() {
        // A new dialog and password field are built on each confirm, and `et_password` is
        // reassigned to the newest field.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_password, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        et_password = view.findViewById(R.id.et_password);
        TextView tv_transfer = view.findViewById(R.id.tv_transfer);

        et_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppTools.isLogin())
                    return;
                // An empty or "0" flag means no pay password exists yet, so tapping the field
                // offers to open the wallet password page instead.
                String hasSetPwd = RoyalApplication.getInstance().getUserInfoBean().getIs_set_pay_password();
                Log.d("PayPasswordCheck", "hasSetPwd: " + hasSetPwd);
                if ("0".equals(hasSetPwd) || TextUtils.isEmpty(hasSetPwd)) {
                    //未设置过密码，跳转设置密码页面
                    PayManagerDialog dialog = new PayManagerDialog();
                    dialog.setTitle("为保证个人钱包资金安全，请设置个人钱包支付密码（非账户登录密码）。", "去设置", "返回",
                            true, true);
                    dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
                        @Override
                        public void payConfirm() {
                            Intent firstIntent = new Intent(WithdrawalActivity.this, WalletChangePwdActivity.class);
                            WithdrawalActivity.this.startActivity(firstIntent);
                        }

                        @Override
                        public void payFail() {

                        }
                    });
                    dialog.show(WithdrawalActivity.this.getSupportFragmentManager(), "firstPwd");
                    return;
                }

            }
        });
        // Reads the trimmed password, stops with a toast when it is empty, and otherwise starts
        // the withdraw request; the dialog itself is left open here.
        tv_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (preventDoubleClick()) {
                    return;
                }
                String etpassword = et_password.getText().toString().trim();
                if (AppTools.isEmptyString(etpassword)) {
                    AppTools.showToast(getApplicationContext(), "请输入密码！");
                    return;
                }
                getWithdraw(etpassword);
            }
        });
        alertDialog.show();

    }

    /**
     * 提现接口
     */
    private void getWithdraw(String pwd) {

        // Only the MD5 of the password is sent. The amount is whatever `money` holds when the
        // button is tapped.
        String mstring = MD5.getInstance().getMD5String(pwd);
        ShipAddressApi.getWithdraw(AppTools.getLoginId(), mstring, money, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int resultCode) {
                // A response reported through `onSuccess` but not marked successful produces no
                // feedback.
                if (response.isSuccess()) {
                    ToastUtil.show("提现成功");
                    getUnitPrice();
                    finish();
                }
            }

            @Override
            public void onError(int resultCode, String error, int tag) {
                // A null error text gets a generic toast; any other text is shown in a modal
                // dialog.
                if (error == null) {
                    ToastUtil.show("系统升级中，请稍后在试！");
                } else {
                    showDialog(error);
                }

            }
        });
    }



    /**
     * 提现单价
     */
    private void getUnitPrice() {
        // Refreshes `daijia` and its label. A successful response without a body keeps the
        // previous price.
        ShipAddressApi.getUnitPrice(new BaseMetaCallBack<UnitPriceBean>() {
            @Override
            public void onSuccess(UnitPriceBean response, int resultCode) {
                if (response.isSuccess()) {
                    if (response.body != null) {
                        daijia = response.body.getUnitPriceOfPoints();//提现单价
                        tv_daijia.setText(daijia);
                        Log.d("=====daijia=====", daijia);
                    }

                }
            }

            @Override
            public void onError(int resultCode, String error, int tag) {
                ToastUtil.show(error);
            }
        });
    }
    private void showDialog(String mes) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(mes);
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        //让Dialog里的Button生效指定方向
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        // Dialog buttons exist only after `show`, so the positive button is looked up afterwards
        // and null-checked before it is centred.
        Button okbutton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (okbutton != null) {
            okbutton.setGravity(Gravity.CENTER);
        }
    }
}
