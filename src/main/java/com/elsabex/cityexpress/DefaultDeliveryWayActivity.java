package com.elsabex.cityexpress;

/**
 * Setting the store's default delivery ways and their fares: the delivery-way screen of
 * EditDeliveryWayActivity, under the name the "me" page and goods release open.
 */
public class DefaultDeliveryWayActivity extends EditDeliveryWayActivity {
}
