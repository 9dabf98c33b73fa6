/*
 * Binds each goods line of a verified order into its row, with optional spec text and a line total
 * of unit price times count.
 */
package com.normelin.ui.activities.takeaways.scanverification;

import android.content.Context;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;
import com.alrevex.core.utils.StringUtil;

import java.util.List;

/**
 * The goods of a verified order: name, spec, count and line price.
 */
public class VerificationOrderDetailAdapter extends QuickAdapter<TakeawyGoodsBean> {

    public VerificationOrderDetailAdapter(Context context, int layoutResId, List<TakeawyGoodsBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, TakeawyGoodsBean item, int position) {
        helper.setText(R.id.tvGoodsName, item.gname == null ? "" : item.gname);
        // When the spec is empty the view is hidden, but its text is still set so that a reused
        // row never keeps an older spec.
        helper.setVisible(R.id.tvGoodsGuige, !StringUtil.isEmpty(item.com_specivalue_name));
        helper.setText(R.id.tvGoodsGuige, item.com_specivalue_name == null ? "" : item.com_specivalue_name);
        helper.setText(R.id.tvGoodsNum, "x " + item.nums);
        // The discounted price when there is one, else the spec price.
        double price = item.gdiscount > 0 ? item.gdiscount : item.price;
        // With gdiscount 0, price 12.5 and nums 2, the unit price is 12.5 and the label reads "¥ "
        // followed by the formatted 25.0.
        helper.setText(R.id.tvGoodsCutPrice, "¥ " + AppTools.doubleFormatMoney2(price * item.nums));
    }
}
