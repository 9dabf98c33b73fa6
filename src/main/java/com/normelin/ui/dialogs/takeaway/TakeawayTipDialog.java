package com.normelin.ui.dialogs.takeaway;

import android.content.Context;
import android.view.Gravity;

import com.alrevex.dialog.common.MBaseSimpleDialog;

/**
 * Explains a fee line of a takeaway order to the store: 1 the platform service fee, 2 the
 * delivery fee the store pays for the platform's own delivery (1004), 3 the one it pays for
 * city-wide delivery (1001).
 */
public class TakeawayTipDialog {

    public static final int TYPE_PLATFORM_SERVICE_FARE = 1;
    public static final int TYPE_WOLIAN_SEND_FARE = 2;
    public static final int TYPE_CITY_SEND_FARE = 3;

    public static MBaseSimpleDialog showDialog(Context context, int type) {
        String title;
        String message;
        switch (type) {
            case TYPE_PLATFORM_SERVICE_FARE:
                title = "商家服务费";
                message = "平台按订单金额收取的服务费，从本单收入中扣除。";
                break;
            case TYPE_WOLIAN_SEND_FARE:
                title = "商家承担配送费";
                message = "本单由我连专送配送，商家承担的配送费从本单收入中扣除。";
                break;
            default:
                title = "商家承担配送费";
                message = "本单由同城配送，商家承担的配送费从本单收入中扣除。";
                break;
        }
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(context, title, message, "我知道了", null);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }
}
