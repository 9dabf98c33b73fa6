/*
 * Builds a row of two TextViews: a title, and a value that fills the rest of the width,
 * right-aligned on one line and cut with an ellipsis. showRight keeps the rule that an empty value
 * shows rightDefault in grey (0xFF999999) and real text shows dark (0xFF333333). The constructor,
 * setRightContent and setRightDefault each end by calling it. The texts can come from the
 * BaseCellView layout attributes or from the setters.
 */
package com.alrevex.widget.cellview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevex.views.R;

/**
 * A settings row: a title at the left, a value at the right followed by an arrow. With no value
 * the right side shows the default text in grey.
 */
public class BaseCellView extends LinearLayout {

    private final TextView leftTv;
    private final TextView rightTv;
    /**
     * Starts empty, so a row with no cellRightDefault shows nothing on the right while it has no
     * value.
     */
    private CharSequence rightDefault = "";

    public BaseCellView(Context context) {
        this(context, null);
    }

    public BaseCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        leftTv = new TextView(context);
        leftTv.setTextColor(0xFF333333);
        addView(leftTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightTv = new TextView(context);
        rightTv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        rightTv.setSingleLine(true);
        rightTv.setEllipsize(TextUtils.TruncateAt.END);
        rightTv.setCompoundDrawablePadding(padding / 3);
        // Width 0 with weight 1 gives the value all the space the title leaves.
        addView(rightTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseCellView);
            leftTv.setText(a.getText(R.styleable.BaseCellView_cellLeftText));
            CharSequence def = a.getText(R.styleable.BaseCellView_cellRightDefault);
            // A missing attribute keeps the empty default rather than null, since showRight and
            // setRightDefault call toString on it.
            if (def != null) {
                rightDefault = def;
            }
            rightTv.setText(a.getText(R.styleable.BaseCellView_cellRightText));
            a.recycle();
        }
        showRight();
    }

    public void setLeftText(CharSequence text) {
        leftTv.setText(text);
    }

    /**
     * The value at the right.
     */
    public void setRightContent(CharSequence content) {
        rightTv.setText(content);
        showRight();
    }

    /**
     * The grey text shown while there is no value.
     */
    public void setRightDefault(CharSequence text) {
        // If the right side now shows the old default, it is cleared first so the new default
        // takes its place; a real value is left as it is.
        if (rightDefault.toString().contentEquals(rightTv.getText())) {
            rightTv.setText("");
        }
        rightDefault = text == null ? "" : text;
        showRight();
    }

    /**
     * What the right side shows: the value, or the default text.
     */
    public CharSequence getRightText() {
        // When no value is set, this returns the default text, not an empty string.
        return rightTv.getText();
    }

    private void showRight() {
        if (TextUtils.isEmpty(rightTv.getText())) {
            rightTv.setText(rightDefault);
            rightTv.setTextColor(0xFF999999);
        } else {
            // Text equal to the default, such as a value set to the same words, is also shown
            // grey.
            rightTv.setTextColor(rightDefault.toString().contentEquals(rightTv.getText()) ? 0xFF999999 : 0xFF333333);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        rightTv.setEnabled(enabled);
        // A disabled row is drawn at half opacity.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
