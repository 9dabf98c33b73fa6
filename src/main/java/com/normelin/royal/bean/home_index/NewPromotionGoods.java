/*
 * Holds one promotion group: its id, its image and the goods in it. Goodslist mirrors
 * IndexBannerBean.NewGood field for field, camel-case names included, but it is a separate type,
 * so items of one cannot be used as the other.
 */
package com.normelin.royal.bean.home_index;

import java.io.Serializable;
import java.util.List;

public class NewPromotionGoods implements Serializable {
    private String promid;
    private String promImg;
    /**
     * goodslist is null when the group has no goods field.
     */
    private List<Goodslist> goodslist;

    public String getPromid() {
        return promid;
    }

    public String getPromImg() {
        return promImg;
    }

    public List<Goodslist> getGoodslist() {
        return goodslist;
    }

    public static class Goodslist implements Serializable {
        private String gid;
        private String goodsname;
        private String goodsImg;
        /**
         * price and minPrice are strings, so parse them before any arithmetic.
         */
        private String price;
        private String minPrice;
        private String activityStatus;

        public String getGid() {
            return gid;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public String getPrice() {
            return price;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getActivityStatus() {
            return activityStatus;
        }
    }
}
