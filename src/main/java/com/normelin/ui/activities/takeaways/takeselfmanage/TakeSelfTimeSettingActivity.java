/*
 * Hosts the pickup-time fragment in the layout container and sets up the top bar with an add icon
 * whose tap shows a toast. The fragment is looked up by container id first, so after the activity
 * is recreated the restored instance is reused; a new one is created only when none is found. Then
 * the fragment is either added or shown in a single transaction.
 */
package com.normelin.ui.activities.takeaways.takeselfmanage;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal_home.R;
import com.normelin.ui.fragments.takeaways.takeselfmanage.TakeSelfTimeSetingFragment;
import com.elsabex.MBaseActivity;

/**
 * 自提时间设置页面
 */
public class TakeSelfTimeSettingActivity extends MBaseActivity implements View.OnClickListener {

	private TakeSelfTimeSetingFragment mTakeSelfTimeSetingFragment;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		this.setContentView(R.layout.activity_take_self_time_setting);
		// Looking up by container id finds a fragment that the manager restored itself, which
		// avoids stacking a second copy on recreation.
		mTakeSelfTimeSetingFragment = (TakeSelfTimeSetingFragment) getSupportFragmentManager().findFragmentById(R.id.layout_take_self_time_setting_container);
		if (mTakeSelfTimeSetingFragment == null) {
			mTakeSelfTimeSetingFragment = TakeSelfTimeSetingFragment.newInstance();
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// An unadded fragment is attached to the container; one that is already attached is only
		// made visible.
		if (!mTakeSelfTimeSetingFragment.isAdded()) {
			transaction.add(R.id.layout_take_self_time_setting_container, mTakeSelfTimeSetingFragment);
		} else {
			transaction.show(mTakeSelfTimeSetingFragment);
		}
		transaction.commit();
		initView();
	}

	private void initView() {
		this.setTitle("日期时间");
		this.topBar.setIv_rightVisibility(View.VISIBLE);
		this.topBar.getIv_right().setImageResource(R.drawable.icon_add_blue);
		this.topBar.getIv_right().setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_right) {
			showToast("---------------");
		}
	}
}
