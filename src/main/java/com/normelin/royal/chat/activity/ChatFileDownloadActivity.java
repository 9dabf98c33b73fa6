/*
 * Shows one chat file message's name and type icon, downloads the file into the chat's folder with
 * a progress bar, and lets the user open it once the download has finished. onCreate binds the
 * views and reads the message, then initData works out the chat id and the remote path and starts
 * downloadChatFile. On success the callback keeps the local path, writes it to the message record
 * in the database and posts it on the event bus. Tapping the file icon opens the file only after
 * that success has set both the flag and the path.
 */
package com.normelin.royal.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal_home.R;

import org.simple.eventbus.EventBus;

/**
 * 文件下载
 *
 */
public class ChatFileDownloadActivity extends ChatBaseActivity implements
		View.OnClickListener {
	private static final String TAG = "ChatFileDownloadActivity";

	private ImageView iv_fileType;

	private TextView tv_fileName, tv_tips;
	private LinearLayout layout_downloading;
	private ProgressBar pb_downloading;
	private ImageView iv_cancel;
	private ChatTopView topbarView;

	private SendMsgBeanNew sendMsgBeanNew;
	/**
	 * Set to true only when the message operation is "sendgroup"; it picks the group folder
	 * instead of the friend folder when the download target is built.
	 */
	private boolean isGroup = false; // 好友，群组

	private String downloadFilePath;
	private String chatId;

	private String fileName;
	private String msgId;
	/**
	 * Local path of the finished download, set only in onSuccess; onClick needs it together with
	 * isdownloadOver.
	 */
	private String downloadOverPaht;
	private boolean isdownloadOver = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_chat_file_download_activity);
		// The message arrives as a Serializable extra under "sendMsgBean"; initData returns at
		// once if it is null.
		sendMsgBeanNew = (SendMsgBeanNew) getIntent().getExtras().getSerializable("sendMsgBean");
		topbarView = (ChatTopView) findViewById(R.id.topbar);
		topbarView.setTitle("文件预览");
		topbarView.setRightTextVisibility(View.VISIBLE);
		topbarView.getRightTextView().setVisibility(View.GONE);
		iv_fileType = (ImageView) findViewById(R.id.iv_fileType);
		tv_fileName = (TextView) findViewById(R.id.tv_fileName);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		layout_downloading = (LinearLayout) findViewById(R.id.layout_downloading);
		pb_downloading = (ProgressBar) findViewById(R.id.pb_downloading);
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);

		iv_fileType.setOnClickListener(this);
		iv_cancel.setOnClickListener(this);

		initData();
	}


	/**
	 * initData:初始化数据
	 */
	private void initData() {
		if (null == sendMsgBeanNew) {
			return;
		}
		// Defaults to the sender id, turned into a String by the concatenation; group messages
		// replace it with the group id below.
		chatId = sendMsgBeanNew.getSenderid() + "";
		downloadFilePath = MessageUtils.getMessageNetworkFilePath(sendMsgBeanNew);
		if ("sendgroup".equals(sendMsgBeanNew.getOperation())) {
			isGroup = true;
			chatId = sendMsgBeanNew.getGroupid() + "";
		}
		fileName = sendMsgBeanNew.getContent();
		msgId = sendMsgBeanNew.getMsgId();
		if (!AppTools.isEmptyString(fileName)) tv_fileName.setText(fileName);
		// Without a remote path no download starts and both the tips and the progress layout are
		// hidden.
		if (!AppTools.isEmptyString(downloadFilePath)) {
			showFileLogo(downloadFilePath, iv_fileType);
			downloadChatFile(msgId, downloadFilePath);
		} else {
			tv_tips.setVisibility(View.GONE);
			layout_downloading.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_fileType:
				if (isdownloadOver && !AppTools.isEmptyString(downloadOverPaht)) {
					FileUtils.openFile(this, downloadOverPaht.replace("file://", ""));
				}
				break;

			default:
				break;

		}
	}

	/**
	 * Resets the bar to 0 of 100 before starting, so onProgress values are read as percentages.
	 */
	public void downloadChatFile(final String msgId, final String originalpath) {
		if (pb_downloading != null) {
			pb_downloading.setVisibility(View.VISIBLE);
			pb_downloading.setMax(100);
			pb_downloading.setProgress(0);
		}
		OkHttpClientManager.downloadAsyn(originalpath, ChatUtil.getChatFileFolder(String.valueOf(chatId), isGroup), new OkHttpClientManager.FileDownLoadCallBack() {
			@Override
			public void onProgress(int progress) {
				if (pb_downloading != null) pb_downloading.setProgress(progress);
			}

			@Override
			public void onSuccess(String downloadOverPaht) {
				isdownloadOver = true;
				// The callback parameter shadows the field, so the field has to be written through
				// the qualified this.
				ChatFileDownloadActivity.this.downloadOverPaht = downloadOverPaht;
				ChatDBUtils.getInstance().changeMsgDownloadFilePath(msgId, originalpath, ChatFileDownloadActivity.this.downloadOverPaht);
				tv_tips.setVisibility(View.GONE);
				layout_downloading.setVisibility(View.GONE);
				// Payload order is message id, local path, remote path, posted under the tag
				// "bus_update_file_path".
				String[] strings = {msgId, ChatFileDownloadActivity.this.downloadOverPaht,originalpath};
				EventBus.getDefault().post(strings, "bus_update_file_path");
			}

			@Override
			public void onFailure(Exception e) {
				// isdownloadOver stays false here, so later taps on the icon do nothing.
				tv_tips.setText("文件已过期");
				layout_downloading.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * showFileLogo:展示文件类型logo
	 *
	 */
	private void showFileLogo(String localPath, ImageView iconIv) {
		if (!AppTools.isEmptyString(localPath)) {
			// Takes the extension from the last dot, dot included, e.g. "report.docx" gives
			// ".docx", which contains "doc" and gets the Word icon. The checks run in order doc,
			// ppt, xls, pdf, and anything else gets the generic icon.
			String lastString = localPath.substring(localPath.lastIndexOf("."), localPath.length());
			if (lastString.contains("doc")) {
				iconIv.setImageResource(R.drawable.file_word);
			} else if (lastString.contains("ppt")) {
				iconIv.setImageResource(R.drawable.file_ppt);
			} else if (lastString.contains("xls")) {
				iconIv.setImageResource(R.drawable.file_excel);
			} else if (lastString.contains("pdf")) {
				iconIv.setImageResource(R.drawable.file_pdf);
			} else {
				iconIv.setImageResource(R.drawable.file_other);
			}
		}
	}
}
