package com.alrevex.bean;

import java.io.Serializable;

/**
 * The meta block of an answer read by hand: code 200 is success, desc the message to show.
 */
public class MetaBean implements Serializable {

    public int code;
    public String desc;
}
