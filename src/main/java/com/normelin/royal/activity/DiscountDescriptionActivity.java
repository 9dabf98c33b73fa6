/*
 * Shows the fixed promotion-discount rules under the title 规则说明.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * 促销折扣规则说明：添加促销商品时的“规则说明”。
 */
public class DiscountDescriptionActivity extends BaseActivity {

	/**
	 * The rules text is a constant in code, not fetched, so changing the rules means editing this
	 * string.
	 */
	private static final String RULES = "1. 促销折扣按商品原价的百分比计算，须为大于 0、小于 100 的整数。例如填写 80，表示促销价为原价的 80%。\n\n"
			+ "2. 添加商品页显示的“当前会员折扣”为店铺会员的折扣，供设置促销折扣时参考。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount_description);
		TopView topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("规则说明");
		((TextView) findViewById(R.id.tv_discount_description)).setText(RULES);
	}
}
