/*
 * Lets the user edit a promotion description and returns the text to the calling activity. An
 * optional "type" extra picks the screen title and an optional "desc" extra prefills the
 * emoji-filtering editor; tapping save sends the current text back and closes the screen.
 */
package com.normelin.royal.activity.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.widget.FilterEmojiEditText;

public class PromotionDescActivity extends BaseActivity {

	private String tag = PromotionDescActivity.class.getSimpleName();
	private FilterEmojiEditText etDesc;
	TextView tvSave;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_desc_activity);
		Intent intent = getIntent();
		initView();
	}

	private void initView() {
		// Only a "type" of "0", after trimming, selects the first title; a missing, empty or other
		// value selects the second.
		if (!AppTools.isEmptyString(getIntent().getStringExtra("type")) &&
				getIntent().getStringExtra("type").trim().equals("0")) {
			setTitle("推广描述");
		}else{
			setTitle("促销描述");
		}

		String desc = getIntent().getStringExtra("desc");
		etDesc = (FilterEmojiEditText) findViewById(R.id.et_desc);
		// A missing or empty desc leaves the editor blank.
		if (!TextUtils.isEmpty(desc)){
			etDesc.setText(desc);
		}

		tvSave = (TextView) findViewById(com.alrevex.api.R.id.tv_save);
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("desc",etDesc.getText().toString());
				// Result code 13 is custom, not RESULT_OK, so the caller must match 13; leaving
				// with back gives the default canceled result and no desc.
				setResult(13,intent);
				finish();
			}
		});

	}
}
