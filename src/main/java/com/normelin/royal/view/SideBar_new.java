package com.normelin.royal.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Letter index whose letters come from the list's own index (setList), not a fixed A–Z.
 */
public class SideBar_new extends SideBar {

	public SideBar_new(Context context) {
		super(context);
	}

	public SideBar_new(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar_new(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setList(String[] list) {
		letters = list == null ? new String[0] : list;
		invalidate();
	}
}
