/*
 * Holds a shareholder list. Each record has a phone, creation time, maximum usable amount and
 * amount used, all private strings read through getters with no setters.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 股东列表
 */
public class ShareholderListBean extends BaseMetaResponse {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String phone;
        private String creationTime;
        private String maximum_voucher_expend;//最大可用额度
        /**
         * The used amount is named expendPoints, the same name the member points records use for
         * points used.
         */
        private String expendPoints;//已用额度

        public String getPhone() {
            return phone;
        }

        public String getCreationTime() {
            return creationTime;
        }

        public String getMaximum_voucher_expend() {
            return maximum_voucher_expend;
        }

        public String getExpendPoints() {
            return expendPoints;
        }
    }
}
