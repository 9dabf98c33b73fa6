/*
 * Edits the mall's introduction text and saves it to the server. The mall id and current text come
 * from the intent; the box is prefilled, limited to 1000 characters by a LengthFilter next to
 * EmotionInputFilter, and a counter shows length/1000. The title bar's right button rejects blank
 * text, otherwise initData sends updateMarketInformation; on success the text goes back under
 * StoreMarket_Brief with RESULT_OK and the screen closes, on failure a toast shows and the screen
 * stays open.
 */
package com.elsabex.shoppingmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.response.BaseMetaResponse;

/**
 * 商场简介
 */
public class StoreMaketBriefSettingActivity extends MBaseActivity {

	private EditText et_iduc;
	private TextView et_iduc_count;
	private String defaultName;
	private String storeid;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.store_maket_brief_activity);
		if (getIntent() != null) {
			storeid = getIntent().getStringExtra("store_id");
			defaultName = getIntent().getStringExtra("StoreMarket_Brief");
		}

		et_iduc = (EditText) findViewById(R.id.et_iduc);
		// Capped at 15 visible lines; the scrolling movement method lets longer text scroll inside
		// the box.
		et_iduc.setMaxLines(15);
		// 设置滚动查看
		et_iduc.setMovementMethod(ScrollingMovementMethod.getInstance());
		et_iduc_count = (TextView) findViewById(R.id.et_iduc_count);

		((TextView) findViewById(com.alrevex.api.R.id.titleBarMiddleTitle)).setText("商场简介");
		findViewById(com.alrevex.api.R.id.titleBarBack).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.titleBarRight).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final String managerName = et_iduc.getText().toString();
						if (StringUtil.isBlank(managerName)) {
							showToast("请输入商场简介");
							return;
						}
						initData(managerName);
					}
				});
		// The watcher is added only after this prefill, so the counter is set here by hand from
		// the prefilled length.
		if (!StringUtil.isBlank(defaultName)) {
			et_iduc.setText(defaultName);
			et_iduc.requestFocus();
			setCount(defaultName.length());
		} else {
			setCount(0);
		}
		et_iduc.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int leng = s.toString().length();
				setCount(leng);
			}
		});
		// The limit matches the 1000 in setCount; the filters are set after the prefill, so they
		// act on later edits.
		int maxLength = 1000;
		et_iduc.setFilters(new InputFilter[] { new EmotionInputFilter(),
				new InputFilter.LengthFilter(maxLength) });
	}

	/**
	 * 设置字数
	 */
	public void setCount(int count) {
		// Example: 37 characters gives "37/1000".
		String str = count + "/1000";
		et_iduc_count.setText(str);
	}

	/**
	 * 提交数据
	 */
	private void initData(final String marketInformation) {

		// A missing mall id returns silently, before the wait dialog appears.
		if (StringUtil.isBlank(storeid)) {
			return;
		}

		// The wait dialog is closed in both callbacks, so it cannot stay up after a reply.
		showMBaseWaitDialog();

		// 开始访问接口
		StoreMarketApi.updateMarketInformation(storeid, marketInformation,
				new BaseMetaCallBack<BaseMetaResponse>() {
					@Override
					public void onSuccess(BaseMetaResponse response,
							int responseCode_custom) {
						closeMBaseWaitDialog();
						// The result carries the submitted text, not text read back from the
						// server.
						Intent mIntent = new Intent();
						mIntent.putExtra("StoreMarket_Brief",
								marketInformation);
						setResult(Activity.RESULT_OK, mIntent);
						finish();
					}

					@Override
					public void onError(int responseCode, String resultMsg,
							int responseCode_custom) {
						closeMBaseWaitDialog();
						// The screen stays open with the typed text, so the user can tap save
						// again.
						showToast("网络异常");
					}
				});
	}
}
