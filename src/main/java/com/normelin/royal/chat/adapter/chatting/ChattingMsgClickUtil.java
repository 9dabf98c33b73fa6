/*
 * Dispatches a tap on a message bubble, by message type, to the screen or action for that type. It
 * uses the chat's live message list, the list view and the shared ChatAudioManager given at
 * construction. Types not listed in the switch do nothing. Pictures and videos are gathered from
 * the whole list so the pager can swipe through them; files and red packets pass the message's own
 * data to their screens.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.activity.ChatFileDownloadActivity;
import com.normelin.royal.chat.activity.ChatMediaPagerActivity;
import com.normelin.royal.chat.activity.RedPaperDetailActivity;
import com.normelin.royal.chat.activity.ShowPositionActivity;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal_home.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What tapping a message's bubble does, by its kind: pictures and videos open the media pager on
 * it, a voice plays, a location shows on the map, a link or card opens, a file opens (or is
 * downloaded first), a red packet shows its detail, a shake shakes again.
 */
public class ChattingMsgClickUtil {

    private final ChattingActivity activity;
    private final ChatMessageAdapter adapter;
    private final ChattingBean chattingBean;
    private final List<SendMsgBeanNew> list;
    private final ListView listView;
    private final ChatAudioManager chatAudioManager;

    public ChattingMsgClickUtil(ChattingActivity activity, ChatMessageAdapter adapter, ChattingBean chattingBean,
                                List<SendMsgBeanNew> list, ListView listView, ChatAudioManager chatAudioManager) {
        this.activity = activity;
        this.adapter = adapter;
        this.chattingBean = chattingBean;
        this.list = list;
        this.listView = listView;
        this.chatAudioManager = chatAudioManager;
    }

    public void onClick(SendMsgBeanNew smbn) {
        // Messages with no type are ignored.
        if (smbn == null || smbn.getMsgtype() == null) {
            return;
        }
        switch (smbn.getMsgtype()) {
            case ChatUtil.ImageType:
            case ChatUtil.MovieType:
                openMedia(smbn);
                break;
            case ChatUtil.VoiceType:
                // play also stops the voice when it is the one already playing, so a second tap
                // stops it.
                if (chatAudioManager != null) {
                    chatAudioManager.play(smbn);
                }
                break;
            case ChatUtil.PositionType:
                // Both coordinates must be non-empty, or the tap does nothing; the place name
                // travels as positionName.
                if (!AppTools.isEmptyString(smbn.getLatitude()) && !AppTools.isEmptyString(smbn.getLongitude())) {
                    Intent intent = new Intent(activity, ShowPositionActivity.class);
                    intent.putExtra("lantitude", smbn.getLatitude());
                    intent.putExtra("longitude", smbn.getLongitude());
                    intent.putExtra("positionName", smbn.getContent());
                    activity.startActivity(intent);
                }
                break;
            case ChatUtil.UrlType:
                if (!AppTools.isEmptyString(smbn.getUrl())) {
                    IntentUtil.loadUrl(activity, smbn.getUrl());
                }
                break;
            case ChatUtil.FileType:
                openFile(smbn);
                break;
            case ChatUtil.RedPaperType:
                openRedPacket(smbn);
                break;
            case ChatUtil.VibrationType:
                // The shake animation plays on the whole list view.
                ChatToolsNew.shake(activity, R.anim.shake, listView);
                break;
            default:
                break;
        }
    }

    /**
     * The chat's pictures and videos in the pager, starting at this one.
     */
    private void openMedia(SendMsgBeanNew smbn) {
        // Collects pictures and videos in list order and notes where the tapped one lands. For
        // example, with text, picture A, video B and picture C, tapping C gives [A, B, C] with
        // index 2. If no entry matches, index stays 0.
        ArrayList<SendMsgBeanNew> media = new ArrayList<>();
        int index = 0;
        for (SendMsgBeanNew bean : list) {
            if (ChatUtil.ImageType.equals(bean.getMsgtype()) || ChatUtil.MovieType.equals(bean.getMsgtype())) {
                if (smbn.isEquals(bean)) {
                    index = media.size();
                }
                media.add(bean);
            }
        }
        activity.startActivity(ChatMediaPagerActivity.obtainIntent(activity, index, media));
    }

    /**
     * A local copy that exists opens directly; otherwise the whole message is serialized under
     * "sendMsgBean" for the download screen.
     */
    private void openFile(SendMsgBeanNew smbn) {
        String local = MessageUtils.getMessageLocalFilePath(smbn);
        if (local != null && new File(local).exists()) {
            FileUtils.openFile(activity, local);
            return;
        }
        Intent intent = new Intent(activity, ChatFileDownloadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("sendMsgBean", smbn);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void openRedPacket(SendMsgBeanNew smbn) {
        // The pagetype field is sent as the trade number; without it, nothing opens.
        if (AppTools.isEmptyString(smbn.getPagetype())) {
            return;
        }
        boolean isGroup = chattingBean.isgroupchat();
        Intent intent = new Intent(activity, RedPaperDetailActivity.class);
        intent.putExtra("tradeno", smbn.getPagetype());
        intent.putExtra("operation", smbn.getOperation());
        // The group id extra is added only in a group chat, and only when the message carries one.
        if (isGroup && !AppTools.isEmptyString(smbn.getGroupid())) {
            intent.putExtra("redPageGroupId", smbn.getGroupid());
        }
        // Name and photo come from the cache under the group id, or an empty id in one-to-one
        // chats, keyed by the bare sender id.
        String groupId = isGroup ? smbn.getGroupid() : "";
        intent.putExtra("name", ChatCacheUtil.getInstance().getName(groupId, smbn.getSenderid()));
        intent.putExtra("photo", ChatCacheUtil.getInstance().getPhoto(groupId, smbn.getSenderid()));
        activity.startActivity(intent);
    }
}
