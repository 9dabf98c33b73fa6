/*
 * The server's reply describing one store member, with every scalar field held as text. Callers
 * compare and parse these strings themselves, and labels lists only tag names.
 */
package com.elsabex.store.vip.bean;

import com.elsabex.MBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One member of the store (Shop/Member/getMember): who, sex ("0"/"1"), the store it joined
 * through (seed_store_id), its discount and tags.
 */
public class VipDetailBean extends MBaseBean {

    /**
     * Null when the reply has no body.
     */
    private VipDetailBeanBody body;

    public VipDetailBeanBody getBody() {
        return body;
    }

    public static class VipDetailBeanBody implements Serializable {

        private String photo;
        private String display_name;
        /**
         * A separate field from display_name; this class does not choose between them.
         */
        private String remark_name;
        private String sex;
        /**
         * A different field from seed_store_id; the two can hold different stores.
         */
        private String storeid;
        private String seed_store_id;
        /**
         * Text as sent; parse it before any calculation.
         */
        private String discount;
        /**
         * Latitude and longitude are strings, so they need parsing before any distance work.
         */
        private String latitude;
        private String longitude;
        /**
         * Null when the reply has no tags; each entry carries only a name.
         */
        private ArrayList<VipDetailBeanBodyLabels> labels;

        public String getPhoto() {
            return photo;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public String getRemark_name() {
            return remark_name;
        }

        public String getSex() {
            return sex;
        }

        public String getStoreid() {
            return storeid;
        }

        public String getSeed_store_id() {
            return seed_store_id;
        }

        public String getDiscount() {
            return discount;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public ArrayList<VipDetailBeanBodyLabels> getLabels() {
            return labels;
        }
    }

    public static class VipDetailBeanBodyLabels implements Serializable {

        private String label_name;

        public String getLabel_name() {
            return label_name;
        }
    }
}
