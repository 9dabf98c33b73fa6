/*
 * Two static helpers build promotion dialogs. Each inflates a layout and attaches the caller's
 * click listeners to its image views. It then shows a centered translucent dialog sized as a
 * fraction of the screen and returns it, so the caller can dismiss it, for example from those
 * listeners. The helpers themselves never dismiss on click.
 */
package com.normelin.royal.chat.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;

public class PromotionDialogUtil {

    public static Dialog addMemberOkDialog(Context context, View.OnClickListener GiftListener, View.OnClickListener closeListener) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout root's own size is not applied; the window size
        // is set from lp below instead.
        View dialogContext = inflater.inflate(R.layout.dialog_add_member_ok, null);

        ImageView mIvLookGiftDetail = (ImageView) dialogContext.findViewById(R.id.iv_look_gift);
        mIvLookGiftDetail.setOnClickListener(GiftListener);
        ImageView mCloseDialog = (ImageView) dialogContext.findViewById(R.id.iv_close);
        mCloseDialog.setOnClickListener(closeListener);

        final Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);//style样式要指定

        dialog.setContentView(dialogContext, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth_ = dm.widthPixels;
        int screenHeight_ = dm.heightPixels;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The dialog covers 80% of the width and 60% of the height, e.g. 864x1152 on a 1080x1920
        // screen.
        lp.width = (int) (screenWidth_ * 0.8);
        lp.height = (int) (screenHeight_ * 0.6);

        // Pushes the edited attributes to the dialog's window so the size and gravity take effect.
        dialog.onWindowAttributesChanged(lp);
        // Tapping outside the dialog closes it without calling either listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();//显示对话框
        return dialog;
    }

    public static Dialog receiveCouponsOkDialog(Context context, String msg, View.OnClickListener intoStoreListener, View.OnClickListener closeListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogContext = inflater.inflate(R.layout.dialog_receove_coupons_ok, null);

        ImageView mIvToIntoStore = (ImageView) dialogContext.findViewById(R.id.iv_into_store);
        mIvToIntoStore.setOnClickListener(intoStoreListener);
        TextView tv_tipsMsg = (TextView) dialogContext.findViewById(R.id.tv_tipsMsg);
        ImageView mImgCoupStoreClose = (ImageView) dialogContext.findViewById(R.id.iv_close);
        mImgCoupStoreClose.setOnClickListener(closeListener);
        // The message text is set as given, and an empty string leaves the tip blank.
        tv_tipsMsg.setText(msg);
        final Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);//style样式要指定
        dialog.setContentView(dialogContext, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth_ = dm.widthPixels;
        int screenHeight_ = dm.heightPixels;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // 68% by 40% of the screen: on 1080x1920 that is 734 pixels wide (734.4 truncated) and 768
        // pixels high.
        lp.width = (int) (screenWidth_ * 0.68);
        lp.height = (int) (screenHeight_ * 0.4);

        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();//显示对话框
        return dialog;
    }
}
