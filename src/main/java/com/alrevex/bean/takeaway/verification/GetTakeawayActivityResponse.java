/*
 * Reports whether a store has a running shake activity and, through activityInfo, gives its id and
 * its start and end times in milliseconds.
 */
package com.alrevex.bean.takeaway.verification;

import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖店铺进行中的摇一摇活动
 */
public class GetTakeawayActivityResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        private boolean shake;//是否有摇一摇活动
        /**
         * Set independently of shake; nothing here ties the two together.
         */
        public ActivtyInfo activityInfo;

        public boolean isShake() {
            return shake;
        }
    }

    public static class ActivtyInfo {
        public String activityId;
        public long startTime;//毫秒
        public long endTime;//毫秒
    }
}
