package com.alrevex.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text field with a button at its right end (a search bar). The button shows once a listener
 * is set; its tap goes to rightBtnEditClickListener while there is text, else to
 * rightBtnNormalClickListener. The keyboard's search key acts like the button.
 */
public class MBaseEditTextView extends LinearLayout {

    private final EditText editText;
    private final TextView rightBtn;
    private OnEditRightBtnClickListener onEditRightBtnClickListener;

    public MBaseEditTextView(Context context) {
        this(context, null);
    }

    public MBaseEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setBackground(null);
        // The layout's android:hint is the field's hint.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(a.getText(0));
        a.recycle();
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightBtn = new TextView(context);
        rightBtn.setText("搜索");
        rightBtn.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        rightBtn.setPadding(padding, 0, padding, 0);
        rightBtn.setVisibility(GONE);
        addView(rightBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performRightClick(v);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && onEditRightBtnClickListener != null) {
                    performRightClick(rightBtn);
                    return true;
                }
                return false;
            }
        });
    }

    private void performRightClick(View v) {
        if (onEditRightBtnClickListener == null) {
            return;
        }
        if (getMBaseEditText().length() > 0) {
            onEditRightBtnClickListener.rightBtnEditClickListener(v);
        } else {
            onEditRightBtnClickListener.rightBtnNormalClickListener(v);
        }
    }

    /**
     * The text, trimmed.
     */
    public String getMBaseEditText() {
        return editText.getText().toString().trim();
    }

    public void setMBaseEditText(CharSequence text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * Makes the field a button only: it can't be typed into, and a tap on it is a tap on this view.
     */
    public void setEditClickble(boolean clickable) {
        editText.setFocusable(!clickable);
        editText.setFocusableInTouchMode(!clickable);
        editText.setCursorVisible(!clickable);
        if (clickable) {
            editText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick();
                }
            });
        } else {
            editText.setOnClickListener(null);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        editText.setOnFocusChangeListener(l);
    }

    /**
     * Shows the text plainly, or hidden as a password.
     */
    public void showPassWord(boolean show) {
        if (editText.getInputType() == InputType.TYPE_CLASS_TEXT) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }

    public void setOnEditRightBtnClickListener(OnEditRightBtnClickListener listener) {
        this.onEditRightBtnClickListener = listener;
        rightBtn.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public interface OnEditRightBtnClickListener {
        /** The button was tapped while the field holds text. */
        void rightBtnEditClickListener(View v);

        /** The button was tapped while the field is empty. */
        void rightBtnNormalClickListener(View v);
    }
}
