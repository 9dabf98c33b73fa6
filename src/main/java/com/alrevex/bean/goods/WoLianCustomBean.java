package com.alrevex.bean.goods;

import java.io.Serializable;

public class WoLianCustomBean implements Serializable {

    private String isstore;
    private String storeid;

    public void setIsstore(String isstore) {
        this.isstore = isstore;
    }

    public String getStoreid() {
        return storeid;
    }
}
