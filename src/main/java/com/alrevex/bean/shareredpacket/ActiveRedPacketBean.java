/*
 * A write-only bean: every field has a setter but none has a getter, so this class never reads its
 * values back.
 */
package com.alrevex.bean.shareredpacket;

import java.io.Serializable;

/**
 * A red packet handed out in a store activity; filled by the sender screen and sent as JSON.
 */
public class ActiveRedPacketBean implements Serializable {

    /**
     * The total amount and the single amount are set independently; nothing here ties counMoney to
     * money times num.
     */
    private double counMoney; // 总金额
    private int hbtype; // 红包类型
    private double money; // 单个金额
    /**
     * The packet id is a string while activityHbId and activityid are ints, so the two kinds of id
     * need converting before they can be compared.
     */
    private String hbid;
    private int activityHbId;
    private int num;
    private String storeid;
    /**
     * Stays false unless it is set.
     */
    private boolean seekpacket;
    private int activityid;

    public void setCounMoney(double counMoney) {
        this.counMoney = counMoney;
    }

    public void setHbtype(int hbtype) {
        this.hbtype = hbtype;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setHbid(String hbid) {
        this.hbid = hbid;
    }

    public void setActivityHbId(int activityHbId) {
        this.activityHbId = activityHbId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public void setSeekpacket(boolean seekpacket) {
        this.seekpacket = seekpacket;
    }

    public void setActivityid(int activityid) {
        this.activityid = activityid;
    }
}
