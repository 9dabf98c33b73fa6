/*
 * Keeps one static product count shared by all callers. addProducts replaces the count with its
 * argument rather than adding, deleteProducts, autoAdd and autoLess change it relative to its
 * current value, and clear sets it to 0.
 */
package com.alrevex.bean.shopcart;

public class ShoppingCartBean {
    private static int productsCount;
    public static int getProductsCount() {
        return productsCount;
    }
    public static int addProducts(int count) {
        productsCount = count;
        return productsCount;
    }

    public static void deleteProducts(int count) {
        productsCount -= count;
    }

    public static int autoAdd() {
        return ++productsCount;
    }

    public static int autoLess() {
        return --productsCount;
    }

    public static void clear() {
        productsCount = 0;
    }
}
