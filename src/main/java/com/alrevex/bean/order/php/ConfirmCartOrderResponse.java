/*
 * Holds the confirmation data for a cart order: the user's points, a delivery address, and one
 * StoreInfo per store with goods, shipping options, fee, point limit and invoice rate. Besides
 * what is read in, StoreInfo has public remark, invoice and coupon fields that a screen can set.
 * goodsTotlePrice and goodsNum derive a store's subtotal and item count from its goods list.
 */
package com.alrevex.bean.order.php;

import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class ConfirmCartOrderResponse extends BaseMetaResponse {

    public Body body;

    public static class Body implements Serializable {

        public double userPoints;
        public AddressBean address;
        /**
         * There is one StoreInfo per store. The list may be null when not filled.
         */
        public List<StoreInfo> storeInfoList;
    }

    public static class StoreInfo implements Serializable {

        public String storeId;
        public String storeName;
        public String storeUserId;
        public String logo;
        private List<String> phone;
        private List<WoLianCustomBean> customList;
        public List<Goods> goodsList;
        public Shipping dedaultShipping;
        public String shippingExplain;
        public double shipAmount;
        /**
         * maxPointsFare and invoiceRate are doubles that read 0.0 when absent.
         */
        public double maxPointsFare;
        public double invoiceRate;
        public String remark; // 本地：买家留言
        public String invoiceTitle; // 本地：发票抬头
        public double invoiceTotalMoney; // 本地：发票费用
        public boolean storeCouponIsUsed; // 本地
        public String shopCouponName; // 本地
        public double shopCouponMoney; // 本地
        private boolean showInvoice; // 可开发票
        /**
         * The setter is named setSelectedInvoiceTag and the getter isSelectInvoiceTag. The names
         * differ, so search for both when tracing this flag.
         */
        private boolean selectInvoiceTag; // 本地：是否要发票

        public void setSelectedInvoiceTag(boolean selectInvoiceTag) {
            this.selectInvoiceTag = selectInvoiceTag;
        }

        /**
         * The price of this store's goods: unit price times number, summed.
         */
        public double goodsTotlePrice() {
            // For example, goods at 12.5 × 2 and 3.0 × 1 give 25.0 + 3.0 = 28.0, and a null list
            // gives 0. Shipping, invoice fee and coupons are not added here. The result is a
            // double, so sums of prices can carry tiny binary rounding digits.
            double total = 0;
            if (goodsList != null) {
                for (Goods goods : goodsList) {
                    total += goods.unitPrice * goods.number;
                }
            }
            return total;
        }

        public int goodsNum() {
            // Adds each goods' number rather than counting list entries. Two entries with 2 and 3
            // give 5, and a null list gives 0.
            int num = 0;
            if (goodsList != null) {
                for (Goods goods : goodsList) {
                    num += goods.number;
                }
            }
            return num;
        }

        public List<String> getPhone() {
            return phone;
        }

        public List<WoLianCustomBean> getCustomList() {
            return customList;
        }

        public boolean isShowInvoice() {
            return showInvoice;
        }

        public boolean isSelectInvoiceTag() {
            return selectInvoiceTag;
        }
    }

    public static class Goods implements Serializable {

        public String goodsId;
        public String carId;
        public String goodsName;
        public String thumb;
        public double unitPrice;
        public int number;
        public List<Speci> speciList;
        public List<Shipping> shippingList;
        /**
         * Goods marks selection with a boolean weatherSelect, while Shipping uses an int
         * weatherSelect plus a boolean isSelected.
         */
        public boolean weatherSelect; // 本地：是否选中
    }

    public static class Shipping implements Serializable {

        public String shippingId;
        public String smid;
        public String shippingName;
        public int weatherSelect; // 本地：1 选中
        public double fare;
        public boolean isSelected;
    }

    public static class Speci implements Serializable {

        public String speciName;
        public String speciValueName;
    }
}
