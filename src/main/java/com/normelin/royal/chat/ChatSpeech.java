/*
 * Records push-to-talk voice messages through AudioRecoderUtils while a full-screen dialog shows
 * volume, countdown and warning images. downStartSpeech builds the target path, creates the
 * recorder, shows the dialog, registers the listeners and starts recording; upStopSpeech then
 * stops the recorder and returns the path, or an empty string when the recording is shorter than
 * MIX_TIME. When the duration passes 60000 ms, or the recorder reports its max-duration info
 * event, the dialog shows a warning; 500 ms later it is dismissed and the path is posted on
 * EventBus with the tag "voice_record_up_to_max_time". One shared instance holds this state until
 * clean clears it.
 */
package com.normelin.royal.chat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.media.MediaRecorder.OnInfoListener;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.utils.AudioRecoderUtils;
import com.normelin.royal.chat.utils.AudioRecoderUtils.OnAudioStatusUpdateListener;
import com.normelin.royal_home.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.simple.eventbus.EventBus;

public class ChatSpeech {

	/** 录音工具类 */
	private AudioRecoderUtils audioRecoderUtils;
	private Context context;
	/** 录音时长 */
	private static float recodeTime;
	/**
	 * Compared with the value stopRecord returns; anything below 1 counts as too short and no path
	 * is returned.
	 */
	private static int MIX_TIME = 1; // 录音最短时间
	private Dialog dialog;
	private ImageButton dialog_image;
	private TextView dialog_text;
	private static ChatSpeech chatSpeech;
	/** 录音保存路径+文件名 */
	private String recorderPathName = "";

	TextView mTv;

	/**
	 * Reset to true at each start and then set to startRecord's result; showWarnToast uses it to
	 * choose between the too-short text and the permission text.
	 */
	private boolean mRecordSuccess = true;

	private ChatSpeech(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The context is kept only on first creation; later calls return the existing instance with
	 * its original context until clean clears it.
	 */
	public static ChatSpeech getInstance(Context context) {
		if (chatSpeech == null) {
			chatSpeech = new ChatSpeech(context);
		}
		return chatSpeech;
	}

	private void showVoiceDialog(Context context) {

		dialog = new Dialog(context, R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.talk_layout);
		dialog_image = (ImageButton) dialog.findViewById(R.id.talk_log);
		dialog_text = (TextView) dialog.findViewById(R.id.dialog_text);
		dialog.show();
	}

	/**
	 * 录音失败提示
	 */
	Toast toast = null;

	private void showWarnToast() {
		// The toast and its layout are built once; later calls only replace the text of mTv, which
		// that first build created.
		if (toast == null) {
			toast = new Toast(context.getApplicationContext());
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setPadding(20, 20, 20, 20);
			ImageView img = new ImageView(context);
			img.setImageResource(R.drawable.icon_chat_talk_no);
			mTv = new TextView(context);
			mTv.setText(getInstance(context.getApplicationContext()).isRecordSuccess() ? "时间太短   录音失败" : "录音失败   请检查录音权限");
			mTv.setTextSize(14);
			mTv.setTextColor(Color.WHITE);
			ll.addView(img);
			ll.addView(mTv);
			ll.setGravity(Gravity.CENTER);
			ll.setBackgroundResource(R.drawable.record_bg);
			toast.setView(ll);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mTv.setText(getInstance(context).isRecordSuccess() ? "时间太短   录音失败" : "录音失败   请检查录音权限");
		}
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 设置dialog 的图片
	 * 
	 * @param db
	 */
	private void setDialogImage(int db) {
		// Picks one of 14 frames by threshold, and the first match wins: for example db = 500
		// passes the 200 and 400 bounds and lands on frame 03 at the 800 bound.
		if (db <= 200.0) {
			dialog_image.setImageResource(R.drawable.record_animate_01);
		} else if (db <= 400) {
			dialog_image.setImageResource(R.drawable.record_animate_02);
		} else if (db <= 800) {
			dialog_image.setImageResource(R.drawable.record_animate_03);
		} else if (db <= 1600) {
			dialog_image.setImageResource(R.drawable.record_animate_04);
		} else if (db <= 3200) {
			dialog_image.setImageResource(R.drawable.record_animate_05);
		} else if (db <= 5000) {
			dialog_image.setImageResource(R.drawable.record_animate_06);
		} else if (db <= 7000) {
			dialog_image.setImageResource(R.drawable.record_animate_07);
		} else if (db <= 10000) {
			dialog_image.setImageResource(R.drawable.record_animate_08);
		} else if (db <= 14000) {
			dialog_image.setImageResource(R.drawable.record_animate_09);
		} else if (db <= 17000) {
			dialog_image.setImageResource(R.drawable.record_animate_10);
		} else if (db <= 20000) {
			dialog_image.setImageResource(R.drawable.record_animate_11);
		} else if (db <= 24000) {
			dialog_image.setImageResource(R.drawable.record_animate_12);
		} else if (db <= 28000) {
			dialog_image.setImageResource(R.drawable.record_animate_13);
		} else if (db > 28000) {
			dialog_image.setImageResource(R.drawable.record_animate_14);
		}
	}

	/**
	 * 说话时间小于60秒时出现的图标
	 * 
	 * @param duration
	 */
	private void setDurationImage(long duration) {
		// Reached only for durations from 50001 to 60000 ms, giving a countdown from voice_10 to
		// voice_1; for example 55500 ms is under 56000 and shows voice_5. Exactly 60000 matches no
		// branch, so the previous image stays.
		if (duration < 51000) {
			dialog_image.setImageResource(R.drawable.voice_10);
		} else if (duration < 52000) {
			dialog_image.setImageResource(R.drawable.voice_9);
		} else if (duration < 53000) {
			dialog_image.setImageResource(R.drawable.voice_8);
		} else if (duration < 54000) {
			dialog_image.setImageResource(R.drawable.voice_7);
		} else if (duration < 55000) {
			dialog_image.setImageResource(R.drawable.voice_6);
		} else if (duration < 56000) {
			dialog_image.setImageResource(R.drawable.voice_5);
		} else if (duration < 57000) {
			dialog_image.setImageResource(R.drawable.voice_4);
		} else if (duration < 58000) {
			dialog_image.setImageResource(R.drawable.voice_3);
		} else if (duration < 59000) {
			dialog_image.setImageResource(R.drawable.voice_2);
		} else if (duration < 60000) {
			dialog_image.setImageResource(R.drawable.voice_1);
		}
	}

	/**
	 * 说话时间超长时出现的图标
	 */
	private void setWarningImage() {
		dialog_image.setImageResource(R.drawable.voice_exclamation);
		dialog_text.setText("  说话时间超长! ");
	}

	public void downStartSpeech(Context context, String descPath) {
		mRecordSuccess = true;
		// descPath is concatenated directly, so it must end with a separator; the name is the user
		// id plus a yyyyMMddHHmmss timestamp, with ".amr" appended.
		recorderPathName = descPath + saveVoiceName() + ".amr";
		audioRecoderUtils = new AudioRecoderUtils(recorderPathName);
		showVoiceDialog(context);

		// 根据分贝值设置录音时的音量动画
		audioRecoderUtils.setOnAudioStatusUpdateListener(new OnAudioStatusUpdateListener() {

			@Override
			public boolean onUpdate(int db) {
				long duration = audioRecoderUtils.getDuration();
				if (duration > 60000) {// 超过一分钟强制停止录音
					recodeTime = audioRecoderUtils.stopRecord();
					setWarningImage();
					// 延迟关闭，让提示图标先显示出来
					dialog_text.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (dialog.isShowing())
								dialog.dismiss();
							EventBus.getDefault().post(recorderPathName, "voice_record_up_to_max_time");
						}
					}, 500);
					return true;
				} else if (duration > 50000) {
					setDurationImage(duration);

				} else {
					setDialogImage(db);
				}
				return false;
			}
		});

