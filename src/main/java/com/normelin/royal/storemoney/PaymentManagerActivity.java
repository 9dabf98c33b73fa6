/*
 * Payment management menu with two entries: one opens PaymentPasswordActivity with a type extra of
 * 1 to reset the payment password, and the other starts the forgot-password flow in
 * OperatorVerificationActivity. The business_name extra this screen was launched with is passed on
 * unchanged.
 */
package com.normelin.royal.storemoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;

/**
 * 支付管理
 *
 */
public class PaymentManagerActivity extends BaseActivity implements
        View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentmanager);
        initView();
    }

    private void initView() {
        setTitle("支付管理");
        findViewById(R.id.ll_payment_ResetPass).setOnClickListener(this);
        findViewById(R.id.ll_payment_ForgetPass).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_payment_ResetPass:
                // 重置支付密码
                startActivity(new Intent(PaymentManagerActivity.this,
                        PaymentPasswordActivity.class).putExtra("type", 1));
                break;
            // The name is forwarded as received; if this screen got none, the verification screen
            // shows only "*" as the name.
            case R.id.ll_payment_ForgetPass:
                // 忘记支付密码
                startActivity(new Intent(PaymentManagerActivity.this,
                        OperatorVerificationActivity.class).putExtra(
                        "business_name", getIntent()
                                .getStringExtra("business_name")));
                break;
            default:
                break;
        }
    }
}
