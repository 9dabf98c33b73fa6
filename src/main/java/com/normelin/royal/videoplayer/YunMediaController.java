package com.normelin.royal.videoplayer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;

/**
 * Play/pause/seek bar of the chat video player. Besides the platform controls it watches the
 * touches on the video it is anchored to: a single tap and a long press go to the
 * onGestureTapListener (the player closes on a tap and offers forward/save on a long press).
 */
public class YunMediaController extends MediaController {

	private onGestureTapListener onGestureListener;
	private final GestureDetector gestureDetector;

	public YunMediaController(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onGestureListener != null) {
					onGestureListener.onSingleTap();
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (onGestureListener != null) {
					onGestureListener.onLongPress();
				}
			}
		});
	}

	public void setOnGestureListener(onGestureTapListener onGestureListener) {
		this.onGestureListener = onGestureListener;
	}

	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
		if (view != null) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN && !isShowing()) {
						show();
					}
					return gestureDetector.onTouchEvent(event);
				}
			});
		}
	}

	public interface onGestureTapListener {
		void onSingleTap();

		void onLongPress();
	}
}
