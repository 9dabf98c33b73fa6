/*
 * Response listing unclaimed store red packets; each entry gives a receive-info id, a trade
 * number, a store name and an activity type name.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class UnclaimedStoreRedPacketResponse extends BaseMetaResponse {

    public List<UnclaimedBodyBean> body;

    public static class UnclaimedBodyBean implements Serializable {

        /**
         * This is the same id pair that RedPacketTaskComplateBody carries.
         */
        private String hbreceiveinfoid;
        private String trdeno;
        private String storename;
        /**
         * Ready-made text rather than a type code.
         */
        private String activitytypename;

        public String getHbreceiveinfoid() {
            return hbreceiveinfoid;
        }

        public String getTrdeno() {
            return trdeno;
        }

        public String getStorename() {
            return storename;
        }

        public String getActivitytypename() {
            return activitytypename;
        }
    }
}
