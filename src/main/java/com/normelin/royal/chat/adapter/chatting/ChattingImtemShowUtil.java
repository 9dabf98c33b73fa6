/*
 * Shared row binding for the chat list's item delegates. Each delegate fills its own content and
 * then calls bindReceived or bindSent, which set the time line, heads, nickname, send-state views
 * and click listeners. The helper holds no state, so its one lazily created instance serves every
 * row. Head pictures and names come from ChatCacheUtil, keyed by group and sender. Bubble clicks
 * are routed by list position to the adapter's OnItemClickListener.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.abslistview.ViewHolder;
import com.alrevex.bean.login.UserInfoBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * What the chat list rows show alike: the time line, heads and names, the send state and the
 * bubble's click handling.
 */
public class ChattingImtemShowUtil {

    private static ChattingImtemShowUtil instance;

    private ChattingImtemShowUtil() {
    }

    /**
     * Created on first use; the second null check under the lock keeps two racing threads from
     * each building one.
     */
    public static ChattingImtemShowUtil getIntance() {
        if (instance == null) {
            synchronized (ChattingImtemShowUtil.class) {
                if (instance == null) {
                    instance = new ChattingImtemShowUtil();
                }
            }
        }
        return instance;
    }

    /**
     * The time line above a message, unless the message came shortly after the one before it
     * (showtime 1): "HH:mm" today, "昨天 HH:mm", else "MM-dd HH:mm" (with the year in other years).
     */
    public void displayTimestamp(SendMsgBeanNew item, TextView tv) {
        if (tv == null) {
            return;
        }
        if (item == null || item.getShowtime() == 1 || AppTools.isEmptyString(item.getSendtime())) {
            // Set to GONE rather than left alone, since rows are recycled and the view may still
            // show an earlier message's time.
            tv.setVisibility(View.GONE);
            return;
        }
        tv.setVisibility(View.VISIBLE);
        tv.setText(formatTime(item.getSendtime()));
    }

