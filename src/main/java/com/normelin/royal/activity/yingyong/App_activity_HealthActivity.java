/*
 * Shows a list filled by App_adapter_HealthAdapter, plus a back image that closes the screen.
 */
package com.normelin.royal.activity.yingyong;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.App_adapter_HealthAdapter;
import com.normelin.royal_home.R;

public class App_activity_HealthActivity extends BaseActivity implements View.OnClickListener {

	private ListView mJkzs;
	private ImageView mFh;
	private App_adapter_HealthAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_healthactivity);
		mJkzs= (ListView)findViewById(R.id.lv_ajkzs);
		adapter = new App_adapter_HealthAdapter(this);
		mJkzs.setAdapter(adapter);
		// Runs after the adapter is attached, so the list is filled before the back button's
		// listener is set.
		init();
	}
	private void init(){
		mFh = (ImageView)findViewById(R.id.iv_fh);
		mFh.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back image is handled; any other clicked view falls to the default branch and
		// does nothing.
		case R.id.iv_fh:
			  finish();
			break;

		default:
			break;
		}
	}

}
