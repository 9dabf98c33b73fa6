/*
 * Builds notifications for the app, creating its message channel on Android 8.0 and later before
 * the builder that needs it. The returned Notification is not posted; the caller passes it to the
 * notification manager.
 */
package com.alrevex.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Notifications in the status bar.
 */
public class StatusBarUtil {

    /**
     * One channel for every notification built here, created at most once.
     */
    private static final String CHANNEL_ID = "alrevex_message";

    /**
     * Builds a notification.
     *
     * @param autoCancel      whether a tap removes it
     * @param icon            the small icon when no custom bitmap is used
     * @param useCustomBitmap whether smallIconRes and largeIcon are used
     */
    public static Notification createNotifiycation(Context context, boolean autoCancel, CharSequence title,
                                                   CharSequence message, CharSequence ticker, int icon,
                                                   PendingIntent pendIntent, boolean useCustomBitmap,
                                                   int smallIconRes, Bitmap largeIcon) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Looks the channel up first so it is created only once; with no manager the builder
            // still uses the id.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // DEFAULT_ALL asks for the default sound, vibration and lights; on 8.0 and later the
        // channel's settings govern these.
        builder.setContentTitle(title)
                .setContentText(message)
                .setTicker(ticker)
                .setAutoCancel(autoCancel)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendIntent)
                .setDefaults(Notification.DEFAULT_ALL);
        // With useCustomBitmap, icon is ignored and smallIconRes plus the optional large bitmap
        // are used; otherwise smallIconRes and largeIcon are ignored.
        if (useCustomBitmap) {
            builder.setSmallIcon(smallIconRes);
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
        } else {
            builder.setSmallIcon(icon);
        }
        return builder.build();
    }
}
