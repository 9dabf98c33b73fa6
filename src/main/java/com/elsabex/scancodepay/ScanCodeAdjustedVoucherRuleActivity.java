/*
 * A screen that adjusts one voucher rule, a meet amount and a deduction, for the current payment.
 * obtainIntent carries the starting rule, and onMBaseCreate reads it back and prefills both
 * fields. Confirm checks the numbers and posts the new rule on EventBus under the tag
 * "tag_modify_voucher_rule". Reset posts a config event on the same tag, and both buttons then
 * close the screen. The confirm button is enabled only while both fields parse to positive
 * integers.
 */
package com.elsabex.scancodepay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.util.SimpleTextWatcher;
import com.alrevex.bean.scancodepay.PointsRuleBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.core.utils.StringUtil;

import org.simple.eventbus.EventBus;

public class ScanCodeAdjustedVoucherRuleActivity extends MBaseActivity implements View.OnClickListener {
	private TopView mTopbar;
	private LinearLayout mLinearLayout;
	private EditText mEtMeetAmount;
	private EditText mEtAvailablePoints;
	private Button mBtnConfirm;
	private Button mBtnReset;

	/**
	 * 代金券抵扣规则实体类
	 */
	private PointsRuleBean mPointsRuleBean;

	/**
	 * The extra key must match the one read in onMBaseCreate, and the bean travels as a
	 * Serializable extra.
	 */
	public static Intent obtainIntent(Context context, PointsRuleBean pointsRuleBean) {
		Intent intent = new Intent(context, ScanCodeAdjustedVoucherRuleActivity.class);
		intent.putExtra("key_points_rule_info", pointsRuleBean);
		return intent;
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.scan_code_adjusted_voucher_rule_activity);
		// This is null when the screen is opened without the extra; initView then leaves both
		// fields as the layout defines them.
		mPointsRuleBean = (PointsRuleBean) getIntent().getSerializableExtra("key_points_rule_info");
		initView();
	}

	private void initView() {
		mTopbar = (TopView) findViewById(R.id.topbar);
		mTopbar.setTitle("调整本次代金券优惠");
		mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		mEtMeetAmount = (EditText) findViewById(R.id.et_meet_amount);
		mEtAvailablePoints = (EditText) findViewById(R.id.et_available_points);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		mBtnReset = (Button) findViewById(R.id.btn_reset);

		// The watchers are attached before the prefill so that the setText calls below already
		// update the confirm button's state.
		mEtMeetAmount.addTextChangedListener(textWatcher);
		mEtAvailablePoints.addTextChangedListener(textWatcher);
		if (mPointsRuleBean != null) {
			mEtMeetAmount.setText(String.valueOf(mPointsRuleBean.meetAmount));
			mEtAvailablePoints.setText(String.valueOf(mPointsRuleBean.availablePoints));
		}
		mBtnConfirm.setOnClickListener(this);
		mBtnReset.setOnClickListener(this);
		mTopbar.setLeftImgVListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm:
				// StringUtil.parseIntValue is given -1 as its fallback, so an empty or non-numeric
				// field fails the positive check below.
				int meetAmount = StringUtil.parseIntValue(mEtMeetAmount.getText().toString().trim(), -1);
				int availablePoints = StringUtil.parseIntValue(mEtAvailablePoints.getText().toString().trim(), -1);
				if (meetAmount <= 0 || availablePoints <= 0) {
					showWarnDialog("请正确填写金额");
					return;
				}
				// The deduction must be strictly smaller than the meet amount: 100/20 passes,
				// while 100/100 and 100/150 are refused.
				if (availablePoints >= meetAmount) {
					showWarnDialog("满足金额必须大于抵扣金额");
					return;
				}

				PointsRuleBean pointsRuleBean = new PointsRuleBean();
				pointsRuleBean.meetAmount = meetAmount;
				pointsRuleBean.availablePoints = availablePoints;
				// Receivers tell the two outcomes apart by the key inside EventBusBean: this one
				// carries the new rule, while the reset event carries no value.
				EventBus.getDefault().post(new EventBusBean("key_modify_voucher_rule_value", pointsRuleBean),
						"tag_modify_voucher_rule");
				finish();
				break;
			case R.id.btn_reset:
				EventBus.getDefault().post(new EventBusBean("key_modify_voucher_rule_config"),
						"tag_modify_voucher_rule");
				finish();
				break;
			// This is the top bar's left icon, which initView hooks up through
			// setLeftImgVListener.
			case R.id.iv_left:
				finish();
				break;
		}
	}

	/**
	 * A field initializer, so it exists before initView attaches it. It re-reads both fields
	 * whichever one changed, because the button depends on the pair.
	 */
	TextWatcher textWatcher = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			int meetAmount = StringUtil.parseIntValue(mEtMeetAmount.getText().toString().trim(), -1);
			int availablePoints = StringUtil.parseIntValue(mEtAvailablePoints.getText().toString().trim(), -1);
			if (meetAmount > 0 && availablePoints > 0) {
				mBtnConfirm.setEnabled(true);
			} else {
				mBtnConfirm.setEnabled(false);
			}
		}
	};
}
