/*
 * Shows a payment prompt as a fragment dialog with a title and up to two buttons, and reports
 * which button was pressed. Callers chain setPayListener, one of the setTitle overloads and
 * optionally setOnlyOneBtn before the fragment is shown, because onCreateDialog reads those fields
 * only when it builds the view. Pressing cancel reports payFail, pressing confirm reports
 * payConfirm, and either press then dismisses the dialog.
 */
package com.elsabex.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.normelin.royal_home.R;

public class PayManagerDialog extends DialogFragment implements View.OnClickListener{
	
	/**
	 * Label given to the cancel button when setOnlyOneBtn has been called.
	 */
	public static final String defaultMsg="我知道了";
	
	public static final String defaultConfirmMsg="确认";
	public static final String defaultCancleMsg="取消";

	private PayManagerCallBack listener;
	private TextView payTitle;
	private Button dialog_ensure_button_cancel;
	private Button dialog_ensure_button_sure;
	private String title;
	
	
	private boolean showConfirm;
	private boolean showCancle;
	private String confirmMsg;
	private String cancleMsg;
	
	/**
	 * Set by setOnlyOneBtn; it makes onCreateDialog hide the confirm button and relabel the cancel
	 * one.
	 */
	private boolean hide;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_ensure_button_cancel:
			if(listener!=null){
				listener.payFail();
			}
			break;
		case R.id.dialog_ensure_button_sure:
			if(listener!=null){
				listener.payConfirm();
			}
			break;

		default:
			break;
		}
		// Runs after either branch and for any other view id, so every click closes the dialog,
		// whether or not a listener is set.
		dismiss();
	}
	
	public PayManagerDialog setPayListener(PayManagerCallBack listener){
		this.listener=listener;
		return this;
	}

	
	public PayManagerDialog setTitle(String title){
		// Shows both buttons; the null labels fall back to defaultConfirmMsg and defaultCancleMsg
		// when onCreateDialog builds the view.
		setTitle(title, null, null, true, true);
		return this;
	}
	
	
	
	/**
	 * Only stores the values. A null or empty label is replaced by its default at build time, and
	 * a false show flag leaves that button blank and disabled rather than hidden.
	 */
	public PayManagerDialog setTitle(String title,String confirmMsg,String cancleMsg,boolean showConfirm,boolean showCancle){
		this.title=title;
		this.confirmMsg=confirmMsg;
		this.cancleMsg=cancleMsg;
		this.showConfirm=showConfirm;
		this.showCancle=showCancle;
		return this;
	}
	
	
	public PayManagerDialog setOnlyOneBtn(){
		this.hide=true;
		return this;
	}
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.hardTransDialog);
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View dialogView = layoutInflater.inflate(R.layout.dialog_paymanager, null);
		payTitle= (TextView) dialogView.findViewById(R.id.payTitle);
		
		dialog_ensure_button_cancel = (Button) dialogView.findViewById(R.id.dialog_ensure_button_cancel);
		dialog_ensure_button_sure = (Button) dialogView.findViewById(R.id.dialog_ensure_button_sure);
		dialog_ensure_button_cancel.setOnClickListener(this);
		dialog_ensure_button_sure.setOnClickListener(this);
		dialog.setContentView(dialogView);
		
		if(payTitle!=null){
			payTitle.setText(title);
		}
		
		if(dialog_ensure_button_cancel!=null){
			// Example: showCancle true with cancleMsg "" gives the default cancel label, because
			// TextUtils.isEmpty treats empty and null alike.
			if(showCancle){
				dialog_ensure_button_cancel.setEnabled(true);
				dialog_ensure_button_cancel.setText(TextUtils.isEmpty(cancleMsg)?defaultCancleMsg:cancleMsg);
			}else{
				dialog_ensure_button_cancel.setText("");
				dialog_ensure_button_cancel.setEnabled(false);
			}
		}
		
		
		if(dialog_ensure_button_cancel!=null){
			if(showConfirm){
				dialog_ensure_button_sure.setEnabled(true);
				dialog_ensure_button_sure.setText(TextUtils.isEmpty(confirmMsg)?defaultConfirmMsg:confirmMsg);
			}else{
				dialog_ensure_button_sure.setText("");
				dialog_ensure_button_sure.setEnabled(false);
			}
		}
		
		
		
		// Applied after the button setup so it overrides it: the confirm button disappears, and
		// the remaining cancel button, which still reports payFail, takes defaultMsg as its label.
		if(hide){
			dialog_ensure_button_sure.setVisibility(View.GONE);
			dialog_ensure_button_cancel.setText(defaultMsg);
		}
		
		
		
		return dialog;
	}
	
	public interface PayManagerCallBack{
		public void payConfirm();
		public void payFail();
	}

}
