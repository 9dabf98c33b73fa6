/*
 * Fills one list row for a received video message. The adapter checks isForViewType to choose this
 * delegate, inflates the layout named here and then calls convert. convert shows a preview picture
 * and the length as minutes and seconds, then passes the row to ChattingImtemShowUtil.bindReceived
 * with the adapter and click listener.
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
 * List-row delegate for received videos: the first frame and the length.
 */
public class ChattingReceiverMovieDelegate implements ItemViewDelegate<SendMsgBeanNew> {

    private Context context;
    /**
     * Not read here; it is only passed on to bindReceived on every bind.
     */
    private ChatMessageAdapter adapter;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;

    public ChattingReceiverMovieDelegate(Context context, ChatMessageAdapter adapter, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_received_movie;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew item, int position) {
        // Matches only when the message has the video type and MessageUtils counts it as received,
        // so sent videos never match here.
        return ChatUtil.MovieType.equals(item.getMsgtype()) && MessageUtils.isReceivedMsg(item);
    }

    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew item, int position) {
        if (item == null) {
            return;
        }
        // Uses the thumb address when it is set and falls back to url when it is empty, so a
        // message without a thumb still gets a picture.
        String thumb = !AppTools.isEmptyString(item.getThumb()) ? item.getThumb() : item.getUrl();
        ImageLoader.getInstance().displayImage(thumb, (ImageView) holder.getView(R.id.iv_movie_thumb), ImageLoaderConfig.initDisplayOptions(-1));
        // A null length counts as 0 and shows as 00:00. For example, 75 s gives 75 / 60 = 1 and 75
        // % 60 = 15, which shows as 01:15. At an hour or more the minutes run past two digits:
        // 3725 s shows as 62:05.
        int seconds = item.getVideoTime() == null ? 0 : item.getVideoTime();
        holder.setText(R.id.tv_video_time, String.format(java.util.Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
        ChattingImtemShowUtil.getIntance().bindReceived(context, holder, item, position, adapter, onItemClickListener);
    }
}
