/*
 * Read-only holder for one red packet activity: its id, link, promotion image, detail text, SKU
 * view and a list of activity methods, each pairing a type with a reach amount.
 */
package com.alrevex.bean.shareredpacket;

import java.io.Serializable;
import java.util.List;

public class RedPacketActivityInfoBean implements Serializable {

    private String activityId;
    private String url;
    private String promImg;
    private String activityDetail;
    private String skuView;
    /**
     * Stays null unless filled, since no code here assigns it.
     */
    private List<ActivityMethodBean> typeList;

    public String getActivityId() {
        return activityId;
    }

    public String getUrl() {
        return url;
    }

    public String getPromImg() {
        return promImg;
    }

    public String getActivityDetail() {
        return activityDetail;
    }

    public String getSkuView() {
        return skuView;
    }

    public List<ActivityMethodBean> getTypeList() {
        return typeList;
    }

    public static class ActivityMethodBean implements Serializable {

        private String activitytype; // 3 满额
        /**
         * Kept as a string, so callers must parse it before comparing amounts.
         */
        private String reachAmount;

        public String getActivitytype() {
            return activitytype;
        }

        public String getReachAmount() {
            return reachAmount;
        }
    }
}
