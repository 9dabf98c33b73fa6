/*
 * Builds a focusable popup menu that closes on outside touches and is two fifths of
 * Constants.scrrenWidth wide. Every row with a listener calls the matching optional Callback
 * method and then dismisses. The constructor arguments fix what is shown: payType picks between
 * the QR-pay row and the local-window row, and unreadCount drives a badge on the chat row. All
 * setup happens in the constructor, so showing other values needs a new instance.
 */
package com.normelin.ui.popwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.zalvalin.activity.Home;

/**
 * 外卖店铺更多
 */

public class TakeAwayShopMorePopWindow extends PopupWindow {

    private Context mContext;

    public TakeAwayShopMorePopWindow(Context context, int unreadCount, final int payType, final Callback callback) {
        super(context);
        mContext = context;

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_take_out_shop_menu, null);
        view.findViewById(R.id.rl_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may be null; the row then only closes the popup.
                if (callback != null) {
                    callback.onChatClick();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.ll_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onQrcodePayClick();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onShareClick();
                }
                dismiss();
            }
        });

        view.findViewById(R.id.ll_local_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onLocalWindowClick();
                }
                dismiss();
            }
        });

        if(TextUtils.equals("custom", Home.loginType))
        view.findViewById(R.id.ll_collect).setVisibility(View.GONE);
        else
            view.findViewById(R.id.ll_collect).setVisibility(View.GONE);
        view.findViewById(R.id.ll_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCollectClick();
                }
                dismiss();
            }
        });


        View qrcode = view.findViewById(R.id.ll_qrcode);
        View localWindow = view.findViewById(R.id.ll_local_window);
        // These are defaults that payType then overrides: 0 shows both rows and relabels the pay
        // text, 1 shows only the local-window row, and any other value, such as 2 or -1, hides
        // both.
        qrcode.setVisibility(View.VISIBLE);
        localWindow.setVisibility(View.GONE);
        // The id comes from com.secure.pay's R, so the inflated layout must contain it, or setText
        // fails when payType is 0.
        TextView tvPay = (TextView)view.findViewById(com.secure.pay.R.id.tv_pay);
        if (payType == 0){
            tvPay.setText("扫码收款");
            localWindow.setVisibility(View.VISIBLE);
        }else if (payType == 1){
            localWindow.setVisibility(View.VISIBLE);
            qrcode.setVisibility(View.GONE);

        }else {
            qrcode.setVisibility(View.GONE);
        }
        qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onQrcodePayClick();
                }
                dismiss();
            }
        });

        TextView tv = (TextView) view.findViewById(R.id.tv_msg_num);
        // Badge rule: zero or negative hides it, 1 to 99 shows the exact number, and anything
        // above is capped, so 7 shows "7" and 150 shows "99+".
        if (unreadCount <= 0) {
            tv.setVisibility(View.GONE);
        } else if (unreadCount > 99) {
            tv.setText("99+");
        } else {
            tv.setText(unreadCount + "");
        }

        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(view);
        // Multiplying before dividing keeps integer precision: a width of 1080 gives 2160 / 5 =
        // 432 pixels.
        setWidth(Constants.scrrenWidth * 2 / 5);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
    }


    /**
     * The invoked methods run before the popup is dismissed, one call per tap.
     */
    public interface Callback {

        void onChatClick();


        void onQrcodePayClick();

        void onShareClick();

        void onLocalWindowClick();

        void onCollectClick();
        void onShopDetailInfoClick();
    }

}
