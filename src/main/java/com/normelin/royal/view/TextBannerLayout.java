/*
 * Builds one single-line TextView per course and lets ViewFlipper rotate them every 3 s. Each new
 * view slides in from below while the old one leaves upwards, both over 500 ms. setDatas rebuilds
 * the children from scratch on each call. The click listener is read at tap time, so it may be set
 * before or after the data.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alrevex.bean.vipmanager.OnlineCourseListBean;

import java.util.List;

/**
 * One-line banner of online course names: the names roll upwards one after another every few
 * seconds, and a tap on a name reports its course.
 */
public class TextBannerLayout extends ViewFlipper {

	private static final int FLIP_INTERVAL = 3000;
	private IPagerListener iPagerListener;

	public TextBannerLayout(Context context) {
		super(context);
		init();
	}

	public TextBannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setFlipInterval(FLIP_INTERVAL);
		// Offsets are fractions of the view's own height: in from one height below to its place,
		// out from its place to one height above.
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	private Animation slide(float fromY, float toY) {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(500);
		return animation;
	}

	public void setDatas(List<OnlineCourseListBean.OnlineCourse> datas) {
		// Flipping stops before the views are removed so the flipper does not advance over a list
		// being rebuilt; null leaves the banner empty and still.
		stopFlipping();
		removeAllViews();
		if (datas == null) {
			return;
		}
		for (final OnlineCourseListBean.OnlineCourse course : datas) {
			TextView textView = new TextView(getContext());
			textView.setText(course.coursename);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (iPagerListener != null) {
						iPagerListener.onItemClick(course);
					}
				}
			});
			// Both dimensions fill the flipper, so each name takes the whole banner and the names
			// replace each other rather than stack.
			addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// With one course or none there is nothing to roll to, so the banner stays still.
		if (datas.size() > 1) {
			startFlipping();
		}
	}

	public void setiPagerListener(IPagerListener iPagerListener) {
		this.iPagerListener = iPagerListener;
	}

	public interface IPagerListener {
		void onItemClick(OnlineCourseListBean.OnlineCourse item);
	}
}
