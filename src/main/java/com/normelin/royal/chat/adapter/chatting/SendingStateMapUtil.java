/*
 * A process-wide singleton holding three ConcurrentHashMaps keyed by msgId, which can be read and
 * written from different threads. A put with a null id or value is skipped, a get with a null id
 * returns null, and isSending returns false for a null id. This matters because ConcurrentHashMap
 * throws NullPointerException on null keys or values. A message counts as still sending only while
 * its id is present in sendingStateMap.
 */
package com.normelin.royal.chat.adapter.chatting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State of the messages still waiting for the server's acknowledgement, by msgId: the timeout
 * task posted on ChattingHandler, the JSON to send once more when the first try times out, and
 * whether the message is still sending. The acknowledgement clears all three.
 */
public class SendingStateMapUtil {

    private static SendingStateMapUtil instance;

    /**
     * Holds the pending timeout task, so a new wait or an acknowledgement can remove it from the
     * handler.
     */
    private final Map<String, Runnable> runnableHashMap = new ConcurrentHashMap<>();
    /**
     * An entry here means the one resend has already happened, so the next timeout marks the
     * message failed instead of sending it again.
     */
    private final Map<String, String> sendAgainHashMap = new ConcurrentHashMap<>();
    private final Map<String, Boolean> sendingStateMap = new ConcurrentHashMap<>();

    private SendingStateMapUtil() {
    }

    public static SendingStateMapUtil getIntance() {
        if (instance == null) {
            synchronized (SendingStateMapUtil.class) {
                if (instance == null) {
                    instance = new SendingStateMapUtil();
                }
            }
        }
        return instance;
    }

    public void putRunnableHashMap(String msgId, Runnable runnable) {
        if (msgId != null && runnable != null) {
            runnableHashMap.put(msgId, runnable);
        }
    }

    public Runnable getRunnableHashMap(String msgId) {
        return msgId == null ? null : runnableHashMap.get(msgId);
    }

    public void removeRunnableHashMap(String msgId) {
        if (msgId != null) {
            runnableHashMap.remove(msgId);
        }
    }

    public void putSendAgainHashMap(String msgId, String msgJson) {
        if (msgId != null && msgJson != null) {
            sendAgainHashMap.put(msgId, msgJson);
        }
    }

    public String getSendAgainHashMap(String msgId) {
        return msgId == null ? null : sendAgainHashMap.get(msgId);
    }

    public void removeSendAgainHashMap(String msgId) {
        if (msgId != null) {
            sendAgainHashMap.remove(msgId);
        }
    }

    public void putSendingStateMap(String msgId) {
        if (msgId != null) {
            // The value is always true; only the key's presence matters to isSending.
            sendingStateMap.put(msgId, true);
        }
    }

    public boolean isSending(String msgId) {
        return msgId != null && sendingStateMap.containsKey(msgId);
    }

    public void removeSendingStateMap(String msgId) {
        if (msgId != null) {
            sendingStateMap.remove(msgId);
        }
    }
}
