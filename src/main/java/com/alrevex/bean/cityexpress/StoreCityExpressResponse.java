/*
 * Holds an existing same-city delivery for editing: pickup and drop-off region ids, pca, address
 * and coordinates, goods, fee, remark, consignee and time window. It shares every field with
 * ConfirmDispatchInfoRequest except orderid, which only the request has, and fromPca and toPca,
 * which only this class has.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

/**
 * 店铺同城送配送单信息（编辑配送单）
 */
public class StoreCityExpressResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String fromProvinceId;
        public String fromCityId;
        public String fromAreaId;
        public String fromPca;
        public String fromAddress;
        public String fromLat;
        public String fromLng;
        public String toProvinceId;
        public String toCityId;
        public String toAreaId;
        public String toPca;
        public String toAddress;
        public String toLat;
        public String toLng;
        public String goodsName;
        public String goodsWeight;
        public String payMoney;
        public String remark;
        public String consigneeName;
        public String consigneeMobile;
        public String fromTime;
        public String toTime;
    }
}
