/*
 * Handles a long press on a received message's sender head by passing the sender and group ids to
 * the adapter's item listener.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.view.View;

import com.normelin.royal.chat.bean.SendMsgBeanNew;

/**
 * A long press on a group member's head mentions ("@") that member in the input.
 */
public class ChattingHeadLongClickListener implements View.OnLongClickListener {

    private final ChatMessageAdapter.OnItemClickListener onItemClickListener;
    private final SendMsgBeanNew item;

    public ChattingHeadLongClickListener(ChatMessageAdapter.OnItemClickListener onItemClickListener, SendMsgBeanNew item) {
        this.onItemClickListener = onItemClickListener;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the press unconsumed, which happens outside group chats or
        // without a listener or item.
        if (onItemClickListener == null || item == null || !"sendgroup".equals(item.getOperation())) {
            return false;
        }
        onItemClickListener.headOnLongClick(item.getSenderid(), item.getGroupid());
        return true;
    }
}
