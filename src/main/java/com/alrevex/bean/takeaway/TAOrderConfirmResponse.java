/*
 * Carries everything the takeaway order confirmation screen needs: the store, the delivery
 * address, the goods lines, the promotions, the price totals and the delivery options. Nearly all
 * amounts are Strings, so they must be parsed before any arithmetic. smid, deliverCodeAging and
 * storeSendConfigList are public fields, while the rest are private with getters. Likewise,
 * StoreInfoBean.address is public beside private siblings.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖确认订单信息
 */
public class TAOrderConfirmResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * smid is a String here, whereas the order state response holds smid as an int, so a
         * comparison between the two needs a conversion.
         */
        public String smid;//默认配送方式
        /**
         * The value counts days: 0 limits the pickup code to the order day, and 3 keeps it valid
         * for three days.
         */
        public int deliverCodeAging;//到店自取码有效天数，0为当天
        /**
         * Delivery options to choose from, each a sendtypeid and a name as Strings, while smid
         * holds the default choice.
         */
        public List<StoreSendConfigListBean> storeSendConfigList;
        private StoreInfoBean storeInfo;
        private AddressBean address;
        private List<GoodsBean> goods;
        /**
         * The field name promotionalBeens differs from its type name PromotionListBean. Each entry
         * has a type code, a name, a deduction amount and a usable flag.
         */
        private List<PromotionListBean> promotionalBeens;//优惠信息
        private String promotionType;
        /**
         * Every total here is a String. Adding a subtotal of "20.5" and a packing fare of "2"
         * needs parsing first to give 22.5, because string concatenation would give "20.52".
         */
        private String promotionTotalPrice;//小计
        private String discount_amount;//优惠金额
        private String coupon_balance;//代金券可用金额
        private String order_coupon_amount;//可抵扣代金券
        private String order_total_amount;
        private String order_packing_fare;//餐盒费

        public StoreInfoBean getStoreInfo() {
            return storeInfo;
        }

        public AddressBean getAddress() {
            return address;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public List<PromotionListBean> getPromotionalBeens() {
            return promotionalBeens;
        }

        public String getPromotionType() {
            return promotionType;
        }

        public String getPromotionTotalPrice() {
            return promotionTotalPrice;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public String getCoupon_balance() {
            return coupon_balance;
        }

        public String getOrder_coupon_amount() {
            return order_coupon_amount;
        }

        public String getOrder_total_amount() {
            return order_total_amount;
        }

        public String getOrder_packing_fare() {
            return order_packing_fare;
        }

        /**
         * Store block of the confirmation page. telephone packs several numbers into one
         * comma-separated String that must be split, while contact_list already holds separate
         * entries.
         */
        public static class StoreInfoBean {
            private String storeid;
            private String s_userid;//店铺用户id
            private String storename;
            private String shortname;
            private String logo;
            public String address;
            private String telephone;//多个用逗号分隔
            private List<String> contact_list;//客服电话
            /**
             * store_list is a single WoLianCustomBean despite its list-like name; custom_list is
             * the actual list.
             */
            private WoLianCustomBean store_list;//店铺客服
            private List<WoLianCustomBean> custom_list;//其他客服
            /**
             * The coordinates are Strings, so parse them to double before any distance math.
             */
            private String latitude;
            private String longitude;
            private String sendRange;//配送范围
            private String sendFare;//配送费
            private String avgSendCostTime;//平均配送时间

            public String getStoreid() {
                return storeid;
            }

            public String getS_userid() {
                return s_userid;
            }

            public String getStorename() {
                return storename;
            }

            public String getShortname() {
                return shortname;
            }

            public String getLogo() {
                return logo;
            }

            public String getTelephone() {
                return telephone;
            }

            public List<String> getContact_list() {
                return contact_list;
            }

            public WoLianCustomBean getStore_list() {
                return store_list;
            }

            public List<WoLianCustomBean> getCustom_list() {
                return custom_list;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getSendRange() {
                return sendRange;
            }

            public String getSendFare() {
                return sendFare;
            }

            public String getAvgSendCostTime() {
                return avgSendCostTime;
            }
        }

        /**
         * Receiving address. consignee_sex is a String code, so compare it with "0" or "1" as
         * text.
         */
        public static class AddressBean {
            private String sid;//收货地址id
            private String consignee;
            private String consignee_sex;//0先生 1女士
            private String tel;
            private String addr;
            private String floor_gate;//门牌号

            public String getSid() {
                return sid;
            }

            public String getConsignee() {
                return consignee;
            }

            public String getConsignee_sex() {
                return consignee_sex;
            }

            public String getTel() {
                return tel;
            }

            public String getAddr() {
                return addr;
            }

            public String getFloor_gate() {
                return floor_gate;
            }
        }

        /**
         * One goods line of the order. num, limitNum and the prices are Strings, and isOrginal
         * returns the String orginal rather than a boolean. Test it with "true".equals(value),
         * which gives false on null instead of throwing.
         */
        public static class GoodsBean {
            private String goodsName;
            private String speciName;
            private String num;
            private String limitNum;//限购份数
            private String total_price;
            private String promotionPrices;//原价
            private String orginal;//"true"表示按原价

            public String getGoodsName() {
                return goodsName;
            }

            /**
             * The goods name is the only settable field on a line, so all other fields stay as
             * parsed.
             */
            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getSpeciName() {
                return speciName;
            }

            public String getNum() {
                return num;
            }

            public String getLimitNum() {
                return limitNum;
            }

            public String getTotal_price() {
                return total_price;
            }

            public String getPromotionPrices() {
                return promotionPrices;
            }

            public String isOrginal() {
                return orginal;
            }
        }

        /**
         * promotionType is compared as a String, such as "3" for a time-limited discount, and
         * hypothecatePrice is also a String amount.
         */
        public static class PromotionListBean {
            private String promotionType;//1满减 2满送 3限时折扣 4首单 5代金券
            private String promotionName;
            private String hypothecatePrice;//抵扣金额
            private boolean maybe;//是否可用

            public String getPromotionType() {
                return promotionType;
            }

            public String getPromotionName() {
                return promotionName;
            }

            public String getHypothecatePrice() {
                return hypothecatePrice;
            }

            public boolean isMaybe() {
                return maybe;
            }
        }

        /**
         * A delivery option whose two fields are public Strings with no getters.
         */
        public static class StoreSendConfigListBean {
            public String sendtypeid;
            public String sendTypeName;
        }
    }
}
