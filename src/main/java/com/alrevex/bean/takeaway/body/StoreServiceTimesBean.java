/*
 * Holds one service time window of a takeaway store as start, end and remark strings; it has
 * getters only and is Serializable, so instances can be written with Java serialization.
 */
package com.alrevex.bean.takeaway.body;

import java.io.Serializable;

/**
 * 外卖店铺的一个营业时间段
 */
public class StoreServiceTimesBean implements Serializable {
    private String service_time_start;
    private String service_time_end;
    private String remark;

    public String getService_time_start() {
        return service_time_start;
    }

    public String getService_time_end() {
        return service_time_end;
    }

    public String getRemark() {
        return remark;
    }
}
