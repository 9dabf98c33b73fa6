/*
 * Picks a launch layout, then hands control to LauncherUtil.launcherProcess. The shortcut layout
 * is used only when the intent carries im_shortcut=true or a non-empty storeUserId and the user is
 * logged in. For example, storeUserId "7" while logged out still gets the plain homeexcessive
 * layout.
 */
package com.normelin.royal.home;

import android.os.Bundle;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.LauncherUtil;
import com.normelin.royal_home.R;

public class HomeExcessive extends BaseActivity{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String mStoreUserId = getIntent().getStringExtra("storeUserId");
		if (!getIntent().getBooleanExtra("im_shortcut", false) && AppTools.isEmpty( mStoreUserId)) {
			setContentView(R.layout.homeexcessive);
		}else {
			if (AppTools.isLogin()) {
				setContentView(R.layout.activity_home_shortcut);
			} else {
				setContentView(R.layout.homeexcessive);
			}
		}
		LauncherUtil.launcherProcess(this);	
	}
}
