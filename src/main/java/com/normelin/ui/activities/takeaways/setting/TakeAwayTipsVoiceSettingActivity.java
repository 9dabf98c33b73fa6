/*
 * Settings screen for order alerts with several controls: a seek bar for media volume, a vibration
 * switch, four rows that each open TakeAwayVoiceSettingActivity for one order event, and a
 * server-side phone announcement switch. Volume comes from AudioManager and vibration from
 * TakeAwayVolumeSetting in onCreate. The row summaries are rebuilt in onResume, so they show
 * changes made on the per-event screen. The phone switch state is fetched for Home.storid, and its
 * listener is attached only once that request returns. After that, each toggle sends a set
 * request.
 */
package com.normelin.ui.activities.takeaways.setting;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.SetTelePhonyResponse;
import com.alrevex.switchbutton.SwitchButton;

/**
 * 提示音和语音设置界面
 */
public class TakeAwayTipsVoiceSettingActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Event codes handed to TakeAwayVoiceSettingActivity.obtainIntent, one for each clickable row
	 * in onClick.
	 */
	public static final int AUTO_RECEIVER_ORDER = 1;//自动接单
	public static final int CANCEL_ORDER = 2;//取消订单
	public static final int REFUND_ORDER = 3;//退单申请
	public static final int REMIND_ORDER = 4;//提醒取货状态
	/**
	 * Tag shared by the get and set telephony requests. setPhoneTipsRequest cancels everything
	 * under this tag first, so a quick second toggle drops any earlier request that is still
	 * pending.
	 */
	private final String REQUEST_TAG = "request_tag";
	
	private ImageView ivBack;//返回按钮
	private SeekBar sbSetVolume;//调节声音大小
	private SwitchButton swbtnVibration;//是否开启振动按钮
	private RelativeLayout layoutAutoTips;//自动接单
	private TextView tvAutoOrderTips;//自动接单语音提示方式
	private RelativeLayout layoutCancelTips;//取消订单
	private TextView tvCancelOrderTips;//取消订单语音提示方式
	private RelativeLayout layoutRefundTips;//退单申请
	private TextView tvRefundOrderTips;//退单申请语音提示方式
	private RelativeLayout layoutReminderTips;//提醒取货状态
	private TextView tvReminderOrderTips;//提醒取货状态语音提示方式
	private SwitchButton swbtnPhoneTips;//电话播报提示
	private AudioManager audioManager;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_tipsvoicesetting_activity);
		initView();
		initData();
		getPhoneTypeRequest();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		sbSetVolume = (SeekBar) findViewById(R.id.sb_setVolume);
		swbtnVibration = (SwitchButton) findViewById(R.id.swbtn_vibration);
		layoutAutoTips = (RelativeLayout) findViewById(R.id.layout_autoTips);
		tvAutoOrderTips = (TextView) findViewById(R.id.tv_autoOrderTips);
		layoutCancelTips = (RelativeLayout) findViewById(R.id.layout_cancelTips);
		tvCancelOrderTips = (TextView) findViewById(R.id.tv_cancelOrderTips);
		layoutRefundTips = (RelativeLayout) findViewById(R.id.layout_refundTips);
		tvRefundOrderTips = (TextView) findViewById(R.id.tv_refundOrderTips);
		layoutReminderTips = (RelativeLayout) findViewById(R.id.layout_reminderTips);
		tvReminderOrderTips = (TextView) findViewById(R.id.tv_reminderOrderTips);
		swbtnPhoneTips = (SwitchButton) findViewById(R.id.swbtn_phoneTips);
		
		ivBack.setOnClickListener(this);
		layoutAutoTips.setOnClickListener(this);
		layoutCancelTips.setOnClickListener(this);
		layoutRefundTips.setOnClickListener(this);
		layoutReminderTips.setOnClickListener(this);
	}
	
	private void initData() {
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE); 
		// The seek bar maps one-to-one onto STREAM_MUSIC steps. For example, a maximum of 15 and a
		// current level of 7 put the thumb near the middle.
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC ); 
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC );
		sbSetVolume.setMax(max);
		sbSetVolume.setProgress(currentVolume);
		
		sbSetVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						seekBar.getProgress(), AudioManager.FLAG_PLAY_SOUND);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
			}
		});
		
		// The stored value is loaded before the listener is attached, so it is not written
		// straight back.
		swbtnVibration.setChecked(TakeAwayVolumeSetting.getIntance().getVibrationType());
		swbtnVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				TakeAwayVolumeSetting.getIntance().setVibrationType(isChecked);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.layout_autoTips:
			goToTakeAwayVoiceSettingActivity(AUTO_RECEIVER_ORDER);
			break;
		case R.id.layout_cancelTips:
			goToTakeAwayVoiceSettingActivity(CANCEL_ORDER);
			break;
		case R.id.layout_refundTips:
			goToTakeAwayVoiceSettingActivity(REFUND_ORDER);
			break;
		case R.id.layout_reminderTips:
			goToTakeAwayVoiceSettingActivity(REMIND_ORDER);
			break;
		}

	}
	
	/**
	 * 进入设置语音界面
	 * type   1自动接单  2取消订单  3退单申请  4提醒取货状态
	 */
	private void goToTakeAwayVoiceSettingActivity(int type) {
		Intent intent = TakeAwayVoiceSettingActivity.obtainIntent(this,type);
		startActivity(intent);
	}
	
	
	/**
	 * Runs on first display and again on return from the per-event screen. Each summary joins a
	 * repeat label and a voice label; for example, count 2 and type 1 give 提示三次(经典女声版).
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//自动接单
		tvAutoOrderTips.setText(getPlayTimes(TakeAwayVolumeSetting.getIntance().getNewOrderSoundNum())
					+getPlayVolume(TakeAwayVolumeSetting.getIntance().getNewOrderSoundType()));
		//取消订单
		tvCancelOrderTips.setText(getPlayTimes(TakeAwayVolumeSetting.getIntance().getCancelSoundNum())
				+getPlayVolume(TakeAwayVolumeSetting.getIntance().getCancelSoundType()));
		//退单申请
		tvRefundOrderTips.setText(getPlayTimes(TakeAwayVolumeSetting.getIntance().getRefundSoundNum())
				+getPlayVolume(TakeAwayVolumeSetting.getIntance().getRefundSoundType()));
		//提醒取货状态
		tvReminderOrderTips.setText(getPlayTimes(TakeAwayVolumeSetting.getIntance().getRemindSoundNum())
				+getPlayVolume(TakeAwayVolumeSetting.getIntance().getRemindSoundType()));
	}
	
	
	/**
	 * 电话播报提示
	 */
	private void setPhoneTipsRequest(boolean open) {
		ApiManager.cancel(REQUEST_TAG);
		// The switch state is sent as 1 for on and 0 for off. A body above zero is only logged. On
		// error a toast shows the message, while the switch keeps the position the user gave it.
		TakeawayApi.setTelephony(Home.storid, open ? 1 : 0, new BaseMetaCallBack<SetTelePhonyResponse>() {
			@Override
			public void onSuccess(SetTelePhonyResponse result, int code) {
				if(result.getBody() > 0) {
					Logger.d("设置成功");
				}
			}
			
			@Override
			public void onError(int code, String message, int error) {
				showToast(message);
			}
		},REQUEST_TAG);
	}
	
	/**
	 * 获取电话播报提示状态
	 */
	private void getPhoneTypeRequest() {
		TakeawayApi.getTelephony(Home.storid, new BaseMetaCallBack<SetTelePhonyResponse>() {
			@Override
			public void onSuccess(SetTelePhonyResponse result, int code) {
				// A body of 0 means off, and any other value means on. The listener is attached
				// after setChecked, so applying the server state does not send it back.
				if(result.getBody() == 0) {
					swbtnPhoneTips.setChecked(false);
				}else {
					swbtnPhoneTips.setChecked(true);
				}
				swbtnPhoneTips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						setPhoneTipsRequest(isChecked);
					}
				});
			}
			
			@Override
			public void onError(int code, String message, int error) {
				// On failure the switch keeps its layout default but still gets its listener, so
				// the user can set it anyway.
				swbtnPhoneTips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						setPhoneTipsRequest(isChecked);
					}
				});
			}
		},REQUEST_TAG);
	}

	/**
	 * Maps the stored repeat setting to a label: 1 gives once, 2 gives three times, 3 gives loop.
	 * Any other value yields an empty string.
	 */
	private String getPlayTimes(int times){
		String timeStr = "";
		switch (times) {
		case 1:
			timeStr = "提示一次";
			break;
		case 2:
			timeStr = "提示三次";
			break;
		case 3:
			timeStr = "循环";
			break;
		}
		return timeStr;
	}
	
	/**
	 * Maps the stored voice type: 1 gives classic female, 2 gives classic male. Other values add
	 * nothing to the summary.
	 */
	private String getPlayVolume(int volume){
		String timeStr = "";
		switch (volume) {
		case 1:
			timeStr = "(经典女声版)";
			break;
		case 2:
			timeStr = "(经典男声版)";
			break;
		}
		return timeStr;
	}
	
}
