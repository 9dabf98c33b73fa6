/*
 * Lets the user pick a new monthly settlement day for a pair of stores and submit it. The store
 * ids and current day arrive through the launching intent, and the day defaults to "2" when
 * absent. A copy of the starting day is kept to decide whether a confirmation dialog is needed.
 * Tapping the day label opens a day picker that writes back into settleDayNextMonth and the label.
 * The next button then calls changeDay, which sends the update and, on success, returns the new
 * day as the "SettlementDate" result and closes the screen.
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
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.IDateSelectCallback;
import com.elsabex.MBaseActivity;
import com.elsabex.SelectDateDialog;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Request;

public class ChangeLianyingDateActivity extends MBaseActivity implements
		View.OnClickListener {

	private TextView tvPonit;
	private Button btnNext;
	String settleDayNextMonth;
	String storeid;
	String otherStoreid;
	/**
	 * Tag attached to the update request so the wait dialog's key listener can cancel it through
	 * OkHttpUtils.
	 */
	final String sendUpdateSettle = "sendUpdateSettle";
	/**
	 * Day value at launch, compared with settleDayNextMonth so an unchanged day skips the
	 * confirmation.
	 */
	String settleDayNextMonthPre;

	private void assignViews() {
		findViewById(R.id.btnBarBack).setOnClickListener(this);
		tvPonit = (TextView) findViewById(R.id.tvPonit);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);
		tvPonit.setOnClickListener(this);

	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		if (getIntent() != null) {
			storeid = getIntent().getStringExtra(
					"store_id");
			otherStoreid = getIntent().getStringExtra(
					"Other_STORE_ID");
			settleDayNextMonth = getIntent().getStringExtra(
					"SettlementDate");
		}
		// A missing or empty extra falls back to day "2", so both the label and the picker start
		// from a value.
		if (StringUtil.isEmpty(settleDayNextMonth)) {
			settleDayNextMonth = "2";
		}
		settleDayNextMonthPre = settleDayNextMonth;
		setContentView(R.layout.change_lianyingdate_activity);
		assignViews();
		// Keeps the next button enabled and white only while the label has non-blank text, and
		// disables and greys it otherwise. It is registered before the setText below, so the
		// initial value also passes through it.
		tvPonit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String s1 = s.toString().trim();
				boolean enable = true;
				if (s1.length() < 1) {
					enable = false;
				}
				btnNext.setEnabled(enable);
				btnNext.setTextColor(getResources().getColor(
						enable ? com.alrevex.api.R.color.white : com.alrevex.api.R.color.color_999999));
			}
		});
		tvPonit.setText(settleDayNextMonth);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBarBack:
			finish();
			break;
		case R.id.btnNext:
			if (!StringUtil.isEmpty(settleDayNextMonth)) {
				// An unchanged day submits straight away. A different day first shows a dialog
				// listing the current and new day, and only its right button sends the update.
				if (settleDayNextMonth.equals(settleDayNextMonthPre)){
					changeDay();
				}else{
					String msg = "自动结算日期：每月" + settleDayNextMonthPre + "日(当前)\n"
							+ "自动结算日期：每月" + settleDayNextMonth + "日(变更后)";
					MBaseSimpleDialog dialog = new MBaseSimpleDialog(this,
							"确认变更信息", msg, "取消", "确认变更");
					dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
						
						@Override
						public void mbaseSimpleDialogRightBtnClick(View v, Dialog d) {
							changeDay();
						}
						
						@Override
						public void mbaseSimpleDialogLeftBtnClick(View v, Dialog d) {
							
						}
					});
					dialog.show();
				}
			}
			break;
		case R.id.tvPonit:
			int defDay = 2;
			try {
				// A non-numeric stored day leaves the picker's starting day at 2.
				defDay = Integer.parseInt(settleDayNextMonth);
			} catch (Exception e) {
			}
			SelectDateDialog.showAmPmHourMinDialog(this, defDay,
					new IDateSelectCallback() {

						@Override
						public void dateSelect(int year, int mouth, int day,
								int hour, int min, int second, long time) {
							// Only the day of the picked date is kept, as a string: day 15 becomes
							// "15".
							settleDayNextMonth = day + "";
							tvPonit.setText(settleDayNextMonth);
						}
					});
			break;

		default:
			break;
		}
	}

	void changeDay() {
		// Sends 1 as the first argument, both store ids, the chosen day and the literal "2",
		// tagged for cancellation. onBefore shows a wait dialog whose key listener cancels the
		// tagged request. Success closes the dialog and returns the day to the caller, while an
		// error shows the server message and keeps the screen open for another try.
		StoreMarketApi.sendUpdateSettle(1, storeid, otherStoreid, settleDayNextMonth, "2", sendUpdateSettle, new BaseMetaCallBack<BaseMetaResponse>(){

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				showMBaseWaitDialog(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						OkHttpUtils.getInstance().cancelTag(sendUpdateSettle);
						return false;
					}
				});
			}
			@Override
			public void onSuccess(BaseMetaResponse response, int id) {
				closeMBaseWaitDialog();
				Intent intent = new Intent();
				intent.putExtra("SettlementDate", settleDayNextMonth);
				setResult(RESULT_OK, intent);
				finish();
			}
			@Override
			public void onError(int paramInt, String paramString, int id) {
				showToast(paramString);
				closeMBaseWaitDialog();
			}});
	}

}
