/*
 * Response of the current goods order grouped by category; each category lists goods with only id
 * and name, enough to show and reorder them.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖商品排序信息：按分类的商品列表
 */
public class TakeAwayGoodsSortResponse extends BaseMetaResponse {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * One category with its goods in the order received.
     */
    public static class BodyBean {
        /**
         * An int, like TakeAwayGoodsSortBean.classid, so the value read can be sent back
         * unchanged.
         */
        private int classid;
        private String className;
        private List<GoodsListBean> goodsList;

        public int getClassid() {
            return classid;
        }

        public String getClassName() {
            return className;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public static class GoodsListBean {
            /**
             * A String, whereas TakeAwayGoodsSortBean.goodsSort holds Integers, so each id has to
             * be parsed before it is sent back.
             */
            private String goodsid;
            private String goodsName;

            public String getGoodsid() {
                return goodsid;
            }

            public String getGoodsName() {
                return goodsName;
            }
        }
    }
}
