/*
 * Shows one chat's media and file messages in a grid and lets the user open, select and delete
 * them. onCreate reads the chat id, group flag and operation from the intent and loads the list
 * from the chat database. That list, chatFileList, and the selection map selectChatFileMap are
 * handed to the adapter, which shares both objects. The top-right text toggles selection mode,
 * during which adapter taps fill the map. The delete menu removes the chosen files from disk,
 * database and grid, then posts the removed message ids on the event bus.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.adapter.ChatFileAdapter;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.videoplayer.UniversalVideoActivity;
import com.normelin.royal.videoplayer.VideoPlayerActivity;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.dialog.common.MBaseBottomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 聊天文件界面
 */
public class ChatFileActivity extends ChatBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ChatFileAdapter.OnItemSelectListener {

	/**
	 * Intent extra keys shared by obtainIntent and onCreate.
	 */
	private static final String CHATID = "chatId";
	private static final String ISGROUP = "isGroup";
	private static final String OPERATION = "operation";
	private static final String TAG = "ChatFileActivity";

	private String chatId;
	private boolean isGroup;
	private String operation;
	private ChatTopView topbarView; // 顶部UI
	private TextView rightTV;
	private GridView chatFileGV;
	private TextView emptyView;
	/**
	 * The same list object the adapter draws from, so any change here must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<SendMsgBeanNew> chatFileList;
	/**
	 * Maps each selected message to its adapter view type; shared with the adapter, and emptied
	 * every time selection mode is entered or left.
	 */
	private Map<SendMsgBeanNew, Integer> selectChatFileMap;
	private ChatFileAdapter imageAdapter;
	private UserInfoBean userBean;

	private LinearLayout menuLayout;
	private ImageView forwardingIV; // 转发
	private ImageView collectIV; // 收藏
	private ImageView deleteIV; // 删除
	private ImageView downloadIV; // 下载

	/**
	 * The operation value is later passed to both the one-to-one list query and deleteItemMsgInDB.
	 */
	public static Intent obtainIntent(Context context, String chatUserId, boolean isGroup,
			String operation) {
		Intent intent = new Intent(context, ChatFileActivity.class);
		intent.putExtra(CHATID, chatUserId);
		intent.putExtra(ISGROUP, isGroup);
		intent.putExtra(OPERATION, operation);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_chat_file_activity);

		chatId = getIntent().getStringExtra(CHATID);
		isGroup = getIntent().getBooleanExtra(ISGROUP, false);
		operation = getIntent().getStringExtra(OPERATION);
		userBean = RoyalApplication.getInstance().getUserInfoBean();

		topbarView = (ChatTopView) findViewById(R.id.topbar);
		topbarView.setTitle("聊天文件");
		topbarView.setRightTextVisibility(View.VISIBLE);
		rightTV = topbarView.getRightTextView();
		rightTV.setText("选择");

		emptyView = (TextView) findViewById(com.alrevex.api.R.id.empty);
		chatFileGV = (GridView) findViewById(R.id.gridview);

		menuLayout = (LinearLayout) findViewById(R.id.menu_layout);
		// Hidden until selection mode is turned on by the top-right text.
		menuLayout.setVisibility(View.GONE);
		forwardingIV = (ImageView) findViewById(R.id.forwarding);
		collectIV = (ImageView) findViewById(R.id.collect);
		deleteIV = (ImageView) findViewById(R.id.delete);
		downloadIV = (ImageView) findViewById(R.id.download);

		chatFileList = new ArrayList<SendMsgBeanNew>();
		selectChatFileMap = new HashMap<SendMsgBeanNew, Integer>();
		// A group chat needs only the chat id, while a one-to-one chat also needs the logged-in
		// user's id; with no such user the list stays empty.
		if (isGroup) {
			chatFileList.addAll(ChatDBUtils.getInstance().getMediaNewMsgGroupList(chatId));
		} else if (null != userBean && null != userBean.getUserid()) {
			chatFileList.addAll(ChatDBUtils.getInstance().getMediaNewMsgList(chatId,userBean.getUserid(), operation));
		}

