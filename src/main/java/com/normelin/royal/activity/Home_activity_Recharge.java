/*
 * Phone top-up screen. One button is built per entry of AMOUNTS, and tapping it starts
 * MobileRechargeActivity with the checked number and that amount. The flow link starts
 * PhoneFlowRechargeActivity. Both paths run checkedPhone first and do nothing when it returns
 * null.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.recharge.MobileRechargeActivity;
import com.normelin.royal.recharge.PhoneFlowRechargeActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * 充值：填写（默认带入 "mobile"）手机号，选择话费面额后去支付；或进入流量充值。
 */
public class Home_activity_Recharge extends BaseActivity {

	/**
	 * Amounts in yuan, shown in this order. The same string, such as "50", is both the label
	 * prefix and the amount sent.
	 */
	private static final String[] AMOUNTS = {"10", "20", "30", "50", "100", "200", "300", "500"};

	private EditText etPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity_recharge);
		TopView topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("手机充值");
		etPhone = (EditText) findViewById(R.id.et_recharge_phone);
		String mobile = getIntent().getStringExtra("mobile");
		if (mobile != null) {
			etPhone.setText(mobile);
			// Puts the cursor after the prefilled number.
			etPhone.setSelection(mobile.length());
		}
		GridLayout grid = (GridLayout) findViewById(R.id.grid_recharge_amount);
		for (final String amount : AMOUNTS) {
			TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_recharge_amount, grid, false);
			item.setText(amount + "元");
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String phone = checkedPhone();
					if (phone != null) {
						// The amount captured for this item and the type "mobile" are passed with
						// the number.
						MobileRechargeActivity.intoIntent(Home_activity_Recharge.this, phone, amount, "mobile");
					}
				}
			});
			grid.addView(item);
		}
		findViewById(R.id.tv_recharge_flow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = checkedPhone();
				if (phone != null) {
					PhoneFlowRechargeActivity.intoIntent(Home_activity_Recharge.this, phone);
				}
			}
		});
	}

	private String checkedPhone() {
		// The input is trimmed before checking. An invalid number shows a toast and returns null.
		String phone = etPhone.getText().toString().trim();
		if (!AppTools.checkPhoneNum(phone)) {
			showToast("请输入正确的手机号码");
			return null;
		}
		return phone;
	}
}
