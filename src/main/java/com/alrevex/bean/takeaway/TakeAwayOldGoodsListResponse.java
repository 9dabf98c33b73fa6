/*
 * Response listing older goods items, each with id, name, main picture, lowest price, sales and
 * inventory, all read-only.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 可快速发布为外卖的旧商品列表
 */
public class TakeAwayOldGoodsListResponse extends BaseMetaResponse {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Goods id is an int here, while the goods-management bean keeps goodsid as a String.
         */
        private int goodsid;
        private String goodsName;
        private String mainPic;
        /**
         * Price, sales and inventory all come as text and are not parsed here.
         */
        private String minPrice;
        private String sales;
        private String inventory;

        public int getGoodsid() {
            return goodsid;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getMainPic() {
            return mainPic;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getSales() {
            return sales;
        }

        public String getInventory() {
            return inventory;
        }
    }
}
