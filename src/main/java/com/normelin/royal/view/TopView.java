/*
 * Inflates the bar's layout into itself and looks up its views once, keeping references that the
 * setters and getters share. The setters only replace click listeners or visibility; for anything
 * else, callers work on the views returned by the getters. The back image's default listener
 * finishes the Activity only when the Context is an Activity; with any other Context the tap does
 * nothing.
 */
package com.normelin.royal.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;

/**
 * Title bar of most screens: a back image on the left, the title in the middle and, on the right,
 * a text button and image buttons (menu, share, collect, search) that callers show as needed.
 * Until a caller sets its own listener, the back image finishes the host Activity.
 */
public class TopView extends RelativeLayout {

	private ImageView iv_left;
	private TextView tv_tital;
	private TextView tv_right;
	private ImageView iv_right;
	private ImageView iv_share;
	private ImageView iv_collect;
	private ImageView iv_search;

	public TopView(Context context) {
		super(context);
		initView(context);
	}

	public TopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(final Context context) {
		// attachToRoot true makes the layout's views children of this bar, so the findViewById
		// calls below search them.
		LayoutInflater.from(context).inflate(R.layout.layout_top_view, this, true);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_tital = (TextView) findViewById(R.id.tv_tital);
		tv_right = (TextView) findViewById(R.id.tv_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Context is the one captured when the bar was built, checked at tap time.
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A title bar always spans its parent, whatever width the layout asks for.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
			// Only AT_MOST is changed: wrap_content under a 1080 px parent is measured as exactly
			// 1080 px, while EXACTLY and UNSPECIFIED specs pass through unchanged.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setTitle(String title) {
		tv_tital.setText(title);
	}

	/**
	 * Replaces the default finish behaviour entirely; a listener that should still close the
	 * screen must finish the Activity itself.
	 */
	public void setLeftImgVListener(OnClickListener listener) {
		iv_left.setOnClickListener(listener);
	}

	public void setRightTxtVListener(OnClickListener listener) {
		tv_right.setOnClickListener(listener);
	}

	public void setRightImgVListener(OnClickListener listener) {
		iv_right.setOnClickListener(listener);
	}

	public void setShareImgVListener(OnClickListener listener) {
		iv_share.setOnClickListener(listener);
	}

	public void setCollectImgVListener(OnClickListener listener) {
		iv_collect.setOnClickListener(listener);
	}

	/**
	 * Takes a View visibility constant such as VISIBLE or GONE. The share, collect and search
	 * images have no visibility setter, so callers change them through their getters.
	 */
	public void setTv_rightVisibility(int visibility) {
		tv_right.setVisibility(visibility);
	}

	public void setIv_rightVisibility(int visibility) {
		iv_right.setVisibility(visibility);
	}

	public ImageView getIv_left() {
		return iv_left;
	}

	public TextView getTv_tital() {
		return tv_tital;
	}

	public TextView getTv_right() {
		return tv_right;
	}

	public ImageView getIv_right() {
		return iv_right;
	}

	public ImageView getIv_share() {
		return iv_share;
	}

	public ImageView getIv_collect() {
		return iv_collect;
	}

	/**
	 * The search image has no listener setter either; callers attach one through this getter.
	 */
	public ImageView getIv_search() {
		return iv_search;
	}
}
