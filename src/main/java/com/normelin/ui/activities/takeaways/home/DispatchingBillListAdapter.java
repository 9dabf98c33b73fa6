/*
 * Holds the store's per-day delivery-fare bills for a list. addAdapterList appends a page and
 * clearAdapterList empties the list, and each call refreshes the list view. A row shows only the
 * bill's group date.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.home.DispatchingBillBean;
import com.normelin.royal.apkupdate.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's delivery-fare bills, one row per day; a tap opens that day's orders.
 */
public class DispatchingBillListAdapter extends BaseAdapter {

    private final Context context;
    private final List<DispatchingBillBean> adapterList = new ArrayList<>();

    public DispatchingBillListAdapter(Context context) {
        this.context = context;
    }

    public List<DispatchingBillBean> getAdapterList() {
        return adapterList;
    }

    /**
     * Appends a page; a null page adds nothing.
     */
    public void addAdapterList(List<DispatchingBillBean> list) {
        // A null page adds nothing but still refreshes the list.
        if (list != null) {
            adapterList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list so a reload can start again from its first page.
     */
    public void clearAdapterList() {
        adapterList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end instead of throwing.
        return position < adapterList.size() ? adapterList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dispatching_bill, parent, false);
        }
        // Only the date part of getGroupDate is shown, formatted by DateTimeUtils as yyyy-MM-dd;
        // the bean's other fields are not shown in the row.
        DispatchingBillBean bean = adapterList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_bill_date)).setText(DateTimeUtils.formatDateTime(bean.getGroupDate(), "yyyy-MM-dd"));
        return convertView;
    }
}
