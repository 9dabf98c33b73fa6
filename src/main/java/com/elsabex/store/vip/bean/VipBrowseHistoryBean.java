/*
 * The server's reply listing goods a member has viewed, each with a name, a picture and a price.
 */
package com.elsabex.store.vip.bean;

import com.elsabex.MBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The goods a member looked at in the store (Shop/Member/getFootprints).
 */
public class VipBrowseHistoryBean extends MBaseBean {

    /**
     * Null when the reply carries no body.
     */
    private VipBrowseHistoryBeanBody body;

    public VipBrowseHistoryBeanBody getBody() {
        return body;
    }

    public static class VipBrowseHistoryBeanBody implements Serializable {

        /**
         * Null when the reply has no footprints entry.
         */
        private ArrayList<VipBrowseHistoryBeanBodyFootprints> footprints;

        public ArrayList<VipBrowseHistoryBeanBodyFootprints> getFootprints() {
            return footprints;
        }
    }

    public static class VipBrowseHistoryBeanBodyFootprints implements Serializable {

        private String goodsname;
        /**
         * A picture location passed on as received.
         */
        private String main_pic;
        /**
         * Kept as text exactly as sent; parse it before doing any arithmetic.
         */
        private String price;

        public String getGoodsname() {
            return goodsname;
        }

        public String getMain_pic() {
            return main_pic;
        }

        public String getPrice() {
            return price;
        }
    }
}
