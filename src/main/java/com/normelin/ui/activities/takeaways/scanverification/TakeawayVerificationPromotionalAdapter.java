package com.normelin.ui.activities.takeaways.scanverification;

import android.content.Context;

import com.normelin.ui.adapters.takeaways.TakeawayPromotionalAdapter;
import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;

import java.util.List;

/**
 * The promotions of an order on the pickup-code verification screen, in its own row layout.
 */
public class TakeawayVerificationPromotionalAdapter extends TakeawayPromotionalAdapter {

    public TakeawayVerificationPromotionalAdapter(Context context, int layoutResId, List<TakeawayPromotionalBean> data) {
        super(context, layoutResId, data);
    }
}
