package com.normelin.royal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for values the user copies (order number, Wi-Fi password); callers make it selectable
 * and add the long-press copy.
 */
public class NewTextView extends TextView {

	public NewTextView(Context context) {
		super(context);
	}

	public NewTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
