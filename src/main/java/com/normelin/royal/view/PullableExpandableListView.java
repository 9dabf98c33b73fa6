package com.normelin.royal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView used as the content of a pull-to-refresh container; the container asks it
 * through canScrollVertically whether it is at its top or bottom.
 */
public class PullableExpandableListView extends ExpandableListView {

	public PullableExpandableListView(Context context) {
		super(context);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
