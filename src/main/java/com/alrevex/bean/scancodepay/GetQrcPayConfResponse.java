/*
 * Holds the points setup for paying by QR code: the available points, a points-discount flag kept
 * as an int, and a list of PointsRuleBean rules.
 */
package com.alrevex.bean.scancodepay;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class GetQrcPayConfResponse extends BaseMetaResponse {

    public GetQrcPayConfBody body;

    public static class GetQrcPayConfBody implements Serializable {

        public int pointsAvailable;
        public int showPointsDiscount;
        public List<PointsRuleBean> pointsRuleList;
    }
}
