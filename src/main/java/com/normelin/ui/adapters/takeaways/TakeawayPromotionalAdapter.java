package com.normelin.ui.adapters.takeaways;

import android.content.Context;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;

import java.util.List;

/**
 * The promotions of a takeaway order: a type mark (full reduction, gift, voucher), the name and
 * the amount taken off.
 */
public class TakeawayPromotionalAdapter extends QuickAdapter<TakeawayPromotionalBean> {

    public TakeawayPromotionalAdapter(Context context, int layoutResId, List<TakeawayPromotionalBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, TakeawayPromotionalBean item, int position) {
        String type;
        switch (item.promotionType) {
            case 1:
                type = "减";
                break;
            case 2:
                type = "送";
                break;
            default:
                type = "券";
                break;
        }
        helper.setText(R.id.tvPromotionType, type);
        helper.setText(R.id.tvPromotionName, item.promotionName == null ? "" : item.promotionName);
        // A gift has no amount; every other kind shows what it takes off the order.
        boolean showPrice = item.promotionType != 2 && item.hypothecatePrice > 0;
        helper.setVisible(R.id.tvPromotionPrice, showPrice);
        helper.setText(R.id.tvPromotionPrice, showPrice ? "-¥ " + AppTools.doubleFormatMoney2(item.hypothecatePrice) : "");
    }
}
