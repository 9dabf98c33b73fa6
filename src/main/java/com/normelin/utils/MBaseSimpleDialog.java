package com.normelin.utils;

import android.content.Context;

/**
 * The simple dialog now stands as {@link com.alrevex.dialog.common.MBaseSimpleDialog}, the name
 * most of the app imports; this name is kept for the code that uses it.
 */
public class MBaseSimpleDialog extends com.alrevex.dialog.common.MBaseSimpleDialog {

	public MBaseSimpleDialog(Context context
			, CharSequence title
			, CharSequence message
			, CharSequence leftBtnText
			, CharSequence rightBtnText) {
		super(context, title, message, leftBtnText, rightBtnText);
	}

	public MBaseSimpleDialog(Context context) {
		super(context);
	}

	public MBaseSimpleDialog(Context context, int theme) {
		super(context, theme);
	}

	public MBaseSimpleDialog(Context context
			, CharSequence title
			, CharSequence message
			, CharSequence leftBtnText
			, CharSequence rightBtnText, int theme) {
		super(context, title, message, leftBtnText, rightBtnText, theme);
	}
}
