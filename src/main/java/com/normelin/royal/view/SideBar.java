/*
 * Splits its height into equal rows, one per entry of letters, and draws each letter centred in
 * its row, the chosen one in red. Every touch event is consumed here: the row under the finger is
 * computed from the y position. The listener and hint are only updated when that row changes, so
 * sliding within one row fires once. Subclasses replace letters to change the index.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical letter index beside a sorted list. Touching or sliding over a letter tells the
 * listener, highlights the letter and shows it in the hint TextView set by setTextView; lifting
 * the finger hides the hint again.
 */
public class SideBar extends View {

	/**
	 * Default A–Z plus # index; it is public and static, so subclasses read it to build their own
	 * lists.
	 */
	public static String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	protected String[] letters = b;
	/**
	 * Index into letters of the highlighted row, or -1 when no finger is down.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();
	private TextView mTextDialog;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The hint shown big in the middle of the screen while a letter is touched. */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	/** Shows only the given letters, in the given order, each once. */
	public void setShowString(List<String> showLetters) {
		List<String> list = new ArrayList<String>();
		for (String s : showLetters) {
			if (s != null && !list.contains(s)) {
				list.add(s);
			}
		}
		letters = list.toArray(new String[list.size()]);
		// Resetting choose drops a highlight index that could point past a new, shorter list.
		choose = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.length == 0) {
			return;
		}
		int height = getHeight();
		int width = getWidth();
		float singleHeight = (float) height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#FF4E3D") : Color.parseColor("#666666"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			// Text size is 70% of a row or 60% of the width, whichever is smaller, so each letter
			// fits both ways.
			paint.setTextSize(Math.min(singleHeight * 0.7f, width * 0.6f));
			float xPos = width / 2f - paint.measureText(letters[i]) / 2f;
			// The baseline sits a third of the text size below the row centre, which roughly
			// centres the capitals in their row.
			float yPos = singleHeight * i + singleHeight / 2f + paint.getTextSize() / 3f;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Reset clears colour, typeface and size so each letter starts from the same paint
			// state.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int oldChoose = choose;
		// Row under the finger: with 27 letters in a 540 px bar, y 100 gives 100 / 540 * 27 = 5,
		// the F. A y at or past the bottom gives length or more, which the range check below
		// ignores.
		final int c = letters.length == 0 ? -1 : (int) (event.getY() / getHeight() * letters.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else {
			setBackgroundColor(Color.parseColor("#22000000"));
			if (oldChoose != c && c >= 0 && c < letters.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(letters[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
		}
		// Returning true keeps the whole gesture coming to this view, so the moves and the final
		// ACTION_UP arrive here.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
