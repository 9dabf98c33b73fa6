/*
 * Hosts a store's product-management screen: it reads the store id from the launching intent, sets
 * up the title bar and a three-button radio group, and shows one of three fragments in a single
 * container. The product-management fragment is shown first. The radio listener then replaces the
 * container's content with the fragment that matches the checked button, creating each fragment on
 * first use and keeping it in a field so later switches reuse it. Going back, from the title bar's
 * left image or the hardware key, returns RESULT_OK to the caller before the screen closes.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal.fragment.Mine_fragment_AffiliatedGoodsFragment;
import com.normelin.royal.fragment.Mine_fragment_CommodityManagementFragment;
import com.normelin.royal.fragment.Mine_fragment_HoursFragment;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * Description:店铺商品总管理页
 */
public class Mine_activity_CommodityManagement extends FragmentActivity implements View.OnClickListener {

	private TopView topbar;
	private RadioGroup mGroup;
	private RadioButton mQb;
	private RadioButton mRqph;
	private RadioButton mPjzg;
	/**
	 * Stays null when the launching intent has no "storeid" extra; that case only prints a console
	 * message, and the screen still opens.
	 */
	public String storeid;
	
	private Mine_fragment_CommodityManagementFragment commodityManagementFragment;
	private Mine_fragment_AffiliatedGoodsFragment affiliatedGoodsFragment;
	private Mine_fragment_HoursFragment hoursFragment;
	private FragmentManager mFragmentManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_commoditymanagement);
		 storeid=  getIntent().getStringExtra("storeid");
		if(AppTools.isEmptyString(storeid)){
			System.out.println("店铺ID,没有传过来");
		}
		initViews();
		// initViews must run first, because initData attaches its listener to mGroup, which
		// initViews looks up.
		initData();
	}

	private void initViews() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("商品管理");
		topbar.setLeftImgVListener(this);
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.getTv_right().setText("参数配置");
		topbar.setRightTxtVListener(this);
		mGroup = (RadioGroup) findViewById(R.id.rg_spgroup);
		mQb = (RadioButton) findViewById(R.id.rb_sp);
		mRqph = (RadioButton) findViewById(R.id.rb_fssp);
		mPjzg = (RadioButton) findViewById(R.id.rb_fwsj);
	}

	private void initData() {
		mFragmentManager = getSupportFragmentManager();
		commodityManagementFragment = new Mine_fragment_CommodityManagementFragment();
		FragmentTransaction transaction = mFragmentManager
				.beginTransaction();
		// replace removes whatever fragment the container already holds, so only one page is
		// attached at a time.
		transaction.replace(R.id.mine_container, commodityManagementFragment);
		transaction.commit();
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				FragmentTransaction transaction = mFragmentManager
						.beginTransaction();
				switch (checkedId) {
				case R.id.rb_sp:
					// Each fragment is created once. Checking the same button again re-adds the
					// stored instance instead of building a new one.
					if (commodityManagementFragment == null) {
						commodityManagementFragment = new Mine_fragment_CommodityManagementFragment();
					}
					transaction.replace(R.id.mine_container,
							commodityManagementFragment);
					break;
				case R.id.rb_fssp:
					if (affiliatedGoodsFragment == null) {
						affiliatedGoodsFragment = new Mine_fragment_AffiliatedGoodsFragment();
					}
					transaction.replace(R.id.mine_container,
							affiliatedGoodsFragment);
					break;
				case R.id.rb_fwsj:
					if (hoursFragment == null) {
						hoursFragment = new Mine_fragment_HoursFragment();
					}
					transaction.replace(R.id.mine_container,
							hoursFragment);
					break;
				// Any other checked id still commits, but the transaction is empty and the current
				// page stays.
				default:
					break;
				}
				transaction.commit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The clicked view is matched by id, so the left image and the right text must have
		// different ids.
		if (v.getId() == topbar.getIv_left().getId()) {
			setResult(RESULT_OK);
			finish();
		} else if (v.getId() == topbar.getTv_right().getId()) {
			// The configuration screen opens on top of this one; this activity is not finished.
			startActivity(new Intent(Mine_activity_CommodityManagement.this,
					Mine_activity_ParameterConfiguration.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first key-down of a press, so an auto-repeating
		// held key does not call finish again. All other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
