/*
 * Binds each cloud printer item to a row showing its creation time, name and serial number, and
 * reports taps on the row's delete button to the listener the owning screen passes in.
 */
package com.normelin.ui.activities.takeaways;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.neworder.PrinterListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CloudBluetoothListAdapter extends BaseQuickAdapter<PrinterListBean.PrinterItem, BaseViewHolder> {
    private OnDeleteClickListener onDeleteClickListener;

    public CloudBluetoothListAdapter(List<PrinterListBean.PrinterItem> data, OnDeleteClickListener onDeleteClickListener) {
        super(R.layout.layout_bluetooth_list, data);
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, PrinterListBean.PrinterItem item) {
        // createTime is read as epoch milliseconds and formatted with the device's default locale
        // and time zone. A value that is not a number is shown as received, and an empty one
        // leaves tv_time untouched.
        if(!TextUtils.isEmpty(item.getCreateTime())){
            try {
                long timestamp = Long.parseLong(item.getCreateTime());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String formattedTime = sdf.format(new Date(timestamp)); // 使用 Date 对象进行格式化
                helper.setText(R.id.tv_time,formattedTime);
            } catch (NumberFormatException e) {
                helper.setText(R.id.tv_time, item.getCreateTime());
            }
        }
        // An empty name or serial is written as an empty string, so a recycled row does not keep
        // the previous printer's text.
        if(!TextUtils.isEmpty(item.getPrinterName())){
            helper.setText(R.id.tv_name,item.getPrinterName());
        } else {
            helper.setText(R.id.tv_name,"");
        }
        if(!TextUtils.isEmpty(item.getPrinterSn())){
            helper.setText(R.id.tv_sn,item.getPrinterSn());
        } else {
            helper.setText(R.id.tv_sn,"");
        }
        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onDeleteClickListener != null){
                    // The position is read at tap time rather than bind time, so it matches the
                    // row's place after earlier removals.
                    onDeleteClickListener.onDeleteClick(helper.getAdapterPosition());
                }
            }
        });
    }

    // 删除按钮点击回调
    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }
}
