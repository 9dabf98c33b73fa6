/*
 * Loading activity whose title bar keeps the title on the left and uses it as the way back. After
 * the content is placed, initTitle makes the title view finish the activity when tapped and looks
 * up the right-hand container. addIcon and the text overloads append views to that container; the
 * text overloads all funnel into the four-argument addIconText. When needLoaingView() is false,
 * initTitle never runs, so the title and container fields stay null and those methods and setTitle
 * do nothing.
 */
package com.elsabex;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.alrevex.api.R;
import com.alrevex.mbaselayout.LoadingStateView;

public class MBaseLoadingLeftTitleActivity extends MBaseLoadingActivity {
	@Override
	public void setContentView(int layoutResID) {
		if (needLoaingView()) {
			setBaseContentView(getLoadingRootView());
			loadingStateView = (LoadingStateView) findViewById(R.id.loadingStateRootView);
			View view = LayoutInflater.from(this).inflate(layoutResID, null);
			loadingStateView.addContentView(view);
			// Runs after the root layout is set, because the title bar views only exist once the
			// layout from getLoadingRootView() is inflated.
			initTitle();
		} else {
			setBaseContentView(layoutResID);
		}

	}

	@Override
	public void setContentView(View view) {
		if (needLoaingView()) {
			setBaseContentView(getLoadingRootView());
			loadingStateView = (LoadingStateView) findViewById(R.id.loadingStateRootView);
			loadingStateView.addContentView(view);
			initTitle();
		} else {
			setBaseContentView(view);
		}
	}

	protected void initTitle() {
		TextView titleView = (TextView) findViewById(R.id.titleBarMiddleTitle);
		lefttitleBarMiddleTitle = titleView;
			if (titleView != null) {
				// The title itself is the tap target for leaving; finishActivity lets subclasses
				// change what leaving does.
				titleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishActivity();
					}
				});
			}

		titleBarRightRoot = (LinearLayout) findViewById(R.id.titleBarRightRoot);

	}

	private TextView lefttitleBarMiddleTitle;

	// 在右上角添加图标
	private LinearLayout titleBarRightRoot;

	/**
	 * 添加图标
	 * 
	 * @param resId
	 *            图标的资源id
	 * @param listener
	 *            图标的点击事件
	 */
	public void addIcon(int resId, View.OnClickListener listener) {
		if (titleBarRightRoot != null) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(resId);
			// Each icon gets a 40 by 40 box from AppTools.dip2px with 10 of padding per side,
			// leaving 20 by 20 for the image. Icons are appended after whatever the container
			// already holds.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			iv.setPadding(AppTools.dip2px(this, 10),
					AppTools.dip2px(this, 10), AppTools.dip2px(this, 10),
					AppTools.dip2px(this, 10));
			layoutParams.height = AppTools.dip2px(this, 40);
			layoutParams.width = AppTools.dip2px(this, 40);
			titleBarRightRoot.addView(iv, layoutParams);
			if (listener != null) {
				iv.setOnClickListener(listener);
			}
		}

	}

	/**
	 * 添加文字
	 * 
	 * @param resId
	 *            文字的资源id，不可为<code>-1</code>
	 * @param listener
	 */
	public void addText(int resId, View.OnClickListener listener) {
		// -1 means no icon. The call passes through addIconText, where getString looks up resId,
		// so resId must be a real string resource.
		addIconText(resId, -1, listener);
	}

	/**
	 * 添加文字
	 * 
	 * @param text
	 *            文字内容。
	 * @param listener
	 */
	public void addText(String text, View.OnClickListener listener) {
		addIconText(text, -1, listener);
	}

	/**
	 * 添加图文，使用默认左边
	 * 
	 * @param resId
	 *            文字资源id，不可为<code>-1</code>
	 * @param iconResId
	 *            图片资源id，为<code>-1</code>时不显示
	 * @param listener
	 */
	public void addIconText(int resId, int iconResId,
			View.OnClickListener listener) {
		addIconText(getResources().getString(resId), iconResId, listener);
	}

	/**
	 * 添加图文，使用默认左边
	 * 
	 * @param text
	 *            文字内容，不可为<code>null</code>
	 * @param iconResId
	 *            图片资源id，为<code>-1</code>时不显示
	 * @param listener
	 */
	public void addIconText(String text, int iconResId,
			View.OnClickListener listener) {
		addIconText(text, iconResId, true, listener);
	}

	/**
	 * 添加图文，可以控制图标在右边还是左边
	 * 
	 * @param text
	 *            文字内容，不可为<code>null</code>
	 * @param iconResId
	 *            图片资源id，为<code>-1</code>时不显示
	 * @param isLeft
	 *            图标在左为<code>true</code>，反之为<code>false</code>
	 * @param listener
	 */
	public void addIconText(String text, int iconResId, boolean isLeft,
			View.OnClickListener listener) {
		if (titleBarRightRoot != null) {
			TextView tv = new TextView(this);
			tv.setText(text);
			tv.setPadding(AppTools.dip2px(this, 8), AppTools.dip2px(this, 15),
					AppTools.dip2px(this, 8), AppTools.dip2px(this, 15));
			titleBarRightRoot.addView(tv);
			// Colour is fixed at #666666 here; this class takes no colour parameter.
			tv.setTextColor(Color.parseColor("#666666"));
			if (iconResId != -1) {
				// setCompoundDrawables draws nothing unless bounds are set, so the bounds come
				// from the drawable's minimum size; isLeft then picks the start or end slot.
				Drawable drawable = getResources().getDrawable(iconResId);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				if (isLeft) {
					tv.setCompoundDrawables(drawable, null, null, null);
				} else {
					tv.setCompoundDrawables(null, null, drawable, null);
				}
				tv.setCompoundDrawablePadding(AppTools.dip2px(this, 5));
			}
			if (listener != null) {
				tv.setOnClickListener(listener);
			}
		}

	}

	/**
	 * 设置标题
	 * 
	 * @param resId
	 *            标题的资源id
	 */
	@Override
	public void setTitle(int resId) {
		// Only the title bar text changes; super is not called, so the window title is left alone.
		if (lefttitleBarMiddleTitle != null) {
			lefttitleBarMiddleTitle.setText(resId);
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param titleText
	 *            标题内容
	 */
	@Override
	public void setTitle(String titleText) {
		if (lefttitleBarMiddleTitle != null) {
			lefttitleBarMiddleTitle.setText(titleText);
		}
	}

	@Override
	public int getLoadingRootView() {
		return R.layout.loading_default_lefttitle_root_layout;
	}

}
