package com.normelin.royal.bean.home_index;

import com.alrevex.bean.Meta;
import java.io.Serializable;

public class AllGoodsBean implements Serializable {
    private Meta meta;
    private Body body;

    public Meta getMeta() {
        return meta;
    }

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
    }
}
