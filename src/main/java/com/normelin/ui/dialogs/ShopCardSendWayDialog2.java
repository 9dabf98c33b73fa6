/*
 * Shows a list of shipping ways for one product, marks the tapped one and reports it. setDisplay
 * builds the content, wires the list and the cancel button, and hands the dialog to
 * ShopCardSendWayDialog.showAtBottom. It reuses that class's ShippingAdapter, so both dialogs draw
 * their rows the same way. The choice is written into the caller's own Shipping objects before the
 * listener hears of it.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal_home.R;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse;

import java.util.List;

/**
 * Picks the shipping way of a single product on the order confirmation; setDisplay shows it and
 * the choice goes to the listener.
 */
public class ShopCardSendWayDialog2 extends Dialog {

    private final Context mContext;
    private OnSelectShippingListener mListener;

    public ShopCardSendWayDialog2(Context context) {
        super(context, R.style.info_dialog);
        mContext = context;
    }

    public void setOnSelectShippingListener(OnSelectShippingListener listener) {
        mListener = listener;
    }

    public void setDisplay(final List<ConfirmCartOrderResponse.Shipping> shippingList) {
        // requestWindowFeature only works before any content is set, so setDisplay is meant to run
        // once per dialog instance.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_shop_card_send_way);
        ListView listView = (ListView) findViewById(R.id.lv_send_way_dialog);
        listView.setAdapter(new ShopCardSendWayDialog.ShippingAdapter(mContext, shippingList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < shippingList.size(); i++) {
                    // Every flag is rewritten so that only the tapped way is marked: with three
                    // ways and a tap on position 1, the flags become 0, 1, 0.
                    shippingList.get(i).weatherSelect = i == position ? 1 : 0;
                }
                dismiss();
                if (mListener != null) {
                    mListener.onShippingListener(shippingList.get(position));
                }
            }
        });
        findViewById(R.id.tv_send_way_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ShopCardSendWayDialog.showAtBottom(this);
    }

    public interface OnSelectShippingListener {
        void onShippingListener(ConfirmCartOrderResponse.Shipping shipping);
    }
}
