package com.normelin.royal.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Letter index of the express company list: "☆" (the common companies at the top) before A–Z.
 */
public class SideBar_Logistics extends SideBar {

	public SideBar_Logistics(Context context) {
		super(context);
		init();
	}

	public SideBar_Logistics(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar_Logistics(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		String[] list = new String[b.length + 1];
		list[0] = "☆";
		System.arraycopy(b, 0, list, 1, b.length);
		letters = list;
	}
}
