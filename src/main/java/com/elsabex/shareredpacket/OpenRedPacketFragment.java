/*
 * First screen of the red-packet dialog, showing the unopened packet. A "several packets waiting"
 * tip appears only when the fragment was built with isMulti true. Tapping the open view asks the
 * host OpenRedPacketDialogActivity to open the packet. The flag travels in the arguments Bundle,
 * so it survives the fragment being recreated.
 */
package com.elsabex.shareredpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;

/**
 * Step one of OpenRedPacketDialogActivity: the unopened red packet. Tapping 開 opens it through
 * the activity.
 */
public class OpenRedPacketFragment extends MBaseFragment implements View.OnClickListener {

    public static final String RED_PACKET_MULTI_KEY = "red_packet_multi_key";

    /**
     * @param isMulti the user has more than one packet waiting
     */
    public static OpenRedPacketFragment getInstance(boolean isMulti) {
        OpenRedPacketFragment fragment = new OpenRedPacketFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(RED_PACKET_MULTI_KEY, isMulti);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.open_red_packet_dialog_layout);
        // Missing arguments, for example from a plain constructor, are read as a single packet.
        boolean isMulti = getArguments() != null && getArguments().getBoolean(RED_PACKET_MULTI_KEY, false);
        TextView tvTip = (TextView) findViewById(R.id.tv_open_red_packet_tip);
        // For a single packet the tip is both cleared and hidden.
        tvTip.setText(isMulti ? "你有多个红包待领取" : "");
        tvTip.setVisibility(isMulti ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_open_red_packet).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The instanceof check also fails when getActivity() is null, so a tap with any other host
        // or no host does nothing.
        if (getActivity() instanceof OpenRedPacketDialogActivity) {
            ((OpenRedPacketDialogActivity) getActivity()).openRedPacket();
        }
    }
}
