package com.normelin.royal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Multi-line EditText inside a ScrollView: while its own text can scroll, it keeps the drag for
 * itself instead of letting the outer ScrollView take it.
 */
public class EditTextInScrollView extends EditText {

	public EditTextInScrollView(Context context) {
		super(context);
	}

	public EditTextInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextInScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canScrollVertically(1) || canScrollVertically(-1)) {
			getParent().requestDisallowInterceptTouchEvent(true);
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.onTouchEvent(event);
	}
}
