/*
 * Fills a centred note row for withdrawn messages, hints and new-friend notes, showing a time
 * stamp and the note text. It checks no direction, so matching notes use this layout whether sent
 * or received.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

/**
 * A centred line for notes in the chat: a withdrawn message, a hint, a new friend.
 */
public class ChattingTipsDelegate implements ItemViewDelegate<SendMsgBeanNew> {

    private Context context;

    public ChattingTipsDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_tips;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew item, int position) {
        // "hint" is matched as a literal string, alongside the two ChatUtil constants.
        return ChatUtil.WITHDRAW.equals(item.getMsgtype()) || "hint".equals(item.getMsgtype()) || ChatUtil.NewFriendTips.equals(item.getMsgtype());
    }

    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew item, int position) {
        if (item == null) {
            return;
        }
        ChattingImtemShowUtil.getIntance().displayTimestamp(item, (TextView) holder.getView(R.id.tv_time_stamp));
        // Null content shows as empty text.
        holder.setText(R.id.tv_tips, item.getContent() == null ? "" : item.getContent());
    }
}