		audioRecoderUtils.setOnInfoListener(new OnInfoListener() {
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				// 800 is MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED; recodeTime is set
				// to a fixed 70 rather than taken from stopRecord, and this listener does not stop
				// the recorder.
				if (what == 800) {// 达到最大录音时长
					recodeTime = 70;
					setWarningImage();
					// 延迟关闭，让提示图标先显示出来
					dialog_text.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (dialog.isShowing())
								dialog.dismiss();
							EventBus.getDefault().post(recorderPathName, "voice_record_up_to_max_time");
						}
					}, 500);
				}
			}
		});

		// Recording starts only after both listeners are attached; the return value later selects
		// the warning text in showWarnToast.
		mRecordSuccess = audioRecoderUtils.startRecord();
	}

	/***
	 * 上滑更新dialog
	 * 
	 * @param isWantToCancle
	 */
	public void updateDialog(boolean isWantToCancle) {
		// Does nothing unless a dialog created by downStartSpeech is currently showing.
		if (dialog != null && dialog.isShowing()) {
			if (isWantToCancle) {
				dialog_text.setText(R.string.want_to_cancle);
				dialog_text.setBackgroundResource(R.drawable.round_corner_01);
			} else {
				dialog_text.setText(R.string.shouzhishanghua);
				dialog_text.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			}
		}
	}

	/**
	 * 停止录音
	 * 
	 * @return 返回语音路径 (注:若路径为空,说明录音时间太短)
	 */
	public String upStopSpeech() {
		return upStopSpeech(false);
	}

	public String upStopSpeech(boolean isHandfree) {
		// Requires an earlier downStartSpeech, because dialog and audioRecoderUtils are
		// dereferenced without null checks.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		recodeTime = audioRecoderUtils.stopRecord();
		String file_path = "";
		// isHandfree only suppresses the warning toast; the empty path is still returned.
		if (recodeTime < MIX_TIME) {
			file_path = "";
			if (!isHandfree) {
				showWarnToast();
			}
		} else {
			file_path = recorderPathName;
		}
		return file_path;
	}

	public boolean isStop() {
		return audioRecoderUtils == null || audioRecoderUtils.isStop();
	}
	
	public static boolean isRecording(){
		// False when no instance exists, for example after clean.
		if(chatSpeech == null){
			return false;
		}
		return !chatSpeech.isStop();
	}

	public int getRecodeTime() {
		return (int) recodeTime;
	}

	private String saveVoiceName() {
		Date curDate = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// Two recordings by the same user within one second get the same file name.
		return RoyalApplication.getInstance().getUserInfoBean().getUserid() + dateFormat.format(curDate);
	}

	/**
	 * 资源清理
	 */
	public void clean() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (audioRecoderUtils != null && !audioRecoderUtils.isStop()) {
			audioRecoderUtils.stopRecord();
		}
		// Nulling the singleton makes the next getInstance build a fresh instance with the
		// caller's context; any reference still held to this instance keeps its stopped recorder
		// but no context.
		context = null;
		chatSpeech = null;

	}

	public boolean isRecordSuccess() {
		return mRecordSuccess;
	}
}
