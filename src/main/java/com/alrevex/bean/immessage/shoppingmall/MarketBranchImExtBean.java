/*
 * Read-only record of a request between two stores. It holds the sending store and the other
 * store, the user, a display name and logo, settlement terms as three strings, and int counts and
 * types. Nothing here assigns the fields, so each keeps its default, null or 0, unless it is
 * filled from outside.
 */
package com.alrevex.bean.immessage.shoppingmall;

import java.io.Serializable;

/**
 * The extension of a mall/branch system notice (market and branch requests between stores).
 */
public class MarketBranchImExtBean implements Serializable {

    /**
     * marketType is an int while checkType is a String, so the two are compared in different ways:
     * == for the int, equals for the text.
     */
    private int marketType; // 2 分店
    private String checkType; // 0 待审核
    private String storeid;
    private String otherStoreid;
    private String userid;
    private String storename;
    private String logo;
    private String settle_type; // 1 按比例
    private String settle_points;
    private String settle_day;
    /**
     * Reads 0 when never assigned, the same value as an explicit zero.
     */
    private int requestNum;
    private int branchType;

    public int getMarketType() {
        return marketType;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getOtherStoreid() {
        return otherStoreid;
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

    public String getSettle_type() {
        return settle_type;
    }

    public String getSettle_points() {
        return settle_points;
    }

    public String getSettle_day() {
        return settle_day;
    }

    public int getRequestNum() {
        return requestNum;
    }

    public int getBranchType() {
        return branchType;
    }
}
