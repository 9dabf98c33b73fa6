package com.alrevex.bean;

import java.io.Serializable;

/**
 * The meta block of the PHP answers read by hand.
 */
public class Meta implements Serializable {

    private int code;
    private String msg;
    private String desc;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDesc() {
        return desc;
    }
}
