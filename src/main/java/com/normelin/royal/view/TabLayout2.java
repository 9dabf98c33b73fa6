package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs: each child view given in XML is one tab. A tap on a tab reports its position and
 * view; select(position) marks that tab (selected state, red text) and unmarks the others.
 */
public class TabLayout2 extends LinearLayout {

	private static final int SELECTED_COLOR = Color.parseColor("#FF4E3D");
	private static final int NORMAL_COLOR = Color.parseColor("#333333");

	private OnTabItemClickListener onTabItemClickListener;

	public TabLayout2(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public TabLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			final int position = i;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onTabItemClickListener != null) {
						onTabItemClickListener.onTabItemClick(position, v);
					}
				}
			});
		}
	}

	public void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setSelected(i == position);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
			}
		}
	}

	public void setOnTabItemClickListener(OnTabItemClickListener onTabItemClickListener) {
		this.onTabItemClickListener = onTabItemClickListener;
	}

	public interface OnTabItemClickListener {
		void onTabItemClick(int position, View v);
	}
}
