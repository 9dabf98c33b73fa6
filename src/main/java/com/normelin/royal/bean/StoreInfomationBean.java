package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * The store of an order; no field is read anywhere, only the JSON constructor is called.
 */
public class StoreInfomationBean implements Serializable {
    public StoreInfomationBean() {
    }

    public StoreInfomationBean(JSONObject j) {
    }
}
