/*
 * Promotion management screen with two tabs, promotion activities and promotion messages, in a
 * ViewPager fed by PromotionViewPagerAdapter and shown by a PagerSlidingTabStrip. The page-change
 * listener stores selectedPosition and relabels the release button, and onClick uses
 * selectedPosition to choose which release screen to open. The top bar's right icon opens
 * PromotionSearchActivity.
 */
package com.normelin.royal.activity.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.Mine_activity_PromotionalMessagesNew;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal_home.R;

/**
 * 
 * 促销管理
 *
 */
public class PromotionActivity extends BaseActivity implements View.OnClickListener{
	
	private ViewPager viewPager;
	private PagerSlidingTabStrip indicator;
	private TextView tvReleasePromotion;    //发布促销活动、促销消息
	/**
	 * Starts at 0, the first tab, and changes only in the page-change listener.
	 */
	private int selectedPosition;     //当前viewpage选中位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_activity);
		
		initView();
	}
	
	private void initView() {

		setTitle("促销管理");
		topBar.getIv_right().setBackgroundResource(R.drawable.top_search);
		topBar.getIv_right().setVisibility(View.VISIBLE);
		topBar.getIv_right().setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// titles is a field initializer, so it is already filled when initView runs.
		PromotionViewPagerAdapter adapter = new PromotionViewPagerAdapter(getSupportFragmentManager(), titles);
		viewPager.setAdapter(adapter);

		indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		tvReleasePromotion = (TextView) findViewById(R.id.tv_release_promotion);
		indicator.setViewPager(viewPager);
		
		// The listener goes on the indicator, after setViewPager has linked it to the pager.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int posoition) {
				selectedPosition = posoition;
				if (posoition == 0) {
					tvReleasePromotion.setText("发布促销活动");
				}
				if (posoition == 1) {
					tvReleasePromotion.setText("发布促销消息");
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		tvReleasePromotion.setOnClickListener(this);
	}
	
	/**
	 * Tab titles; their order matches positions 0 and 1 checked in the listener and in onClick.
	 */
	private String[] titles = { 
			"促销活动", 
			"促销消息"
			};

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_right) {
			startActivity(new Intent(this, PromotionSearchActivity.class));
		} else if (id == R.id.tv_release_promotion) {
			// Tab 0 opens the activity release screen, tab 1 the message release screen.
			if (selectedPosition == 0) {
				startActivity(new Intent(this, Mine_activity_PromotionalMessagesNew.class));
			}
			if (selectedPosition == 1) {
				startActivity(new Intent(this, PromotionMessageReleaseActivity.class));
			}
		}
	}
}
