package com.normelin.royal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that measures itself at the full height of its rows, so it can sit inside a
 * ScrollView.
 */
public class ScrollExpandbleListView extends ExpandableListView {

	public ScrollExpandbleListView(Context context) {
		super(context);
	}

	public ScrollExpandbleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollExpandbleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
