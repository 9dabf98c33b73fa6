package com.normelin.royal.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.normelin.royal_home.R;

/**
 * Popup that shows a caller's view either in the middle of the screen (type 0) or along its
 * bottom (any other type, e.g. 1), over the window of the parent view. The screen behind is
 * dimmed while it shows; a touch outside or the back key closes it.
 */
public class TipsCenterOrBottomPopupWindow extends PopupWindow {

	private final Context context;
	private final View parent;
	private final int type;

	public TipsCenterOrBottomPopupWindow(Context context, View parent, View contentView, int type) {
		super(contentView, type == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		this.parent = parent;
		this.type = type;
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOutsideTouchable(true);
		if (type != 0) {
			setAnimationStyle(R.style.main_menu_animstyle);
		}
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
	}

	public void showPop() {
		if (isShowing()) {
			return;
		}
		setBackgroundAlpha(0.5f);
		showAtLocation(parent, type == 0 ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void setBackgroundAlpha(float alpha) {
		if (context instanceof Activity) {
			WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			lp.alpha = alpha;
			((Activity) context).getWindow().setAttributes(lp);
		}
	}
}
