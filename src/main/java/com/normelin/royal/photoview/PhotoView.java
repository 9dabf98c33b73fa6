/*
 * An ImageView that hands every picture to a PhotoViewAttacher for zooming and panning. Each of
 * the three ways of setting a picture first lets ImageView store it, then asks the attacher to fit
 * the new picture to the view, which drops any zoom left from the one before.
 */
package com.normelin.royal.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture can be zoomed and panned (see PhotoViewAttacher).
 */
public class PhotoView extends ImageView {

	private PhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The attacher installs its own touch and layout listeners and the MATRIX scale type, so
		// it must exist before the view gets any touch.
		mAttacher = new PhotoViewAttacher(this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor can set a picture given in the layout before this line assigns
		// mAttacher. The null check skips update() in that case, and the attacher's own update()
		// in its constructor fits that picture.
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}
}
