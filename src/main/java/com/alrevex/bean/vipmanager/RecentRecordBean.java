/*
 * Response with a list of recent visitors: getBody() gives the BodyBean, whose visitors list holds
 * one VistorsBean per visitor, with user id, name, photo, distance, last visit time, visit count,
 * and chat and member flags. No field has a setter, so values can only arrive by filling the
 * fields directly, as deserialization does.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class RecentRecordBean extends BaseMetaResponse {

    /**
     * Stays null when nothing sets it, so getBody() can return null and callers check before
     * reading visitors.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        private ArrayList<VistorsBean> visitors;

        public ArrayList<VistorsBean> getVisitors() {
            return visitors;
        }

        public static class VistorsBean implements Serializable {

            private int userid;
            private String username;
            private String photo;
            private double distance; // -1 未知
            private long last_visit_ts;
            private int visit_num;
            private boolean can_chat;
            private boolean is_member;

            public int getUserid() {
                return userid;
            }

            public String getUsername() {
                return username;
            }

            public String getPhoto() {
                return photo;
            }

            public double getDistance() {
                return distance;
            }

            public long getLast_visit_ts() {
                return last_visit_ts;
            }

            public int getVisit_num() {
                return visit_num;
            }

            public boolean isCan_chat() {
                return can_chat;
            }

            public boolean isIs_member() {
                return is_member;
            }
        }
    }
}
