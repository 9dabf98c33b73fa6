/*
 * Response of goods grouped by category: each body entry is a category, reused as a category bean
 * through inheritance, and carries its own goods list.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖商品管理：按分类分组的商品
 */
public class TakeAwayGoodsManageResponse extends BaseMetaResponse {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * 一个分类及其商品；本身也作为分类列表的一项
     */
    public static class BodyBean extends TakeAwayGoodsCategoryBean {
        /**
         * Added here because the parent category bean has no default-class flag.
         */
        private int isDefaultClass;//1 未分类
        private List<TakeAwayGoodsManageGoodsListBean> goodsList;

        public int getIsDefaultClass() {
            return isDefaultClass;
        }

        public void setIsDefaultClass(int isDefaultClass) {
            this.isDefaultClass = isDefaultClass;
        }

        public List<TakeAwayGoodsManageGoodsListBean> getGoodsList() {
            return goodsList;
        }
    }
}
