/*
 * Plays one video whose path arrives in the "moveurl" intent extra, and offers long-press actions
 * that forward the chat message it came from or copy the video file to a save location. onCreate
 * reads the optional message bean and wires the player listeners. Those listeners hide the opening
 * overlay and show the buffer percent. When no path is given, onCreate closes the screen instead.
 * Forwarding opens a friend picker for result with request code 1, and onActivityResult either
 * passes the bean through MessageUtils.relayAsFile first or sends it directly through
 * sendMessageOperation. Saving runs saveVideoTask in the background, and the forward and save
 * flows share mLoading as their progress dialog.
 */
package com.normelin.royal.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.oblenex.venvy.param.JjVideoRelativeLayout;
import cn.com.oblenex.venvy.param.JjVideoView;
import cn.com.oblenex.venvy.param.OnJjBufferCompleteListener;
import cn.com.oblenex.venvy.param.OnJjBufferStartListener;
import cn.com.oblenex.venvy.param.OnJjBufferingUpdateListener;
import cn.com.oblenex.venvy.param.OnJjOpenStartListener;
import cn.com.oblenex.venvy.param.OnJjOpenSuccessListener;

import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.news.SendMessageOperationNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.UIHelper;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.AliyunUploadFileUtil;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.dialog.common.MBaseBottomDialog;

import java.io.File;

public class VideoPlayerActivity extends Activity {

