/*
 * Menu screen for precision marketing: init sets the title and makes this activity the click
 * listener for the back button and six marketing entries, and onClick maps each entry to the
 * screen it opens. Coupon and voucher sending share CouponsVoucherSendActivity and differ only in
 * the "send_type" extra.
 */
package com.elsabex.store.vip.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

/**
 * 精准营销
 */
public class VipPrecisionMarketingActivity extends MBaseActivity implements View.OnClickListener{

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		
		setContentView(R.layout.vip_precision_marketing_activity);
		init();
	}

	/**
	 * An entry must be registered here for its click to reach onClick.
	 */
	private void init() {
		((TextView)findViewById(R.id.tv_tital)).setText("精准营销");
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.marketing_item_giftbag).setOnClickListener(this);
		findViewById(R.id.marketing_item_coupon).setOnClickListener(this);
		findViewById(R.id.marketing_item_voucher).setOnClickListener(this);
		findViewById(R.id.marketing_item_coupon_template).setOnClickListener(this);
		findViewById(R.id.marketing_item_voucher_template).setOnClickListener(this);
		findViewById(R.id.marketing_item_template_manager).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left://返回
				finish();
				break;
			case R.id.marketing_item_giftbag://礼包发放
				startActivity(new Intent(this, VipMarketingGiftBagActivity.class));
				break;
			case R.id.marketing_item_coupon://发优惠券
				Intent intent = new Intent(this, CouponsVoucherSendActivity.class);
				// send_type 1 opens the sender for coupons; the voucher case below passes 2.
				intent.putExtra("send_type", 1);
				startActivity(intent);
				break;
			case R.id.marketing_item_voucher://发代金券
				// Reuses the intent variable declared in the coupon case, since all cases of a
				// Java switch share one scope.
				intent = new Intent(this, CouponsVoucherSendActivity.class);
				intent.putExtra("send_type", 2);
				startActivity(intent);
				break;
			case R.id.marketing_item_coupon_template://添加优惠券模板
				startActivity(new Intent(this,CouponsTemplateCreateActivity.class));
				break;
			case R.id.marketing_item_voucher_template://添加代金券模板
				startActivity(new Intent(this,VoucherTemplateCreateActivity.class));
				break;
			case R.id.marketing_item_template_manager://模板管理
				startActivity(new Intent(this, CouponsTemplateManagerActivity.class));
				break;
			default:
				break;
		}
	}

}
