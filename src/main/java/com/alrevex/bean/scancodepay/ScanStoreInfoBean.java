/*
 * Holds a response whose body carries store name and address, an amount and order fields such as
 * trade_no, subject and order_time, next to the parts inherited from BaseMetaResponse. Gson fills
 * the private fields directly and the accessors pass values through unchanged. Only detailAddr is
 * renamed from detail_addr; every other field's name is its JSON key.
 */
package com.alrevex.bean.scancodepay;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class ScanStoreInfoBean extends BaseMetaResponse {
    public ScanStoreInfoBody body;

    public static class ScanStoreInfoBody implements Serializable {
        private String storename;//商家店铺名称
        /**
         * Only this field has an explicit JSON name, so the Java field can be renamed freely while
         * the annotation value must still match the key.
         */
        @SerializedName("detail_addr")
        private String detailAddr;//商家地址
        /**
         * The amount stays a String, so no rounding or parsing happens here, and callers must
         * convert it and handle null before doing arithmetic.
         */
        private String amount;//付款金额
        /**
         * These snake_case names are the JSON keys Gson reads, so renaming any of these fields
         * leaves it null after parsing.
         */
        private String biz_type;
        private String notify_url;
        private String order_time;//订单时间
        private String origin;//订单原始信息
        private String subject;//订单名称
        private String user_type;
        private String trade_no;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBiz_type() {
            return biz_type;
        }

        public void setBiz_type(String biz_type) {
            this.biz_type = biz_type;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public void setNotify_url(String notify_url) {
            this.notify_url = notify_url;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public String getStorename() {
            return storename;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        public String getDetailAddr() {
            return detailAddr;
        }

        public void setDetailAddr(String detailAddr) {
            this.detailAddr = detailAddr;
        }
    }
}
