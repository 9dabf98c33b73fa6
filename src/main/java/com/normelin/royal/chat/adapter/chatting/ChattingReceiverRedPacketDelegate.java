/*
 * Fills one list row for a received red-packet message. isForViewType picks it for the red-packet
 * type when the message counts as received. convert writes the greeting and a fixed caption, then
 * passes the row to ChattingImtemShowUtil.bindReceived with the adapter and click listener.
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
 * List-row delegate for received red packets.
 */
public class ChattingReceiverRedPacketDelegate implements ItemViewDelegate<SendMsgBeanNew> {

    private Context context;
    private ChatMessageAdapter adapter;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;

    public ChattingReceiverRedPacketDelegate(Context context, ChatMessageAdapter adapter, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_received_redpacket;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew item, int position) {
        // Only the message type and its direction decide the match; the content plays no part in
        // choosing this row.
        return ChatUtil.RedPaperType.equals(item.getMsgtype()) && MessageUtils.isReceivedMsg(item);
    }

    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew item, int position) {
        if (item == null) {
            return;
        }
        // Empty content falls back to a fixed greeting text, so the bubble shows that text instead
        // of a blank.
        holder.setText(R.id.tv_redpaper_content, AppTools.isEmptyString(item.getContent()) ? "恭喜发财，大吉大利！" : item.getContent());
        // The caption is the same fixed text for every red packet, whatever state the packet is
        // in.
        holder.setText(R.id.tv_redpaper_tips, "领取红包");
        ChattingImtemShowUtil.getIntance().bindReceived(context, holder, item, position, adapter, onItemClickListener);
    }
}
