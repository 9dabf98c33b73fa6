/*
 * Catches every message that isKnownType rejects, and shows only its time line and a fixed notice
 * in the tips layout.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

/**
 * The fallback row for message types this version cannot show.
 */
public class ChattingNoItemTypeDelegate implements ItemViewDelegate<SendMsgBeanNew> {

    private Context context;

    public ChattingNoItemTypeDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_tips;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew item, int position) {
        // Includes a null item or a null type, since isKnownType returns false for both.
        return !ChattingImtemShowUtil.isKnownType(item);
    }

    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew item, int position) {
        if (item == null) {
            return;
        }
        ChattingImtemShowUtil.getIntance().displayTimestamp(item, (TextView) holder.getView(R.id.tv_time_stamp));
        // The message's content is never shown; the notice says this version cannot display it.
        holder.setText(R.id.tv_tips, "[当前版本暂不支持查看此消息]");
    }
}
