package com.normelin.royal.interfaces;

/**
 * Lets the goods list of a takeaway store ask its host to redraw the shop cart bar.
 */
public interface ITakeawayRefreshShopCartView {
    void refreshShopCartView();
}
