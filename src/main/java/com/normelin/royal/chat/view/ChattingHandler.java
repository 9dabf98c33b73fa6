/*
 * Handler shared across the whole app that passes each message it receives to one replaceable
 * listener. A screen can register as the receiver of messages posted through the shared instance
 * and unregister when done.
 */
package com.normelin.royal.chat.view;

import android.os.Handler;
import android.os.Message;

public class ChattingHandler extends Handler {

    private static ChattingHandler chattingHandler;
    private OnHandleMsgListener onHandleMsgListener;

    /**
     * Created on the first call. The no-argument Handler binds to that thread's Looper, so the
     * first call must come from a thread that has one, and all messages are then handled there.
     */
    public static ChattingHandler getIntance() {
        if (chattingHandler == null) {
            synchronized (ChattingHandler.class) {
                if (chattingHandler == null) {
                    chattingHandler = new ChattingHandler();
                }
            }
        }
        return chattingHandler;
    }

    private ChattingHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With no listener set, the message is dropped.
        if (onHandleMsgListener != null) {
            onHandleMsgListener.handleMessage(msg);
        }
    }

    /**
     * Replaces any earlier listener; only one receives messages at a time.
     */
    public void setOnHandleMsgListener(OnHandleMsgListener onHandleMsgListener) {
        this.onHandleMsgListener = onHandleMsgListener;
    }

    /**
     * Clears the listener only if it is still the given one, so a newer listener stays set.
     */
    public void removeOnHandleMsgListener(OnHandleMsgListener onHandleMsgListener) {
        if (this.onHandleMsgListener == onHandleMsgListener) {
            this.onHandleMsgListener = null;
        }
    }

    public interface OnHandleMsgListener {
        void handleMessage(Message msg);
    }
}
