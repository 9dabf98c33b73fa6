/*
 * setSpannableString replaces the whole text with a spannable holding a single ClickableSpan. It
 * then installs LinkMovementMethod so taps reach the span, and sets a transparent highlight so no
 * colored box shows on press.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 部分文字可点击的 TextView：setSpannableString 把 [start, end) 的文字着色并设为可点击，
 * 点击时调用传入的监听（参数为本控件）。
 */
public class PartClickListenerTextView extends TextView {

    public PartClickListenerTextView(Context context) {
        super(context);
    }

    public PartClickListenerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PartClickListenerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpannableString(String text, int start, int end, final int colorResId, final OnClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        // start and end are character offsets into text and must satisfy 0 <= start <= end <=
        // length, or setSpan throws. For example, "同意用户协议" with start 2 and end 6 makes the last
        // four characters the link.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(PartClickListenerTextView.this);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // colorResId must be a color resource; it is resolved on each draw, and the
                // underline is turned off.
                ds.setColor(getResources().getColor(colorResId));
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }
}
