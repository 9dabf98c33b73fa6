package com.normelin.royal.chat.adapter;

import android.content.Context;

import com.normelin.royal.activity.gps.StorePositionPoiAdapter;
import com.normelin.royal.bean.PoiBean;

import java.util.List;

/**
 * The places near the location picked for a chat message: the same rows as the store position
 * screen's list (name, address, a check on the selected one).
 */
public class PositionPoiAdapter extends StorePositionPoiAdapter {

    public PositionPoiAdapter(Context context, List<PoiBean> list) {
        super(context, list);
    }
}
