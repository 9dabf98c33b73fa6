package com.normelin.royal.bean.home_index;

import java.io.Serializable;

public class PromotionGoods implements Serializable {
    private String gid;

    public String getGid() {
        return gid;
    }
}
