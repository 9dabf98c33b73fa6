/*
 * Builds the result page of the real-name check from a code and a message held in the saved-state
 * bundle. isSuccess picks the success or the failure look, and both the back arrow and the bottom
 * button close the page. Nothing here starts another screen; what comes next is decided by the
 * page left underneath.
 */
package com.elsabex.llpay.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

/**
 * 连连支付-实名认证结果页. Codes "0000" and "2006" mean the real name was verified; on any other
 * code the id-card page stays underneath, so closing this page goes back to it to try again.
 */
public class LLPayEditIdCardResultActivity extends MBaseActivity {

    /**
     * Result code of the check; null until it is read from the saved state.
     */
    private String code;
    /**
     * Server text shown on failure in place of the default tip.
     */
    private String msg;

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        setContentView(R.layout.activity_llpay_edit_idcard_result);

        // Without a saved bundle both fields stay null, so the page takes the failure look with
        // the default tip.
        if (savedInstanceState != null) {
            code = savedInstanceState.getString("llpay_key_create_success");
            msg = savedInstanceState.getString("llpay_key_create_msg");
        }
        initView();
    }

    private boolean isSuccess() {
        // A null code counts as failure, since equals on a literal never throws.
        return "0000".equals(code) || "2006".equals(code);
    }

    private void initView() {
        TopView topView = (TopView) findViewById(R.id.topbar);
        TextView tvTip = (TextView) findViewById(R.id.tvTip);
        TextView tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        ImageView ivState = (ImageView) findViewById(R.id.ivState);

        topView.setTitle("实名验证");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (isSuccess()) {
            tvTip.setText("实名认证成功");
            tvSubmit.setText("确定");
            ivState.setImageResource(R.drawable.wallet_icon_success);
        } else {
            // An empty or null message falls back to the fixed failure text.
            tvTip.setText(!AppTools.isEmpty(msg) ? msg : "实名认证失败");
            tvSubmit.setText("重新认证");
            ivState.setImageResource(R.drawable.wallet_icon_fail);
        }
        // The button closes the page in both cases; only its label differs.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
