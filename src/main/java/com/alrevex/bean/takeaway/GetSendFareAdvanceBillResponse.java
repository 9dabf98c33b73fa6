/*
 * Maps a paged response: body holds the paging counters and a list of OrderInfo entries. Each
 * entry may carry a nested LlPayInfo read from the "payInfoVo" key. Gson fills every public field
 * by its annotated key, so a missing key leaves a String or object null and a number at 0.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class GetSendFareAdvanceBillResponse extends BaseMetaResponse {

    @SerializedName("body")
    public Body body;

    public class Body {
        @SerializedName("pageNum")
        public int pageNum;
        @SerializedName("pageSize")
        public int pageSize;
        /**
         * total, size and pages are read as sent; nothing here checks them against pageSize or
         * list.size().
         */
        @SerializedName("total")
        public int total;
        @SerializedName("size")
        public int size;
        @SerializedName("pages")
        public int pages;
        /**
         * Null when the key is absent, not an empty list.
         */
        @SerializedName("list")
        public List<OrderInfo> list;
    }

    public class OrderInfo {
        @SerializedName("orderid")
        public String orderId;
        @SerializedName("consignee")
        public String consignee;
        @SerializedName("consignee_sex")
        public String consigneeSex;
        @SerializedName("user_photo")
        public String userPhoto;
        @SerializedName("user_phone")
        public String userPhone;
        @SerializedName("user_nickname")
        public String userNickname;
        @SerializedName("addr")
        public String address;
        @SerializedName("status")
        public String status;
        @SerializedName("catchtime")
        public String catchTime;
        /**
         * The Java name differs from its key: amount is filled from "sellerPayFare".
         */
        @SerializedName("sellerPayFare")
        public double amount;
        @SerializedName("payInfoVo")
        public LlPayInfo llPayInfo;
    }

    public class LlPayInfo{
        /**
         * This amount is an int while OrderInfo.amount is a double, so a fractional JSON value
         * such as 12.5 here makes Gson throw instead of truncating.
         */
        @SerializedName("amount")
        public int amount;
        @SerializedName("user_type")
        public String userType;
        @SerializedName("notify_url")
        public String notifyUrl;
        @SerializedName("biz_type")
        public String bizType;
        @SerializedName("trade_no")
        public String tradeNo;
        @SerializedName("subject")
        public String subject;
        @SerializedName("order_time")
        public String orderTime;
        @SerializedName("origin")
        public String origin;
        @SerializedName("user_id")
        public String userId;
    }
}
