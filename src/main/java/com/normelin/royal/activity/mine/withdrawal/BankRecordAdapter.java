/*
 * Backs a list of bank-card withdrawal accounts that were used before. `reloadData` replaces or
 * extends the held list from a copy of the new records and refreshes the view. `getView` then
 * fills each row: the title is the bank name plus the last four card digits, and the description
 * is the card holder plus the opening branch. A null list counts as zero rows.
 */
package com.normelin.royal.activity.mine.withdrawal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.withdrawal.bean.BankData;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用过的银行卡提现账户：持卡人、银行与卡号尾号、开户行。
 */
public class BankRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list given to the constructor is kept, not copied, so `reloadData` also changes the
     * caller's list. It may be null until the first reload.
     */
    private List<BankData.Data> list;

    public BankRecordAdapter(Context context, List<BankData.Data> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Shows the given records: with clear the old rows are replaced, otherwise the records are appended.
     */
    public void reloadData(List<BankData.Data> data, boolean clear) {
        // Copying first means that passing the adapter's own list with `clear` true does not empty
        // the source before `addAll` reads it. Null data becomes an empty list, so that case only
        // clears or does nothing.
        List<BankData.Data> copy = data == null ? new ArrayList<BankData.Data>() : new ArrayList<BankData.Data>(data);
        if (list == null) {
            list = new ArrayList<BankData.Data>();
        }
        if (clear) {
            list.clear();
        }
        list.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so `getView` and `getItem` are only reached once a list
        // exists.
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
        BankData.Data data = list.get(position);
        String cardNumber = data.getBankCardNumber() == null ? "" : data.getBankCardNumber();
        // Example: "6222021234567890" gives the tail "7890". A number of four or fewer characters
        // is shown whole, and a null number gives an empty tail.
        String tail = cardNumber.length() > 4 ? cardNumber.substring(cardNumber.length() - 4) : cardNumber;
        ((TextView) convertView.findViewById(R.id.tv_withdrawal_record_title)).setText(
                (data.getBankName() == null ? "" : data.getBankName()) + "（尾号" + tail + "）");
        // A null holder name becomes empty. The branch, with its two-space separator, is added
        // only when it is non-null.
        String desc = (data.getCreditName() == null ? "" : data.getCreditName())
                + (data.getKaihuhang() == null ? "" : "  " + data.getKaihuhang());
        ((TextView) convertView.findViewById(R.id.tv_withdrawal_record_desc)).setText(desc);
        return convertView;
    }
}
