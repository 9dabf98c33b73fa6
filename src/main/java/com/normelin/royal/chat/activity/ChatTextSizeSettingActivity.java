/*
 * Lets the user pick one of five chat text sizes on a slider, previews the choice on the title and
 * three sample texts, and stores it under the "wxtheme" preference. initView wires the views and
 * calls initSizeModel, which reads the stored value into oldTheme and sets the slider and preview
 * sizes to match. onSelect saves each new choice at once and records it in newTheme. myFinish is
 * reached from both the back key and the left icon. It finishes when nothing changed, and
 * otherwise opens WoXinActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal_home.R;
import com.elsabex.util.PreferenceUtils;
import com.elsabex.view.SlideSelectView;

public class ChatTextSizeSettingActivity extends ChatBaseActivity implements
		SlideSelectView.onSelectListener {
	public static final String TITLE_TAG = "字体大小";
	private TextView tvTitle;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private ImageView iv_left;
	/**
	 * Holds the preference value read at startup, which myFinish compares against newTheme.
	 */
	private String oldTheme;
	/**
	 * Holds the last value picked on the slider; it stays null until the first selection.
	 */
	private String newTheme;
	private SlideSelectView slideSelectView;

	private void initView() {
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(TITLE_TAG);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myFinish();
			}
		});
		slideSelectView = (SlideSelectView) findViewById(R.id.slideSelectView);
		// The slider labels come from this array, and their order must match positions 0 to 4 in
		// onSelect and initSizeModel.
		String[] strings = getResources().getStringArray(
				R.array.wxchat_textSize_level_array);
		slideSelectView.setString(strings);
		slideSelectView.setOnSelectListener(this);
		initSizeModel();
	}
	private void initSizeModel(){
		// Falls back to the normal size when nothing is stored. A stored string matching none of
		// the five branches leaves the slider and sizes at their layout defaults.
		String prefString = PreferenceUtils.getPrefString(this, "wxtheme","WXTheme_textSize_normal");
		oldTheme = prefString;
		// Each level raises both sizes by 2sp, and the title stays 4sp above the samples: small is
		// 16/12, normal 18/14, and largest 24/20.
		if (prefString.equals("WXTheme_textSize_small")) {
			slideSelectView.setSelectPosition(0);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		} else if (prefString.equals("WXTheme_textSize_normal")) {
			slideSelectView.setSelectPosition(1);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}else if (prefString.equals("WXTheme_textSize_large")) {
			slideSelectView.setSelectPosition(2);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}else if(prefString.equals("WXTheme_textSize_larger")){
			slideSelectView.setSelectPosition(3);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}else if(prefString.equals("WXTheme_textSize_largest")){
			slideSelectView.setSelectPosition(4);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style is fixed to the normal size, so the stored choice never changes this screen's
		// theme; the previews are set with explicit setTextSize calls instead.
		setTheme(R.style.WXTheme_textSize_normal);
		setContentView(R.layout.chattextsizesetting_act_layout);
		initView();
	}

	@Override
	public void onSelect(int position) {
		// Any position outside 0 to 4 matches no case, and nothing is saved or resized.
		switch (position) {
		case 0:
			// The choice is persisted immediately, so it stays saved even though leaving the
			// screen asks for no confirmation.
			PreferenceUtils.setPrefString(this, "wxtheme",
					"WXTheme_textSize_small");
			newTheme = "WXTheme_textSize_small";
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			break;
		case 1:
			PreferenceUtils.setPrefString(this, "wxtheme",
					"WXTheme_textSize_normal");
			newTheme = "WXTheme_textSize_normal";
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			break;
		case 2:
			PreferenceUtils.setPrefString(this, "wxtheme",
					"WXTheme_textSize_large");
			newTheme = "WXTheme_textSize_large";
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			break;
		case 3:
			PreferenceUtils.setPrefString(this, "wxtheme",
					"WXTheme_textSize_larger");
			newTheme = "WXTheme_textSize_larger";
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			break;
		case 4:
			PreferenceUtils.setPrefString(this, "wxtheme",
					"WXTheme_textSize_largest");
			newTheme = "WXTheme_textSize_largest";
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			break;
		}
	}
	@Override
	public void onBackPressed() {
		myFinish();
	}
	private void myFinish(){
		// A null newTheme means the slider was never moved. Picking a size and then returning to
		// the original one gives equal strings, so both cases simply finish.
		if (null == oldTheme || null == newTheme || oldTheme.equals(newTheme)) {
			finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, WoXinActivity.class);
			// Instead of calling finish, this asks for an existing WoXinActivity to be reused with
			// the activities above it cleared.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
}
