/*
 * Shows a notice image dialog at most once per calendar day by keeping a month-and-day tag in
 * shared preferences through SPUtils. showLoginInNotificationDialog checks the tag with
 * isYesterday, writes today's tag, then shows the dialog; closing the dialog writes the tag again.
 */
package com.elsabex.firstjoinin;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alrevex.core.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MerchantJoinInManager {

    private static final String KEY_JOIN_IN_DATE_TAG = "key_join_in_date_tag";

    private MerchantJoinInManager() {

    }

    private static MerchantJoinInManager instance;

    /**
     * Double-checked locking builds the single instance lazily.
     */
    public static MerchantJoinInManager getInstance() {
        if (instance == null) {
            synchronized (MerchantJoinInManager.class) {
                if (instance == null) {
                    instance = new MerchantJoinInManager();
                }
            }
        }
        return instance;
    }

    public void showLoginInNotificationDialog(final Context context) {
        if (isYesterday()) {
            //保存日期标记
            saveTodayTag();
            final SimpleImageDialog dialog = new SimpleImageDialog(context);
            dialog.setOnMBaseSimpleDialogClickListener(new SimpleImageDialog.OnMBaseSimpleImageDialogClickListener() {
                @Override
                public void mbaseSimpleDialogCloseClick(View view, Dialog dialog) {
                    saveTodayTag();
                    dialog.dismiss();
                }
            });
            dialog.setImageRes("https://images.example/pcweb/notice/dailyNotice.png");
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * True when no tag is stored or the tag differs from today's MM:dd text. Example: a stored
     * 03:14 on a day formatted as 03:15 returns true.
     */
    public static boolean isYesterday() {
        String tag = SPUtils.getInstance().getString(KEY_JOIN_IN_DATE_TAG,"");
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("MM:dd");
        String currentDate = df.format(date).toString();
        //为空或与今天日期不同，则说明今天还未展示过
        return TextUtils.isEmpty(tag) || !tag.equals(currentDate);
    }

    public static void saveTodayTag() {
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("MM:dd");
        String currentDate = df.format(date).toString();
        // Writes under the literal key rather than the constant. Both spell the same key, so
        // isYesterday reads this value, and the two must stay identical.
        SPUtils.getInstance().setString("key_join_in_date_tag", currentDate + "");
    }

    /**
     * Lets callers store an explicit tag; null or empty input leaves the stored tag untouched.
     */
    public static void saveTodayTag(String date) {
        if (!TextUtils.isEmpty(date)) {
            SPUtils.getInstance().setString(KEY_JOIN_IN_DATE_TAG, date);
        }
    }
}
