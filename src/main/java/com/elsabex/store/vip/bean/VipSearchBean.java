/*
 * The server's reply holding the members a search matched, each with an id, a display name, a
 * photo and coordinates.
 */
package com.elsabex.store.vip.bean;

import com.elsabex.MBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Members found by a member search (Shop/Member/search).
 */
public class VipSearchBean extends MBaseBean {

    /**
     * Null when the reply has no body.
     */
    private VipSearchBeanBody body;

    public VipSearchBeanBody getBody() {
        return body;
    }

    public static class VipSearchBeanBody implements Serializable {

        /**
         * Null when the reply has no members entry, which callers should treat like an empty
         * result.
         */
        private ArrayList<VipSearchBeanBodyMembers> members;

        public ArrayList<VipSearchBeanBodyMembers> getMembers() {
            return members;
        }
    }

    public static class VipSearchBeanBodyMembers implements Serializable {

        private String userid;
        private String display_name;
        private String photo;
        /**
         * Latitude and longitude arrive as strings and must be parsed before use.
         */
        private String latitude;
        private String longitude;

        public String getUserid() {
            return userid;
        }

        public String getDisplay_name() {
            return display_name;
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
    }
}
