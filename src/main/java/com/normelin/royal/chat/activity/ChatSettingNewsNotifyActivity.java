/*
 * Notification settings screen with four switches: news notify, notification bar, sound and
 * vibrate. Each one is written to the object from ChatSettings.getInstance() as soon as it
 * changes, and the news-notify switch also shows or hides a detail block. initView attaches the
 * listeners before initData loads the stored values, so loading a value that changes a switch's
 * state runs the same code a user toggle would.
 */
package com.normelin.royal.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal_home.R;
import com.alrevex.switchbutton.SwitchButton;

public class ChatSettingNewsNotifyActivity extends ChatBaseActivity {
	@BindView(R.id.toggle_btn_sound_notify) SwitchButton toggleBtnSoundNotify;
	@BindView(R.id.toggle_btn_vibrate) SwitchButton toggleBtnVibrate;
	@BindView(R.id.toggle_btn_notification_bar) SwitchButton toggleBtnNotificationBar;
	@BindView(R.id.toggle_btn_news_notify)	SwitchButton toggleBtnNewsNotify;
	@BindView(R.id.ll_sound_detail)	LinearLayout llSoundDetail;
	@BindView(R.id.ll_news_notify_detail)	LinearLayout llNewsNotifyDetail;

	private ChatSettings mSettings = ChatSettings.getInstance();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_chat_setting_newsnotify);
		ButterKnife.bind(this);
		initView();
		initData();
	}

	private void initView(){
		toggleBtnNewsNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the detail block reacts here; hiding it changes neither the other switches
				// nor their stored values.
				if(isChecked){
					llNewsNotifyDetail.setVisibility(View.VISIBLE);
				}else {
					llNewsNotifyDetail.setVisibility(View.GONE);
				}
				mSettings.setNewsNotify(isChecked);
			}
		});


		toggleBtnNotificationBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSettings.setNotificationBarNotify(isChecked);
			}
		});

		toggleBtnSoundNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSettings.setSoundNotify(isChecked);
			}
		});

		toggleBtnVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSettings.setVibrateNotify(isChecked);
			}
		});


		llSoundDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}

	private void initData(){
		// The news-notify switch is loaded first. If this flips it from its inflated state, its
		// listener both sets the detail block's visibility and stores the value that was just
		// read.
		toggleBtnNewsNotify.setChecked(mSettings.getNewsNotify());
		toggleBtnSoundNotify.setChecked(mSettings.getSoundNotify());
		toggleBtnVibrate.setChecked(mSettings.getVibrateNotify());
		toggleBtnNotificationBar.setChecked(mSettings.getNotificationBarNotify());
	}
}
