/*
 * Fills one list row for a received voice message. The length in seconds is read from the content
 * text and shown with a seconds mark. The same length sets the bubble width as a share of the
 * screen width given at construction. The icon shows the playing state when the adapter's current
 * voice message equals this one, and an unread dot shows for read state 1. The row then goes to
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
 * List-row delegate for received voices: the length, a bubble as long as the voice, the playing state and an unread dot.
 */
public class ChattingReceiverVoiceDelegate implements ItemViewDelegate<SendMsgBeanNew> {

    private Context context;
    private ChatMessageAdapter adapter;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;
    /**
     * The width that the bubble's minimum and extra length are taken as shares of. It is fixed at
     * construction.
     */
    private int screenWidth;

    public ChattingReceiverVoiceDelegate(Context context, int screenWidth, ChatMessageAdapter adapter, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.adapter = adapter;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_received_voice;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew item, int position) {
        return ChatUtil.VoiceType.equals(item.getMsgtype()) && MessageUtils.isReceivedMsg(item);
    }

    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew item, int position) {
        if (item == null) {
            return;
        }
        int seconds = 0;
        try {
            // The content holds the length as text. Anything that does not parse as a whole
            // number, null included, is caught below and leaves the length at 0.
            seconds = Integer.parseInt(item.getContent());
        } catch (Exception e) {
            seconds = 0;
        }
        holder.setText(R.id.tv_voice_length, seconds + "\u2033");
        // The bubble grows with the length, up to 60 s.
        View chatbg = holder.getView(R.id.chatbg);
        ViewGroup.LayoutParams params = chatbg.getLayoutParams();
        int min = (int) (screenWidth * 0.18f);
        // The width is 18% of the screen plus up to 40% more in step with the length, capped at 60
        // s. On a 1000-wide screen the minimum is 180. 15 s adds 1000 * 0.4 * 15 / 60 = 100,
        // giving 280, while 90 s is capped to 60 and gives 580.
        params.width = min + (int) (screenWidth * 0.4f * Math.min(seconds, 60) / 60f);
        chatbg.setLayoutParams(params);
        // This is compared on every bind, so the icon only switches when the list is rebound after
        // the playing message changes.
        boolean playing = item.isEquals(adapter.getPlayVoiceMessage());
        holder.setImageResource(R.id.iv_voice, playing ? R.drawable.chatfrom_voice_playing : R.drawable.chatfrom_voice_playing_f3);
        // The null check comes first because comparing a null Integer with 1 would unbox it and
        // throw. Null, or any value other than 1, hides the dot.
        holder.setVisible(R.id.iv_voice_unread, item.getReadState() != null && item.getReadState() == 1);
        ChattingImtemShowUtil.getIntance().bindReceived(context, holder, item, position, adapter, onItemClickListener);
    }
}
