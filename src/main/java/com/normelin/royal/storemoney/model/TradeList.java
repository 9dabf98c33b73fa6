/*
 * Holds one bill line as six text fields with read-only getters. money and type_value stay as
 * text, so callers parse or compare them themselves.
 */
package com.normelin.royal.storemoney.model;

import java.io.Serializable;

/**
 * 店铺账单的一条交易：consid 为交易记录 id（查看详情用），type_value 1 收入 / -1 支出。
 */
public class TradeList implements Serializable {

    private String consid;
    private String tradeid;
    private String tradename;
    private String money;
    /**
     * Stored as text, not a number: compare it with "1" or "-1" as strings, or parse it first.
     */
    private String type_value;
    private String creattime;

    public String getConsid() {
        return consid;
    }

    public String getTradeid() {
        return tradeid;
    }

    public String getTradename() {
        return tradename;
    }

    public String getMoney() {
        return money;
    }

    public String getType_value() {
        return type_value;
    }

    public String getCreattime() {
        return creattime;
    }
}
