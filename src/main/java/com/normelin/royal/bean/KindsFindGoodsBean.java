package com.normelin.royal.bean;

import java.io.Serializable;

public class KindsFindGoodsBean implements Serializable {
    private String gid;

    public String getGid() {
        return gid;
    }
}
