/*
 * Shows the account-safety screen that leads into account cancellation. It reads the phone and
 * user id passed in the launching intent and forwards them to OffActivity when next is tapped. The
 * agreement text opens AgreementActivity, and the top bar's left image closes the screen.
 */
package com.elsabex.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * 注销账户页面
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {
    private TopView topbar;
    private String mPhone;
    private String userid;
    private TextView next;

    private TextView tv_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        next = (TextView) findViewById(R.id.tv_next);
        next.setOnClickListener(this);
        //注销协议
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_account.setOnClickListener(this);
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(this);
        topbar.setTitle("账户安全");

        mPhone = getIntent().getStringExtra("mPhone");
        userid = getIntent().getStringExtra("userid");
        // This listener replaces the activity itself, which was set as next's listener above, so
        // taps on next land here and never reach onClick. Finishing right after the start drops
        // this screen from the back stack.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AccountSafeActivity.this, OffActivity.class);
                intent.putExtra("userid", userid);
                intent.putExtra("mPhone", mPhone);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Ids are compared rather than view instances. The top bar's left image is checked first,
        // then the agreement text; any other view does nothing.
        if (view.getId() == topbar.getIv_left().getId()) {
            finish();
        } else {
            if (view.getId() == R.id.tv_account) {
                Intent intent = new Intent(this, AgreementActivity.class);
                startActivity(intent);
            }
        }
    }
}
