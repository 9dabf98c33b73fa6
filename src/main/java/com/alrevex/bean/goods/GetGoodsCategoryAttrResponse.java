/*
 * Category attribute list. Each PropertyList has a public id and name, while the value is private
 * and read only through its getter.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class GetGoodsCategoryAttrResponse extends BaseMetaResponse {

    public List<PropertyList> body;

    public static class PropertyList implements Serializable {

        public String cate_attr_id;
        public String cate_attr_name;
        /**
         * The getter is the only access to this field; nothing in this class writes it.
         */
        private String cate_attr_value;

        public String getCate_attr_value() {
            return cate_attr_value;
        }
    }
}
