package com.normelin.royal.chat.adapter.chatting;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChattingHandler;
import com.normelin.royal.tools.AppTools;

import java.util.List;

/**
 * Puts messages into the open chat's list and follows their sending: a message not acknowledged
 * within {@link #ACK_TIMEOUT} ms is sent once more, and marked failed when the second try is not
 * acknowledged either.
 */
public class InterfaceAddMsgUtil {

    public static final long ACK_TIMEOUT = 10 * 1000;

    public interface NotifyUiListener {
        void AdapterNotifyChange();

        void PlayVibration();
    }

    private final String recevierid;
    private final List<SendMsgBeanNew> list;
    private final ChatMessageAdapter adapter;
    private NotifyUiListener notifyUiListener;

    public InterfaceAddMsgUtil(String recevierid, List<SendMsgBeanNew> list, ChatMessageAdapter adapter) {
        this.recevierid = recevierid;
        this.list = list;
        this.adapter = adapter;
    }

    public void setNotifyUiListener(NotifyUiListener notifyUiListener) {
        this.notifyUiListener = notifyUiListener;
    }

    private void notifyChange() {
        if (notifyUiListener != null) {
            notifyUiListener.AdapterNotifyChange();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void markTime(SendMsgBeanNew smbn) {
        if (!list.isEmpty()) {
            SendMsgBeanNew last = list.get(list.size() - 1);
            if (last.getSendtime() != null && smbn.getSendtime() != null
                    && AppTools.dateCompare(last.getSendtime(), smbn.getSendtime()) < 1.5) {
                smbn.setShowtime(1);
            }
        }
    }

    /**
     * A message this side just sent; with its JSON, its acknowledgement is awaited.
     */
    public void addLocalMsgIntoList(SendMsgBeanNew smbn, String msgJson) {
        if (smbn == null) {
            return;
        }
        markTime(smbn);
        list.add(smbn);
        notifyChange();
        if (msgJson != null) {
            msgPostDelayed(smbn.getMsgId(), msgJson);
        }
    }

    /**
     * A file message this side is sending; ChattingSendFileUtil reports its upload.
     */
    public void addLocalFileMsgIntoList(SendMsgBeanNew smbn) {
        if (smbn == null) {
            return;
        }
        markTime(smbn);
        list.add(smbn);
        notifyChange();
    }

    /**
     * A message that arrived while the chat is open; only this chat's messages are added.
     */
    public void addReceiverMsgIntoList(SendMsgBeanNew smbn) {
        if (smbn == null || recevierid == null) {
            return;
        }
        boolean ofThisChat;
        if (ChatUtil.GroupChatType.equals(smbn.getOperation())) {
            ofThisChat = recevierid.equals(smbn.getGroupid());
        } else {
            ofThisChat = recevierid.equals(smbn.getSenderid());
        }
        if (!ofThisChat) {
            return;
        }
        for (SendMsgBeanNew bean : list) {
            if (smbn.isEquals(bean)) {
                return;
            }
        }
        markTime(smbn);
        list.add(smbn);
        if (ChatUtil.VibrationType.equals(smbn.getMsgtype()) && notifyUiListener != null) {
            notifyUiListener.PlayVibration();
        }
        notifyChange();
    }

    /**
     * Waits for the acknowledgement of a sent message: after the timeout it is sent once more,
     * after a second timeout it is marked failed.
     */
    public void msgPostDelayed(final String msgId, final String msgJson) {
        if (AppTools.isEmptyString(msgId)) {
            return;
        }
        final SendingStateMapUtil states = SendingStateMapUtil.getIntance();
        Runnable old = states.getRunnableHashMap(msgId);
        if (old != null) {
            ChattingHandler.getIntance().removeCallbacks(old);
        }
        states.putSendingStateMap(msgId);
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (!states.isSending(msgId)) {
                    return;
                }
                if (states.getSendAgainHashMap(msgId) == null && msgJson != null) {
                    states.putSendAgainHashMap(msgId, msgJson);
                    ChatToolsNew.sendMsg(msgJson);
                    ChattingHandler.getIntance().postDelayed(this, ACK_TIMEOUT);
                } else {
                    ChatDBUtils.getInstance().changeMsgState(msgId, ChatUtil.SendMsgFail);
                    msgStateUpdate(msgId, ChatUtil.SendMsgFail, "");
                }
            }
        };
        states.putRunnableHashMap(msgId, timeout);
        ChattingHandler.getIntance().postDelayed(timeout, ACK_TIMEOUT);
    }

    /**
     * The message's new state (1 sent, -1 failed), with the server's send time when it gave one.
     */
    public void msgStateUpdate(String msgId, int state, String sendtime) {
        if (AppTools.isEmptyString(msgId)) {
            return;
        }
        SendingStateMapUtil states = SendingStateMapUtil.getIntance();
        Runnable runnable = states.getRunnableHashMap(msgId);
        if (runnable != null) {
            ChattingHandler.getIntance().removeCallbacks(runnable);
        }
        states.removeRunnableHashMap(msgId);
        states.removeSendAgainHashMap(msgId);
        states.removeSendingStateMap(msgId);
        for (SendMsgBeanNew smbn : list) {
            if (msgId.equals(smbn.getMsgId())) {
                smbn.setState(state);
                if (!AppTools.isEmptyString(sendtime)) {
                    smbn.setSendtime(sendtime);
                }
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
