/*
 * Presents a full-width popup holding a password field and a custom pay keyboard, and passes the
 * finished password to a PayFinishCallBack. KeyboardPayUtil drives entry; once it reports a
 * complete password, the callback receives it and the field is cleared for the next attempt. The
 * close and forgot-password controls both dismiss the popup, and the forgot-password control first
 * opens WalletFindPwdActivity.
 */
package com.elsabex.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.KeyboardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.normelin.royal.activity.mine.WalletFindPwdActivity;
import com.normelin.royal.util.KeyboardPayUtil;
import com.normelin.royal_home.R;

public class PayPopDialog extends PopupWindow implements View.OnClickListener {
	
	private View mPopView;
	private KeyboardPayUtil keyboardPayUtil;

	
	private Context context;
	public PayPopDialog(Context context,PayFinishCallBack listener) {
		super(context);
		
		this.context=context;
		
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕宽
		final int screenWidth = windowManager.getDefaultDisplay().getWidth();
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPopView = mLayoutInflater.inflate(R.layout.dialog_paypop, null);
		mPopView.findViewById(R.id.closePay).setOnClickListener(this);
		mPopView.findViewById(R.id.payforgetPwd).setOnClickListener(this);
		setContentView(mPopView);
		// Focusable so the popup takes input, and outside-touchable so a tap outside it dismisses
		// it.
		setFocusable(true);
		setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 设置窗口的宽
		this.setWidth(screenWidth);
		
		// 设置二级密码
		EditText mEditTextPass = (EditText) mPopView.findViewById(R.id.update_paypwd_edittext_fore);
		// 设置密码显示框
		ViewGroup mLinearPass = (ViewGroup) mPopView.findViewById(R.id.update_paypwd_real_edittext_linear);
		// 设置自定义键盘
		KeyboardView mKeyboardView = (KeyboardView) mPopView.findViewById(R.id.dial_layout_keyboard_view);
		// The cast requires the context passed in to be an Activity; any other Context throws
		// ClassCastException here.
		keyboardPayUtil = new KeyboardPayUtil(
				(Activity) context, mKeyboardView, mEditTextPass, mLinearPass);
		keyboardPayUtil.setOnPwdChangeListener(new KeyboardPayUtil.IOnPwdChangeListener() {
			
			@Override
			public void onFinish(String pwd) {
				if(listener!=null){
					// The field is cleared only after this call returns, so the listener always
					// receives the full password before the field empties.
					listener.payfinish(pwd);
				}
				//在密码输入完毕之后，将清空密码
				keyboardPayUtil.clearPwdEdittext();
			}
			
		});
	
		
	}

	
	
	/**
	 * Leaves context null, so onClick skips opening the recovery screen for a popup built this
	 * way.
	 */
	public PayPopDialog(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		// Only the forgot-password control navigates; every click, including close, still reaches
		// dismiss.
		if(v.getId()==R.id.payforgetPwd&&context!=null){
			context.startActivity(new Intent(context, WalletFindPwdActivity.class));
		}
		dismiss();
	}
	
	
	public interface PayFinishCallBack{
		public void payfinish(String pwd);
	}
	

}
