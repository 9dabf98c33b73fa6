/*
 * Result screen after a recharge, driven by the "code", "msg" and "recharge_type" extras. A code
 * of "0" shows the success image and any other code the failure image. The message is shown as the
 * result text. Every exit path, whether the done button, the top-left back icon or the back and
 * home keys, ends with RESULT_OK and finishes.
 */
package com.normelin.royal.recharge;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;

public class RechargeSuccessActivity extends BaseActivity {
    @BindView(R.id.tv_tital)
    TextView tv_tital;

    @BindView(R.id.iv_left)
    ImageView iv_left;

    @BindView(R.id.img_recharge_success)
    ImageView img_recharge_success;
    @BindView(R.id.tv_recharge_success)
    TextView tv_recharge_success;
    @BindView(R.id.tv_recharge_success_done)
    TextView tv_recharge_success_done;

    private String type = "mobile";
    private String msg = "";
    private String code = "";

    @OnClick(R.id.tv_recharge_success_done)
    public void done() {
        this.onBackPressed();
    }

    @OnClick(R.id.iv_left)
    public void back() {
        this.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            // getStringExtra returns null for a missing extra and replaces the default; initView
            // then calls equals on type and code, which throws NullPointerException for null.
            code = getIntent().getStringExtra("code");
            msg = getIntent().getStringExtra("msg");
            type = getIntent().getStringExtra("recharge_type");
        }
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // BACK has no break and falls through to the HOME case, so both keys call
            // onBackPressed.
            case KeyEvent.KEYCODE_BACK:
                //返回键
            case KeyEvent.KEYCODE_HOME:
                this.onBackPressed();
                break;
            default:
                break;
        }
        // The super call still runs after onBackPressed has already called finish.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The result is RESULT_OK whatever the recharge code was, so callers cannot tell success
        // from failure by the result code.
        setResult(RESULT_OK);
        this.finish();
    }

    private void initView() {
        if (type.equals("mobile")) {
            tv_tital.setText("手机充值");
        } else {
            tv_tital.setText("流量充值");
        }
        // Only the exact string "0" counts as success.
        if (code.equals("0")) {
            img_recharge_success.setBackgroundResource(R.drawable.recharge_success);
        } else {
            img_recharge_success.setBackgroundResource(R.drawable.recharge_failure);
        }
        tv_recharge_success.setText(msg);
    }
}
