package com.normelin.models.managers.chats;

import android.view.View;
import android.widget.TextView;

import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.tools.AppTools;
import com.alrevex.widget.badgeview.QBadgeView;

import org.simple.eventbus.EventBus;

/**
 * Keeps the total number of unread chat messages (orders, system notices and chats that are not
 * muted) and tells the screens about it with the event "tag_index_change_msg_number".
 */
public class ChatUnReadNumManager {

    public static final String TAG_CHANGE_MSG_NUMBER = "tag_index_change_msg_number";

    private static int unReadNum;

    public static int getUnReadNum() {
        return unReadNum;
    }

    public static void setUnReadNum(int num) {
        unReadNum = num;
    }

    /**
     * Posts the given number to every screen that shows the unread badge.
     */
    public static void noticeUnReadNum(int num) {
        EventBus.getDefault().post(num, TAG_CHANGE_MSG_NUMBER);
    }

    /**
     * Counts the unread messages again from the chat database, off the calling thread, then
     * stores and posts the new total. Without a login the total is 0.
     */
    public static void refreshUnReadNum() {
        ChatThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                int num = 0;
                if (AppTools.isLogin()) {
                    try {
                        num = ChatDBUtils.getInstance().sumAllMessageNoRead();
                    } catch (Exception e) {
                        e.printStackTrace();
                        num = unReadNum;
                    }
                }
                unReadNum = num;
                noticeUnReadNum(num);
            }
        });
    }

    /**
     * Shows the number on a badge: hidden for 0 or less, "99+" above 99. -1 shows the current
     * total.
     */
    public static void setMessageNum(TextView textView, int num) {
        if (textView == null) {
            return;
        }
        if (num == -1) {
            num = unReadNum;
        }
        if (num <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(num > 99 ? "99+" : String.valueOf(num));
        }
    }

    /**
     * The same for a badge drawn over a view; -1 shows the current total.
     */
    public static void setMessageNum(QBadgeView badgeView, int num) {
        if (badgeView == null) {
            return;
        }
        if (num == -1) {
            num = unReadNum;
        }
        badgeView.setBadgeNumber(num > 0 ? num : 0);
    }
}
