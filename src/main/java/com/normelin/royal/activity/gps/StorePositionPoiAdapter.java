/*
 * Renders each PoiBean as a row with its name, its address and a check icon that is visible only
 * when the selected flag is 1. The adapter keeps the caller's list reference rather than a copy,
 * so rows reflect whatever the owner puts in that list once notifyDataSetChanged is called.
 */
package com.normelin.royal.activity.gps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.PoiBean;
import com.normelin.royal_home.R;

import java.util.List;

public class StorePositionPoiAdapter extends BaseAdapter {

    private List<PoiBean> list;
    private LayoutInflater mInflater;
    private Context context;

    public StorePositionPoiAdapter(Context context, List<PoiBean> list) {
        super();
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Counts the shared list directly, so the owner must call notifyDataSetChanged after
        // changing it.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across refills.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows inflate the layout and cache their views in a ViewHolder tag; recycled rows
        // reuse that holder instead of looking the views up again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.item_store_poi, null);
            holder.tv_poiName = (TextView) convertView
                    .findViewById(R.id.tv_poiName);
            holder.tv_poiAddress = (TextView) convertView
                    .findViewById(R.id.tv_poiAddress);
            holder.iv_select = (ImageView) convertView
                    .findViewById(com.secure.pay.R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiBean bean = list.get(position);
        if (bean != null) {
            holder.tv_poiAddress.setText(bean.getAddress());
            holder.tv_poiName.setText(bean.getName());
            // Visibility is set in both cases, so a recycled row never keeps a stale check mark
            // from an earlier item.
            if (bean.getWheatherSelected() == 1) {
                holder.iv_select.setVisibility(View.VISIBLE);
            } else {
                holder.iv_select.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_poiName;
        TextView tv_poiAddress;
        ImageView iv_select;
    }
}
