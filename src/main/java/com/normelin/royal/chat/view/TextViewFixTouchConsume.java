/*
 * Takes a touch only when it lands on a ClickableSpan. The touch point is mapped to a character
 * offset; a span at that offset consumes the event and is clicked on ACTION_UP. Every other touch
 * returns false without running TextView's own handling, so the parent row can take the tap.
 */
package com.normelin.royal.chat.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView in a list row whose links (ClickableSpans) can be tapped while a tap elsewhere on
 * the text still goes to the row.
 */
public class TextViewFixTouchConsume extends TextView {

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        // Without spanned text or a Layout there is no offset to test, so the event is declined.
        if (!(text instanceof Spanned) || getLayout() == null) {
            return false;
        }
        ClickableSpan span = spanAt(event);
        if (span == null) {
            return false;
        }
        // Down and move events on a span also return true, so the view keeps receiving the gesture
        // until the UP event clicks the span.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            span.onClick(this);
        }
        return true;
    }

    private ClickableSpan spanAt(MotionEvent event) {
        // Touch coordinates are moved from view space into layout space by subtracting padding and
        // adding scroll.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        Layout layout = getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        // When spans overlap, only the first one returned is clicked.
        return spans.length > 0 ? spans[0] : null;
    }
}
