/*
 * Chat settings screen that mirrors three stored preferences onto widgets and writes each change
 * straight back to the object from ChatSettings.getInstance(): the earphone switch, the
 * enter-to-send switch and a three-way voice mode radio group. onCreate inflates the layout, binds
 * the annotated fields, attaches listeners in initView and then loads stored values in initData.
 * Because the listeners are already attached, a loaded value that changes a widget's state runs
 * its listener and writes the same value back. The chat background row opens
 * ChatBgSelectMenuActivity.
 */
package com.normelin.royal.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal_home.R;
import com.alrevex.switchbutton.SwitchButton;

public class ChatSettingChatActivity extends ChatBaseActivity {
	@BindView(R.id.toggle_btn_earphone)
	SwitchButton toggleBtnEarphone;
	@BindView(R.id.toggle_btn_enter_send)
	SwitchButton toggleBtnEnterSend;
	@BindView(R.id.rl_font_size)
	RelativeLayout rlFontSize;
	@BindView(R.id.rl_chat_bg)
	RelativeLayout rlChatBg;
	@BindView(R.id.root_layout)
	LinearLayout rootLayout;
	@BindView(R.id.rb_auto)
	RadioButton rbAuto;
	@BindView(R.id.rb_speaker)
	RadioButton rbSpeaker;
	@BindView(R.id.rb_earphone)
	RadioButton rbEarphone;
	@BindView(R.id.rg_group)
	RadioGroup rgGroup;

	/**
	 * Settings object that initData reads and every listener in initView writes; it is fetched
	 * once, when the activity is constructed.
	 */
	private ChatSettings mSettings = ChatSettings.getInstance();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_chat_setting_chat);
		// Binding must follow setContentView so the views exist, and must come before initView,
		// which dereferences the bound fields.
		ButterKnife.bind(this);
		initView();
		initData();
	}

	private void initView(){
		toggleBtnEarphone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSettings.setUseEarphone(isChecked);
			}
		});

		toggleBtnEnterSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSettings.setEnterKeySend(isChecked);
			}
		});


		// Maps the checked button's id to a numeric mode. Any other id, such as the -1 RadioGroup
		// passes when the selection is cleared, leaves the stored mode untouched.
		rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// voice modes: 0 speaker, 1 earphone, 2 auto
				switch (checkedId){
					case R.id.rb_speaker:
						mSettings.setVoiceMode(0);
						break;
					case R.id.rb_earphone:
						mSettings.setVoiceMode(1);
						break;
					case R.id.rb_auto:
						mSettings.setVoiceMode(2);
						break;

				}
			}
		});
	}

	private void initData(){
		toggleBtnEarphone.setChecked(mSettings.getUseEarphone());
		toggleBtnEnterSend.setChecked(mSettings.getEnterKeySend());

		// A stored mode outside 0 to 2 checks no button, so the group stays as inflated.
		int mode = mSettings.getVoiceMode();
		if(mode == 0){
			rbSpeaker.setChecked(true);
		}else if(mode == 1){
			rbEarphone.setChecked(true);
		}else if(mode == 2){
			rbAuto.setChecked(true);
		}
	}

	@OnClick({R.id.rl_font_size, R.id.rl_chat_bg})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_font_size:
				break;
			case R.id.rl_chat_bg:// 聊天背景
				ChatBgSelectMenuActivity.startIntent(this, true, null, false);
				break;
		}
	}

}
