/*
 * Carries its own code and message instead of extending BaseMetaResponse, so success is read from
 * code here, as a string comparison. Received and sent packets share one row type.
 */
package com.alrevex.bean.shareredpacket;

import java.io.Serializable;
import java.util.List;

/**
 * The red packets a person received or sent (red-packet server answer, code "0" is success).
 */
public class PersonalRedPacketResponse implements Serializable {

    private String code;
    private String message;
    private String photo;
    private List<RedpagelistBean> redpagelist;
    private List<RedpagelistBean> outredpagelist;
    /**
     * allmoney is a double and total is an int; both are taken as given rather than derived from
     * the lists.
     */
    private double allmoney;
    private int total;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getPhoto() {
        return photo;
    }

    public List<RedpagelistBean> getRedpagelist() {
        return redpagelist;
    }

    public List<RedpagelistBean> getOutredpagelist() {
        return outredpagelist;
    }

    public double getAllmoney() {
        return allmoney;
    }

    public int getTotal() {
        return total;
    }

    /**
     * All four row fields are strings, so money and countmoney must be parsed before any
     * arithmetic.
     */
    public static class RedpagelistBean implements Serializable {

        private String name;
        private String money;
        private String countmoney;
        private String addtime;

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public String getCountmoney() {
            return countmoney;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
