/*
 * Pairs a promotion id with its image; only the image is public, and promid has no getter.
 */
package com.alrevex.bean.index.indexshop;

import java.io.Serializable;

public class PromotionImageTitle implements Serializable {

    public String prom_img;
    private String promid;

    public PromotionImageTitle(String promid, String prom_img) {
        this.promid = promid;
        this.prom_img = prom_img;
    }
}
