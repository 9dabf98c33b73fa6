/*
 * Shows the outcome of a withdrawal. onCreate reads the account and money strings from the intent,
 * and initView writes them into labels prefixed with the Alipay name and a yuan sign. The top
 * bar's back image and the submit button both close the screen through one shared listener.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * 提现详情
 *
 */
public class WithdrawalsResultActivity extends BaseActivity {
    private TopView topbar;
    private TextView tv_account;
    private TextView tv_money;
    private TextView tv_submit;

    /**
     * These defaults are replaced in onCreate by whatever the intent holds.
     */
    private String account = "";
    private String money = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdrawals_result);
        account = getIntent().getStringExtra("account");
        money = getIntent().getStringExtra("money");
        initView();
    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setTitle("提现详情");
        topbar.setLeftImgVListener(viewOnClick);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(viewOnClick);

        tv_account.setText("支付宝  " + account);
        tv_money.setText("¥ " + money);

    }

    /**
     * As a field initializer, this listener exists before onCreate runs, so initView can hand it
     * to both views.
     */
    private View.OnClickListener viewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Compares view ids, so the back image and the submit button are the only views that
            // close the screen.
            if (v.getId() == topbar.getIv_left().getId() || v.getId() == R.id.tv_submit) {
                finish();
            }
        }
    };
}
