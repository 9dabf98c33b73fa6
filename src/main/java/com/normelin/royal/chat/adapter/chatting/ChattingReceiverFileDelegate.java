/*
 * Displays received file messages as a chat list row, chosen by isForViewType for messages of type
 * "file" not sent by the current user. convert fills a recycled row with a file-type icon, the
 * optional content line, the title, the timestamp and the sender. Avatar taps go to the head
 * listeners. Bubble taps and long presses go to the adapter's OnItemClickListener when one was
 * given.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class ChattingReceiverFileDelegate implements ItemViewDelegate<SendMsgBeanNew> {

    private Context context;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;
    private ChatMessageAdapter adapter;

    public ChattingReceiverFileDelegate(Context context, ChatMessageAdapter adapter, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_received_file;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew item, int position) {
        return "file".equals(item.getMsgtype()) && !MessageUtils.isSendMsg(item);
    }

    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew item, int position) {
        if (item == null) {
            return;
        }

        ProgressBar pb_sending = (ProgressBar) holder.getView(R.id.pb_sending);
        ImageView re_sending = (ImageView) holder.getView(R.id.re_sending);
        // Received files show no sending state, so both indicators are hidden on every bind.
        pb_sending.setVisibility(View.GONE);
        re_sending.setVisibility(View.GONE);

        // The icon is chosen from the file path by the shared display helper.
        ChattingImtemShowUtil.getIntance().showFileLogo(item.getFilepath(), (ImageView) holder.getView(R.id.iv_fileImg));

        // Placeholder or empty content hides the content line entirely, instead of leaving an
        // empty line in the bubble.
        if (!AppTools.isEmptyString(item.getContent()) && !item.getContent().equals("未填写") && !item.getContent().equals("未设置")){
            holder.setText(R.id.tv_content, item.getContent());
            holder.setVisible(R.id.tv_content, true);
        }else{
            holder.setVisible(R.id.tv_content, false);
        }

        // The title is always written so that a reused row drops the previous title.
        if (!AppTools.isEmptyString(item.getTitle())){
            holder.setText(R.id.tv_title,item.getTitle());
        }else{
            holder.setText(R.id.tv_title,"");
        }

        ChattingImtemShowUtil.getIntance().displayTimestamp(item,(TextView) holder.getView(R.id.tv_time_stamp));// 设置时间戳

        ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(item,(ImageView) holder.getView(R.id.iv_received_userhead),(TextView) holder.getView(R.id.tv_userName),adapter.isShowNickName());//显示接收消息的用户头像和userName

        holder.setOnClickListener(R.id.iv_received_userhead,new ChattingItemHeadClickListener(context,item));

        holder.setOnLongClickListener(R.id.iv_received_userhead,new ChattingHeadLongClickListener(onItemClickListener,item));

        // When no listener was given, no bubble click handlers are set here. When one was given,
        // the position from this bind is passed to it.
        if (onItemClickListener != null) {
            holder.setOnClickListener(R.id.chatbg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(v, position);
                }
            });
            holder.setOnLongClickListener(R.id.chatbg, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemClickListener.onLongClick(v, position);
                }
            });
        }
    }
}
