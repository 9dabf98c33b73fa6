/*
 * Store custom categories as top-level ListBean entries, each holding a sub_list of SubListBean.
 * SubListBean is declared beside ListBean as a sibling class, not inside it. Both carry a string
 * is_select whose setter is the only mutator, so a screen can change selection on the parsed
 * objects in place while every other field stays as the server sent it.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class GetStoreCustomCategoryResponse extends BaseMetaResponse {

    public List<ListBean> body;

    public static class ListBean implements Serializable {

        private List<SubListBean> sub_list;
        private String class_id;
        private String class_name;
        /**
         * is_select is a string here and on SubListBean, so selection checks are text comparisons.
         */
        private String is_select; // 1 选中

        public List<SubListBean> getSub_list() {
            return sub_list;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getIs_select() {
            return is_select;
        }

        /**
         * Changes only this object's flag. Sub items keep their own is_select, which must be
         * updated separately.
         */
        public void setIs_select(String is_select) {
            this.is_select = is_select;
        }
    }

    public static class SubListBean implements Serializable {

        private String class_id;
        private String class_name;
        /**
         * class_level and leaf_class are ints and default to 0 when a key is missing.
         */
        private int class_level;
        /**
         * leaf_class tells a screen which sub categories may be picked.
         */
        private int leaf_class; // 1 可选
        private String is_select;

        public String getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public int getClass_level() {
            return class_level;
        }

        public int getLeaf_class() {
            return leaf_class;
        }

        public String getIs_select() {
            return is_select;
        }

        public void setIs_select(String is_select) {
            this.is_select = is_select;
        }
    }
}
