/*
 * Builds a focusable popup menu that closes on outside touches and is half of
 * Constants.scrrenWidth wide. It has chat, share and report rows, each of which calls the matching
 * optional Callback method and then dismisses. A badge on the chat row shows unreadCount.
 * Everything is fixed at construction.
 */
package com.normelin.ui.popwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;

public class TakeawayFoodDetailPopWindow extends PopupWindow {

    private Context mContext;

    public TakeawayFoodDetailPopWindow(Context context, int unreadCount, final TakeawayFoodDetailPopWindow.Callback callback) {
        super(context);
        mContext = context;

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_take_out_food_dtail_menu, null);
        view.findViewById(R.id.rl_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback is allowed; the tap then only closes the popup.
                if (callback != null) {
                    callback.onChatClick();
                }
                dismiss();
            }
        });

        view.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onShare();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onReportClick();
                }
                dismiss();
            }
        });


        TextView tv = (TextView) view.findViewById(R.id.tv_msg_num);
        // Zero or negative hides the badge, 1 to 99 shows the number, and larger counts show
        // "99+": 42 gives "42", 100 gives "99+".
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
        // Integer division truncates, so a width of 1081 gives 540 pixels.
        setWidth(Constants.scrrenWidth / 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
    }


    /**
     * Methods are called before the popup dismisses, once per tapped row.
     */
    public interface Callback {

        void onChatClick();

        void onReportClick();

        void onShare();
    }

}
