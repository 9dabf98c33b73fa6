/*
 * A bottom sheet listing the shipping ways for one product group. A tap marks the chosen way in
 * the shared list, writes its label into the row's TextView, and passes the group, position and
 * label to the host screen before closing. setDisplay both builds and shows the dialog. Because it
 * requests a window feature before adding content, it can run only once per dialog instance.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.activity.ShopCardSelectSendWayActivity;
import com.normelin.royal_home.R;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse;

import java.util.List;

/**
 * Picks the shipping way of one product on the "choose shipping" screen. The choice is marked in
 * the list, written on the row's label ("name ¥fare") and recorded on the screen (setData).
 */
public class ShopCardSendWayDialog extends Dialog {

    private final ShopCardSelectSendWayActivity mActivity;

    public ShopCardSendWayDialog(ShopCardSelectSendWayActivity activity, int themeResId) {
        super(activity, themeResId);
        mActivity = activity;
    }

    public void setDisplay(Context context, final TextView tvSendWay, final List<ConfirmCartOrderResponse.Shipping> shippingList, final int group) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_shop_card_send_way);
        ListView listView = (ListView) findViewById(R.id.lv_send_way_dialog);
        listView.setAdapter(new ShippingAdapter(context, shippingList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writes into the caller's Shipping objects, so the screen's list keeps the
                // choice. With three ways and a tap on position 1, the flags become 0, 1, 0.
                for (int i = 0; i < shippingList.size(); i++) {
                    shippingList.get(i).weatherSelect = i == position ? 1 : 0;
                }
                ConfirmCartOrderResponse.Shipping shipping = shippingList.get(position);
                // The same label format as ShippingAdapter: a way named Express with fare 10 reads
                // "Express ¥10".
                String text = shipping.shippingName + " ¥" + shipping.fare;
                tvSendWay.setText(text);
                if (mActivity != null) {
                    // The host gets the group and position of the chosen way together with the
                    // label already shown.
                    mActivity.setData(group, position, text);
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_send_way_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showAtBottom(this);
    }

    /**
     * Shared with other dialogs in this package: the window is pinned to the bottom and stretched
     * to full width before showing.
     */
    static void showAtBottom(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        dialog.show();
    }

    /**
     * The shipping ways, the chosen one (weatherSelect 1) in red.
     */
    static class ShippingAdapter extends BaseAdapter {
        private final Context context;
        private final List<ConfirmCartOrderResponse.Shipping> list;

        ShippingAdapter(Context context, List<ConfirmCartOrderResponse.Shipping> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row is a plain TextView built here, so a reused row can be cast back directly.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(context);
                // 15 dp converted to pixels: at density 2 the padding is 30 pixels on each side.
                int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(15);
            }
            ConfirmCartOrderResponse.Shipping shipping = list.get(position);
            textView.setText(shipping.shippingName + " ¥" + shipping.fare);
            // Only the way flagged 1 is red; every other row gets the dark gray color, which
            // clears a reused row.
            textView.setTextColor(context.getResources().getColor(shipping.weatherSelect == 1 ? R.color.app_color_red : R.color.color_333333));
            return textView;
        }
    }
}
