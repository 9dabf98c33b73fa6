/*
 * Holds a user's red packets split into received and sent lists of ActivityRedPacketsBean, plus a
 * total amount, a total count and a photo.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class MyActivityRedPacketResponse extends BaseMetaResponse {

    public ActivityRedPacketBodyBean body;

    public static class ActivityRedPacketBodyBean implements Serializable {

        private List<ActivityRedPacketsBean> receivedPackets;
        private List<ActivityRedPacketsBean> sentPackets;
        /**
         * totalAmount and totalNum are taken as given; nothing here sums the two lists to check
         * them.
         */
        private double totalAmount;
        private int totalNum;
        private String photo;

        public List<ActivityRedPacketsBean> getReceivedPackets() {
            return receivedPackets;
        }

        public List<ActivityRedPacketsBean> getSentPackets() {
            return sentPackets;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
