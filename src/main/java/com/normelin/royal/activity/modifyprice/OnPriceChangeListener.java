/*
 * Callback through which a goods row reports a price change.
 */
package com.normelin.royal.activity.modifyprice;

public interface OnPriceChangeListener {
    void onPriceChange(int position, double changeMoney, double afterPrice);
}
