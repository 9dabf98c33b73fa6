/*
 * Answers a request to open a packet with the received status, the amount, a share URL and the
 * activity id, all kept as strings.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class OpenRedPacketResponse extends BaseMetaResponse {

    public OpenRedPacketBody body;

    public static class OpenRedPacketBody implements Serializable {

        /**
         * A string, so check it with "1".equals(...) rather than comparing it to an int.
         */
        private String recivedstatus; // 1 已领取
        private String money;
        private String shareURL;
        private String activityid;

        public String getRecivedstatus() {
            return recivedstatus;
        }

        public String getMoney() {
            return money;
        }

        public String getShareURL() {
            return shareURL;
        }

        public String getActivityid() {
            return activityid;
        }
    }
}
