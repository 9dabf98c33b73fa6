/*
 * Extends BaseMetaResponse with a body whose list holds the id and name of each custom goods
 * category.
 */
package com.normelin.royal.bean.goods;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class IndexCustomGoodsCategoryBean extends BaseMetaResponse {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        /**
         * body and list default to null when the response lacks them, so getList can return null
         * rather than an empty list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String class_id;
            private String class_name;

            public String getClass_id() {
                return class_id;
            }

            public String getClass_name() {
                return class_name;
            }
        }
    }
}
