/*
 * Settings screen with two switches that mirror TakeAwayVolumeSetting flags: whether a refund
 * order shows a confirmation pop-up and whether an immediate order does. Each toggle is saved at
 * once, and the back arrow finishes the activity.
 */
package com.normelin.ui.activities.takeaways.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.alrevex.switchbutton.SwitchButton;

public class TakeAwayOperationTipsActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView ivBack;//返回按钮
	private SwitchButton swBtnRefundPop;//退单弹窗
	private SwitchButton swBtnNowConfirmPop;//即时单确认弹窗

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_operation_tips_activty);
		initView();
		initData();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		swBtnRefundPop=(SwitchButton) findViewById(R.id.swbtn_refundPop);
		swBtnNowConfirmPop = (SwitchButton) findViewById(R.id.swbtn_nowConfirmPop);
		
	}
	
	private void initData() {
		// 是否需要显示退单弹窗
		swBtnRefundPop.setChecked(TakeAwayVolumeSetting.getIntance().getRefundOrderConfirmPop());
		// 是否即时单需要打开确实弹窗
		swBtnNowConfirmPop.setChecked(TakeAwayVolumeSetting.getIntance().getNowOrderConfirmPop());
		
		// The listeners are attached only after setChecked has loaded the stored values, so the
		// initial load does not write those same values back.
		swBtnRefundPop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				TakeAwayVolumeSetting.getIntance().setRefundOrderConfirmPop(isChecked);
			}
		});
		
		swBtnNowConfirmPop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				TakeAwayVolumeSetting.getIntance().setNowOrderConfirmPop(isChecked);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}

	}

	
}
