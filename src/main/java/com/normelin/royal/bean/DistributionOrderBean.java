package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * No field of an order is read anywhere; only the JSON constructor is called.
 */
public class DistributionOrderBean implements Serializable {
    public DistributionOrderBean() {
    }

    public DistributionOrderBean(JSONObject j) {
    }
}
