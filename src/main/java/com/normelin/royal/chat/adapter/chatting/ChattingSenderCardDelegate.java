/*
 * Fills one list row for a sent url message that MessageUtils counts as a person card or a store
 * card. convert shows the picture from filepath, the card text, a label for the card kind and the
 * title. It then hands the row to ChattingImtemShowUtil.bindSent together with the
 * ChattingSendFileUtil given at construction; the adapter is not passed.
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
 * List-row delegate for sent person and store cards.
 */
public class ChattingSenderCardDelegate implements ItemViewDelegate<SendMsgBeanNew> {

    private Context context;
    private ChatMessageAdapter adapter;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;
    /**
     * The shared sender of file messages. This delegate only passes it on to bindSent.
     */
    private ChattingSendFileUtil chattingSendFileUtil;

    public ChattingSenderCardDelegate(Context context, ChatMessageAdapter adapter, ChattingSendFileUtil chattingSendFileUtil, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.chattingSendFileUtil = chattingSendFileUtil;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_send_card;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew item, int position) {
        // Both card kinds share the url type with plain links. The card tests tell them apart, and
        // only sent messages match.
        return ChatUtil.UrlType.equals(item.getMsgtype()) && (MessageUtils.isPersonCard(item) || MessageUtils.isStoreCard(item)) && MessageUtils.isSendMsg(item);
    }

    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew item, int position) {
        if (item == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(item.getFilepath(), (ImageView) holder.getView(R.id.iv_cardImg), ImageLoaderConfig.initDisplayOptions(-1));
        TextView tv_urlText = holder.getView(R.id.tv_urlText);
        // Content equal to either of two fixed texts is treated like empty content. In each of
        // those cases the line is cleared, so a reused row loses the previous card's text.
        if (!AppTools.isEmptyString(item.getContent()) && !"未填写".equals(item.getContent()) && !"未设置".equals(item.getContent())) {
            tv_urlText.setText(item.getContent());
        } else {
            tv_urlText.setText("");
        }
        // The label depends on the person-card test alone. Anything else that passed isForViewType
        // is labelled as a store card.
        holder.setText(R.id.cardtype, MessageUtils.isPersonCard(item) ? "个人名片" : "店铺名片");
        // An empty title is written as an empty string so that a reused row does not keep the old
        // title.
        holder.setText(R.id.title, AppTools.isEmptyString(item.getTitle()) ? "" : item.getTitle());
        ChattingImtemShowUtil.getIntance().bindSent(context, holder, item, position, chattingSendFileUtil, onItemClickListener);
    }
}
