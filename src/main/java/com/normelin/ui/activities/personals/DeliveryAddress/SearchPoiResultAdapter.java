/*
 * Lists place search results, one row each, showing the item's title and its snippet as the
 * address. The adapter holds one list reference: setData swaps in the caller's list (an empty list
 * for null), and getData hands that same list back. Nothing here calls notifyDataSetChanged, so
 * rows change only after the caller asks for a refresh.
 */
package com.normelin.ui.activities.personals.DeliveryAddress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Places found around the map centre or by keyword: name and address per row. setData keeps the
 * caller's list itself.
 */
public class SearchPoiResultAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Starts empty, so getCount is 0 before any setData.
     */
    private List<PoiItem> mData = new ArrayList<>();

    public SearchPoiResultAdapter(Context context) {
        mContext = context;
    }

    public List<PoiItem> getData() {
        return mData;
    }

    public void setData(List<PoiItem> data) {
        // null becomes a new empty list, so getCount and getView need no null checks.
        mData = data == null ? new ArrayList<PoiItem>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. A row is inflated, and its two text views are cached in a ViewHolder
        // tag, only when convertView is null. A reused row gets its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_poi_result, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_poi_title);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_poi_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiItem item = mData.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvAddress.setText(item.getSnippet());
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvAddress;
    }
}
