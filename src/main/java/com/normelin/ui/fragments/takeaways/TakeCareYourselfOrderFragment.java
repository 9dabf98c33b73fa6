/*
 * Order-list fragment that only restores an order state id and a query flag. newInstance writes
 * them under orderStateIdKey and isOrderQuryKey, and onMBaseCreateView reads them back, using 0
 * and false when a key is missing.
 */
package com.normelin.ui.fragments.takeaways;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.elsabex.MBaseFragment;

public class TakeCareYourselfOrderFragment extends MBaseFragment {

	private int orderStateId;
	private final static String orderStateIdKey = "orderStateIdKey";
	private final static String isOrderQuryKey = "isOrderQuryKey";
	private boolean isQuery;

	public static Fragment newInstance(int orderStateId, boolean isQuery) {
		TakeCareYourselfOrderFragment takeawayOrderQueryListFragment = new TakeCareYourselfOrderFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(orderStateIdKey, orderStateId);
		bundle.putBoolean(isOrderQuryKey, isQuery);
		takeawayOrderQueryListFragment.setArguments(bundle);
		return takeawayOrderQueryListFragment;
	}

	@Override
	protected void onMBaseCreateView(Bundle paramBundle) {
		super.onMBaseCreateView(paramBundle);
		// With no arguments at all, both fields keep their Java defaults, 0 and false.
		if (getArguments() != null) {
			orderStateId = getArguments().getInt(orderStateIdKey, 0);
			isQuery = getArguments().getBoolean(isOrderQuryKey, false);
		}

	}
}
