/*
 * Loading activity with a back view in its title bar. After the content is placed, initTitle wires
 * the back view to finishActivity and caches the title text view and the right-hand container. The
 * add methods build icons or text items in that container and return them so callers can adjust
 * them later, or return null when the container was not found. Each text overload ends in the
 * five-argument addIconText, which chooses the colour, icon and side.
 */
package com.elsabex;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.alrevex.api.R;
import com.alrevex.mbaselayout.LoadingStateView;

public class MBaseLoadingTitleActivity extends MBaseLoadingActivity {
	@Override
	public void setContentView(int layoutResID) {
		if (needLoaingView()) {
			setBaseContentView(getLoadingRootView());
			loadingStateView = (LoadingStateView) findViewById(R.id.loadingStateRootView);
			View view = LayoutInflater.from(this).inflate(layoutResID, null);
			loadingStateView.addContentView(view);
			// Called only on the loading branch; on the other branch the title fields stay null
			// and the add and setTitle methods become no-ops.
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
		// A layout without titleBarBack simply gets no back handler; the back key still reaches
		// finishActivity through onKeyDown.
		View backView = findViewById(R.id.titleBarBack);
		if (backView != null) {
			backView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishActivity();
				}
			});
		}
		titleBarMiddleTitle = (TextView) findViewById(R.id.titleBarMiddleTitle);
		titleBarRightRoot = (LinearLayout) findViewById(R.id.titleBarRightRoot);
	}

	private TextView titleBarMiddleTitle;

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
	public ImageView addIcon(int resId, View.OnClickListener listener) {
		if (titleBarRightRoot != null) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(resId);
			// Uses a 48 by 48 box from AppTools.dip2px with 15 per side as padding, leaving 18 by
			// 18 for the image. Returns the new view, or null when no container exists.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			iv.setPadding(AppTools.dip2px(this, 15),
					AppTools.dip2px(this, 15), AppTools.dip2px(this, 15),
					AppTools.dip2px(this, 15));
			layoutParams.height = AppTools.dip2px(this, 48);
			layoutParams.width = AppTools.dip2px(this, 48);
			titleBarRightRoot.addView(iv, layoutParams);
			if (listener != null) {
				iv.setOnClickListener(listener);
			}
			return iv;
		}
		return null;
	}

	/**
	 * 添加文字
	 * 
	 * @param resId
	 *            文字的资源id，不可为<code>-1</code>
	 * @param listener
	 *            点击事件
	 */
	public TextView addText(int resId, View.OnClickListener listener) {
		// Passing -1 as iconResId is what makes this a text-only item.
		return addIconText(resId, -1, listener);
	}

	/**
	 * 添加文字
	 * 
	 * @param text
	 *            文字内容
	 * @param listener
	 *            点击事件
	 */
	public TextView addText(String text, View.OnClickListener listener) {
		return addIconText(text, -1, listener);
	}

	/**
	 * 添加文字
	 * 
	 * @param text
	 *            文字内容
	 * @param listener
	 *            点击事件
	 */
	public TextView addText(String text, String textColor,
			View.OnClickListener listener) {
		// textColor is forwarded unchanged; null or blank means the default colour in the
		// five-argument addIconText.
		return addIconText(text, -1, textColor, listener);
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
	public TextView addIconText(int resId, int iconResId,
			View.OnClickListener listener) {
		return addIconText(getResources().getString(resId), iconResId, listener);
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
	public TextView addIconText(String text, int iconResId,
			View.OnClickListener listener) {
		// A null textColor here selects the default colour.
		return addIconText(text, iconResId, true, null, listener);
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
	public TextView addIconText(String text, int iconResId, String textColor,
			View.OnClickListener listener) {
		return addIconText(text, iconResId, true, textColor, listener);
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
	public TextView addIconText(String text, int iconResId, boolean isLeft,
			String textColor, View.OnClickListener listener) {
		if (titleBarRightRoot != null) {
			TextView tv = new TextView(this);
			tv.setText(text);
			tv.setPadding(AppTools.dip2px(this, 10),
					AppTools.dip2px(this, 10), AppTools.dip2px(this, 10),
					AppTools.dip2px(this, 10));
			titleBarRightRoot.addView(tv);

			// A null or whitespace-only textColor, such as "  ", falls back to #666666. Anything
			// else goes to Color.parseColor, which throws IllegalArgumentException for a string it
			// cannot parse, such as "#12".
			tv.setTextColor(Color
					.parseColor(textColor == null
							|| "".equals(textColor.trim()) ? "#666666"
							: textColor));
			if (iconResId != -1) {
				Drawable drawable = getResources().getDrawable(iconResId);
				// Bounds must be set before setCompoundDrawables or the icon is not drawn, so the
				// minimum size is used; isLeft picks the start or end slot.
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
			return tv;
		}
		return null;
	}

	/**
	 * 设置标题
	 * 
	 * @param resId
	 *            标题的资源id
	 */
	@Override
	public void setTitle(int resId) {
		if (titleBarMiddleTitle != null) {
			titleBarMiddleTitle.setText(resId);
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
		if (titleBarMiddleTitle != null) {
			// Html.fromHtml lets the title carry markup such as <b>; the int overload sets the
			// resource text as is, without that parsing.
			titleBarMiddleTitle.setText(Html.fromHtml(titleText));
		}
	}

	@Override
	public int getLoadingRootView() {
		return R.layout.loading_default_title_root_layout;
	}
}
