/*
 * Binds each verification record to a row showing its code, its validation time formatted as
 * yyyy-MM-dd HH:mm:ss, and the operator.
 */
package com.normelin.ui.activities.takeaways.scanverification;

import android.content.Context;

import com.normelin.royal.apkupdate.util.DateTimeUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.verification.DeliverCodeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TakeawayVerificationRecordAdapter extends CommonAdapter<DeliverCodeBean> {
    /**
     * The record activity passes its own list here, and later clears or appends to that list
     * before calling notifyDataSetChanged.
     */
    public TakeawayVerificationRecordAdapter(Context context, int layoutId, List<DeliverCodeBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, DeliverCodeBean deliverCodeBean, int position) {
        // The code is set as given, with no empty check, unlike the time below.
        holder.setText(R.id.tv_code, deliverCodeBean.getCode());
        // validateTime must hold a decimal integer, because any other text makes Long.parseLong
        // throw NumberFormatException. An empty value skips formatting and clears tv_time.
        if (!AppTools.isEmpty(deliverCodeBean.getValidateTime())) {
            holder.setText(R.id.tv_time, DateTimeUtils.formatDateTime(Long.parseLong(deliverCodeBean.getValidateTime()), "yyyy-MM-dd HH:mm:ss"));
        } else {
            holder.setText(R.id.tv_time, "");
        }
        holder.setText(R.id.tv_verificationer, deliverCodeBean.getOperateUser());
    }
}
