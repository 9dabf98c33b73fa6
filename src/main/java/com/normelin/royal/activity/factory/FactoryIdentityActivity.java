/*
 * Lets the user choose an enterprise identity and returns it to the caller with result code 1 and
 * the extra factoryType set to "1" or "2". The top bar's back image closes the screen without
 * setting a result.
 */
package com.normelin.royal.activity.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * 企业身份选择界面
 */
public class FactoryIdentityActivity extends BaseActivity implements
		View.OnClickListener {
	private TopView topbar;
	private RelativeLayout layout_factoryType, layout_factoryOther;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_factory_identity);
		initView();
		initData();
	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);
		topbar.setTitle("企业身份");
		topbar.getIv_right().setVisibility(View.GONE);
		layout_factoryType = (RelativeLayout) findViewById(R.id.layout_factoryType);
		layout_factoryOther = (RelativeLayout) findViewById(R.id.layout_factoryOther);

		layout_factoryType.setOnClickListener(this);
		layout_factoryOther.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back button is matched by the id of the top bar's left image view, not by a layout
		// constant.
		if (v.getId() == topbar.getIv_left().getId()) {
			finish();
		} else {
			Intent mIntent = new Intent();
			switch (v.getId()) {
			case R.id.layout_factoryType:
				mIntent.putExtra("factoryType", "1");
				// Result code 1 is Activity.RESULT_FIRST_USER, not RESULT_OK, so the caller must
				// test for 1.
				this.setResult(1, mIntent);
				finish();
				break;
			case R.id.layout_factoryOther:
				mIntent.putExtra("factoryType", "2");
				this.setResult(1, mIntent);
				finish();
				break;
			default:
				break;
			}
		}
	}

	private void initData() {
	}

}
