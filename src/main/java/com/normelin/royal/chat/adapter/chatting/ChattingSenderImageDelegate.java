/*
 * Fills the chat-list row for a picture the local user sent: the picture itself, an upload
 * percentage, then the parts shared by all sent rows. The adapter picks this delegate through
 * isForViewType and calls convert on each bind. Progress is read from the ChattingSendFileUtil,
 * which may be null; when it is, no percentage is shown.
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
 * List-row delegate for sent pictures, with the upload progress.
 */
public class ChattingSenderImageDelegate implements ItemViewDelegate<SendMsgBeanNew> {

    private Context context;
    private ChatMessageAdapter adapter;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;
    private ChattingSendFileUtil chattingSendFileUtil;

    public ChattingSenderImageDelegate(Context context, ChatMessageAdapter adapter, ChattingSendFileUtil chattingSendFileUtil, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.chattingSendFileUtil = chattingSendFileUtil;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_send_image;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew item, int position) {
        // The message must be image-type and count as sent; received pictures match another
        // delegate.
        return ChatUtil.ImageType.equals(item.getMsgtype()) && MessageUtils.isSendMsg(item);
    }

    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew item, int position) {
        if (item == null) {
            return;
        }
        showImage(holder, item);
        TextView tv_progress = holder.getView(R.id.tv_progress);
        // This is -1 when there is no helper. A negative value hides the label, so 75 shows "75%"
        // and -1 shows nothing.
        int progress = chattingSendFileUtil == null ? -1 : chattingSendFileUtil.getProgress(item.getMsgId());
        if (progress >= 0) {
            // Given again on every bind, since rows are recycled and the label may have served
            // another message.
            chattingSendFileUtil.setProgressView(item.getMsgId(), tv_progress);
            tv_progress.setVisibility(View.VISIBLE);
            tv_progress.setText(progress + "%");
        } else {
            // Hiding here clears a percentage left over from a previous use of the row.
            tv_progress.setVisibility(View.GONE);
        }
        ChattingImtemShowUtil.getIntance().bindSent(context, holder, item, position, chattingSendFileUtil, onItemClickListener);
    }

    /**
     * The local file when it is on the device, else the file's address.
     */
    private void showImage(ViewHolder holder, SendMsgBeanNew item) {
        String local = MessageUtils.getMessageLocalFilePath(item);
        String uri = local != null && new java.io.File(local).exists() ? "file://" + local : MessageUtils.getMessageNetworkFilePath(item);
        ImageLoader.getInstance().displayImage(uri, (ImageView) holder.getView(R.id.iv_chatimage), ImageLoaderConfig.initDisplayOptions(-1));
    }

}
