package com.alrevex.bean;

import java.io.Serializable;

public class CustomPeopleBean implements Serializable {

    private String scid;
    private String storeid;

    public String getScid() {
        return scid;
    }

    public String getStoreid() {
        return storeid;
    }
}
