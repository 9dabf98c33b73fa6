package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;
import org.json.JSONObject;

/**
 * Only the order list of this bean is used; the JSON constructor reads nothing else.
 */
public class DistributionContentBean implements Serializable {
    private List<DistributionOrderBean> orderList;

    public DistributionContentBean() {
    }

    public DistributionContentBean(JSONObject j) {
    }

    public void setOrderList(List<DistributionOrderBean> orderList) {
        this.orderList = orderList;
    }
}
