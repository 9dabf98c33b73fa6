/*
 * A stateless singleton that classifies a message by its operation string. Both checks return
 * false for a null bean. A message whose operation is none of the listed strings is neither
 * one-to-one nor group.
 */
package com.normelin.royal.chat.adapter.chatting;

import com.normelin.royal.chat.bean.SendMsgBeanNew;

/**
 * Tells one-to-one chat messages (sendmsg, sendCustom, sendUser) from group messages (sendgroup).
 */
public class MessageTypeUtil {

    private static MessageTypeUtil instance;

    private MessageTypeUtil() {
    }

    public static MessageTypeUtil getIntance() {
        if (instance == null) {
            synchronized (MessageTypeUtil.class) {
                if (instance == null) {
                    instance = new MessageTypeUtil();
                }
            }
        }
        return instance;
    }

    public boolean isOneToOneMsg(SendMsgBeanNew bean) {
        if (bean == null) {
            return false;
        }
        String operation = bean.getOperation();
        // The literal comes first in each equals call, so a null operation yields false instead of
        // throwing.
        return "sendmsg".equals(operation) || "sendCustom".equals(operation) || "sendUser".equals(operation);
    }

    public boolean isGroupMsg(SendMsgBeanNew bean) {
        return bean != null && "sendgroup".equals(bean.getOperation());
    }
}
