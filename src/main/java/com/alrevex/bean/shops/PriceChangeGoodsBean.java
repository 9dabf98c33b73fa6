/*
 * Write-only pair of an ogid and a new price: it has setters but no getters.
 */
package com.alrevex.bean.shops;

import java.io.Serializable;

public class PriceChangeGoodsBean implements Serializable {

    private String ogid;
    private double price;

    public void setOgid(String ogid) {
        this.ogid = ogid;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
