/*
 * Plays short notification sounds from app assets through the shared AudioCommonPlayerManager,
 * each gated on the device ringer mode. Most tip methods first return if that player is busy, a
 * voice recording is running or any music is active. The order-payment tip instead loops its sound
 * through completionListener, with playNum counting down from 12 plays, and dismisses the stored
 * dialog at the end; stopPlayOrderTips cuts the loop short. playNum and the cached AudioManager
 * are shared by all methods of the single instance.
 */
package com.normelin.royal.chat.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatSpeech;
import com.normelin.royal.tools.AppTools;
import com.orhanobut.logger.Logger;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.DialogDismissUtil;

public class TipsVoiceUtil {

	private static volatile TipsVoiceUtil tipsVoiceUtil;

	public static TipsVoiceUtil getInstance() {
		if (null == tipsVoiceUtil) {
			synchronized (TipsVoiceUtil.class) {
				if (null == tipsVoiceUtil) {
					tipsVoiceUtil = new TipsVoiceUtil();
				}
			}
		}
		return tipsVoiceUtil;
	}

	private TipsVoiceUtil() {

	}

	public void playFriendsTips() {
		Logger.d("---系统播放状态==playFriendsTips==" + sysIsPlay());
		if (AudioCommonPlayerManager.getInstance().isPlaying() || ChatSpeech.isRecording() || sysIsPlay()) {
			return;
		} else {
			if (!isSystemNoticeVoiceOpen()) {
				// When the ringer is silent or vibrate-only, this method and playSystemNotice call
				// setShock with 500 instead of playing; the other tips just return.
				AppTools.setShock(RoyalApplication.getInstance(), 500);
				return;
			}
			if (AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/friends_tips.wav", -1, null, null)) {
				// Single-shot tips pass no completion listener and reset playNum, so a later
				// stopPlayOrderTips takes the release path.
				playNum = 0;
			}
		}
	}

	public void playFriendChattingTips() {
		Logger.d("---系统播放状态==playFriendChattingTips==" + sysIsPlay());
		if (AudioCommonPlayerManager.getInstance().isPlaying() || ChatSpeech.isRecording() || sysIsPlay()) {
			return;
		} else {
			if (!isSystemNoticeVoiceOpen())
				return;
			if (AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/friend_chatting_tips.wav", -1, null, null)) {
				playNum = 0;
			}
		}
	}

	public void playOrderNotice() {
		Logger.d("---系统播放状态==playOrderNotice==" + sysIsPlay());
		if (AudioCommonPlayerManager.getInstance().isPlaying() || ChatSpeech.isRecording() || sysIsPlay()) {
			return;
		} else {
			if (!isSystemNoticeVoiceOpen())
				return;
			if (AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/order_notice.wav", -1, null, null)) {
				playNum = 0;
			}
		}
	}

	public void playOrderPayTipsNotice(final MBaseSimpleDialog mBaseSimpleDialog) {
		// The dialog is stored before the ringer check and kept even when no sound plays; this tip
		// skips the busy checks the others make.
		this.mBaseSimpleDialog = mBaseSimpleDialog;
		if (!isSystemNoticeVoiceOpen())
			return;
		if (AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/order_pay_tips.wav", -1, null, completionListener)) {
			// Starting at 12, each completion decrements playNum and restarts while it stays above
			// 0, e.g. 12→11 after the first play, down to 0 after the twelfth, which dismisses the
			// dialog.
			playNum = 12;
		}
	}

	
	private MBaseSimpleDialog mBaseSimpleDialog;

	/** 来回播放次数 */
	private int playNum = 12;
	
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			playNum--;
			if (mp == null)
				return;

			if (playNum > 0) {
				mp.start();
			} else {
				if (mBaseSimpleDialog != null)
					DialogDismissUtil.dismissContextDialog(mBaseSimpleDialog.getContext(), mBaseSimpleDialog);
			}
		}
	};

	public void stopPlayOrderTips() {
		// A playNum of 12 means the first play has not finished; setting 0 lets the next
		// completion drop it to -1, skip the restart and dismiss the dialog. Any lower value
		// releases the player at once.
		if (playNum > 11) {
			playNum = 0;
		} else {
			playNum = 0;
			AudioCommonPlayerManager.getInstance().releaseAudio();
		}
	}

	public void playSystemNotice() {
		if (AudioCommonPlayerManager.getInstance().isPlaying() || ChatSpeech.isRecording() || sysIsPlay()) {
			return;
		} else {
			if (!isSystemNoticeVoiceOpen()) {
				AppTools.setShock(RoyalApplication.getInstance(), 500);
				return;
			}
			if (AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/system_notice.wav", -1, null, null)) {
				playNum = 0;
			}
		}
	}

	/**
	 * 播放录音结束提示
	 */
	public void playVoiceOverTips() {
		if (!isSystemNoticeVoiceOpen())
			return;
		if (AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/voice_over_tips.wav", -1, null, null)) {
			playNum = 0;
		}
	}

	private AudioManager audioManager = null;

	/**
	 * 检测系统通知声音是否开启
	 * 
	 * @return
	 */
	public boolean isSystemNoticeVoiceOpen() {
		if (audioManager == null)
			audioManager = (AudioManager) RoyalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
		// Only RINGER_MODE_NORMAL counts as open; the AudioManager is fetched once from the
		// application and cached.
		return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}

	private boolean sysIsPlay() {
		if (audioManager == null)
			audioManager = (AudioManager) RoyalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
		// isMusicActive reports music from any app, so tips stay quiet over other playback.
		return audioManager.isMusicActive();
	}
}
