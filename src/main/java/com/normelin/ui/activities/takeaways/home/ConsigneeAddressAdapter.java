/*
 * Shows the buyer's saved addresses in the search-result row layout. The title line holds the
 * address with floor and gate appended, and the second line holds consignee and phone.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The buyer's saved delivery addresses on the takeaway address screen: address, then consignee
 * and phone.
 */
public class ConsigneeAddressAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Callers fill this list through getAdapterList and must call notifyDataSetChanged themselves;
     * the adapter has no method that adds items.
     */
    private final List<AddressBean> adapterList = new ArrayList<>();

    public ConsigneeAddressAdapter(Context context) {
        this.context = context;
    }

    public List<AddressBean> getAdapterList() {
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
            // Reuses the place-search row, so the address takes the title view and the contact
            // details take the address view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_poi_result, parent, false);
        }
        AddressBean bean = adapterList.get(position);
        // Empty or null parts become "" so no "null" text is shown. The floor and gate are
        // appended with no separator: "A Road 1" and "3F" give "A Road 13F".
        String address = StringUtil.isEmpty(bean.getAddress()) ? "" : bean.getAddress();
        if (!StringUtil.isEmpty(bean.getFloor_gate())) {
            address = address + bean.getFloor_gate();
        }
        String consignee = StringUtil.isEmpty(bean.getConsignee()) ? "" : bean.getConsignee();
        // Joined with two spaces and trimmed, so a missing part leaves no stray spaces: no
        // consignee and tel "123" gives "123".
        String tel = StringUtil.isEmpty(bean.getTel()) ? "" : bean.getTel();
        ((TextView) convertView.findViewById(R.id.tv_poi_title)).setText(address);
        ((TextView) convertView.findViewById(R.id.tv_poi_address)).setText((consignee + "  " + tel).trim());
        return convertView;
    }
}
