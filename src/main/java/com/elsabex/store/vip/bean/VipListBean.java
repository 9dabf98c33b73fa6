/*
 * The server's reply listing a store's members. Every member field is a string, and only is_select
 * and sort have setters, so screens can mark picks and sort keys on the phone without changing
 * anything else.
 */
package com.elsabex.store.vip.bean;

import com.elsabex.MBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A store's members (Shop/Member/getMembers). is_select and sort are kept on the phone: "1" while
 * picked, and the first letter the list is sorted by.
 */
public class VipListBean extends MBaseBean {

    /**
     * Null when the reply has no body.
     */
    private VipListBeanBody body;

    public VipListBeanBody getBody() {
        return body;
    }

    public static class VipListBeanBody implements Serializable {

        /**
         * Null when the reply has no members entry.
         */
        private ArrayList<VipListBeanBodyMembers> members;

        public ArrayList<VipListBeanBodyMembers> getMembers() {
            return members;
        }
    }

    public static class VipListBeanBodyMembers implements Serializable {

        private String userid;
        /**
         * username, name, display_name and remark_name are separate fields; which one is shown is
         * decided by callers.
         */
        private String username;
        private String name;
        private String display_name;
        private String remark_name;
        private String photo;
        /**
         * Coordinates held as text; parse them before use.
         */
        private String latitude;
        private String longitude;
        /**
         * The existing comment gives "1" for a picked member; any other value, null included, is
         * left for callers to interpret.
         */
        private String is_select;
        /**
         * Set by the screen before sorting, not by the reply alone.
         */
        private String sort;

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getName() {
            return name;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public String getRemark_name() {
            return remark_name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getIs_select() {
            return is_select;
        }

        public void setIs_select(String is_select) {
            this.is_select = is_select;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
