/*
 * Shows the community screen by putting one App_fragment_CommunityFragment into the R.id.fl_sq
 * container. Callers set the static isNotSelf and releasid before starting it, and onCreate copies
 * both into the fragment's static fields before the transaction is committed.
 */
package com.normelin.royal.activity.yingyong;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal_home.R;

public class App_activity_CommunityActivity extends FragmentActivity {

	/**
	 * Set once, when the class loads, from the login id at that moment; later logins do not change
	 * it unless something assigns it again.
	 */
	public static String releasid = AppTools.getLoginId();

	public static  boolean isNotSelf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_communityactivity_mian);
		ViewSetUtil.setChatActivityTranslucentStatus(App_activity_CommunityActivity.this);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fl_sq, new App_fragment_CommunityFragment());
		//为Fragment中的isNotSelf和releasid赋值
		App_fragment_CommunityFragment.isNotSelf = isNotSelf;
		App_fragment_CommunityFragment.releasid = releasid;
		ft.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
