/*
 * Binds asset transaction records into a quick-adapter list. Each row is labelled as income (type
 * 0) or expense (type 1) and shows the amount in plain decimal form. Income rows also show a role
 * name, and every row shows an operation time formatted from epoch milliseconds. A tap on the row
 * area goes to the listener set through setOnTradeClickListener. That listener is read at click
 * time, so it may be set after rows are bound.
 */
package com.normelin.royal.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.beans.TransactionBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AssetsListAdapter extends BaseQuickAdapter<TransactionBean.BodyItem, BaseViewHolder> {
    private OnTradeClickListener onTradeClickListener;

    public AssetsListAdapter(List<TransactionBean.BodyItem> data) {
        super(R.layout.assets_list_item, data);
    }

    public void setOnTradeClickListener(OnTradeClickListener onTradeClickListener) {
        this.onTradeClickListener = onTradeClickListener;
    }

    @Override
    protected void convert(BaseViewHolder henner, final TransactionBean.BodyItem bodyItem) {
        // Types other than 0 and 1 set no name, amount or role-name visibility, so a recycled row
        // keeps those values from its last item.
        if (bodyItem.getType() == 0) {
            henner.setText(R.id.tv_name, "资产收入");
            if (!TextUtils.isEmpty(bodyItem.getModifiedProperty())) {
                // toPlainString avoids exponent form, so "1E+3" shows as "1000". A non-numeric
                // string throws NumberFormatException here, outside the try below.
                henner.setText(R.id.tv_jifen, new BigDecimal(bodyItem.getModifiedProperty()).toPlainString());
            }
            if (!TextUtils.isEmpty(bodyItem.getRoleName())) {
                henner.setText(R.id.tv_rolr_name, bodyItem.getRoleName());
                henner.getView(R.id.tv_rolr_name).setVisibility(View.VISIBLE);
            } else {
                henner.getView(R.id.tv_rolr_name).setVisibility(View.GONE);
            }
        } else if (bodyItem.getType() == 1) {
            henner.setText(R.id.tv_name, "资产支出");
            if (!TextUtils.isEmpty(bodyItem.getModifiedProperty())) {
                henner.setText(R.id.tv_rolr_name, bodyItem.getRoleName());
                // Expense amounts get a leading minus, so "25.50" shows as "-25.50". The role name
                // is set but then hidden on the next line.
                henner.setText(R.id.tv_jifen, "-" + new BigDecimal(bodyItem.getModifiedProperty()).toPlainString());
            }
            henner.getView(R.id.tv_rolr_name).setVisibility(View.GONE);
        }

        String dateString = bodyItem.getOperatime();

        // Without a Locale argument, the formatter uses the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            // A null or non-digit value makes parseLong throw NumberFormatException, and the catch
            // then blanks the time. "0" gives 1970-01-01 00:00:00 in UTC.
            long timestamp = Long.parseLong(dateString);
            String formattedDate = sdf.format(new Date(timestamp));
            // 使用 formattedDate 变量
            System.out.println("Formatted Date: " + formattedDate);
            henner.setText(R.id.tv_time, formattedDate);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            henner.setText(R.id.tv_time, "");
        }
        // The listener captures the final bodyItem of this bind, so a click reports the record the
        // row shows now.
        henner.getView(R.id.rl_trade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTradeClickListener != null) {
                    onTradeClickListener.onTradeClick(bodyItem);
                }
            }
        });
    }

    public interface OnTradeClickListener {
        void onTradeClick(TransactionBean.BodyItem bodyItem);
    }
}
