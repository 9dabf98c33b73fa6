/*
 * Shows a clear icon in the right compound-drawable slot only while the field has focus and holds
 * text, and empties the field when that icon is tapped. Focus changes and text changes both go
 * through setClearIconVisible, which swaps only the right drawable and keeps the other three. A
 * tap is matched by its x position against the right padding area, so the icon needs no view of
 * its own. The callback, if set, is told after the text has been cleared.
 */
package city_list.lib.copy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * A text field with a clear button at its right end, shown while it has focus and text. A tap on
 * the button empties the field and tells the {@link ClearEditTextCallback}.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearDrawable;
    private boolean hasFocus;
    private ClearEditTextCallback callback;

    public interface ClearEditTextCallback {
        void clearSearchContent();
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right drawable given in the layout; when none is given a system clear
        // icon is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // setCompoundDrawables draws each drawable with its own bounds, so without these the icon
        // would have zero size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Starts hidden, since the field has neither focus nor text yet.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setCallback(ClearEditTextCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The tap counts between where the total right padding, which includes the icon,
            // begins and where the plain right padding begins: width 500, total right padding 80
            // and right padding 20 give 420 < x < 480.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // Clearing runs onTextChanged, which hides the icon while the field has focus.
                setText("");
                if (callback != null) {
                    callback.clearSearchContent();
                }
            }
        }
        // The event still reaches EditText, so the tap also moves focus and cursor as usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Kept because onTextChanged gets no focus argument.
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus the icon stays as onFocusChange left it.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
