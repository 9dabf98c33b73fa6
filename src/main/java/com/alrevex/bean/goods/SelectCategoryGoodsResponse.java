/*
 * Goods list for category assignment. Most values are strings, while the flags isSetClass and
 * isSelect are ints.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class SelectCategoryGoodsResponse extends BaseMetaResponse {

    public List<BodyBean> body;

    public static class BodyBean implements Serializable {

        public String gid;
        public String goodsname;
        public String gdiscount;
        /**
         * Price, sales and inventory are strings, so sorting or arithmetic needs parsing first.
         */
        public String minPrice;
        public String sales;
        public String inventory;
        public String goodsThumb;
        public String isShow;
        public String isRecommend;
        public int isSetClass;
        public int isSelect;
        /**
         * A boolean that is false unless the JSON sends it or code sets it, so it can mark entries
         * locally.
         */
        public boolean isOriginal; // 本地
    }
}
