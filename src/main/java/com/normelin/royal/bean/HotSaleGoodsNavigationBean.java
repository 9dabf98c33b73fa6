package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * No field is read anywhere; only the JSON constructor is called.
 */
public class HotSaleGoodsNavigationBean implements Serializable {
    public HotSaleGoodsNavigationBean() {
    }

    public HotSaleGoodsNavigationBean(JSONObject j) {
    }
}
