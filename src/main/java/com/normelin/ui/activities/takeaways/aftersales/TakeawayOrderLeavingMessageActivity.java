package com.normelin.ui.activities.takeaways.aftersales;

import com.normelin.ui.activities.takeaways.TakeawaySendMessageActivity;

/**
 * Leaves a message (text and pictures) on a takeaway order's refund ("sale_order_number",
 * "detailtype"): the message screen of the after-sales flow.
 */
public class TakeawayOrderLeavingMessageActivity extends TakeawaySendMessageActivity {
}
