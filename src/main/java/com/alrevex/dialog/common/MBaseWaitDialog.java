/*
 * Shows a centred waiting dialog with an optional message, built on a layout inflated once in the
 * constructor. Each show variant sets the gravity, transparent background and content again before
 * showing; the back key cancels it but a tap outside does not.
 */
package com.alrevex.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alrevex.views.R;

/**
 * 加载数据中Dialog
 */
public class MBaseWaitDialog extends Dialog {

	private Context context;
	private View dialogView;
	private TextView wait_tv;
	public MBaseWaitDialog(Context context) {
		super(context, R.style.mbasewaitdialog_style);
		this.context = context;
		init();
	}

	private void init() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.mbasewaitdialog_layout, null);
		wait_tv = (TextView) dialogView.findViewById(R.id.wait_tv);
	}

	public void show(CharSequence charSequence) {
		// TextUtils.isEmpty is true for both null and "", and in either case the label is hidden
		// rather than left blank.
		if (TextUtils.isEmpty(charSequence)) {
			wait_tv.setText("");
			wait_tv.setVisibility(View.GONE);
		} else {
			wait_tv.setText(charSequence);
			wait_tv.setVisibility(View.VISIBLE);
		}
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
		setContentView(dialogView);
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		super.show();
	}

	@Override
	public void show() {
		// Keeps the text and visibility left by the last show(CharSequence) call, or the layout's
		// defaults on first use.
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
		setContentView(dialogView);
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		super.show();
	}

}
