/*
 * Collects a phone number and one of three radio choices, then opens
 * LLPayWalletInfoActivityActivity with a numeric type code and the phone. A click on a radio
 * stores its code in type and calls checkSelect so only that radio stays checked. Every
 * checked-state change swaps which of the two "next" views is shown. Only tv_next validates the
 * phone and starts the next screen; tv_next_hui only shows prompts.
 */
package com.elsabex.llpay.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.utils.RegexUtils;
import com.alrevex.widget.MBaseEditTextView;

public class RegistrationTypeActivity extends MBaseActivity  implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TopView topView;
    private MBaseEditTextView etPhoneNumber;
    private RadioButton businesses;
    private RadioButton seller;
    private RadioButton rb_enterprise;
    private RadioButton business_circles; //商圈开户
    private TextView tv_next;
    private TextView tv_next_hui;

    /**
     * Set only by radio clicks in onClick. It stays 0 until one is clicked, and 0 fails the code
     * check before navigation.
     */
    private int type;

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_type);
        initView();
    }

    private void initView() {
        topView = (TopView) findViewById(R.id.topbar);

        topView.setTitle("开户类型");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etPhoneNumber = (MBaseEditTextView) findViewById(R.id.etPhoneNumber);

        businesses = (RadioButton) findViewById(R.id.rb_businesses);
        seller = (RadioButton) findViewById(R.id.rb_seller);
        business_circles = (RadioButton) findViewById(R.id.rb_business_circles);

        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next_hui = (TextView) findViewById(R.id.tv_next_hui);

        tv_next_hui.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        businesses.setOnClickListener(this);
        seller.setOnClickListener(this);
        business_circles.setOnClickListener(this);
        businesses.setOnCheckedChangeListener(this);
        seller.setOnCheckedChangeListener(this);
        business_circles.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs after any of the three radios changes. With none checked, the greyed tv_next_hui
        // replaces tv_next, so a tap lands in the prompt-only branch of onClick.
        if (!businesses.isChecked() && !seller.isChecked() && !business_circles.isChecked()) {
            tv_next.setEnabled(false);
            tv_next_hui.setVisibility(View.VISIBLE);
            tv_next.setVisibility(View.GONE);
        } else {
            tv_next.setEnabled(true);
            tv_next.setVisibility(View.VISIBLE);
            tv_next_hui.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Read once, before the branch, and trimmed, so a number typed with surrounding spaces
        // still passes the empty and format checks.
        String phone = etPhoneNumber.getMBaseEditText().toString().trim();
        if (v.getId() == R.id.rb_businesses) {
            type = 2401;
            // checkSelect unchecks the other two radios. Each setChecked call can also fire
            // onCheckedChanged, which updates the next buttons.
            checkSelect(true, false, false);
        } else if (v.getId() == R.id.rb_seller) {
            type = 2500;
            checkSelect(false, true, false);
        } else if (v.getId() == R.id.rb_business_circles) {
            type = 4;
            checkSelect(false, false, true);
        } else if (v.getId() == R.id.tv_next_hui) {
            // The greyed button never navigates. It asks for the phone first and, once that is
            // filled, asks for a type.
            if (AppTools.isEmpty(etPhoneNumber.getMBaseEditText())) {
                showToast("请输入手机号");
                return;
            }
            showToast("请选择开户类型");
            return;
        } else if (v.getId() == R.id.tv_next) {
            if (AppTools.isEmpty(phone)) {
                showToast("请输入手机号");
                return;
            }
            // The format is checked only after the emptiness check, so an empty field gets the
            // "enter phone" message rather than the "wrong number" one.
            if (!RegexUtils.isMobileExact(phone)) {
                showToast("手机号码输入有误，请重新检查");
                return;
            }
            // Any other value, including the initial 0, skips the launch. finish still runs, so
            // the screen closes either way.
            if (type == 2401 || type == 2500 || type == 4) {
                Intent intent = new Intent(RegistrationTypeActivity.this, LLPayWalletInfoActivityActivity.class);
                // The code travels as a string, e.g. 2401 becomes "2401".
                intent.putExtra("type", "" + type);
                intent.putExtra("phone", etPhoneNumber.getMBaseEditText());
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * The first true flag wins. With all three false, no radio is changed.
     */
    private void checkSelect(boolean isBusinesses, boolean isSeller, boolean isBusinessCircles) {
        if (isBusinesses) {
            businesses.setChecked(true);
            seller.setChecked(false);
            business_circles.setChecked(false);
        } else if (isSeller) {
            businesses.setChecked(false);
            seller.setChecked(true);
            business_circles.setChecked(false);
        } else if (isBusinessCircles) {
            businesses.setChecked(false);
            seller.setChecked(false);
            business_circles.setChecked(true);
        }
    }
}
