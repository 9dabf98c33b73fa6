/*
 * A dialog with a title, an optional subtitle and a single text field, used to enter a short name
 * and return it through IDialogCallBack. The three shorter constructors supply defaults ("取消"/"确认"
 * button labels, no subtitle, canSaveAndUpload false) and delegate to the full constructor, which
 * inflates the layout and routes both buttons to onClick. The right button passes non-blank text,
 * trimmed, to dialogConfirm and then dismisses. Blank text shows a toast and leaves the dialog
 * open, and the left button calls dialogCancle and dismisses.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.R;

import com.normelin.royal.util.StringUtil;
import com.elsabex.store.vip.manager.EmotionInputFilter;

public class AddDialog extends Dialog implements View.OnClickListener {

	private TextView title;
	private TextView subtitle;
	private EditText editCustomCategoryName;
	private TextView leftBtn;
	private TextView rightBtn;
	IDialogCallBack callBack;
	Context context;

	private String nullStrTip;

	/**
	 * No prefilled text is passed, so the field starts empty and shows only the hint.
	 */
	public AddDialog(Context context, String title, String editHint,String nullStrTip, IDialogCallBack callBack) {
		this(context, title, null, editHint, null, "取消", "确认", nullStrTip, false, callBack);
	}

	public AddDialog(Context context, String title, String editHint, String editStr, String nullStrTip, IDialogCallBack callBack) {
		this(context, title, null, editHint, editStr, "取消", "确认", nullStrTip, false, callBack);
	}

	public AddDialog(Context context, String title, String editHint, String editStr, String leftBtnStr, String rightBtnStr, String nullStrTip, IDialogCallBack callBack) {
		this(context, title, null, editHint, editStr, leftBtnStr, rightBtnStr, nullStrTip, false, callBack);
	}

	public AddDialog(Context context, String title, String subtitle, String editHint, String editStr, String leftBtnStr, String rightBtnStr, String nullStrTip, boolean canSaveAndUpload, IDialogCallBack callBack) {
		super(context, com.normelin.royal_home.R.style.Translucent_NoTitle);
		this.nullStrTip = nullStrTip;
		this.callBack = callBack;
		this.context = context;
		View mView = View.inflate(context, com.normelin.royal_home.R.layout.vip_add_category_dialog_layout, null);
		assignViews(mView);
		this.title.setText(title);
		this.subtitle.setText(subtitle);
		editCustomCategoryName.setHint(editHint);
		// EmotionInputFilter runs first, then LengthFilter caps the field at 10 characters.
		InputFilter[] filters = {new EmotionInputFilter(), new InputFilter.LengthFilter(10), };
		editCustomCategoryName.setFilters(filters);
		editCustomCategoryName.setMaxLines(4);
		leftBtn.setText(leftBtnStr);
		rightBtn.setText(rightBtnStr);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);

		// The subtitle is visible only when canSaveAndUpload is true; every shorter constructor
		// passes false, so it stays hidden for them.
		this.subtitle.setVisibility(canSaveAndUpload ? View.VISIBLE : View.GONE);

		// Prefilled text is applied, and the field focused, only when editStr is not blank.
		if(!StringUtil.isBlank(editStr)){
			editCustomCategoryName.setText(editStr);
			editCustomCategoryName.requestFocus();
		}

		setContentView(mView);

	}



	public interface IDialogCallBack {
		void dialogConfirm(String saveMsg);
		void dialogCancle();
	}

	private void assignViews(View mView) {
		title = (TextView) mView.findViewById(R.id.title);
		subtitle = (TextView) mView.findViewById(com.normelin.royal_home.R.id.subtitle);
		editCustomCategoryName = (EditText) mView.findViewById(com.normelin.royal_home.R.id.edit_custom_category_name);
		leftBtn = (TextView) mView.findViewById(com.alrevex.bean.R.id.leftBtn);
		rightBtn = (TextView) mView.findViewById(com.alrevex.bean.R.id.rightBtn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case com.alrevex.bean.R.id.leftBtn:
				if (callBack != null) {
					callBack.dialogCancle();
				}
				break;
			case com.alrevex.bean.R.id.rightBtn:
				// When callBack or the field is null, no callback runs and the dialog still
				// dismisses below; input such as "  abc " reaches dialogConfirm as "abc".
				if (callBack != null && editCustomCategoryName != null) {
					String text = editCustomCategoryName.getText().toString();
					if (!StringUtil.isBlank(text)) {
						callBack.dialogConfirm(text.trim());
					} else if (context != null) {
						String toast;
						// A blank nullStrTip falls back to the default prompt "请输入内容".
						if (!StringUtil.isBlank(nullStrTip)){
							toast = nullStrTip;
						}else {
							toast = "请输入内容";
						}
						Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				break;
			default:
				break;
		}
		// Reached after cancel, after a successful confirm and for any other id; only the
		// blank-input toast path returns early and keeps the dialog open.
		dismiss();
	}
}
