/*
 * Returns the child categories of one parent category. Each item carries its id, name, icon, level
 * and parentId, so callers can walk the tree one level per request.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 店铺经营类目（按父类目查询下一级）
 */
public class ShopCategoryResponse extends BaseMetaResponse {

    private List<CategoryItemBean> body;

    public List<CategoryItemBean> getBody() {
        return body;
    }

    public static class CategoryItemBean {
        private String id;//类目id
        private String name;
        private String icon;
        /**
         * level is an int while the ids are Strings, so compare ids with equals, not ==.
         */
        private int level;//类目层级
        private String parentId;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getLevel() {
            return level;
        }

        public String getParentId() {
            return parentId;
        }
    }
}
