/*
 * Response listing the certificate types a takeaway store may submit, each an id with a display
 * name.
 */
package com.alrevex.bean.takeaway.shopinfo;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖店铺可选的资质证件类型
 */
public class TakeawayCertTypesResponse extends BaseMetaResponse {

    public List<BodyBean> body;

    public static class BodyBean {
        public String certtypeid;
        public String certTypeName;
    }
}
