/*
 * Holds the summary of a sent red packet together with the list of those who received it, each
 * entry having a nickname, photo, amount and receive time.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class ActiveRedPacketRecordResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        private double hbmoney;
        private int moneytype;
        /**
         * num and openedNum arrive as separate counts; nothing here checks openedNum against num
         * or against the size of receivedPackets.
         */
        private int num;
        private int openedNum;
        private List<ReceivedPacketsBean> receivedPackets;
        private long sendTime;
        private double totalmoney;
        /**
         * The amounts are doubles, so sums or differences can carry floating-point rounding; for
         * example, 0.1 plus 0.2 gives 0.30000000000000004.
         */
        private double receivedMoney;

        public double getHbmoney() {
            return hbmoney;
        }

        public int getMoneytype() {
            return moneytype;
        }

        public int getNum() {
            return num;
        }

        public int getOpenedNum() {
            return openedNum;
        }

        public List<ReceivedPacketsBean> getReceivedPackets() {
            return receivedPackets;
        }

        public long getSendTime() {
            return sendTime;
        }

        public double getTotalmoney() {
            return totalmoney;
        }

        public double getReceivedMoney() {
            return receivedMoney;
        }

        /**
         * One entry of receivedPackets, with the receive time kept as a long.
         */
        public static class ReceivedPacketsBean implements Serializable {

            private String nickname;
            private String photo;
            private double money;
            private long receivetime;

            public String getNickname() {
                return nickname;
            }

            public String getPhoto() {
                return photo;
            }

            public double getMoney() {
                return money;
            }

            public long getReceivetime() {
                return receivetime;
            }
        }
    }
}
