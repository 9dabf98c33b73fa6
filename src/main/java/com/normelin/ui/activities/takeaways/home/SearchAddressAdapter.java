/*
 * Lists AMap places found by keyword on the takeaway address screen. Callers fill the list through
 * getAdapterList and refresh it themselves.
 */
package com.normelin.ui.activities.takeaways.home;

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
 * Places found by the keyword typed on the takeaway address screen: name and address per row.
 */
public class SearchAddressAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Filled from outside; the adapter itself never changes it.
     */
    private final List<PoiItem> adapterList = new ArrayList<>();

    public SearchAddressAdapter(Context context) {
        this.context = context;
    }

    public List<PoiItem> getAdapterList() {
        return adapterList;
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Shares its row layout with the other address adapters.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_poi_result, parent, false);
        }
        // The PoiItem title is the place name and its snippet is the place's address text.
        PoiItem item = adapterList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_poi_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_poi_address)).setText(item.getSnippet());
        return convertView;
    }
}
