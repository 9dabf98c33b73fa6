/*
 * Holds the confirmation data for ordering directly: the address, the user's points, and per-store
 * goods with shipping options, fees, point limits and invoice rate. Unlike
 * ConfirmCartOrderResponse, it has no store id, no cart id and no derived totals. Invoice
 * availability is given per goods through isCanInvoice rather than per store.
 */
package com.alrevex.bean.order.php;

import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderResponse extends BaseMetaResponse {

    public Body body;

    public static class Body implements Serializable {

        public AddressBean address;
        public List<StoreInfo> storeInfoList;
        public double userPoints;
    }

    public static class StoreInfo implements Serializable {

        public String storeName;
        public String storeUserId;
        public String logo;
        private List<String> phone;
        private List<WoLianCustomBean> customList;
        public List<Goods> goodsList;
        public Shipping dedaultShipping;
        public String shippingExplain;
        public double shipAmount;
        public double maxPointsFare;
        public double invoiceRate;

        public List<String> getPhone() {
            return phone;
        }

        public List<WoLianCustomBean> getCustomList() {
            return customList;
        }
    }

    public static class Goods implements Serializable {

        public String goodsName;
        public String thumb;
        public double unitPrice;
        public int number;
        /**
         * inventory is a string, so parse it before comparing it with the int number of goods
         * ordered.
         */
        public String inventory;
        public List<Speci> speciList;
        public List<Shipping> shippingList;
        /**
         * canInvoice is private with only an is-getter, so it reads false unless filled.
         */
        private boolean canInvoice; // 可开发票

        public boolean isCanInvoice() {
            return canInvoice;
        }
    }

    public static class Shipping implements Serializable {

        public String smid;
        public String shippingName;
        public double fare;
        public int weatherSelect; // 本地：1 选中
    }

    public static class Speci implements Serializable {

        public String speciName;
        public String speciValueName;
    }
}
