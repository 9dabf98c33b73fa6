/*
 * Supplies the chat message list with one row delegate per message kind (sent and received cards,
 * files, images, maps, videos, red packets, texts, links and voice), plus tip rows and a fallback
 * delegate. The adapter keeps the same list object it hands to its base class, so the position
 * lookups here index the rows being shown. It also remembers the voice message now playing, so a
 * voice delegate can ask for the next received voice message to play in sequence.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 消息适配器
 */
public class ChatMessageAdapter extends MultiItemTypeAdapter<SendMsgBeanNew> {

	private Context context;
	private OnItemClickListener onItemClickListener;
	private boolean isShowNickName;
	/**
	 * Set by callers through setPlayVoiceMessage; getNextPlayMsg searches forward from this
	 * message, and a null value makes that search return null.
	 */
	private SendMsgBeanNew playVoiceMessage;
	/**
	 * Same list object passed to super, so lookups stay in step with the displayed rows only while
	 * callers change that list in place instead of replacing it.
	 */
	private List<SendMsgBeanNew> list;

	/**
	 * Voice delegates also get viewType, and sender delegates other than the red packet one get
	 * chattingSendFileUtil; every message delegate shares this adapter and the click listener.
	 */
	public ChatMessageAdapter(Context context,List<SendMsgBeanNew> data,boolean isShowNickName,int viewType,ChattingSendFileUtil chattingSendFileUtil,OnItemClickListener onItemClickListener) {
		super(context, data);
		this.context = context;
		this.list = data;
		this.isShowNickName = isShowNickName;
		this.onItemClickListener = onItemClickListener;
		addItemViewDelegate(new ChattingReceiverCardDelegate(context,this,onItemClickListener));
		addItemViewDelegate(new ChattingReceiverFileDelegate(context,this,onItemClickListener));
		addItemViewDelegate(new ChattingReceiverImageDelegate(context,this,onItemClickListener));
		addItemViewDelegate(new ChattingReceiverMapDelegate(context,this,onItemClickListener));
		addItemViewDelegate(new ChattingReceiverMovieDelegate(context,this,onItemClickListener));
		addItemViewDelegate(new ChattingReceiverRedPacketDelegate(context,this,onItemClickListener));
		addItemViewDelegate(new ChattingReceiverTxtDelegate(context,this,onItemClickListener));
		addItemViewDelegate(new ChattingReceiverUrlDelegate(context,this,onItemClickListener));
		addItemViewDelegate(new ChattingReceiverVoiceDelegate(context,viewType,this,onItemClickListener));

		addItemViewDelegate(new ChattingRedPacketTipsDelegate(context));

		addItemViewDelegate(new ChattingSenderCardDelegate(context,this,chattingSendFileUtil,onItemClickListener));
		addItemViewDelegate(new ChattingSenderFileDelegate(context,this,chattingSendFileUtil,onItemClickListener));
		addItemViewDelegate(new ChattingSenderImageDelegate(context,this,chattingSendFileUtil,onItemClickListener));
		addItemViewDelegate(new ChattingSenderMapDelegate(context,this,chattingSendFileUtil,onItemClickListener));
		addItemViewDelegate(new ChattingSenderMovieDelegate(context,this,chattingSendFileUtil,onItemClickListener));
		addItemViewDelegate(new ChattingSenderRedPacketDelegate(context,this,onItemClickListener));
		addItemViewDelegate(new ChattingSenderTxtDelegate(context,this,chattingSendFileUtil,onItemClickListener));
		addItemViewDelegate(new ChattingSenderUrlDelegate(context,this,chattingSendFileUtil,onItemClickListener));
		addItemViewDelegate(new ChattingSenderVoiceDelegate(context,viewType,this,chattingSendFileUtil,onItemClickListener));

		addItemViewDelegate(new ChattingTipsDelegate(context));
		addItemViewDelegate(new ChattingNoItemTypeDelegate(context));
	}

	/**
	 * Handed to each message delegate so that taps, long presses and long presses on an avatar
	 * reach the screen that owns the list.
	 */
	public interface OnItemClickListener{
		void onClick(View v,int position);
		boolean onLongClick(View v, int position);
		void headOnLongClick(String userId,String name);
	}

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public SendMsgBeanNew getPlayVoiceMessage() {
		return playVoiceMessage;
	}

	public void setPlayVoiceMessage(SendMsgBeanNew playVoiceMessage) {
		this.playVoiceMessage = playVoiceMessage;
	}

	/**
	 * 获取当前要播放的语音的下一条语音
	 */
	public SendMsgBeanNew getNextPlayMsg(){
		if(playVoiceMessage != null){
			if(MessageUtils.isReceivedMsg(playVoiceMessage)){//目前只有接收的语音消息才可以连播
				int position = getPosition(playVoiceMessage);
				if(position != -1){
					if(position < list.size()-1){
						for (int i = position+1; i < list.size(); i++) {
							SendMsgBeanNew smbn = list.get(i);
							if(MessageUtils.isVoiceMsg(smbn) && MessageUtils.isReceivedMsg(smbn) && smbn.getReadState().intValue() == 1)
								if(MessageUtils.isDownLoadMsg(smbn)){
									return smbn;
								}
						}
					}
				}
			}

		}
		return null;
	}

	/**
	 * Compares with isEquals, so the first equal entry wins; returns -1 for null or when no entry
	 * matches.
	 */
	private int getPosition(SendMsgBeanNew message){
		if(message == null) return -1;
		for (int i = 0; i < list.size(); i++) {
			SendMsgBeanNew smbn = list.get(i);
			if(message.isEquals(smbn))
				return i;
		}
		return -1;
	}

	/**
	 * Matches on message id and returns the first hit, so duplicate ids resolve to the earliest
	 * row; returns -1 for a null or empty id or when nothing matches.
	 */
	public int getPosition(String msgId){
		if(TextUtils.isEmpty(msgId)) return -1;
		for (int i = 0; i < list.size(); i++) {
			SendMsgBeanNew smbn = list.get(i);
			if(msgId.equals(smbn.getMsgId()))
				return i;
		}
		return -1;
	}

	public boolean isShowNickName() {
		return isShowNickName;
	}

	public void setShowNickName(boolean showNickName) {
		isShowNickName = showNickName;
	}
}
