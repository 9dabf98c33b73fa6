package com.normelin.ui.activities.takeaways.aftersales;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.normelin.ui.activities.takeaways.TakeawayApplyRefundActivity;

/**
 * The buyer's refund application for a takeaway order: a new one ("order_id") or a change to an
 * earlier one ("sale_order_number"). It is the refund application screen, set to the buyer's kind
 * of refund.
 */
public class TakeawayOrderApplyRefundActivity extends TakeawayApplyRefundActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (!intent.hasExtra("refundtype")) {
            intent.putExtra("refundtype", TAKEAWAY_USER_REFUND);
        }
        if (!intent.hasExtra("detailtype")) {
            intent.putExtra("detailtype", 1);
        }
        if (!intent.hasExtra("key_is_edit")) {
            intent.putExtra("key_is_edit", !TextUtils.isEmpty(intent.getStringExtra("sale_order_number")));
        }
        super.onCreate(savedInstanceState);
    }
}