    /**
     * Package-private so it can be called without a view. Parses "yyyy-MM-dd HH:mm:ss" in the
     * device's locale and time zone; text that does not parse comes back unchanged.
     */
    static String formatTime(String sendTime) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(sendTime);
            Calendar then = Calendar.getInstance();
            then.setTime(date);
            Calendar now = Calendar.getInstance();
            String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
            Calendar yesterday = (Calendar) now.clone();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            // Yesterday is tested first, with a calendar moved back one day. On the first day of a
            // year, a message from the previous year's last day therefore still reads "昨天 HH:mm"
            // instead of the dated form with the year.
            if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                    && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
                return "昨天 " + hm;
            }
            if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
            }
            // In the same year, the day-of-year difference picks the form. A message from three
            // days back gives 3 and falls through to "MM-dd HH:mm"; a time later than now gives a
            // negative difference and takes that form too.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return hm;
            } else if (days == 1) {
                return "昨天 " + hm;
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return sendTime;
        }
    }

    /**
     * The sender's head of a received message and, in a group that shows nicknames, the
     * sender's name.
     */
    public void displayHeadPhotoAndName(SendMsgBeanNew item, ImageView head, TextView name, boolean isShowNickName) {
        if (item == null) {
            return;
        }
        // Outside groups, the cache is queried with an empty group id.
        boolean isGroup = ChatUtil.GroupChatType.equals(item.getOperation());
        String groupId = isGroup ? item.getGroupid() : "";
        String senderKey = item.getSenderid();
        // With this operation and a mixId, the key gets the mixId appended. For example, sender
        // "12" with mixId 3 gives "12_3", so the same sender is cached separately per mixId.
        if (ChatUtil.SEND_USER.equals(item.getOperation()) && item.getMixId() != null) {
            senderKey = senderKey + "_" + item.getMixId();
        }
        if (head != null) {
            String photo = ChatCacheUtil.getInstance().getPhoto(groupId, senderKey);
            // Loaded asynchronously by Universal Image Loader, which also replaces whatever a
            // recycled view showed.
            ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(photo), head, ImageLoaderConfig.initDisplayOptions(14));
        }
        if (name != null) {
            if (isGroup && isShowNickName) {
                name.setVisibility(View.VISIBLE);
                name.setText(ChatCacheUtil.getInstance().getName(groupId, senderKey));
            } else {
                // Hidden in one-to-one chats and when nicknames are off; set explicitly because
                // rows are recycled.
                name.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The head of the logged-in user on a sent message.
     */
    public void displayMyHead(ImageView head) {
        if (head == null) {
            return;
        }
        // Stays null when no user is logged in, and is still handed to getHeadPhotoThumb.
        String photo = null;
        UserInfoBean user = RoyalApplication.getInstance().getUserInfoBean();
        if (user != null) {
            photo = user.getPhoto();
        }
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(photo), head, ImageLoaderConfig.initDisplayOptions(14));
    }

    /**
     * A file's icon by its extension.
     */
    public void showFileLogo(String path, ImageView iconIv) {
        if (iconIv == null) {
            return;
        }
        String ext = "";
        // The extension keeps its dot and is lowercased, and the tests use contains. So
        // "Report.DOCX" gives ".docx" and the Word icon, while a path without a dot gets the
        // generic icon.
        if (!AppTools.isEmptyString(path) && path.lastIndexOf('.') >= 0) {
            ext = path.substring(path.lastIndexOf('.')).toLowerCase(Locale.getDefault());
        }
        if (ext.contains("doc")) {
            iconIv.setImageResource(R.drawable.file_word);
        } else if (ext.contains("ppt")) {
            iconIv.setImageResource(R.drawable.file_ppt);
        } else if (ext.contains("xls")) {
            iconIv.setImageResource(R.drawable.file_excel);
        } else if (ext.contains("pdf")) {
            iconIv.setImageResource(R.drawable.file_pdf);
        } else {
            iconIv.setImageResource(R.drawable.file_other);
        }
    }

    /**
     * Binds what every received row has: time line, head and name (tap opens the profile, long
     * press mentions the member), hidden send state, bubble click and long click.
     */
    public void bindReceived(Context context, ViewHolder holder, SendMsgBeanNew item, int position, ChatMessageAdapter adapter,
                             ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        // Received layouts may carry the send-state views too; they are hidden because a received
        // message has no send state.
        View pb = holder.getView(R.id.pb_sending);
        if (pb != null) {
            pb.setVisibility(View.GONE);
        }
        View re = holder.getView(R.id.re_sending);
        if (re != null) {
            re.setVisibility(View.GONE);
        }
        displayTimestamp(item, (TextView) holder.getView(R.id.tv_time_stamp));
        displayHeadPhotoAndName(item, (ImageView) holder.getView(R.id.iv_received_userhead),
                (TextView) holder.getView(R.id.tv_userName), adapter.isShowNickName());
        // Listeners are set on every bind so a recycled head acts for this row's item.
        holder.setOnClickListener(R.id.iv_received_userhead, new ChattingItemHeadClickListener(context, item));
        holder.setOnLongClickListener(R.id.iv_received_userhead, new ChattingHeadLongClickListener(onItemClickListener, item));
        bindBubble(holder, position, onItemClickListener);
    }

    /**
     * Binds what every sent row has: time line, own head, the send state (a spinner while sending,
     * a retry icon after a failure) and the bubble's clicks.
     */
    public void bindSent(Context context, ViewHolder holder, final SendMsgBeanNew item, final int position,
                         final ChattingSendFileUtil chattingSendFileUtil, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        displayTimestamp(item, (TextView) holder.getView(R.id.tv_time_stamp));
        displayMyHead((ImageView) holder.getView(R.id.iv_send_userhead));
        holder.setOnClickListener(R.id.iv_send_userhead, new ChattingItemHeadClickListener(context, item));
        // A null state counts as sent, so neither the spinner nor the retry icon shows.
        int state = item.getState() == null ? ChatUtil.SendMsgSuccess : item.getState();
        ProgressBar pb = holder.getView(R.id.pb_sending);
        if (pb != null) {
            pb.setVisibility(state == ChatUtil.SendMsging ? View.VISIBLE : View.GONE);
        }
        View re = holder.getView(R.id.re_sending);
        if (re != null) {
            re.setVisibility(state == ChatUtil.SendMsgFail ? View.VISIBLE : View.GONE);
            // Resend gets the item and position captured at bind time; with no send helper, the
            // tap does nothing.
            re.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chattingSendFileUtil != null) {
                        chattingSendFileUtil.reSendMsg(item, position);
                    }
                }
            });
        }
        bindBubble(holder, position, onItemClickListener);
    }

    private void bindBubble(ViewHolder holder, final int position, final ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        // Without a listener or a bubble view (chatbg), no bubble handlers are set.
        if (onItemClickListener == null || holder.getView(R.id.chatbg) == null) {
            return;
        }
        holder.setOnClickListener(R.id.chatbg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClick(v, position);
            }
        });
        holder.setOnLongClickListener(R.id.chatbg, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener's result decides whether the long press is consumed.
                return onItemClickListener.onLongClick(v, position);
            }
        });
    }

    /**
     * Message types some delegate other than the fallback shows.
     */
    public static boolean isKnownType(SendMsgBeanNew item) {
        // A null item or null type counts as unknown, so the fallback delegate claims it.
        if (item == null || item.getMsgtype() == null) {
            return false;
        }
        switch (item.getMsgtype()) {
            case ChatUtil.TextType:
            case ChatUtil.ImageType:
            case ChatUtil.VoiceType:
            case ChatUtil.MovieType:
            case ChatUtil.PositionType:
            case ChatUtil.UrlType:
            case ChatUtil.FileType:
            case ChatUtil.RedPaperType:
            case ChatUtil.VibrationType:
            case ChatUtil.WITHDRAW:
            case ChatUtil.NewFriendTips:
            // Matched by a literal string, unlike the constants above.
            case "hint":
                return true;
            default:
                return false;
        }
    }
}
