/*
 * Holds one trade's detail: a money block with id, number, title and amount, a list of label and
 * content rows, and the goods involved. Unlike most beans here it has no meta, and every field is
 * public.
 */
package com.normelin.royal.bean.mine;

import java.io.Serializable;
import java.util.List;

public class TradeDetailBean implements Serializable {
    public Body body;

    public static class Body implements Serializable {
        public MoneyExplain money_explain;
        public List<DetailExplain> detail_explain;
        public List<GoodsInfoBean> goods_list;

        public static class MoneyExplain implements Serializable {
            public int tradeid;
            public String tradeno;
            public String money_title;
            /**
             * money is a double, so it reads 0.0 when missing and can show binary rounding if
             * printed without formatting.
             */
            public double money;
        }

        public static class DetailExplain implements Serializable {
            public String label;
            public String content;
        }

        public static class GoodsInfoBean implements Serializable {
            public String orderid;
            public String goodsname;
            public String goods_thumb;
        }
    }
}
