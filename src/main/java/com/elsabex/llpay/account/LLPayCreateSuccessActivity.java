/*
 * Shows the outcome of opening the wallet, based on the int passed under
 * "llpay_key_create_success". A positive value means success, zero means a name and ID mismatch,
 * and a negative value means another failure with an optional message. Each outcome sets the tip,
 * button label and icon, and decides where the button and back navigation lead. Success also posts
 * an event under "tag_llpay_create_or_check_account_success".
 */
package com.elsabex.llpay.account;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

import org.simple.eventbus.EventBus;

/**
 * 连连支付-开户结果页
 */
public class LLPayCreateSuccessActivity extends MBaseActivity{

    private TopView topView;
    private TextView tvTip, tvSubmit;
    /**
     * Defaults to 0, and getInt also returns 0 for a missing key, so an absent value shows the
     * mismatch case.
     */
    private int isSuccess = 0;
    private String msg, mobile;
    private ImageView ivState;

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        setContentView(R.layout.activity_llpay_create_success);

        if (savedInstanceState != null){
            isSuccess = savedInstanceState.getInt("llpay_key_create_success");
            msg = savedInstanceState.getString("llpay_key_create_msg");
            mobile = savedInstanceState.getString("llpay_key_mobile");
        }
        initView();
    }

    @Override
    public void onBackPressed() {
        // Back on any result other than 1 reopens the account-creation screen before closing this
        // one.
        if (1 != isSuccess){
            intentInto(LLPayCreateAccountActivity.class);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the back key-down and routes it through onBackPressed, so the hardware key and
        // the title-bar arrow behave the same way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() ==KeyEvent.ACTION_DOWN ){
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {

        topView = findViewById(R.id.topbar);
        tvTip = findViewById(R.id.tvTip);
        tvSubmit = findViewById(R.id.tvSubmit);
        ivState = findViewById(R.id.ivState);

        //初始化标题栏
        topView.setTitle("开通钱包");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String buDesc;
        if (isSuccess > 0){
            msg = "你已成功开通连连钱包";
            buDesc = "确定";

            EventBus.getDefault().post(true, "tag_llpay_create_or_check_account_success");
        } else if (isSuccess == 0){
            msg = "姓名与身份证不匹配，实名认证失败";
            buDesc = "修改";
        } else {
            // A negative result keeps the bundle message when it is non-empty; otherwise the tip
            // shows "开通失败了".
            msg = !AppTools.isEmpty(msg) ? msg : "开通失败了";
            buDesc = "重新开户";
        }
        tvTip.setText(msg);
        tvSubmit.setText(buDesc);
        ivState.setImageResource(1 == isSuccess ?
                R.drawable.wallet_icon_success : R.drawable.wallet_icon_fail);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A mismatch returns to phone verification with the same mobile, other failures
                // restart account creation, and success only closes the screen.
                if (isSuccess == 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("llpay_key_mobile", mobile);
                    intentInto(LLPayBasicSendPhoneCodeActivity.class, bundle);
                } else if (isSuccess < 0) {

                    intentInto(LLPayCreateAccountActivity.class);
                }
                finish();
            }
        });
    }
}
