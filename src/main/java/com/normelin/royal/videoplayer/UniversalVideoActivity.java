/*
 * Full-screen chat video screen. onCreate reads the path and the message from the intent and plays
 * the video on a VideoView with YunMediaController; a tap closes the screen and a long press opens
 * a bottom menu. Forwarding opens the friends list for a result, and onActivityResult relays the
 * message. It sends directly as text, or for files kept on the file server it goes through
 * MessageUtils.relayAsFile first. Saving copies the file in SaveVideoTask off the UI thread and
 * then asks the media scanner to index the copy. The relay and the save share one LoadingDialog.
 */
package com.normelin.royal.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.VideoView;

import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.news.SendMessageOperationNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.UIHelper;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.dialog.common.MBaseBottomDialog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays a chat video file on the platform VideoView, which honours the file's rotation (the chat
 * file list sends rotated .mp4/.3gp files here, the others to VideoPlayerActivity). Extras:
 * "moveurl" the file path (none: the screen closes), "send_msg_bean" the chat message, needed to
 * forward it. A tap closes the screen; a long press offers forwarding to a friend and saving the
 * video to the gallery folder.
 */
public class UniversalVideoActivity extends Activity {

	private static final int REQUEST_RELAY = 1;

	private VideoView mVideoView;
	private YunMediaController mController;
	private LoadingDialog mLoading;
	private SendMsgBeanNew msgbean;
	private SendMessageOperationNew sendMessageOperation;
	private String mPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_universal_video);
		mPath = getIntent().getStringExtra("moveurl");
		// Without a path the screen closes before any other field is set, so the rest of onCreate
		// does not run.
		if (AppTools.isEmptyString(mPath)) {
			finish();
			return;
		}
		msgbean = getIntent().getParcelableExtra(VideoPlayerActivity.SEND_MSG_BEAN);
		mLoading = new LoadingDialog(this, "正在保存...");
		// The dialog is not cancelable, so the user cannot dismiss the progress while a save or a
		// relay is running.
		mLoading.setCancelable(false);
		sendMessageOperation = new SendMessageOperationNew(this);

		mVideoView = (VideoView) findViewById(R.id.universal_video_view);
		mController = new YunMediaController(this);
		mController.setOnGestureListener(new YunMediaController.onGestureTapListener() {
			@Override
			public void onSingleTap() {
				finish();
			}

			@Override
			public void onLongPress() {
				showMenu();
			}
		});
		// Setting the controller makes VideoView attach it to an anchor view, and that is where
		// YunMediaController installs its tap and long-press handling.
		mVideoView.setMediaController(mController);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mController.show();
			}
		});
		// Paths starting with "http" are played from the network; any other path is taken as a
		// local file.
		mVideoView.setVideoURI(mPath.startsWith("http") ? Uri.parse(mPath) : Uri.fromFile(new File(mPath)));
		mVideoView.start();
	}

	private void showMenu() {
		MBaseBottomDialog dialog = new MBaseBottomDialog(this);
		dialog.addItemView("发送给朋友");
		dialog.addItemView("保存视频");
		dialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
			@Override
			public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
				// Positions follow the order of the addItemView calls above: 0 forwards and 1
				// saves.
				if (position == 0) {
					Intent intent = new Intent(UniversalVideoActivity.this, Mine_activity_FriendsActivity.class);
					intent.putExtra("requestFrendsType", "relay");
					startActivityForResult(intent, REQUEST_RELAY);
				} else if (position == 1) {
					// The task runs on SettingUtil.FULL_TASK_EXECUTOR rather than the default
					// AsyncTask executor.
					new SaveVideoTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				}
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a finished friends-list result for the forward request that carries data is
		// handled. Its extras name the receiver and whether the receiver is a group.
		if (requestCode != REQUEST_RELAY || resultCode == RESULT_CANCELED || data == null) {
			return;
		}
		final String userid = data.getStringExtra("userid");
		final String name = data.getStringExtra("name");
		final boolean wheatherGroup = data.getBooleanExtra("wheatherGroup", false);
		// Without the message extra there is nothing to forward, so a failure is shown.
		if (msgbean == null) {
			showRelayResult(false);
		} else if (MessageUtils.isAliYunMsg(msgbean)) {
			// A file kept on the file server is sent on first; its new message is then relayed.
			MessageUtils.relayAsFile(msgbean, userid, wheatherGroup, new MessageUtils.RelayFileCallBack() {
				@Override
				public void onStart() {
					UIHelper.showLoadDialog(UniversalVideoActivity.this, mLoading, "发送中...");
				}

				@Override
				public void onSuccess(SendMsgBeanNew smbn) {
					UIHelper.closeLoadDialog(UniversalVideoActivity.this, mLoading);
					showRelayResult(sendMessageOperation.relayAsText(smbn, userid, name, wheatherGroup));
				}

				@Override
				public void onFailure() {
					UIHelper.closeLoadDialog(UniversalVideoActivity.this, mLoading);
					showRelayResult(false);
				}
			});
		} else {
			showRelayResult(sendMessageOperation.relayAsText(msgbean, userid, name, wheatherGroup));
		}
	}

	/**
	 * Posts the toast to the UI thread, so it can be called from the relay callbacks as well as
	 * from onActivityResult.
	 */
	private void showRelayResult(final boolean success) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppTools.showToast(UniversalVideoActivity.this, success ? "发送成功" : "发送失败");
			}
		});
	}

	/** Copies the video to its save name and tells the media scanner. */
	private class SaveVideoTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			mLoading.setLoadtext("正在保存...");
			mLoading.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String newPath = ChatUtil.getVideoSaveName(mPath);
			InputStream in = null;
			OutputStream out = null;
			try {
				in = new FileInputStream(mPath);
				out = new FileOutputStream(newPath);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				// Closing here, inside the try, lets an error on flushing the copy count as a
				// failed save. The finally block closes both streams again quietly for the error
				// paths.
				in.close();
				out.close();
				return newPath;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				closeQuietly(in);
				closeQuietly(out);
			}
		}

		/**
		 * Skips null and ignores close errors, so cleanup cannot replace the task's result.
		 */
		private void closeQuietly(Closeable c) {
			if (c == null) {
				return;
			}
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (mLoading.isShowing()) {
				mLoading.dismiss();
			}
			if (result == null) {
				AppTools.showToast(UniversalVideoActivity.this, "保存失败");
				return;
			}
			// Asks the media scanner to index the new file so that gallery apps can list it.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(result)));
			sendBroadcast(intent);
			AppTools.showToast(UniversalVideoActivity.this, "视频已保存至" + result);
		}
	}
}
