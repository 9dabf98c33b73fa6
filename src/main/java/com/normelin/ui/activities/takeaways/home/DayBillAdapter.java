/*
 * Lists one day's delivery-fare orders, with pages appended through addAdapterList. Each row shows
 * the order number, the catch time, the delivery way and the fare as a deduction.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One day's orders of a delivery-fare bill: order number, time, delivery way and the delivery
 * fare the store paid.
 */
public class DayBillAdapter extends BaseAdapter {

    private final Context context;
    private final List<TakeawayOrderResponse.BodyBean.TakeawayOrderBean> adapterList = new ArrayList<>();

    public DayBillAdapter(Context context) {
        this.context = context;
    }

    public List<TakeawayOrderResponse.BodyBean.TakeawayOrderBean> getAdapterList() {
        return adapterList;
    }

    /**
     * Appends a page; a null page adds nothing.
     */
    public void addAdapterList(List<TakeawayOrderResponse.BodyBean.TakeawayOrderBean> list) {
        // A null page adds nothing but still refreshes the list.
        if (list != null) {
            adapterList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end instead of throwing; getView has no such check and expects a
        // valid position.
        return position < adapterList.size() ? adapterList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_day_bill, parent, false);
        }
        // A null orderid leaves only the label. A catchtime of 0 or less shows no time; otherwise
        // it is formatted as milliseconds. The fare is formatted by AppTools.doubleFormatMoney2
        // behind "¥ -", so it reads as money taken from the store.
        TakeawayOrderResponse.BodyBean.TakeawayOrderBean bean = adapterList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_bill_order_no)).setText("单号：" + (bean.orderid == null ? "" : bean.orderid));
        ((TextView) convertView.findViewById(R.id.tv_bill_order_time)).setText(bean.catchtime > 0 ? TimeUtil.getDateAndSecondFromMillisecond(bean.catchtime) : "");
        ((TextView) convertView.findViewById(R.id.tv_bill_send_way)).setText(StringUtil.isEmpty(bean.sendway) ? "" : bean.sendway);
        ((TextView) convertView.findViewById(R.id.tv_bill_fare)).setText("¥ -" + AppTools.doubleFormatMoney2(bean.totalFare));
        return convertView;
    }
}
