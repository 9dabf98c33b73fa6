/*
 * Displays received URL messages that are person or store cards as a chat list row. isForViewType
 * selects these messages for the list adapter, and convert fills a recycled row with the card
 * image, text, card-type label, title, timestamp and sender. Taps on the sender's avatar go to the
 * item head listeners. Taps and long presses on the bubble are forwarded, with the row position,
 * to the adapter's OnItemClickListener when one was given.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatConstant;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class ChattingReceiverCardDelegate implements ItemViewDelegate<SendMsgBeanNew> {

    private Context context;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;
    private ChatMessageAdapter adapter;

    public ChattingReceiverCardDelegate(Context context, ChatMessageAdapter adapter, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_received_msg_card;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew item, int position) {
        // A message matches only if it has type "url", was not sent by the current user, and is
        // either a person card or a store card. Every other message goes to another delegate.
        if ("url".equals(item.getMsgtype()) && !MessageUtils.isSendMsg(item)) {
            if (MessageUtils.isPersonCard(item) || MessageUtils.isStoreCard(item)) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew item, int position) {
        if (item == null) {
            return;
        }
        // Received rows show no sending state, so the progress bar and resend icon are hidden on
        // every bind. This also clears them on reused views.
        holder.setVisible(R.id.pb_sending, false);
        holder.setVisible(R.id.re_sending, false);

        // The card image is loaded from the message's file path with the -1 display options and
        // listener.
        ImageLoader.getInstance().displayImage(item.getFilepath(), ((ImageView) holder.getView(R.id.iv_cardImg)), ImageLoaderConfig.initDisplayOptions(-1), ImageLoaderConfig.getListner(-1));

        TextView tv_urlText = (TextView) holder.getView(R.id.tv_urlText);

        // The placeholder contents "未填写" and "未设置" are shown as blank, the same as empty content.
        if (!AppTools.isEmptyString(item.getContent()) && !item.getContent().equals("未填写") && !item.getContent().equals("未设置")){
            tv_urlText.setText(item.getContent());
        }else {
            tv_urlText.setText("");
        }

        // A person card is shown on one line and a store card on up to two lines. Both are
        // ellipsized at the end. Any other URL type leaves the label and line settings as they were
        // on the view.
        int urlType = MessageUtils.getUrlType(item.getUrl());
        if (urlType == ChatConstant.URL_TYPE_PERSON_CARD) {// 个人名片
            holder.setText(R.id.cardtype, "个人名片");
            tv_urlText.setSingleLine(true);
            tv_urlText.setEllipsize(TextUtils.TruncateAt.END);
        } else if (urlType == ChatConstant.URL_TYPE_STORE_CARD) {// 店铺名片
            holder.setText(R.id.cardtype, "店铺名片");
            tv_urlText.setEllipsize(TextUtils.TruncateAt.END);
            tv_urlText.setSingleLine(false);
            tv_urlText.setMaxLines(2);
        }

        // The title is always set, even to an empty string, so a reused row never shows the
        // previous card's title.
        if (!AppTools.isEmpty(item.getTitle())) {
            holder.setText(R.id.title, item.getTitle());
        } else {
            holder.setText(R.id.title, "");
        }

        ChattingImtemShowUtil.getIntance().displayTimestamp(item,(TextView) holder.getView(R.id.tv_time_stamp));// 设置时间戳

        // Whether the sender's nickname is shown comes from the adapter's current setting.
        ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(item,(ImageView) holder.getView(R.id.iv_received_userhead),(TextView) holder.getView(R.id.tv_userName),adapter.isShowNickName());//显示接收消息的用户头像和userName

        holder.setOnClickListener(R.id.iv_received_userhead,new ChattingItemHeadClickListener(context,item));

        holder.setOnLongClickListener(R.id.iv_received_userhead,new ChattingHeadLongClickListener(onItemClickListener,item));

        // The bubble listeners capture the position of this bind and report it on click or long
        // press. The long-press result is whatever the listener returns.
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
