/*
 * Intercepts setText so plain text that starts with ¥ and has more characters gets a span drawing
 * the sign at 70% of the text size; everything else, including already Spanned text, goes to
 * TextView unchanged.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for a price: a leading currency sign "¥" is drawn smaller than the amount.
 */
public class PriceTextView extends TextView {

	public PriceTextView(Context context) {
		super(context);
	}

	public PriceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PriceTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// The length check leaves a lone "¥" at full size.
		if (text != null && text.length() > 1 && text.charAt(0) == '¥' && !(text instanceof Spanned)) {
			SpannableString span = new SpannableString(text);
			span.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			super.setText(span, BufferType.SPANNABLE);
			return;
		}
		super.setText(text, type);
	}
}
