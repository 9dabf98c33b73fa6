/*
 * Shake settings screen. A switch sets the phone ringer to normal or silent and remembers the
 * choice, and two rows open the shake list in history or greeting mode. The choice is stored under
 * "audioCount" in SystemSettingSharedPrefer, where 0 means normal ringing and 1 means silent.
 */
package com.normelin.royal.activity.yingyong;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.switchbutton.SwitchButton;

/**
 * 摇一摇设置界面
 */
public class App_activity_ShakeSettingActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_shakesettingactivity);
		initViews();
	}

	public AudioManager audioManager;

	private RelativeLayout rl_history;
	private RelativeLayout rl_sayhellomam;
	private SwitchButton tbtn;

	private void initViews() {
		this.setTitle("摇一摇设置");
		tbtn = (SwitchButton) findViewById(R.id.tb_xxzd);
		rl_history = (RelativeLayout) findViewById(R.id.rl_history);
		rl_sayhellomam = (RelativeLayout) findViewById(R.id.rl_sayhellomam);
		rl_history.setOnClickListener(this);
		rl_sayhellomam.setOnClickListener(this);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The default 0 makes a first visit show the switch on. Values other than 0 and 1 leave
		// the switch in its layout state.
		int audioLet = SystemSettingSharedPrefer.getInstance().getInt(
				"audioCount", 0);
		if (audioLet == 0) {
			tbtn.setChecked(true);
		} else if (audioLet == 1) {
			tbtn.setChecked(false);
		}
		// The listener is attached after the checked state is restored, so restoring does not
		// change the ringer.
		tbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// 0 为正常响铃，1 为静音
				if (isChecked) {
					audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					SystemSettingSharedPrefer.getInstance() .setInt(
							"audioCount", 0);
				} else {
					try {
						// If silent mode is refused, the ringer stays as it was, but 1 is still
						// saved below, so the switch reopens off.
						audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					} catch (SecurityException e) {
						// 无免打扰权限时保持当前铃声模式
					}
					SystemSettingSharedPrefer.getInstance() .setInt(
							"audioCount", 1);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_history:
			Intent history = new Intent(this,
					App_activity_ShakeResultActivity.class);
			history.putExtra("type", "历史");
			// The empty json makes the list screen fetch by type and keeps its rows from opening
			// details.
			history.putExtra("json", "");
			startActivity(history);
			break;
		case R.id.rl_sayhellomam:
			Intent sayhellom = new Intent(this,
					App_activity_ShakeResultActivity.class);
			sayhellom.putExtra("type", "向我打招呼");
			sayhellom.putExtra("json", "");
			startActivity(sayhellom);
			break;
		default:
			break;
		}

	}

}
