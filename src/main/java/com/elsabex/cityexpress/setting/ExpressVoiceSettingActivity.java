/*
 * Settings screen for new-order alerts: it loads stored flags from ExpressVolumeSetting into three
 * switches and a play-count choice, then writes user changes back. The voice switch stores its
 * value locally right away, shows or hides the frequency panel and tells the server. The SMS and
 * phone switches send a request first and store the value only after the server reports success.
 * Tapping a play-count row stores 1, 2 or 3 locally and moves the tick mark. initView must run
 * before initData, because initData sets the views that initView looks up.
 */
package com.elsabex.cityexpress.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.MetaBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.switchbutton.SwitchButton;

/**
 * 新订单消息提醒
 */
public class ExpressVoiceSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private String is_sms;

	/**
	 * A null context is ignored, so no activity is started.
	 */
	public static void goToExpressVoiceSettingActivity(Context context) {
		if (context != null) {
			context.startActivity(new Intent(context, ExpressVoiceSettingActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.express_voicesetting_activity);
		initView();
		initData();
	}


	private ImageView ivBack;

	private SwitchButton swbtnVibration;
	private SwitchButton swbtnSelfHourTip;
	private SwitchButton swbtnPhoneNotify;
	private LinearLayout layoutFrequency;
	private RelativeLayout layoutTipsOnceTime;
	private ImageView ivOnce;
	private RelativeLayout layoutTipsThirdTimes;
	private ImageView ivThird;
	private RelativeLayout layoutTipsLoopTimes;
	private ImageView ivLoop;

	private void initView() {

		ivBack = (ImageView) findViewById(R.id.iv_back);

		swbtnVibration = (SwitchButton) findViewById(R.id.swbtn_vibration);
		swbtnSelfHourTip = (SwitchButton) findViewById(R.id.swbtn_self_hour_tip);
		swbtnPhoneNotify = (SwitchButton) findViewById(R.id.swbtn_phoneTips);

		layoutFrequency = (LinearLayout) findViewById(R.id.layout_frequency);
		layoutTipsOnceTime = (RelativeLayout) findViewById(R.id.layout_tipsOnceTime);
		ivOnce = (ImageView) findViewById(R.id.iv_once);
		layoutTipsThirdTimes = (RelativeLayout) findViewById(R.id.layout_tipsThirdTimes);
		ivThird = (ImageView) findViewById(R.id.iv_third);
		layoutTipsLoopTimes = (RelativeLayout) findViewById(R.id.layout_tipsLoopTimes);
		ivLoop = (ImageView) findViewById(R.id.iv_loop);

		// Sends "1" when the switch reads checked in the handler and "0" otherwise; the stored SMS
		// flag changes only once the server reports success.
		swbtnSelfHourTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (swbtnSelfHourTip.isChecked()) {
					setDeliverUserSmsMessage(CHECKED);
				} else {
					setDeliverUserSmsMessage(NOT_CHECKED);
				}
			}
		});

		// Same scheme as the SMS switch, for phone alerts.
		swbtnPhoneNotify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (swbtnPhoneNotify.isChecked()) {
					setDeliverUserPhone(CHECKED);
				} else {
					setDeliverUserPhone(NOT_CHECKED);
				}
			}
		});

		ivBack.setOnClickListener(this);
		layoutTipsOnceTime.setOnClickListener(this);
		layoutTipsThirdTimes.setOnClickListener(this);
		layoutTipsLoopTimes.setOnClickListener(this);

		// Unlike the other two switches, this one writes the local setting before the server
		// request, so the local value follows the switch even when the request fails.
		swbtnVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Restoring the stored state in initData matches the stored value and sends nothing.
				if (isChecked == ExpressVolumeSetting.getIntance().getExpressTipsOpen()) {
					return;
				}
				ExpressVolumeSetting.getIntance().setExpressTipsOpen(isChecked);
				if(isChecked){
					layoutFrequency.setVisibility(View.VISIBLE);
					setDeliverUserVoice(CHECKED);
				}else{
					layoutFrequency.setVisibility(View.GONE);
					setDeliverUserVoice(NOT_CHECKED);
				}
			}
		});
	}

	/**
	 * String values the server API receives for on ("1") and off ("0").
	 */
	private final String CHECKED = "1";
	private final String NOT_CHECKED = "0";
	private final String SMS_REQUEST_TAG = "setDeliverUserSmsMessage";

	/**
	 * 设置是否发送短信提醒
	 *
	 * @param smsValue String CHECKED 有, NOT_CHECKED 否
	 */
	private void setDeliverUserSmsMessage(final String smsValue) {
		// Cancelling any pending request with the same tag means rapid toggling leaves only the
		// latest value in flight.
		ApiManager.cancel(SMS_REQUEST_TAG);
		CityExpressCourierApi.setDeliverUserSmsMessage(getLoginUserId(), smsValue,
				SMS_REQUEST_TAG, new BaseMetaCallBack<BaseMetaResponse>() {
					@Override
					public void onSuccess(BaseMetaResponse result, int actionId) {
						if (result.isSuccess()) {
							showToast(result.meta.desc);
							// The stored flag follows the requested value, so smsValue "1" stores
							// true and "0" stores false; a response that is not a success shows
							// nothing and stores nothing.
							ExpressVolumeSetting.getIntance().setExpressSmsTipsOpen(CHECKED.equals(smsValue));
						}
					}

					@Override
					public void onError(int errType, String error, int actionId) {
						showToast(error);
					}
				});
	}

	private final String PHONE_REQUEST_TAG = "setDeliverUserPhone";

	/**
	 * 设置是否电话提醒
	 *
	 * @param isPhone String CHECKED 有, NOT_CHECKED 否
	 */
	private void setDeliverUserPhone(final String isPhone) {
		// Cancels any earlier phone request before sending, as the SMS setter does, and on success
		// stores true only for "1".
		ApiManager.cancel(PHONE_REQUEST_TAG);
		CityExpressCourierApi.setDeliverUserPhone(getLoginUserId(), isPhone,
				PHONE_REQUEST_TAG, new BaseMetaCallBack<BaseMetaResponse>() {
					@Override
					public void onSuccess(BaseMetaResponse result, int actionId) {
						if (result.isSuccess()) {
							showToast(result.meta.desc);
							ExpressVolumeSetting.getIntance().setExpressPhoneTipsOpen(CHECKED.equals(isPhone));
						}
					}

					@Override
					public void onError(int errType, String error, int actionId) {
						showToast(error);
					}
				});
	}

	private void initData() {
		// The stored play count selects which frequency row shows its tick mark.
		int playCount = ExpressVolumeSetting.getIntance().getExpressPlayTimes();
		showPlayTimes(playCount);
		boolean isTipsOpen = ExpressVolumeSetting.getIntance()
				.getExpressTipsOpen();
		boolean isSmsTipsOpen = ExpressVolumeSetting.getIntance().getExpressSmsTipsOpen();
		boolean isPhoneTipsOpen = ExpressVolumeSetting.getIntance().getExpressPhoneTipsOpen();
		swbtnVibration.setChecked(isTipsOpen);
		swbtnSelfHourTip.setChecked(isSmsTipsOpen);
		swbtnPhoneNotify.setChecked(isPhoneTipsOpen);
		// The frequency choice is visible only while voice alerts are on, matching what the voice
		// switch listener does on later toggles.
		if(isTipsOpen){
			layoutFrequency.setVisibility(View.VISIBLE);
		}else{
			layoutFrequency.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.layout_tipsOnceTime:
			// Rows map to fixed counts: once row 1, third row 2, loop row 3; the same numbers are
			// read back by showPlayTimes.
			ExpressVolumeSetting.getIntance().setExpressPlayTimes(1);
			showPlayTimes(1);
			break;
		case R.id.layout_tipsThirdTimes:
			ExpressVolumeSetting.getIntance().setExpressPlayTimes(2);
			showPlayTimes(2);
			break;
		case R.id.layout_tipsLoopTimes:
			ExpressVolumeSetting.getIntance().setExpressPlayTimes(3);
			showPlayTimes(3);
			break;
		default:
			break;
		}
	}

	/**
	 * For 1 to 3, exactly one tick is visible, e.g. 2 shows ivThird and hides the other two; any
	 * other value, such as 0, leaves all three ticks as they were.
	 */
	private void showPlayTimes(int index) {
		if (index == 1) {
			ivOnce.setVisibility(View.VISIBLE);
			ivThird.setVisibility(View.GONE);
			ivLoop.setVisibility(View.GONE);
		} else if (index == 2) {
			ivOnce.setVisibility(View.GONE);
			ivThird.setVisibility(View.VISIBLE);
			ivLoop.setVisibility(View.GONE);
		} else if (index == 3) {
			ivOnce.setVisibility(View.GONE);
			ivThird.setVisibility(View.GONE);
			ivLoop.setVisibility(View.VISIBLE);
		}
	}

	private final String REQUEST_TAG = "setDeliverUserVoice";

	/**
	 * 设置是否开启语音提醒
	 *
	 * @param voiceSetting
	 *            String CHECKED 有, NOT_CHECKED 否
	 */
	private void setDeliverUserVoice(final String voiceSetting) {
		// Cancels any pending voice request so only the latest toggle is sent.
		ApiManager.cancel(REQUEST_TAG);
		CityExpressCourierApi.setDeliverUserVoice(getLoginUserId(), voiceSetting,
				REQUEST_TAG, new BaseMetaCallBack<BaseMetaResponse>() {
					@Override
					public void onSuccess(BaseMetaResponse result, int actionId) {
						// The local setting was already written by the switch listener, so a
						// successful response changes no state here; an error only shows a toast.
						MetaBean meta = result.meta;
					}

					@Override
					public void onError(int errType, String error, int actionId) {
						showToast(error);
					}
				});
	}
}
