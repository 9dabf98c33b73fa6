/*
 * Renders system notices that ChatSystemNoticeNoItemType marks as default, using the normal notice
 * layout with an optional timestamp, an optional title and the notice content.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

/**
 * 针对接受到的消息中缺失消息类型，导致没有合适的ItemTypeDelegate进行处理的问题修补
 */
public class ChatSystemNoticeNoItemTypeDelegate implements ItemViewDelegate<SystemNoticeBean> {

    @Override
    public boolean isForViewType(SystemNoticeBean item, int position) {
        return ChatSystemNoticeNoItemType.getIntance().isDefaultItemView(item);
    }

    @Override
    public void convert(ViewHolder holder, SystemNoticeBean item, int position) {
        if (item == null) {
            return;
        }
        // Each optional field hides its view when empty, because list rows are recycled and could
        // otherwise show a previous notice's text.
        if (!AppTools.isEmptyString(item.getSendtime())) {
            holder.setVisible(R.id.tv_time_stamp, true);
            holder.setText(R.id.tv_time_stamp, DateUtil.getTimestampString(item.getSendtime()));
        } else {
            holder.setVisible(R.id.tv_time_stamp, false);
        }

        if (!AppTools.isEmptyString(item.getTitle())) {
            holder.setVisible(com.alrevex.api.R.id.tv_title, true);
            holder.setText(com.alrevex.api.R.id.tv_title, item.getTitle());
        } else {
            holder.setVisible(com.alrevex.api.R.id.tv_title, false);
        }

        // Content is set directly from getOnceContent with no emptiness check, and no
        // tv_show_detail text is set here.
        holder.setText(com.alrevex.api.R.id.tv_content, item.getOnceContent());
    }

    @Override
    public int getItemViewLayoutId() {
        // Shares its layout with ChatSystemNoticeNormalDelegate, so the tv_show_detail view is
        // left as the layout defines it.
        return R.layout.chat_system_notice_normal_item;
    }
}
