/*
 * Keeps a number typed into an EditText within minNum..maxNum. beforeTextChanged saves the text as
 * it was before each edit. afterTextChanged parses the new text and checks it against the limits.
 * If the new value is too large, or too small when needMinLimint is set, it puts back the saved
 * text and shows a toast.
 */
package com.elsabex.store.vip.manager;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

public class VipLimitTextWatcher implements TextWatcher {

	private EditText mEditText;
	private String preText = "";// 限制输入 存放前一个内容
	private int minNum;// 最小值
	private int maxNum;// 最大值
	private Context context;
	private boolean needMinLimint;

	public VipLimitTextWatcher(Context context, EditText editText,
			int minNum, int maxNum,boolean needMinLimint) {
		this.mEditText = editText;
		this.minNum = minNum;
		this.maxNum = maxNum;
		this.context = context;
		this.needMinLimint = needMinLimint;
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if (null != s) {
			// This snapshot is what afterTextChanged puts back, so it must be taken before every
			// edit.
			preText = s.toString();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

		// Empty or non-numeric text counts as 0, so with needMinLimint set and minNum above 0,
		// clearing the field also restores the previous text.
		int prent = 0;
		boolean tooLarge = false;
		String st = s.toString().trim();

		if (!TextUtils.isEmpty(st)) {
			try {
				prent = Integer.parseInt(st);
			} catch (Exception e) {
				e.printStackTrace();
				// parseInt also fails on digit strings beyond the int range, such as
				// "99999999999"; isDigitsOnly marks those as too large, while other unparsable
				// text stays at 0.
				tooLarge = TextUtils.isDigitsOnly(st);
			}
		}

		if (tooLarge || prent > maxNum) {
			Toast.makeText(context, "不能超过" + maxNum, Toast.LENGTH_SHORT)
					.show();
			mEditText.setText(preText);
			// Moves the caret to the end of the restored text, because setText would otherwise
			// leave it at the start.
			mEditText.setSelection(mEditText.getText().toString().length());
		} else if (minNum > prent) {
			if(needMinLimint){
				mEditText.setText(preText);
				mEditText.setSelection(mEditText.getText().toString().length());
				Toast.makeText(context, "不能小于" + minNum, Toast.LENGTH_SHORT)
				.show();
			}
		}
	}

}
