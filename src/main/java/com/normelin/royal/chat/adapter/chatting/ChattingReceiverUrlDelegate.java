/*
 * Fills one list row for a received url message that MessageUtils counts as neither a person card
 * nor a store card. convert shows the picture from filepath, the title and the text. It shows the
 * price with a yen sign only when a price is set, then passes the row to
 * ChattingImtemShowUtil.bindReceived.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal.chat.FaceConversionUtil;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

/**
 * List-row delegate for received links (not cards): picture, title, text and price.
 */
public class ChattingReceiverUrlDelegate implements ItemViewDelegate<SendMsgBeanNew> {

    private Context context;
    private ChatMessageAdapter adapter;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;

    public ChattingReceiverUrlDelegate(Context context, ChatMessageAdapter adapter, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_received_url;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew item, int position) {
        // All four checks must hold. A url message that counts as either card kind is rejected
        // whichever way it was sent.
        return ChatUtil.UrlType.equals(item.getMsgtype()) && !MessageUtils.isPersonCard(item) && !MessageUtils.isStoreCard(item) && MessageUtils.isReceivedMsg(item);
    }

    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew item, int position) {
        if (item == null) {
            return;
        }
        // The picture comes from filepath, not from url as in the video row.
        ImageLoader.getInstance().displayImage(item.getFilepath(), (ImageView) holder.getView(R.id.iv_url_img), ImageLoaderConfig.initDisplayOptions(-1));
        // An empty title or text is written as an empty string instead of being skipped. The list
        // reuses row views, so skipping it would leave the previous message's words in place.
        holder.setText(R.id.tv_url_title, AppTools.isEmptyString(item.getTitle()) ? "" : item.getTitle());
        holder.setText(R.id.tv_url_content, AppTools.isEmptyString(item.getContent()) ? "" : item.getContent());
        // The price line is shown or hidden on every bind, so a reused row never keeps the last
        // message's visibility. For example, a countmoney of 12.5 shows as ¥12.5, while an empty
        // one hides the line.
        if (!AppTools.isEmptyString(item.getCountmoney())) {
            holder.setVisible(R.id.tv_url_money, true);
            holder.setText(R.id.tv_url_money, "\u00a5" + item.getCountmoney());
        } else {
            holder.setVisible(R.id.tv_url_money, false);
        }
        ChattingImtemShowUtil.getIntance().bindReceived(context, holder, item, position, adapter, onItemClickListener);
    }
}
