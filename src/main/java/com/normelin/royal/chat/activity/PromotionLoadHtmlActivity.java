package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;

import com.normelin.royal.activity.LoadHtmlActivity;

/**
 * A store's promotion page from a system notice, in the app's web page screen. The store's user
 * id is kept as "storeUserId".
 */
public class PromotionLoadHtmlActivity extends LoadHtmlActivity {

    /**
     * @param isFinish      close the screen when the page navigates back past its start
     * @param isShowMorePop show the page's more menu
     */
    public static void toPromotionLoadHtmlActivity(Context context, String storeUserId, String url, boolean isFinish, boolean isShowMorePop) {
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(context, PromotionLoadHtmlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("storeUserId", storeUserId);
        intent.putExtra("isFinish", isFinish);
        intent.putExtra("isShowMorePop", isShowMorePop);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
