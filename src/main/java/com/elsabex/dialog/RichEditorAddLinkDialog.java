/*
 * Builds a dialog that collects a link address and a link name and hands them to a CallBack after
 * checking the address. The static factory fills a Builder and calls create. create inflates the
 * view once, and on every call it refreshes the two fields and re-attaches the click handlers. The
 * Builder itself is the click listener, so it validates the input, invokes the callback and
 * dismisses the dialog it made.
 */
package com.elsabex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrevex.api.R;
import com.alrevex.utils.ToastUtil;

public class RichEditorAddLinkDialog extends Dialog {

	public RichEditorAddLinkDialog(Context context) {
		super(context);
	}

	public RichEditorAddLinkDialog(Context context, int theme) {
		super(context, theme);
	}

	public static RichEditorAddLinkDialog getRichEditorAddLinkDialog(Context cxt, String address, String name,
			CallBack callBack, boolean cancelable) {
		Builder builder = new Builder(cxt);
		// setCallBack returns void, so it has to come last in this chain.
		builder.setLinkAddress(address).setLinkName(name).setCancelable(cancelable).setCallBack(callBack);
		return builder.create();
	}

	public static class Builder implements View.OnClickListener {
		private Context context;
		private RichEditorAddLinkDialog dialog;
		private String linkAddress;
		private String linkName;
		private boolean cancelable;

		private EditText mEtLinkAddress;
		private EditText mEtLinkName;
		private TextView mBtnOk;
		private TextView mBtnCancel;
		private CallBack callBack;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setLinkAddress(String linkAddress) {
			this.linkAddress = linkAddress;
			return this;
		}

		public Builder setLinkName(String linkName) {
			this.linkName = linkName;
			return this;
		}

		public void setCallBack(CallBack callBack) {
			this.callBack = callBack;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * Only the first call builds the dialog; later calls reuse it. A cancelable value changed
		 * after that first call is therefore not applied, while new address and name values are.
		 */
		public RichEditorAddLinkDialog create() {
			if (dialog == null) {
				dialog = new RichEditorAddLinkDialog(context, R.style.custom_dialog);
				LayoutInflater inflater = LayoutInflater.from(context);
				View view = inflater.inflate(com.normelin.royal_home.R.layout.dialog_add_link_to_rich_editor, null);
				mEtLinkAddress = (EditText) view.findViewById(com.normelin.royal_home.R.id.et_link_address);
				mEtLinkName = (EditText) view.findViewById(com.normelin.royal_home.R.id.et_link_name);
				mBtnCancel = (TextView) view.findViewById(R.id.btn_cancel);
				mBtnOk = (TextView) view.findViewById(R.id.btn_ok);
				dialog.setCancelable(cancelable);
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				// Content width is four fifths of the screen: a 1080-pixel-wide screen gives 1080
				// * 4 / 5 = 864 pixels.
				dialog.setContentView(view, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LinearLayout.LayoutParams.MATCH_PARENT));
			}
			mEtLinkName.setText(linkName);
			mEtLinkAddress.setText(linkAddress);
			mBtnOk.setOnClickListener(this);
			mBtnCancel.setOnClickListener(this);
			return dialog;
		}

		@Override
		public void onClick(View v) {
			if (mBtnOk == v) {
				String address = mEtLinkAddress.getText().toString();
				String linkname = mEtLinkName.getText().toString();
				// An empty address shows a toast and keeps the dialog open without calling back.
				if (TextUtils.isEmpty(address)) {
					ToastUtil.show(context, "超链接不能为空", Toast.LENGTH_SHORT);
					return;
				} else if (!Linkify.addLinks(mEtLinkAddress, Linkify.WEB_URLS)) {
					ToastUtil.show(context, "请输入正确的链接地址", Toast.LENGTH_SHORT);
					return;
				}
				if (callBack != null) {
					// Receives the raw texts read above; the name may be empty, since only the
					// address is checked.
					callBack.onCallClick(address, linkname);
				}
				dialog.dismiss();
			} else if (mBtnCancel == v) {
				// Cancel closes the dialog without invoking the callback.
				dialog.dismiss();
			}
		}
	}

	public interface CallBack {
		public void onCallClick(String address, String linkName);
	}
}
