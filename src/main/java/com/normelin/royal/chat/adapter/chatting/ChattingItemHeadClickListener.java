/*
 * Opens the profile screen for a message's sender id when a head is tapped; bindSent and
 * bindReceived attach it to both sent and received heads.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.view.View;

import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.MessageUtils;

/**
 * A tap on a sender's head opens that user's profile (a store's customer-service account has
 * none).
 */
public class ChattingItemHeadClickListener implements View.OnClickListener {

    private final Context context;
    private final SendMsgBeanNew item;

    public ChattingItemHeadClickListener(Context context, SendMsgBeanNew item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item == null || item.getSenderid() == null) {
            return;
        }
        // A received message in a "sendUser" chat opens nothing; heads on sent messages still open
        // the sender's profile.
        if (MessageUtils.isReceivedMsg(item) && "sendUser".equals(item.getOperation())) {
            return;
        }
        context.startActivity(PeopleInformationActivity.obtainIntent(context, item.getSenderid()));
    }
}
