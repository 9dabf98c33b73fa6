/*
 * Infers the soft keyboard from layout passes: onLayout keeps the largest bottom edge seen as the
 * full height. A smaller bottom means the keyboard is up, and a later return to that full height
 * means it closed. The listener gets INIT on the first layout, then SHOW and HIDE.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells its listener when the soft keyboard opens or closes, judged from its
 * own height shrinking or growing back (the window must resize for the keyboard).
 */
public class KeyBoardListenRelativeLayout extends RelativeLayout {

	/**
	 * Negative values passed to onKeyboardStateChanged.
	 */
	public static final int KEYBOARD_STATE_SHOW = -3;
	public static final int KEYBOARD_STATE_HIDE = -2;
	public static final int KEYBOARD_STATE_INIT = -1;

	private boolean mHasInit;
	private boolean mHasKeyboard;
	private int mHeight;
	private IOnKeyboardStateChangedListener onKeyboardStateChangedListener;

	public KeyBoardListenRelativeLayout(Context context) {
		super(context);
	}

	public KeyBoardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyBoardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener onKeyboardStateChangedListener) {
		this.onKeyboardStateChangedListener = onKeyboardStateChangedListener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!mHasInit) {
			mHasInit = true;
			mHeight = b;
			notifyState(KEYBOARD_STATE_INIT);
		} else {
			// mHeight only grows, so it keeps the tallest layout seen, taken as the height without
			// a keyboard.
			mHeight = mHeight < b ? b : mHeight;
		}
		// Fires on every layout below full height, not once: full 1800 then two layouts at 1100
		// send SHOW twice.
		if (mHasInit && mHeight > b) {
			mHasKeyboard = true;
			notifyState(KEYBOARD_STATE_SHOW);
		}
		// Sent once per keyboard, since mHasKeyboard is cleared here.
		if (mHasInit && mHasKeyboard && mHeight == b) {
			mHasKeyboard = false;
			notifyState(KEYBOARD_STATE_HIDE);
		}
	}

	private void notifyState(int state) {
		if (onKeyboardStateChangedListener != null) {
			onKeyboardStateChangedListener.onKeyboardStateChanged(state);
		}
	}

	public interface IOnKeyboardStateChangedListener {
		void onKeyboardStateChanged(int state);
	}
}
