/*
 * One red-packet row, used for both the received and the sent lists of
 * MyActivityRedPacketResponse. Its amounts are strings, unlike the double total of that response,
 * so they must be parsed before any sum.
 */
package com.alrevex.bean.shareredpacket;

import java.io.Serializable;

public class ActivityRedPacketsBean implements Serializable {

    private String hbid;
    private String name;
    private String receivemoney;
    private String totalmoney;
    private long receivetime;
    private long sendtime;
    private int openedNum;
    private int num;

    public String getHbid() {
        return hbid;
    }

    public String getName() {
        return name;
    }

    public String getReceivemoney() {
        return receivemoney;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public long getReceivetime() {
        return receivetime;
    }

    public long getSendtime() {
        return sendtime;
    }

    public int getOpenedNum() {
        return openedNum;
    }

    public int getNum() {
        return num;
    }
}
