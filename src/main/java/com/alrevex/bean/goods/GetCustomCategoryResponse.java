/*
 * Two-level custom category tree. Each BodyBean holds its own subList, and the integer goodsNum,
 * classLevel and leafNode use 0 when a key is absent.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class GetCustomCategoryResponse extends BaseMetaResponse {

    public List<BodyBean> body;

    public static class BodyBean implements Serializable {

        public String classId;
        public String className;
        public String parentId;
        public int goodsNum;
        public List<SubListBean> subList;
        /**
         * classLevel sits on both levels, so depth can be read from the node itself instead of
         * from its position in the tree.
         */
        public int classLevel;

        public static class SubListBean implements Serializable {

            public String classId;
            public String className;
            public String parentId;
            public int goodsNum;
            /**
             * leafNode decides whether a sub category may have further levels below it.
             */
            public int leafNode; // 0 非末级
            public int classLevel;
        }
    }
}
