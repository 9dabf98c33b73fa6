/*
 * Reports whether the store has an activity in progress and which one, through an int status and
 * an int activity id, both of which stay 0 unless filled.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class RedActiveResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        private int status; // 1 有进行中的活动
        private int activityid;

        public int getStatus() {
            return status;
        }

        public int getActivityid() {
            return activityid;
        }
    }
}
