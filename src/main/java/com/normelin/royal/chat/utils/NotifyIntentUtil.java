/*
 * Builds the tap intent for a message notification and posts it as a high-priority banner, at most
 * once per three seconds. A lazily created shared instance holds notificationTime, which
 * topNotification checks and updates. getPendingIntent maps the message type to a screen: chat,
 * order and system types go to WoXinActivity, takeaway orders go to the customer or merchant
 * center, and delivery orders go to the express list for the logged-in user and the given store.
 */
package com.normelin.royal.chat.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayCustomCenterActivity;
import com.normelin.ui.activities.takeaways.TakeawayMerchantCenterActivity;
import com.elsabex.cityexpress.ExpressListActivity;
import com.zalvalin.activity.Home;

public class NotifyIntentUtil {
    /**
     * Types understood by getPendingIntent; any other value yields null.
     */
    public static final int CHATTING_MSG_TYPE = 1;

    public static final int ORDER_MSG_TYPE = 2;

    public static final int SYSTEM_MSG_TYPE = 3;

    public static final int TAKEAWAY_ORDER_MSG_TYPE = 4;

    public static final int DELIVER_ORDER_MSG_TYPE = 5;

    private static NotifyIntentUtil notifyIntentUtil;

    private NotifyIntentUtil() {
    }

    /**
     * Creates the instance once under a class lock, so every caller shares one notificationTime.
     */
    public static NotifyIntentUtil getIntance() {
        if (null == notifyIntentUtil) {
            synchronized (NotifyIntentUtil.class) {
                if (null == notifyIntentUtil) {
                    notifyIntentUtil = new NotifyIntentUtil();
                }
            }
        }
        return notifyIntentUtil;
    }

    /**
     * Returns null for a null context or an unknown type.
     */
    public Intent getPendingIntent(Context context, int msgType, String storeID) {
        if (null != context) {
            Intent intent;
            if (msgType == CHATTING_MSG_TYPE || msgType == ORDER_MSG_TYPE || msgType == SYSTEM_MSG_TYPE) {
                intent = new Intent(context, WoXinActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("msgType", msgType);
                return intent;
            } else if (msgType == TAKEAWAY_ORDER_MSG_TYPE) {
                // A loginType of "custom" picks the customer center; any other value picks the
                // merchant center.
                if (Home.loginType.equals("custom")) {
                    intent = new Intent(context, TakeAwayCustomCenterActivity.class);
                } else {
                    intent = new Intent(context, TakeawayMerchantCenterActivity.class);
                }
                // CLEAR_TOP with SINGLE_TOP brings an existing center instance forward instead of
                // recreating it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                return intent;
            } else if (msgType == DELIVER_ORDER_MSG_TYPE) {//配送
                intent = new Intent(context, ExpressListActivity.class);
                intent.putExtra("user_id", AppTools.getLoginId());
                intent.putExtra("store_id", storeID);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return intent;
            }
        }
        return null;
    }

    /**
     * Time of the last posted notification in milliseconds; zero lets the first call through.
     */
    long notificationTime = 0;

    /**
     * 顶部通知提醒
     *
     * @param nm
     * @param context
     * @param content
     */
    public void topNotification(NotificationManager nm, Context context, String content, int msgType, String storeId) {
        if (null == nm) {
            return;
        }
        // Calls within 3000 ms of the last post are dropped, not queued.
        if (System.currentTimeMillis() - notificationTime < 3000) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each post refresh the extras of one shared
        // pending intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, NotifyIntentUtil.getIntance().getPendingIntent(context, msgType, storeId),
                PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
        builder.setSmallIcon(R.drawable.wolian_icon);
        builder.setTicker(Html.fromHtml("" + content));
        builder.setContentTitle("示例网");
        builder.setContentText(Html.fromHtml("" + content));
        builder.setContentIntent(contentIntent);
        builder.setLargeIcon(icon);
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_VIBRATE;
        // The fixed id 100 makes each post replace the previous notification instead of stacking.
        nm.notify(100, notification);
        // Stamped only after notify, so a call that throws earlier leaves the throttle open.
        notificationTime = System.currentTimeMillis();
    }
}
