/*
 * Lets the user edit a percentage for a pair of stores and submit it. The ids and current value
 * arrive in the launching intent, with "0" used when the value is absent, and the starting value
 * is kept for comparison. A text watcher on the input rolls back any edit that breaks the amount
 * pattern or goes above 100, and it enables the next button only for a non-zero value. The next
 * button confirms a changed value in a dialog and then calls changePoints, which sends the update
 * and, on success, returns the value as the "LianyingPoint" result.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Request;

public class ChangeLianyingPointActivity extends MBaseActivity implements
		View.OnClickListener {

	private EditText editPonit;
	private Button btnNext;

	/**
	 * 金额正则
	 */
	private String regular = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,1})?$";

	String settlePointsNextMonth;
	String storeid;
	String otherStoreid;
	final String sendUpdateSettle = "sendUpdateSettle";
	String settlePointsNextMonthPre;

	private void assignViews() {
		findViewById(R.id.btnBarBack).setOnClickListener(this);
		editPonit = (EditText) findViewById(R.id.editPonit);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		if (getIntent() != null) {
			storeid = getIntent().getStringExtra(
					"store_id");
			otherStoreid = getIntent().getStringExtra(
					"Other_STORE_ID");
			settlePointsNextMonth = getIntent().getStringExtra(
					"LianyingPoint");
		}
		if (StringUtil.isEmpty(settlePointsNextMonth)) {
			settlePointsNextMonth = "0";
		}
		settlePointsNextMonthPre = settlePointsNextMonth;
		setContentView(R.layout.change_lianyingpoint_activity);
		assignViews();
		editPonit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			// Trimmed text from before the current edit, put back when the edit is rejected.
			String mPerText;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				mPerText = s.toString().trim();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String s1 = s.toString().trim();
				// Empty input only disables the button and leaves its colour as it was.
				if (StringUtil.isEmpty(s1)) {
					btnNext.setEnabled(false);
					return;
				}
				// A rejected edit is undone by restoring the previous text and moving the cursor
				// to its end. That setText runs this watcher again with the old text, which then
				// passes. Example: typing "5" after "1.2" gives "1.25", which fails the pattern
				// and reverts to "1.2".
				if (!s1.matches(regular)) {
					editPonit.setText(mPerText);
					// 设置光标
					editPonit.setSelection(editPonit.getText().toString()
							.length());
					return;
				}
				
				if(!StringUtil.isEmpty(s1)){
					float f = Float.parseFloat(s1);
					// Values above 100 are reverted the same way: typing "5" after "100." gives
					// 100.5, so the field returns to "100.".
					if(f>100){
						editPonit.setText(mPerText);
						// 设置光标
						editPonit.setSelection(editPonit.getText().toString()
								.length());
						return;
					}
				}

				// Zero written any way, such as "0" or "0.", parses to 0 and greys out the button.
				boolean enable = true;
				if (!StringUtil.isEmpty(s1)) {
					if (Float.parseFloat(s1) == 0) {
						enable = false;
					}
				}
				btnNext.setEnabled(enable);
				btnNext.setTextColor(getResources().getColor(
						enable ? com.alrevex.api.R.color.white : com.alrevex.api.R.color.color_999999));
			}
		});
		editPonit.setMaxEms(5);
		editPonit.setText(settlePointsNextMonth);
		editPonit.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBarBack:
			finish();
			break;
		case R.id.btnNext:
			// Reads the field again at click time and rejects empty or zero input with a toast
			// stating the 0.1 to 100 range.
			settlePointsNextMonth = editPonit.getText().toString();
			if (StringUtil.isEmpty(settlePointsNextMonth)
					|| (!StringUtil.isEmpty(settlePointsNextMonth) && Float
							.parseFloat(settlePointsNextMonth) == 0)) {
				showToast("联营扣点率为0.1%-100%");
				return;
			}
			// An unchanged value submits directly. A changed one is sent only after the dialog's
			// right button, and the left button just dismisses it.
			if (settlePointsNextMonth.equals(settlePointsNextMonthPre)){
				changePoints();
			}else{
				String msg = "联营扣点率：" + settlePointsNextMonthPre + "%(当前)\n"
						+ "联营扣点率：" + settlePointsNextMonth + "%(变更后)";
				MBaseSimpleDialog dialog = new MBaseSimpleDialog(this,
						"确认变更信息", msg, "取消", "确认变更");
				dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
					
					@Override
					public void mbaseSimpleDialogRightBtnClick(View v, Dialog d) {
						changePoints();
					}
					
					@Override
					public void mbaseSimpleDialogLeftBtnClick(View v, Dialog d) {
						
					}
				});
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	void changePoints() {
		// Sends 2 as the first argument, both store ids, the literal "2" and the entered value,
		// under the cancel tag. The wait dialog's key listener cancels the request. Success
		// returns the value to the caller and closes the screen, and an error shows the server
		// message and stays.
		StoreMarketApi.sendUpdateSettle(2, storeid, otherStoreid, "2",
				settlePointsNextMonth, sendUpdateSettle,
				new BaseMetaCallBack<BaseMetaResponse>() {

					@Override
					public void onBefore(Request request, int id) {
						super.onBefore(request, id);
						showMBaseWaitDialog(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								OkHttpUtils.getInstance().cancelTag(
										sendUpdateSettle);
								return false;
							}
						});
					}

					@Override
					public void onSuccess(BaseMetaResponse response, int id) {
						closeMBaseWaitDialog();
						Intent intent = new Intent();
						intent.putExtra("LianyingPoint", settlePointsNextMonth);
						setResult(RESULT_OK, intent);
						finish();
					}

					@Override
					public void onError(int paramInt, String paramString, int id) {
						showToast(paramString);
						closeMBaseWaitDialog();
					}
				});
	}

}
