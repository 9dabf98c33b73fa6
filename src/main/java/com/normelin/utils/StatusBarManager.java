package com.normelin.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.normelin.royal_home.R;
import com.alrevex.utils.StatusBarUtil;

/**
 * 通知栏管理
 */
public class StatusBarManager {
    /**
     * 获取通知栏实例
     *
     * @param context    上下文实例
     * @param title      通知标题
     * @param message    通知内容
     * @param ticket     通知Ticket
     * @param icon       通知图标
     * @param pendIntent 通知绑定意图
     * @return 通知实例
     */
    public static Notification createNotifiycation(Context context, CharSequence title, CharSequence message, CharSequence ticket, int icon, PendingIntent pendIntent) {
        boolean useCustomBitmap = true;
        int smallIconRes = R.drawable.app_icon;
        // On API 21 and later the small icon comes from a separate drawable. Older versions use
        // the full app icon for it.
        if (Build.VERSION.SDK_INT >= 21) {
            smallIconRes = R.drawable.app_icon_notice_small_alpha;
        }
        // The large icon is always decoded from the app icon, whichever small icon was chosen
        // above.
        return StatusBarUtil.createNotifiycation(context, true, title, message, ticket, icon, pendIntent, useCustomBitmap, smallIconRes, BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
    }


}
