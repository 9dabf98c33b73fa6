/*
 * Carries the form for publishing a same-city delivery: the order id, goods, fee, remark, time
 * window, pickup and drop-off regions with address and coordinates, and the consignee.
 */
package com.alrevex.bean.cityexpress;

import java.io.Serializable;

/**
 * 发布同城送请求参数，序列化为json提交
 */
public class ConfirmDispatchInfoRequest implements Serializable {
    public String orderid;
    public String goodsName;
    public String goodsWeight;
    public String payMoney;
    public String remark;
    public String fromTime;
    public String toTime;
    public String fromProvinceId;
    public String fromCityId;
    public String fromAreaId;
    public String fromAddress;
    /**
     * Coordinates travel as strings here, not as doubles.
     */
    public String fromLat;
    public String fromLng;
    public String toProvinceId;
    public String toCityId;
    public String toAreaId;
    public String toAddress;
    public String toLat;
    public String toLng;
    public String consigneeName;
    public String consigneeMobile;
}
