package com.elsabex.shareredpacket;

import android.content.Context;
import android.util.AttributeSet;

import com.normelin.royal.view.ScrollListView;

/**
 * The list of who got a share of a red packet, shown at its full height inside the detail page's
 * scrolling content.
 */
public class RedPacketListView extends ScrollListView {

    public RedPacketListView(Context context) {
        super(context);
    }

    public RedPacketListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPacketListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
