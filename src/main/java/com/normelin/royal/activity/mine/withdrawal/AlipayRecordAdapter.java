/*
 * ListView adapter for saved Alipay withdrawal accounts, showing each record's name and account.
 * Rows change only through reloadData, which either replaces or appends records and then notifies
 * the list. If the constructor received null, the backing list is created on the first reload.
 */
package com.normelin.royal.activity.mine.withdrawal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.withdrawal.bean.AlipayData;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用过的支付宝提现账户：姓名与账号。
 */
public class AlipayRecordAdapter extends BaseAdapter {

    private Context context;
    private List<AlipayData.Data> list;

    public AlipayRecordAdapter(Context context, List<AlipayData.Data> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Shows the given records: with clear the old rows are replaced, otherwise the records are appended.
     */
    public void reloadData(List<AlipayData.Data> data, boolean clear) {
        // Copying first means the caller's list is never changed here. It also means a reload that
        // passes the adapter's own list with clear set to true does not empty the data before
        // re-adding it. Null data adds nothing, so clear with null simply empties the view.
        List<AlipayData.Data> copy = data == null ? new ArrayList<AlipayData.Data>() : new ArrayList<AlipayData.Data>(data);
        // A null list from the constructor is replaced here so the reload has something to add to.
        if (list == null) {
            list = new ArrayList<AlipayData.Data>();
        }
        if (clear) {
            list.clear();
        }
        list.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_withdrawal_record, parent, false);
        }
        // The account is shown after the Alipay account label, and the name goes in the title
        // line.
        AlipayData.Data data = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_withdrawal_record_title)).setText(data.getCreditName());
        ((TextView) convertView.findViewById(R.id.tv_withdrawal_record_desc)).setText("支付宝账号：" + data.getAccount());
        return convertView;
    }
}
