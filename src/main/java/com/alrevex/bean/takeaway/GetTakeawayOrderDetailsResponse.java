/*
 * Maps an order-details response whose body carries ids, amounts, buyer and shipping info, goods
 * and notice data. getPromotionalBeens turns the promotion_json string into
 * TakeawayPromotionalBean entries, caches them in promotionalBeens, and returns a fresh list with
 * a points entry appended when points_fare applies. Fields without @SerializedName, such as
 * points_fare, invoice and totalFare, are read by their field names if the JSON has those keys.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.alrevex.bean.takeaway.beans.DeliverCodeModelBean;
import com.alrevex.bean.takeaway.beans.TakeawayNoticeInfoBean;
import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;
import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetTakeawayOrderDetailsResponse extends BaseMetaResponse implements Serializable {

    @SerializedName("body")
    public GetTakeawayOrderDetailsResponseBody body;

    public static class GetTakeawayOrderDetailsResponseBody implements Serializable {
        @SerializedName("orderid")
        public String orderid;
        @SerializedName("storeid")
        public String storeid;
        /**
         * catchtime and deliveryTime are longs, so they read 0 when absent.
         */
        @SerializedName("catchtime")
        public long catchtime;
        @SerializedName("orderTotal")
        public double orderTotal;
        @SerializedName("fare")
        public double fare;
        @SerializedName("remark")
        public String remark;
        @SerializedName("logo")
        public String logo;
        @SerializedName("storename")
        public String storename;
        @SerializedName("status")
        public String status;
        @SerializedName("user_nickname")
        public String userNickname;
        @SerializedName("user_photo")
        public String userPhoto;
        @SerializedName("user_phone")
        public String userPhone;
        /**
         * An int here, while OrderBodyBean holds smid as a String.
         */
        @SerializedName("smid")
        public int smid;
        @SerializedName("sendway")
        public String sendway;
        @SerializedName("after_sale_status")
        public int afterSaleStatus;
        @SerializedName("is_review")
        public int isReview;
        @SerializedName("userid")
        public String userid;
        @SerializedName("goods")
        public List<TakeawyGoodsBean> goods;
        @SerializedName("sellExpectedIncome")
        public double sellExpectedIncome;
        @SerializedName("seller_pay_fare")
        public double sellerPayFare;
        @SerializedName("packing_fare")
        public double packingFare;
        @SerializedName("platform_cost")
        public double platformFare;
        @SerializedName("subtotal")
        public double subtotal;
        @SerializedName("noticeInfo")
        public TakeawayNoticeInfoBean noticeInfo;
        @SerializedName("takeout_sorder_no")
        public String takeoutSaleOrderNo;
        @SerializedName("takeout_afterState")
        public int takeoutAfterState;//0售后中，1售后成功，2售后失败
        @SerializedName("orderShipInfo")
        public OrderShipInfoBean orderShipInfo;
        @SerializedName("deliverCodeModel")
        public DeliverCodeModelBean deliverCodeModel;

        /***
         * 本地
         */
        public List<TakeawayPromotionalBean> promotionalBeens;//促销信息
        /**
         * Parsed lazily by getPromotionalBeens; if promotionalBeens was already filled from its
         * own JSON key, this string is never parsed.
         */
        @SerializedName("promotion_json")
        public String promotionJson;//促销信息
        public double points_fare;//金券信息
        public int invoice;//发票
        @SerializedName("invoice_title")
        public String invoiceTitle;//发票抬头
        @SerializedName("reminder_state")
        public int reminderState;//0:正常状态，1:催单状态
        @SerializedName("deliveryTime")
        public long deliveryTime;//送货时间

        @SerializedName("orderRefundMoney")
        public double orderRefundMoney;//退款金额
        /**
         * No annotation, so it is filled only from a "totalFare" key or by code that sets it.
         */
        public double totalFare;

        /**
         * Shipping contact block; all fields are Strings and stay null when their keys are
         * missing.
         */
        public static class OrderShipInfoBean implements Serializable {
            @SerializedName("consignee")
            public String consignee;
            @SerializedName("consignee_sex")
            public String consignee_sex;
            @SerializedName("addr")
            public String addr;
            @SerializedName("tel")
            public String tel;
            @SerializedName("fixedPhone")
            public String fixedPhone;
        }

        public List<TakeawayPromotionalBean> getPromotionalBeens() {
            // A new list on every call, so callers can add or remove entries without touching the
            // cache; the entries themselves are shared.
            List<TakeawayPromotionalBean> promotionalBeens = new ArrayList<>();
            try {
                // Parses only while the cache is null. A null promotionJson makes Gson return
                // null, so the parse is tried again on the next call.
                if (this.promotionalBeens == null)
                    this.promotionalBeens = new Gson().fromJson(promotionJson, new TypeToken<List<TakeawayPromotionalBean>>() {
                    }.getType());
            } catch (Exception e) {
                // Malformed JSON is only logged; the cache stays null and the result can hold at
                // most the points entry.
                e.printStackTrace();
            }

            // The parsed promotions come first; a promotionType 1 entry with disable set keeps
            // the points voucher below out.
            if (this.promotionalBeens != null) {
                promotionalBeens.addAll(this.promotionalBeens);
            }

            boolean isAddPoints = true;
            for (TakeawayPromotionalBean item : promotionalBeens) {
                if (1 == item.promotionType && item.disable) {
                    isAddPoints = false;
                    break;
                }
            }

            // Zero or negative points_fare adds nothing. With points_fare 5.0 and one parsed entry
            // of type 2, the result is that entry followed by a type 3 entry priced 5.0.
            if (points_fare > 0 && isAddPoints) {
                TakeawayPromotionalBean bean = new TakeawayPromotionalBean();
                bean.hypothecatePrice = points_fare;
                bean.promotionName = "指定商品代金券抵扣";
                bean.promotionType = 3;
                // isAddPoints is always true inside this branch, so the added entry always has
                // disable set.
                bean.disable = isAddPoints;
                // The points entry goes only into the returned list, never into the cache, so
                // repeated calls do not pile up duplicate entries.
                promotionalBeens.add(bean);
            }
            return promotionalBeens;
        }
    }
}
