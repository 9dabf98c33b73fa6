/*
 * Do-not-disturb settings screen whose news-notify switch shows the time-setting block when
 * checked and hides it when unchecked. Nothing in this class stores the switch state.
 */
package com.normelin.royal.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal_home.R;
import com.alrevex.switchbutton.SwitchButton;

public class ChatSettingDisturbModeActivity extends ChatBaseActivity {
	@BindView(R.id.toggle_btn_news_notify) SwitchButton toggleBtnNewsNotify;
	@BindView(R.id.rl_begin_time) RelativeLayout rlBeginTime;
	@BindView(R.id.rl_end_time) RelativeLayout rlEndTime;
	@BindView(R.id.ll_time_setting) LinearLayout llTimeSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_chat_disturb_mode);
		// Binding after setContentView fills the fields that initView uses, and it also wires the
		// three click handlers below.
		ButterKnife.bind(this);
		initView();
		initData();
	}

	private void initView(){
		toggleBtnNewsNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// GONE rather than INVISIBLE means the hidden block takes no layout space.
				if(isChecked){
					llTimeSetting.setVisibility(View.VISIBLE);
				}else {
					llTimeSetting.setVisibility(View.GONE);
				}
			}
		});
	}

	@OnClick({R.id.rl_begin_time, R.id.rl_end_time})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_begin_time:
				break;
			case R.id.rl_end_time:
				break;
		}
	}

	private void initData(){

	}

	/**
	 * Bound to the whole time-setting block. The binding calls this no-argument overload, which is
	 * separate from the onClick(View) used for the two time rows.
	 */
	@OnClick(R.id.ll_time_setting)
	public void onClick() {
	}
}
