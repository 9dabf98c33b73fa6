/*
 * Search screen for promotions. It hosts the same two-page pager as promotion management, but in
 * search mode. A keyboard search action or the search button trims the keyword, hides the soft
 * keyboard and broadcasts the keyword once for each page's receiver action, so both pages reload
 * for it.
 */
package com.normelin.royal.activity.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

/**
 * 搜索促销：与促销管理相同的两页（搜索模式），输入关键字后以广播通知两页按关键字重新加载。
 */
public class PromotionSearchActivity extends BaseActivity implements View.OnClickListener {

	private EditText etKeyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion_search);
		etKeyword = (EditText) findViewById(R.id.et_promotion_search);
		findViewById(R.id.iv_promotion_search_back).setOnClickListener(this);
		findViewById(R.id.tv_promotion_search).setOnClickListener(this);
		etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action is consumed. Returning false for other actions leaves
				// them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PromotionViewPagerAdapter(getSupportFragmentManager(),
				new String[]{"促销活动", "促销消息"}, true));
		PagerSlidingTabStrip indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_promotion_search_back) {
			finish();
		} else if (v.getId() == R.id.tv_promotion_search) {
			search();
		}
	}

	private void search() {
		String keyword = etKeyword.getText().toString().trim();
		// Blank or whitespace-only input stops here without any broadcast.
		if (TextUtils.isEmpty(keyword)) {
			showToast("请输入搜索关键字");
			return;
		}
		AppTools.hiddenSoftInput(this, etKeyword);
		// Two separate broadcasts carry the same keyword under "keyword", one for each fragment's
		// action string.
		sendBroadcast(new Intent(SalesPromotionFragment.searchPromotionReceiver_Action).putExtra("keyword", keyword));
		sendBroadcast(new Intent(PromotionMessageFragment.searchPromotionReceiver_Action).putExtra("keyword", keyword));
	}
}
