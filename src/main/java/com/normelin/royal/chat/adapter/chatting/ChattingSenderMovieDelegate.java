/*
 * Fills the chat-list row for a video the local user sent: a thumbnail, the length as minutes and
 * seconds, an upload progress bar, then the parts shared by all sent rows. The adapter picks it
 * through isForViewType. Progress is read from the ChattingSendFileUtil, which may be null, and
 * the bar is then hidden.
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
 * List-row delegate for sent videos, with the upload progress.
 */
public class ChattingSenderMovieDelegate implements ItemViewDelegate<SendMsgBeanNew> {

    private Context context;
    private ChatMessageAdapter adapter;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;
    private ChattingSendFileUtil chattingSendFileUtil;

    public ChattingSenderMovieDelegate(Context context, ChatMessageAdapter adapter, ChattingSendFileUtil chattingSendFileUtil, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.chattingSendFileUtil = chattingSendFileUtil;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_send_movie;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew item, int position) {
        return ChatUtil.MovieType.equals(item.getMsgtype()) && MessageUtils.isSendMsg(item);
    }

    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew item, int position) {
        if (item == null) {
            return;
        }
        // Falls back to the video's url when no thumbnail is set, so the image loader is given
        // that address instead.
        String thumb = !AppTools.isEmptyString(item.getThumb()) ? item.getThumb() : item.getUrl();
        ImageLoader.getInstance().displayImage(thumb, (ImageView) holder.getView(R.id.iv_movie_thumb), ImageLoaderConfig.initDisplayOptions(-1));
        // A null length counts as 0 and shows as "00:00".
        int seconds = item.getVideoTime() == null ? 0 : item.getVideoTime();
        // Minutes and seconds are each padded to two digits: 125 s gives "02:05". From 6000 s the
        // minutes take three digits, as in "100:00".
        holder.setText(R.id.tv_video_time, String.format(java.util.Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
        ProgressBar pb_video = holder.getView(R.id.pb_video);
        // This is -1 when there is no helper, and any negative value hides the bar. Otherwise the
        // value goes straight to setProgress, so 40 sets the bar to 40.
        int progress = chattingSendFileUtil == null ? -1 : chattingSendFileUtil.getProgress(item.getMsgId());
        if (progress >= 0) {
            // Given again on every bind, since a recycled row's bar may belong to another message.
            chattingSendFileUtil.setProgressBar(item.getMsgId(), pb_video);
            pb_video.setVisibility(View.VISIBLE);
            pb_video.setProgress(progress);
        } else {
            pb_video.setVisibility(View.GONE);
        }
        ChattingImtemShowUtil.getIntance().bindSent(context, holder, item, position, chattingSendFileUtil, onItemClickListener);
    }
}
