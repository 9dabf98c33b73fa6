/*
 * Pull-to-refresh container that builds a RefreshHeader in every constructor and installs it as
 * the header view.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class RoyalRefreshLayout extends PtrFrameLayout {

	private RefreshHeader refreshHeader;
	
	public RoyalRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public RoyalRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RoyalRefreshLayout(Context context) {
		super(context);
		initView();
	}
	
	
	private void initView() {
		refreshHeader = new RefreshHeader(getContext());
		setHeaderView(refreshHeader);
		// It is also registered as a UI handler, so it gets the begin and complete callbacks that
		// drive its animation.
		addPtrUIHandler(refreshHeader);
	}

}
