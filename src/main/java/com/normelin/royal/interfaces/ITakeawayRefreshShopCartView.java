package com.normelin.royal.interfaces;

public interface ITakeawayRefreshShopCartView {
}
