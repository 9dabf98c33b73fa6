package com.normelin.royal.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.normelin.royal_home.R;

/**
 * Small wait dialog: a spinner with an optional text under it. Null or empty text shows the
 * spinner alone. Touching outside does not close it; the back key does, after telling the
 * IDialogBackListener, if one is set.
 */
public class LoadingDialog extends Dialog {

	private TextView tv_load;
	private IDialogBackListener iDialogBackListener;

	public LoadingDialog(Context context, String loadText) {
		super(context, R.style.mbasewaitdialog_style);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_view, null);
		tv_load = (TextView) view.findViewById(R.id.tv_load);
		setLoadtext(loadText);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.CENTER);
			window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
		}
		setCanceledOnTouchOutside(false);
	}

	public void setLoadtext(String loadText) {
		if (TextUtils.isEmpty(loadText)) {
			tv_load.setText("");
			tv_load.setVisibility(View.GONE);
		} else {
			tv_load.setText(loadText);
			tv_load.setVisibility(View.VISIBLE);
		}
	}

	public void setiDialogBackListener(IDialogBackListener iDialogBackListener) {
		this.iDialogBackListener = iDialogBackListener;
	}

	@Override
	public void onBackPressed() {
		if (iDialogBackListener != null) {
			iDialogBackListener.dialogBack();
		}
		super.onBackPressed();
	}

	/** Told when the user closes the dialog with the back key. */
	public interface IDialogBackListener {
		void dialogBack();
	}
}
