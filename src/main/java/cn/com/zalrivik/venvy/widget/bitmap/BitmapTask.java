/*
 * Loads from a BitmapSource on whatever thread runs it, then posts the result as message what 0 to
 * the ResultHandler. The result may be null.
 */
package cn.com.zalrivik.venvy.widget.bitmap;

import android.graphics.Bitmap;
import android.os.Message;

public final class BitmapTask implements Runnable {
	private ResultHandler resultHandler;

	private BitmapSource bitmapSource;

	private volatile boolean cancelled;

	public BitmapTask(BitmapSource bitmapSource) {
		super();
		this.bitmapSource = bitmapSource;
	}

	public final void setResultHandler(ResultHandler resultHandler) {
		this.resultHandler = resultHandler;
	}

	/**
	 * Cancelling only suppresses delivery. The load still runs, and a cancel that comes after the
	 * check in run does not stop the send.
	 */
	public final void cancel() {
		cancelled = true;
	}

	@Override
	public final void run() {
		if (bitmapSource != null) {
			Bitmap bitmap = bitmapSource.getBitmap();
			if (resultHandler != null && cancelled == false) {
				Message msg = resultHandler.obtainMessage(0, bitmap);
				resultHandler.sendMessage(msg);
			}
		}
	}
}
