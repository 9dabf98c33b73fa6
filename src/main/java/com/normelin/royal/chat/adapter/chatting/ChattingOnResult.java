/*
 * Routes the results of the chat screen's child screens to the matching send, relay or UI action,
 * chosen by request code. Relayed messages are cloned from the caller's message list and sent
 * through the chattingBean's send operation, with an extra file-relay step first for cloud-stored
 * messages. Picked images and videos are checked and then handed to sendSelectFileUtil, and a
 * position message goes to chattingSendFileUtil. URL cards and red-packet messages are added to
 * the local list through interfaceAddMsgUtil. relayMsgUrl is set by the caller through
 * setRelayMsgUrl before a relay result arrives.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.EditText;

import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.UIHelper;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

public class ChattingOnResult {

	private ChattingActivity activity;
	private ChattingBean chattingBean;
	private SendSelectFileUtil sendSelectFileUtil;
	private ChattingSendFileUtil chattingSendFileUtil;
	private InterfaceAddMsgUtil interfaceAddMsgUtil;
	/**
	 * When non-empty, this replaces the URL of the next relayed copy. It is never reset here, so
	 * it applies to later relays until it is set again.
	 */
	private String relayMsgUrl = "";


	public ChattingOnResult(ChattingActivity activity,ChattingBean chattingBean,SendSelectFileUtil sendSelectFileUtil,ChattingSendFileUtil chattingSendFileUtil,InterfaceAddMsgUtil interfaceAddMsgUtil) {
		this.activity = activity;
		this.chattingBean = chattingBean;
		this.sendSelectFileUtil=sendSelectFileUtil;
		this.chattingSendFileUtil=chattingSendFileUtil;
		this.interfaceAddMsgUtil=interfaceAddMsgUtil;
	}

	/**
	 * smbnList supplies the message being relayed, while editText and linkedList collect
	 * @-mentions. The request codes 1 to 7 and 10 to 12 each map to one case, and any other code
	 * does nothing.
	 */
	public void onActivityResult(int requestCode , int resultCode, Intent data,final List<SendMsgBeanNew> smbnList,EditText editText, LinkedList<String> linkedList) {
		 // A cancelled or backed-out screen sends nothing.
		 if (resultCode == Activity.RESULT_CANCELED) {
				return;
		 }
		 ArrayList<String> selectedImage;
		 boolean selectOrigial;
		 switch (requestCode) {
		    case 1:// 转发消息
				if (data != null) {
					final String sendAgainUserId = data.getStringExtra("userid");
					final String sendAgainName = data.getStringExtra("name");
					final boolean sendAgainWheatherGroup = data.getBooleanExtra("wheatherGroup", false);
					// -1 means no message was marked for relay, so nothing is sent.
					final int againSendPosition = activity.getAgainSendPosition();
					if (againSendPosition != -1) {
						// The message is cloned so that overriding the URL or relaying does not
						// change the entry shown in the list.
						SendMsgBeanNew smbn = smbnList.get(againSendPosition).clone();
						if (!AppTools.isEmptyString(relayMsgUrl)) {
							smbn.setUrl(relayMsgUrl);
						}
						if (smbn != null) {
							// Cloud-stored messages are first relayed as a file, with a loading
							// dialog shown on start. The text relay then runs on the returned
							// copy, and the dialog is closed on both success and failure.
							if (MessageUtils.isAliYunMsg(smbn)) {
								MessageUtils.relayAsFile(smbn, sendAgainUserId, sendAgainWheatherGroup, new MessageUtils.RelayFileCallBack() {
									@Override
									public void onStart() {
										UIHelper.showLoadDialog(activity, activity.getLoadingDialog(), "发送中...");
									}

									@Override
									public void onSuccess(SendMsgBeanNew smbnCopy) {
										relayAsText(smbnCopy, sendAgainUserId, sendAgainName, sendAgainWheatherGroup);
										UIHelper.closeLoadDialog(activity, activity.getLoadingDialog());
									}

									@Override
									public void onFailure() {
										UIHelper.closeLoadDialog(activity, activity.getLoadingDialog());
									}
								});
							} else {
								relayAsText(smbn, sendAgainUserId, sendAgainName, sendAgainWheatherGroup);
								// 分销触发接口
								if (MessageUtils.isDistributionMsg(smbn)) {
									// Distribution messages also call the trigger endpoint with
									// the relayed URL and login id. The callbacks are empty, so
									// its outcome does not affect the relay.
									ChatHttpUtils.getInstance().distributionTriggerByUrl(smbn.getUrl(), AppTools.getLoginId(), new OkHttpClientManager.ResultCallback<String>() {
										@Override
										public void onError(Request request, Exception e) {
										}

										@Override
										public void onResponse(String response) {
										}
									});
								}
							}
						} else {
							UIHelper.showSendFailureToast(activity);
						}
					}
				}
				break;
		    case 2:
		    	  selectedImage = data.getStringArrayListExtra("key_back_data");
				  selectOrigial = data.getBooleanExtra("key_back_check_origial", false);
		          if ((selectedImage != null)&&(selectedImage.size()>0)) {
					  // The third argument is the inverse of the "original" checkbox, so it is
					  // true when the user did not ask for the original image.
					  sendSelectFileUtil.sendSelectedFile(selectedImage, "image", !selectOrigial,null, 0.0);
		          }
		          break;
	        case 3:
	        	  if (data != null) {
					  String imgPath = data.getStringExtra("imgPath");
					  String latitude = data.getStringExtra("latitude");
					  String longtitude = data.getStringExtra("longitude");
					  String positionName = data.getStringExtra("positionName");
					  // One message id is shared by the local position message and its file send,
					  // which ties the upload to that list entry.
					  String msgID = ChatToolsNew.getMsgId();
					  SendMsgBeanNew position = chattingBean.getSendMessageOperation().sendMessageInLoadBody(positionName, "position", "file://" + imgPath, null, msgID, chattingBean.getRecevierid(), chattingBean.getOperation(), chattingBean.getMixId(), latitude, longtitude);
					  chattingSendFileUtil.sendFile(position,imgPath,true,true, msgID);
				  }
	          break;
	        case 4:
	          if (data != null) {
	        	  String tradeno = data.getStringExtra("tradeno");
				  String pStime = data.getStringExtra("sendtime");
				  String msge = data.getStringExtra("message");
				  String msgId = ChatToolsNew.getMsgId();
				  SendMsgBeanNew redBg=chattingBean.getSendMessageOperation().sendMessageRedPageInLoadBody(msge, "page", msgId, String.valueOf(chattingBean.getRecevierid()), tradeno, chattingBean.isgroupchat(),pStime);
				  // The red-packet message is only added to the local list, with a null JSON
				  // payload.
				  interfaceAddMsgUtil.addLocalMsgIntoList(redBg,null);
	          }
	          break;
	         case 5:
				if (data != null) {
					// Rejects an empty path, a zero-length file, or missing or zero height, width
					// or duration before sending.
					String videoFilePath = data.getStringExtra("videoPath");//录像分享
					if (AppTools.isEmptyString(videoFilePath)) {
						AppTools.showToast(activity, "文件地址为空");
						return;
					}
					File videoFile = new File(videoFilePath);
					long videoFileSize = videoFile.length();
					if (videoFileSize == 0) {
						AppTools.showToast(activity, "无效视频文件,大小为0");
						return;
					}
					MediaMetadataRetriever mmr = new MediaMetadataRetriever();
					mmr.setDataSource(videoFilePath);
					String videoHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);  // 视频高度
					String videoWight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);  // 视频宽度
					String videoDuration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);  // 视频时间 毫秒
					// The retriever is released before the checks, so each early return below
					// leaves no retriever open.
					releaseRetriever(mmr);
					if (AppTools.isEmpty(videoHeight) || AppTools.isEmpty(videoWight) || AppTools.isEmpty(videoDuration)) {
						AppTools.showToast(activity, "无效视频文件");
						return;
					}
					if (Integer.valueOf(videoHeight) == 0 || Integer.valueOf(videoWight) == 0 || Integer.valueOf(videoDuration) == 0) {
						AppTools.showToast(activity, "无效视频文件");
						return;
					}
					int diration = Integer.valueOf(videoDuration);
					// 时长按秒向上取整
					int minute = diration % 1000 == 0 ? diration / 1000 : diration / 1000 + 1;
					// "minute" holds whole seconds. For example, 65000 ms gives 65 and counts as
					// short, while 65001 ms gives 66 and does not.
					boolean shortVideo = minute <= 65;
					double fileSize = videoFileSize + 0d;
					// Bytes are converted to megabytes, so 5242880 bytes gives 5.0.
					fileSize = fileSize / (1024 * 1024);//文件尺寸
					List<String> videoList=new ArrayList<String>();
					videoList.add(videoFilePath);
					sendSelectFileUtil.sendSelectedFile(videoList,"movie",shortVideo,null,fileSize);

				}
	          break;
			 case 6:
				 // Camera photo result. It is sent only if the path is non-empty and the file
				 // exists, and it is passed as a temporary image.
				 String picPath = data.getStringExtra("imagePath");
				 boolean isTemp = true;
				 if (!AppTools.isEmptyString(picPath) && FileUtils.fileIsExists(picPath)) {
					 List<String> imageList = new ArrayList<String>();
					 imageList.add(picPath);
					 sendSelectFileUtil.sendSelectedFile(imageList, "image", isTemp, null, 0.0);
				 } else {
					 AppTools.showToast(activity, "文件不存在");
				 }
				 break;

			 case 7 :
				 if (data != null){
					 ChatUrlBean chatBean = data.getParcelableExtra("urlBean");
					 if (chatBean != null) {
						 sendUrl(chatBean);
					 }
				 }
				 break;
			 case 10:
				 if (data != null){
				 	String id = data.getStringExtra("friendId");
				 	String name = data.getStringExtra("friendName");
					// The chosen friend's name and a space are appended to the input. The caret
					// moves to the end, and the friend id is queued in linkedList in the same
					// order as the names.
					editText.setText( editText.getText()+ name + " ");
				 	editText.setSelection(editText.getText().length());
				 	linkedList.add(id);
					activity.showInput();
				 }
			 	break;
			case 11:
				MediaMetadataRetriever retriever = null;
				boolean isShortVideo = false;
				if(data!=null) {
					// A gallery video arrives as a content Uri and is resolved to a file path. It
					// then passes the same checks as a recorded video, plus a format check and a
					// size limit.
					Uri originalUri = data.getData();
					String videoPath = UriUtils.getPath(activity, originalUri);
					if (AppTools.isEmptyString(videoPath)) {
						AppTools.showToast(activity, "文件地址为空");
						return;
					}
					File file = new File(videoPath);
					if (!file.exists()) {
						AppTools.showToast(activity, "文件不存在");
						return;
					}
					if (!FileUtils.isVideoFile(activity, videoPath)) {
						AppTools.showToast(activity, "不支持的视频格式!");
						return;
					}
					long length = file.length();
					if (length == 0) {
						AppTools.showToast(activity, "无效视频文件,大小为0");
						return;
					}
					retriever = new MediaMetadataRetriever();
					retriever.setDataSource(videoPath);
					String videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);  // 视频高度
					String videoWight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);  // 视频宽度
					String videoDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);  // 视频时间 毫秒
					releaseRetriever(retriever);
					if (AppTools.isEmpty(videoHeight) || AppTools.isEmpty(videoWight) || AppTools.isEmpty(videoDuration)) {
						AppTools.showToast(activity, "无效视频文件");
						return;
					}
					if (Integer.valueOf(videoHeight) == 0 || Integer.valueOf(videoWight) == 0 || Integer.valueOf(videoDuration) == 0) {
						AppTools.showToast(activity, "无效视频文件");
						return;
					}
					int duration = Integer.valueOf(videoDuration);
					int minute = duration % 1000 == 0 ? duration / 1000 : duration / 1000 + 1;
					if (minute <= 65) {
						isShortVideo = true;
					}
					// 160 MB
					if (length > 160*1024*1024) {
						AppTools.showToast(activity, "视频文件太大!");
						return;
					}
					ArrayList<String> imagePathList = new ArrayList<>();
					imagePathList.add(videoPath);
					double size = length + 0d;
					size = size / (1024 * 1024);
					sendSelectFileUtil.sendSelectedFile(imagePathList, "movie",isShortVideo,null,size);
				}
				break;
			case 12:
				if (data != null){
					boolean isFinish = data.getBooleanExtra("finish", false);
					if (isFinish) {
						// The child screen can ask the chat screen to close by setting this flag.
						activity.finish();
					}
				}
				break;
		 }
	}

	/**
	 * Shows a success or failure toast according to the boolean returned by the send operation's
	 * relayAsText.
	 */
	private void relayAsText(SendMsgBeanNew smbnCopy, String sendAgainUserId, String sendAgainName, boolean sendAgainWheatherGroup) {
		if (chattingBean.getSendMessageOperation().relayAsText(smbnCopy, sendAgainUserId, sendAgainName, sendAgainWheatherGroup)) {
			UIHelper.showSendSuccessToast(activity);
		} else {
			UIHelper.showSendFailureToast(activity);
		}
	}



	/**
	 * Builds the wire JSON and the local list entry under one message id. It adds the entry, with
	 * that JSON, to the list before sending the JSON. A null chatUrlBean or a null local entry
	 * sends nothing.
	 */
	public void sendUrl(ChatUrlBean chatUrlBean){
		if (null != chatUrlBean){
			String msgid = ChatToolsNew.getMsgId();
			String chatMsgJson = chattingBean.getSendMessageOperation().sendMsgUrlJson(chatUrlBean.getContent(), chatUrlBean, chattingBean.getRecevierid(), chattingBean.getOperation(), msgid, chattingBean.getMixId(),chattingBean.isgroupchat());
			SendMsgBeanNew storeCard = chattingBean.getSendMessageOperation().sendMessageInLoadBody(chatUrlBean.getContent(), "url", "", null, msgid, chattingBean.getRecevierid(), chattingBean.getOperation(), chattingBean.getMixId(),chatUrlBean);
			if (storeCard == null) {
				return;
			}
			interfaceAddMsgUtil.addLocalMsgIntoList(storeCard, chatMsgJson);
			ChatToolsNew.sendMsg(chatMsgJson);
			// 分销触发接口
			if (MessageUtils.isDistributionMsg(storeCard)) {
				ChatHttpUtils.getInstance().distributionTriggerByUrl(chatUrlBean.getUrl(), AppTools.getLoginId(), new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
					}

					@Override
					public void onResponse(String response) {
					}
				});
			}
		}
	}

	public void setRelayMsgUrl(String relayMsgUrl) {
		this.relayMsgUrl = relayMsgUrl;
	}

	/**
	 * Exceptions from release are swallowed, so a failing release cannot interrupt the validation
	 * that follows.
	 */
	private static void releaseRetriever(MediaMetadataRetriever retriever) {
		try {
			retriever.release();
		} catch (Exception e) {
		}
	}
}
