/*
 * Shows the screen that follows a finished advance-payment top-up. An integer "type" from the
 * launching intent decides whether a recharge tip appears, and both the back image and the
 * store-center button close the screen.
 */
package com.normelin.royal.home.expresspayagent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

/**
 * 预付款充值成功
 */
public class ExpressPayAdvanceSuccessActivity extends MBaseActivity implements View.OnClickListener {

    private int type;
    private TextView mPaymentTips;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_express_pay_advance_success);
        TopView topView = (TopView) findViewById(R.id.top_view);
        mPaymentTips = (TextView) findViewById(R.id.payment_tips);
        // A missing extra defaults to 0 and takes the else branch, so only an explicit type of 1
        // shows the recharge tip.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            mPaymentTips.setText(getResources().getString(R.string.pay_advance_recharge_tips));
        } else {
            // No tips for other types, so the divider is hidden as well
            mPaymentTips.setText("");
            findViewById(R.id.line_divider).setVisibility(View.GONE);
        }
        topView.setTitle("支付完成");
        // The activity itself listens, so clicks on both the title bar's left image and the
        // store-center button arrive in onClick.
        topView.setLeftImgVListener(this);
        findViewById(R.id.btn_goto_store_center).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_goto_store_center) {
            // The screen finishes after the jump, so pressing back in the store center does not
            // return here.
            ActivityJumpManager.toHomeStoreCenter(this);
            finish();
        } else if (id == R.id.iv_left) {
            // A click whose id matches neither button does nothing.
            finish();
        }
    }
}