	/**
	 * Extras key under which callers pass the SendMsgBeanNew that forwarding resends; it is read
	 * once in onCreate.
	 */
	public static final String SEND_MSG_BEAN = "send_msg_bean";
	private JjVideoView mVideoView;
	private View mLoadView;
	private View mLoadBufferView;
	private TextView mLoadText;
	private TextView mLoadBufferTextView;
	YunMediaController mController;
	String mUrl = "/storage/emulated/0/Android/json.txt";
	String mPath = "/storage/emulated/0/Android/28932D2E0132471294162C90B502E32F12BF71FA.mp4";
	String mRtmp = "rtmp://live.hkstv.hk.lxdns.com/live/hks";
	/**
	 * Message being viewed; it stays null when the extra is absent, and forwarding then ends with
	 * the failure toast.
	 */
	private SendMsgBeanNew msgbean;
	/**
	 * A single dialog reused for both sending and saving progress; its label is reset before each
	 * show.
	 */
	private LoadingDialog mLoading;
	/**
	 * 聊天信息处理
	 */
	public SendMessageOperationNew sendMessageOperation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videojj);
		// Each level is checked so that a missing intent, extras bundle or bean leaves msgbean
		// null instead of throwing.
		if (getIntent() != null) {
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras().getParcelable(SEND_MSG_BEAN) != null) {
					msgbean = (SendMsgBeanNew) getIntent().getExtras().getParcelable(SEND_MSG_BEAN);
				}
			}
		}
		mVideoView = (JjVideoView) findViewById(R.id.video);

		mLoadView = findViewById(R.id.sdk_ijk_progress_bar_layout);
		mLoadText = (TextView) findViewById(com.alrevex.api.R.id.sdk_ijk_progress_bar_text);
		mLoadBufferView = findViewById(R.id.sdk_load_layout);
		mLoadBufferTextView = (TextView) findViewById(com.alrevex.api.R.id.sdk_sdk_ijk_load_buffer_text);
		mController = new YunMediaController(VideoPlayerActivity.this);
		// A single tap closes the player, and a long press opens a bottom sheet whose items take
		// positions 0, 1 and 2 in the order they are added.
		mController.setOnGestureListener(new YunMediaController.onGestureTapListener() {
			
			@Override
			public void onSingleTap() {
				finish();
			}
			
			@Override
			public void onLongPress() {
				MBaseBottomDialog dialog = new MBaseBottomDialog(VideoPlayerActivity.this);
				dialog.addItemView("发送给朋友");
				dialog.addItemView("收藏");
				dialog.addItemView("保存视频");
				dialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
					
					@Override
					public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id,
							Dialog dialog) {
						
						// Position 0 is the first item added (send to a friend) and position 2 is
						// the third (save video).
						switch (position) {
						case 0:
							
							relayMessage();
							
							break;

						case 2:
							// Runs on SettingUtil.FULL_TASK_EXECUTOR rather than AsyncTask's
							// default executor.
							new saveVideoTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
							break;
						}
						
					}
				});
				dialog.show();
				
			}
		});
		mVideoView.setMediaController(mController);
		mLoadBufferTextView.setTextColor(Color.RED);
		// Non-cancelable, so the back key cannot dismiss it while a copy or send is running.
		mLoading = new LoadingDialog(this,null);
		mLoading.setLoadtext("正在保存...");
		mLoading.setCancelable(false);

		// Replaces the default value; both the player and saveVideoTask read this field, so it
		// must be set before either of them runs.
		mPath = getIntent().getStringExtra("moveurl");
		
		// A null or empty path closes the screen before any player listener is attached, and the
		// return is needed because finish() does not stop onCreate.
		if (AppTools.isEmptyString(mPath)) {
			finish();
			return ;
		}
		// Hands the buffer layout to the player; the update listener writes the percent only while
		// that layout is visible.
		mVideoView.setMediaBufferingView(mLoadBufferView);
		mVideoView.setOnJjOpenStart(new OnJjOpenStartListener() {

			@Override
			public void onJjOpenStart(String message) {
				mLoadText.setText(message);
			}
		});
		mVideoView.setOnJjOpenSuccess(new OnJjOpenSuccessListener() {
			@Override
			public void onJjOpenSuccess() {
				mLoadView.setVisibility(View.GONE);
				mController.show(); //用此方法更新控制器
			}
			
		});
		mVideoView.setOnJjBufferStart(new OnJjBufferStartListener() {
			@Override
			public void onJjBufferStartListener(int value) {
				Log.e("Video++", "====================缓冲值=====" + value);
			}
		});
		mVideoView.setOnJjBufferingUpdateListener(new OnJjBufferingUpdateListener() {

			@Override
			public void onJjBufferingUpdate(int percent) {
				if (mLoadBufferView.getVisibility()== View.VISIBLE) {
					// Shows getBufferPercentage() from the view rather than the callback's percent
					// argument, for example "45%".
					mLoadBufferTextView.setText(String.valueOf(mVideoView.getBufferPercentage()) + "%");
					Log.e("Video++", "====================缓冲值2=====" + percent);
				}

			}
		});
		mVideoView.setOnJjBufferComplete(new OnJjBufferCompleteListener() {

			public void onJjBufferCompleteListener(int value) {
			}
		});
		mVideoView.setVideoJjAppKey("YOUR_VIDEOJJ_APP_KEY"); // 视频云appkey
		mVideoView.setVideoJjPageName("com.normelin.royal_home"); // 视频云包名
		if (mPath.startsWith("http://")) {
			mVideoView.setVideoJjType(3);
		} else {
			mVideoView.setVideoJjType(1);
		}
		mVideoView.setResourceVideo(mPath);

		RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
		JjVideoRelativeLayout control = (JjVideoRelativeLayout) findViewById(R.id.jjlayout);
		control.setJjToFront(root);

		sendMessageOperation = new SendMessageOperationNew(this);
		// Called with the logged-in user's id before any forward can start.
		AliyunUploadFileUtil.getInstance().initOssHangzhou(AppTools.getLoginId());
	}

	/**
	 * Opens the friend list in relay mode; request code 1 is the only code onActivityResult
	 * handles.
	 */
	public void relayMessage() {
		Intent intent = new Intent(this, Mine_activity_FriendsActivity.class);
		intent.putExtra("requestFrendsType", "relay");
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CANCELED goes on, and a null data intent is then ignored.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				case 1:
					if (data != null) {
						final String userid = data.getStringExtra("userid");
						final String name = data.getStringExtra("name");
						final boolean wheatherGroup = data.getBooleanExtra("wheatherGroup", false);
						if (msgbean != null) {
							if (MessageUtils.isAliYunMsg(msgbean)) {// 是否是阿里云保存的信息，若是，则需要转发文件
								// The loading dialog opens in onStart and closes on both success
								// and failure; on success, the bean handed to the callback is sent
								// rather than msgbean.
								MessageUtils.relayAsFile(msgbean, userid, wheatherGroup, new MessageUtils.RelayFileCallBack() {
									@Override
									public void onStart() {
										UIHelper.showLoadDialog(VideoPlayerActivity.this, mLoading, "发送中...");
									}
									
									@Override
									public void onSuccess(SendMsgBeanNew smbn) {
										relayAsText(smbn, userid, name, wheatherGroup);
										UIHelper.closeLoadDialog(VideoPlayerActivity.this, mLoading);
									}
									
									@Override
									public void onFailure() {
										UIHelper.closeLoadDialog(VideoPlayerActivity.this, mLoading);
									}
								});
							} else {// 是文本类信息
								relayAsText(msgbean, userid, name, wheatherGroup);
							}
						} else {
							showFailureToast();
						}
					}
					break;
			}
		}
	}
	
	/**
	 * Sends through sendMessageOperation and turns its boolean result into one of the two toasts.
	 */
	private void relayAsText(SendMsgBeanNew msgBean, String userid, String name, boolean wheatherGroup) {
		if (sendMessageOperation.relayAsText(msgBean, userid, name, wheatherGroup)) {
			showSuccessToast();
		} else {
			showFailureToast();
		}
	}
	
	private void showSuccessToast() {
		// Compares the current looper with the main looper, so the toast is shown directly on the
		// UI thread and posted through runOnUiThread from any other thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			AppTools.showToast(VideoPlayerActivity.this, "发送成功");
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppTools.showToast(VideoPlayerActivity.this, "发送成功");
				}
			});
		}
	}
	
	private void showFailureToast() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			AppTools.showToast(VideoPlayerActivity.this, "发送失败");
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppTools.showToast(VideoPlayerActivity.this, "发送失败");
				}
			});
		}
	}
	
	/**
	 * Uses the same thread routing as the toasts; an empty text keeps the dialog's previous label,
	 * and show is skipped when the dialog is already visible so repeated calls do not stack.
	 */
	private void showLoadDialog(final String text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			if (!TextUtils.isEmpty(text)) {
				mLoading.setLoadtext(text);
			}
			if ((mLoading != null) && !mLoading.isShowing()) {
				mLoading.show();
			}
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(text)) {
						mLoading.setLoadtext(text);
					}
					if ((mLoading != null) && !mLoading.isShowing()) {
						mLoading.show();
					}
				}
			});
		}
	}
	
	/**
	 * Dismisses only while the dialog is showing, so a second call or a call before show does
	 * nothing.
	 */
	private void closeLoadDialog() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			if ((mLoading != null) && mLoading.isShowing()) {
				mLoading.dismiss();
			}
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if ((mLoading != null) && mLoading.isShowing()) {
						mLoading.dismiss();
					}
				}
			});
		}
	}
	
	/**
	 * Copies the current video to a name from ChatUtil.getVideoSaveName and returns the new path,
	 * or null when the copy fails; execute params are not read.
	 */
	private class saveVideoTask extends AsyncTask<String, Void, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(mLoading!=null){
				mLoading.setLoadtext("正在保存...");
				mLoading.show();
			}
		}
		
		@Override
		protected String doInBackground(String... params) {
			// The copy source is mPath, the same value that was given to the player.
			String newPath = ChatUtil.getVideoSaveName(mPath);
			if (!FileUtils.copyFile(mPath, newPath)) {
				return null;
			}
			return newPath;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the result is checked, so it closes on both outcomes.
			if(mLoading!=null&&mLoading.isShowing()){
				mLoading.dismiss();
			}
			if (result == null) {
				AppTools.showToast(VideoPlayerActivity.this, "保存失败");
				return;
			}
			// Broadcasts a media-scan request for the new file so that media apps can index it.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(result)));
			sendBroadcast(intent);
			String message = "视频已保存至" + result;
			AppTools.showToast(VideoPlayerActivity.this, message);
		}
	}
}
