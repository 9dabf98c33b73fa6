/*
 * Opens the screens that chat notices lead to, from any Context, and does nothing for a null
 * context. Ids are passed through unchanged as "user_id" and "store_id" extras, even when null.
 * Every intent comes from newIntent, which adds the flag a non-activity context needs to start an
 * activity.
 */
package com.normelin.royal.chat.utils;

import android.content.Context;
import android.content.Intent;

import com.elsabex.cityexpress.CityExpressListOfStoreActivity;
import com.elsabex.cityexpress.ExpressHistoryActivity;
import com.elsabex.cityexpress.ExpressListActivity;
import com.elsabex.shoppingmall.StoreMaketIndexActivity;

/**
 * Screens the chat notices open.
 */
public class ChattingActivityJumpManager {

    /**
     * The store's city-express orders.
     */
    public static void toCityExpressListOfStoreActivity(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(newIntent(context, CityExpressListOfStoreActivity.class));
    }

    /**
     * The courier's delivered orders.
     */
    public static void toExpressHistoryActivity(Context context, String userId) {
        if (context == null) {
            return;
        }
        Intent intent = newIntent(context, ExpressHistoryActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    /**
     * The delivery orders of a store, for the courier.
     */
    public static void toExpressListActivity(Context context, String userId, String storeId) {
        if (context == null) {
            return;
        }
        Intent intent = newIntent(context, ExpressListActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("store_id", storeId);
        context.startActivity(intent);
    }

    /**
     * The home page of a mall (a store market).
     */
    public static void toStoreMaketIndexActivity(Context context, String storeId) {
        if (context == null) {
            return;
        }
        Intent intent = newIntent(context, StoreMaketIndexActivity.class);
        intent.putExtra("store_id", storeId);
        context.startActivity(intent);
    }

    /**
     * Starting an activity from a context that is not an Activity, such as the application or a
     * service, needs FLAG_ACTIVITY_NEW_TASK; without it Android throws. An Activity context
     * launches into its own task, so the flag is left off there.
     */
    private static Intent newIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
