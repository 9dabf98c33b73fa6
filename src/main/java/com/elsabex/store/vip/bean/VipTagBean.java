/*
 * The server's reply holding a store's member tags, each with its id, name and members, plus the
 * store's member count. VipTagManageActivity reads label_id and label_name from each tag to list
 * and reorder them.
 */
package com.elsabex.store.vip.bean;

import com.elsabex.MBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A store's member tags with the members of each, and how many members the store has
 * (Shop/Member/getLabelsAndMemberCount).
 */
public class VipTagBean extends MBaseBean {

    /**
     * Null when the reply has no body.
     */
    private VipTagBeanBody body;

    public VipTagBeanBody getBody() {
        return body;
    }

    public static class VipTagBeanBody implements Serializable {

        /**
         * A string as sent; parse it before doing arithmetic.
         */
        private String member_count;
        /**
         * Null when the reply has no tags, which VipTagManageActivity treats as an empty list.
         */
        private ArrayList<VipTagBeanBodyLabels> labels;

        public String getMember_count() {
            return member_count;
        }

        public ArrayList<VipTagBeanBodyLabels> getLabels() {
            return labels;
        }
    }

    public static class VipTagBeanBodyLabels implements Serializable {

        /**
         * The id that gets joined into the comma list when the order is saved.
         */
        private String label_id;
        private String label_name;
        /**
         * The members under this tag; may be null.
         */
        private ArrayList<VipTagBeanBodyLabelsUsers> users;

        public String getLabel_id() {
            return label_id;
        }

        public String getLabel_name() {
            return label_name;
        }

        public ArrayList<VipTagBeanBodyLabelsUsers> getUsers() {
            return users;
        }
    }

    public static class VipTagBeanBodyLabelsUsers implements Serializable {

        private String userid;
        private String display_name;
        private String photo;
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
