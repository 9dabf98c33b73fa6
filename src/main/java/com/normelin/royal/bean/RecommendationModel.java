/*
 * Read-only view of one recommended user and store: every field has only a getter, so no method in
 * this class assigns them.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class RecommendationModel implements Serializable {
    private String userid;
    private String username;
    private String photo;
    private String storeid;
    private String storename;
    private String logo;
    private String businessif;
    /**
     * A primitive double, so an unset rating reads as 0.0 rather than null.
     */
    private double goodrate;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getPhoto() {
        return photo;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getStorename() {
        return storename;
    }

    public String getLogo() {
        return logo;
    }

    public String getBusinessif() {
        return businessif;
    }

    public double getGoodrate() {
        return goodrate;
    }
}
