/*
 * Wraps one delivery bill listing: body holds a total and the per-day DispatchingBillBean list,
 * both read-only.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 配送账单列表
 */
public class DispatchingBillResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Reported separately from list; nothing here ties it to the list's size.
         */
        private int total;
        private List<DispatchingBillBean> list;

        public int getTotal() {
            return total;
        }

        public List<DispatchingBillBean> getList() {
            return list;
        }
    }
}