		// The adapter receives the same list and map instances that this activity later changes.
		imageAdapter = new ChatFileAdapter(this, chatFileList, selectChatFileMap);
		chatFileGV.setAdapter(imageAdapter);
		
		rightTV.setOnClickListener(this);
		chatFileGV.setOnItemClickListener(this);
		imageAdapter.setOnItemSelectListener(this);
		forwardingIV.setOnClickListener(this);
		collectIV.setOnClickListener(this);
		deleteIV.setOnClickListener(this);
		downloadIV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == rightTV) {
			// Both branches clear the selection, so entering or leaving selection mode always
			// starts with nothing selected.
			if (imageAdapter.isEdit()) {
				rightTV.setText("选择");
				imageAdapter.setEdit(false);
				selectChatFileMap.clear();
				imageAdapter.notifyDataSetChanged();
				menuLayout.setVisibility(View.GONE);
			} else {
				rightTV.setText("取消");
				imageAdapter.setEdit(true);
				selectChatFileMap.clear();
				imageAdapter.notifyDataSetChanged();
				menuLayout.setVisibility(View.VISIBLE);
			}
		}
		// Deletion is confirmed through a bottom dialog with one item, and all the work runs in
		// that item's click.
		if (v == deleteIV) {
			MBaseBottomDialog mBaseBottomDialog = new MBaseBottomDialog(ChatFileActivity.this);
			mBaseBottomDialog.addItemView("删除");
			mBaseBottomDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
				@Override
				public void mbaseBottomDialogItemOnClick(AdapterView<?> adapterView, View view, int position,
						long id, Dialog dialog) {
					// 先删除本地文件 再删除数据库中的数据
					List<String> deleteMessageIdList=new ArrayList<String>();
					for (SendMsgBeanNew sendMsgBeanNew : selectChatFileMap.keySet()) {
						String path = sendMsgBeanNew.getFilepath();
	        			if(!TextUtils.isEmpty(path)&&path.contains("file://")){
	        				path = path.replace("file://", "");
	        			}else{
	        				path=sendMsgBeanNew.getOriginalPath();
	        				if(!TextUtils.isEmpty(path)&&path.contains("file://")){
	        					path = path.replace("file://", "");
	        				}
	        			}
	        			
	        			// With no usable path the disk file is left alone, but the database row
	        			// and the grid entry are still removed.
	        			if (!TextUtils.isEmpty(path)) {// 删除文件
	        				File deleteFile = new File(path);
	        				if (deleteFile.exists()) {
	        					deleteFile.delete();
	        				}
	        			}

						// 删除数据库中消息
						ChatDBUtils.getInstance().deleteItemMsgInDB(sendMsgBeanNew.getMsgId(), operation);
						
						deleteMessageIdList.add(sendMsgBeanNew.getMsgId());
						
					}
					// Drops all selected messages from the shared grid list at once, then empties
					// the selection.
					chatFileList.removeAll(selectChatFileMap.keySet());
					selectChatFileMap.clear();
					
					imageAdapter.notifyDataSetChanged();
					// With the selection now empty, this disables all four menu icons.
					showMenuLayout();
					// Puts the ids of every deleted message in args and posts them under the
					// delete-message tag, so subscribers can drop those messages as well.
					MBaseEvent mbaseEvent = new MBaseEvent("key_messageid", "");
					mbaseEvent.args = deleteMessageIdList;
					EventBus.getDefault().post(mbaseEvent, "mbase_event_tag_delete_message");
				}
			});
			mBaseBottomDialog.show();
		}
	}

	@Override
	public void onItemClick(int position) {
		SendMsgBeanNew sendMsgBeanNew = imageAdapter.getItem(position);
		if (selectChatFileMap.containsKey(sendMsgBeanNew)) {
			selectChatFileMap.remove(sendMsgBeanNew);
		} else {
			selectChatFileMap.put(sendMsgBeanNew, imageAdapter.getItemViewType(position));
		}
		imageAdapter.notifyDataSetChanged();
		showMenuLayout();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		// Guards against positions outside the grid list.
		if (position < 0 || position >= chatFileList.size())
			return;

		SendMsgBeanNew sendMsgBeanNew = chatFileList.get(position);
		// A file opens directly when a local copy exists; otherwise the bean is passed,
		// serialized, to the download screen.
		if ("file".equals(sendMsgBeanNew.getMsgtype())) {
			String messageLocalFilePath = MessageUtils.getMessageLocalFilePath(sendMsgBeanNew);
			if (!AppTools.isEmptyString(messageLocalFilePath) && FileUtils.fileIsExists(messageLocalFilePath))
				FileUtils.openFile(this, messageLocalFilePath);
			else {
				Intent intent=new Intent(this, ChatFileDownloadActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("sendMsgBean", sendMsgBeanNew);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else if ("movie".equals(sendMsgBeanNew.getMsgtype())) {
			// Movie and image taps both build a list of every movie and image in grid order and
			// open the pager at the tapped item's index. Example: grid [image, file, movie] with
			// the movie tapped gives [image, movie] and index 1. Other message types do nothing.
			ArrayList<SendMsgBeanNew> movieList = new ArrayList<SendMsgBeanNew>();
			for (SendMsgBeanNew imgSendMsgBeanNew : chatFileList) {
				if ("movie".equals(imgSendMsgBeanNew.getMsgtype()) || "image".equals(imgSendMsgBeanNew.getMsgtype())) {
					movieList.add(imgSendMsgBeanNew);
				}
			}
			startActivity(ChatMediaPagerActivity.obtainIntent(this, movieList.indexOf(sendMsgBeanNew), movieList));
		}else if ("image".equals(sendMsgBeanNew.getMsgtype())) {
			ArrayList<SendMsgBeanNew> movieList = new ArrayList<SendMsgBeanNew>();
			for (SendMsgBeanNew imgSendMsgBeanNew : chatFileList) {
				if ("movie".equals(imgSendMsgBeanNew.getMsgtype()) || "image".equals(imgSendMsgBeanNew.getMsgtype())) {
					movieList.add(imgSendMsgBeanNew);
				}
			}
			startActivity(ChatMediaPagerActivity.obtainIntent(this, movieList.indexOf(sendMsgBeanNew), movieList));
		}
	}

	private void showMenuLayout() {
		// The menu icons are enabled only while at least one message is selected.
		if (selectChatFileMap.size() > 0) {
			forwardingIV.setEnabled(true);
			collectIV.setEnabled(true);
			deleteIV.setEnabled(true);
			downloadIV.setEnabled(true);
		} else {
			forwardingIV.setEnabled(false);
			collectIV.setEnabled(false);
			deleteIV.setEnabled(false);
			downloadIV.setEnabled(false);
		}
	}

	private void startVideoPlayer(SendMsgBeanNew sendMsgBeanNew) {
		String filePath = sendMsgBeanNew.getFilepath();
		if(AppTools.isEmptyString(filePath)){
			return;
		}
		if(filePath.startsWith("file://")){
			filePath=filePath.replace("file://", "");
		}
		String fileType=FileUtils.getFileType(filePath);
		String rotation =null;	//视频旋转角度

		try{
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			mmr.setDataSource(filePath);
			rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);  
		}catch(Exception e){
		}
		if(rotation!=null&&!rotation.equals("0")&&(fileType.equals(".3gp")||fileType.equals(".mp4"))){
			Intent intent = new Intent(this, UniversalVideoActivity.class);
			intent.putExtra("moveurl", filePath);
			intent.putExtra("send_msg_bean", (Parcelable) sendMsgBeanNew);
			startActivity(intent);
		}else{
			Intent intent = new Intent(this, VideoPlayerActivity.class);
			intent.putExtra("moveurl", filePath);
			intent.putExtra("send_msg_bean", (Parcelable) sendMsgBeanNew);
			startActivity(intent);
		}
	}
}
