/*
 * Holds new goods in two levels of lists: each Body item has a datime string and the Goods listed
 * under it.
 */
package com.normelin.royal.bean.home_index;

import com.alrevex.bean.Meta;
import java.io.Serializable;
import java.util.List;

public class NewGoodsBean implements Serializable {
    private Meta meta;
    private List<Body> body;

    public Meta getMeta() {
        return meta;
    }

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {
        /**
         * datime is kept as text and is not parsed here.
         */
        private String datime;
        private List<Goods> goods;

        public String getDatime() {
            return datime;
        }

        public List<Goods> getGoods() {
            return goods;
        }
    }
}
