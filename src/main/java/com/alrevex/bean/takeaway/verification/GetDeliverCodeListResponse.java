/*
 * Wraps one page of pickup-code records; getList unwraps body.list, so callers do not have to deal
 * with the nested BodyBean.
 */
package com.alrevex.bean.takeaway.verification;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 取货码核销记录（分页）
 */
public class GetDeliverCodeListResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public List<DeliverCodeBean> list;
    }

    /**
     * 本页记录，没有body时为null
     */
    public List<DeliverCodeBean> getList() {
        // A body that is present but has a null list also yields null.
        return body == null ? null : body.list;
    }
}
