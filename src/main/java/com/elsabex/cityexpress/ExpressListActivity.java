package com.elsabex.cityexpress;

import com.normelin.royal.activity.deliver.CourierToStoreDeliveryActivity;

/**
 * A store's delivery orders as the courier sees them (extras "store_id", "distance"): the
 * courier's store order list of CourierToStoreDeliveryActivity, under the name the courier home,
 * the new-order alert and the chat notices open.
 */
public class ExpressListActivity extends CourierToStoreDeliveryActivity {
}
