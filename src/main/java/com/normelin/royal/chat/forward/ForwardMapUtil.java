package com.normelin.royal.chat.forward;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatUtil;

import org.simple.eventbus.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Messages relayed (forwarded) to another chat, kept by msgId until the server acknowledges
 * them. The acknowledgement then sets the send state of that chat's entry in the chat list.
 */
public class ForwardMapUtil {

    private static ForwardMapUtil instance;
    private final Map<String, SendMsgBeanNew> forwardMap = new ConcurrentHashMap<>();

    private ForwardMapUtil() {
    }

    public static ForwardMapUtil getIntance() {
        if (instance == null) {
            synchronized (ForwardMapUtil.class) {
                if (instance == null) {
                    instance = new ForwardMapUtil();
                }
            }
        }
        return instance;
    }

    public void forwardMsgInMap(SendMsgBeanNew bean) {
        if (bean != null && bean.getMsgId() != null) {
            forwardMap.put(bean.getMsgId(), bean);
        }
    }

    /**
     * @param refreshFlage 1 when the send failed, 0 when it went through
     */
    public void forwardMsgUpdateChatList(String msgId, int refreshFlage) {
        if (msgId == null) {
            return;
        }
        SendMsgBeanNew bean = forwardMap.remove(msgId);
        if (bean == null) {
            return;
        }
        int state = refreshFlage == 1 ? -1 : 1;
        ChatDBUtils.getInstance().updateChatListSendState(ChatUtil.getChatId(bean), bean.getOperation(), state);
        EventBus.getDefault().post("", "update_chat_list");
    }
}
