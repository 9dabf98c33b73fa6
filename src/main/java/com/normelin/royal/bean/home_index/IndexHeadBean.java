/*
 * Pairs meta with a body for the head of a store home. The body holds the store's ids, name, logo,
 * address and coordinates, its type, rating and counts, and a list of notices. Every field is
 * read-only here, and Notice carries only a title.
 */
package com.normelin.royal.bean.home_index;

import com.alrevex.bean.Meta;
import java.io.Serializable;
import java.util.List;

public class IndexHeadBean implements Serializable {
    private Meta meta;
    private Body body;

    public Meta getMeta() {
        return meta;
    }

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String store_type;
        private String storeid;
        private String userid;
        private String storename;
        private String logo;
        private String address;
        /**
         * Latitude and longitude arrive as strings, so parse them to numbers before using them for
         * a map or a distance.
         */
        private String latitude;
        private String longitude;
        /**
         * authorized and hprate are primitives, so they read 0 and 0.0 when the response leaves
         * them out, and that cannot be told apart from a real zero.
         */
        private int authorized;
        private double hprate;
        private String shopkeeper;
        private String col_condition;
        /**
         * member_count and collect_count are text, not numbers, so parse them before comparing.
         */
        private String member_count;
        private String collect_count;
        /**
         * is_country is a string flag whose values are set by the server.
         */
        private String is_country;
        /**
         * notice stays null when it is absent instead of becoming an empty list.
         */
        private List<Notice> notice;

        public String getStore_type() {
            return store_type;
        }

        public String getStoreid() {
            return storeid;
        }

        public String getUserid() {
            return userid;
        }

        public String getStorename() {
            return storename;
        }

        public String getLogo() {
            return logo;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public int getAuthorized() {
            return authorized;
        }

        public double getHprate() {
            return hprate;
        }

        public String getShopkeeper() {
            return shopkeeper;
        }

        public String getCol_condition() {
            return col_condition;
        }

        public String getMember_count() {
            return member_count;
        }

        public String getCollect_count() {
            return collect_count;
        }

        public String getIs_country() {
            return is_country;
        }

        public List<Notice> getNotice() {
            return notice;
        }
    }

    public static class Notice implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
