/*
 * Links a goods id to a shipping choice with its description and fare. The fields shipping, sp_id
 * and is_selected are public and are accessed directly, while the others go through accessors.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class GoodAndSendWay implements Serializable {
    private String goods_id;
    private String smid;
    public String shipping;
    public String sp_id;
    /**
     * Starts false until a caller assigns it.
     */
    public boolean is_selected;
    private String describe;
    private double fare;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFare(double fare) {
        this.fare = fare;
    }
}
