/*
 * Binds shareholder entries to list rows, showing each entry's phone, creation time and a
 * remaining amount computed from two numeric strings.
 */
package com.normelin.royal.activity.promotion;

import android.text.TextUtils;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal_home.R;
import com.alrevex.bean.cityexpress.ShareholderListBean;

import java.util.List;

/**
 * Hands the row layout and the entry list to the base adapter, which calls convert once per
 * visible row.
 */
public class ShareholderListAdapter extends BaseQuickAdapter<ShareholderListBean.BodyBean, BaseViewHolder> {


    public ShareholderListAdapter(List<ShareholderListBean.BodyBean> bodyBeanList) {
        super(R.layout.layout_shareholderlist, bodyBeanList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareholderListBean.BodyBean item) {
        // Empty values clear the text, so a recycled row does not keep its previous phone or
        // time.
        if (!TextUtils.isEmpty(item.getPhone())) {
            helper.setText(R.id.tv_phoneName, item.getPhone());
        } else {
            helper.setText(R.id.tv_phoneName, "");
        }
        if (!TextUtils.isEmpty(item.getCreationTime())) {
            helper.setText(R.id.tv_time, item.getCreationTime());
        } else {
            helper.setText(R.id.tv_time, "");
        }
        // The amount is shown only when both values are present; otherwise the field is cleared.
        if (item.getMaximum_voucher_expend() != null && item.getExpendPoints() != null) {
            int total = 0;
            int edu = 0;
            try {
                // Both values are parsed before any text is set, so a bad value in either one
                // clears the field.
                edu = Integer.parseInt(item.getExpendPoints());
                total = Integer.parseInt(item.getMaximum_voucher_expend());
            } catch (NumberFormatException e) {
                // unparsable values leave the amount empty
                helper.setText(R.id.tv_edu, "");
                return;
            }
            // Remaining amount is maximum minus expended, e.g. 500 - 120 gives "380".
            String edus = String.valueOf(total - edu);
            // Logs each computed amount under a fixed tag.
            Log.d("Total Value", edus);
            helper.setText(R.id.tv_edu, edus);
        } else {
            helper.setText(R.id.tv_edu, "");
        }
    }
}
