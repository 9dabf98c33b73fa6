/*
 * Shows a list of shipping methods, each with a CheckBox, and keeps the checked state by position
 * in isCheckMap so it survives view recycling. getView seeds a position the first time it is
 * bound. The bean's is_check value is used when not adding, and false is used when adding. After
 * that the map is the source of truth, and each CheckBox writes its changes back to it. Callers
 * can reset every position with configCheckMap, read the live map with getCheckMap, or ask isCheck
 * whether nothing is selected.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.goods.SendWayBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectSendWayAdapter extends BaseAdapter {
    private List<SendWayBean> list;
    private LayoutInflater mInflater = null;

    private boolean isAdd = false;
    /**
     * Maps list position to checked state; a position that is missing has not been bound or
     * configured yet.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

    public SelectSendWayAdapter(Context context, List<SendWayBean> list,
                                boolean isAdd) {
        super();
        this.list = list;
        this.isAdd = isAdd;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the map itself, so changes made by the caller also change what the rows show.
     */
    public Map<Integer, Boolean> getCheckMap() {
        return isCheckMap;
    }

    /**
     * Resets the map to exactly one entry per current list position, all set to bool; it must be
     * called again if the list changes size.
     */
    public void configCheckMap(boolean bool) {
        isCheckMap.clear();
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
    }


    /**
     * Returns true when no position is checked and false as soon as one is; with entries {0:false,
     * 1:true} it returns false, and with an empty map it returns true.
     */
    public boolean isCheck() {
        boolean falg = true;
        for (int i = 0; i < list.size(); i++) {
            if (isCheckMap.containsKey(i)) {
                if (isCheckMap.get(i)) {
                    falg = false;
                    break;
                }
            }
        }
        return falg;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_select_send_way,
                    null);
            viewHolder.cb_check = (CheckBox) convertView
                    .findViewById(R.id.cb_check);
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SendWayBean scrollImg = list.get(position);
        if (scrollImg != null) {
            viewHolder.tv_name.setText(scrollImg.getShipping());

            // The listener is replaced before setChecked is called, so a recycled CheckBox writes
            // only to this position and not to the one it showed before.
            viewHolder.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        isCheckMap.put(position, true); // 添加到状态map中
                    } else {
                        isCheckMap.put(position, false);
                    }
                }
            });

            // Read before the puts below, which add the position to the map, so it records whether
            // this is the position's first bind.
            boolean firstBind = !isCheckMap.containsKey(position);
            // The setChecked calls here also go through the listener set above, so the map and the
            // CheckBox agree when this block ends.
            if (isCheckMap.containsKey(position) && isCheckMap.get(position)) {
                viewHolder.cb_check.setChecked(true);
                isCheckMap.put(position, true);
            } else {
                viewHolder.cb_check.setChecked(false);
                isCheckMap.put(position, false);
            }

            // When not adding, the bean's own is_check flag seeds a position on its first bind, and
            // through the listener it also writes that value back into the map.
            if (!isAdd && firstBind) {
                if (scrollImg.is_check()) {
                    viewHolder.cb_check.setChecked(true);
                } else {
                    viewHolder.cb_check.setChecked(false);
                }
            }
        }

        return convertView;
    }

    public class ViewHolder {
        private CheckBox cb_check;
        private TextView tv_name;
    }

}
