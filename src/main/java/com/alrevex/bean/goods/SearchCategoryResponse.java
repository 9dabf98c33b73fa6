/*
 * Category search results with id, name, parent id and the name path for display.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class SearchCategoryResponse extends BaseMetaResponse {

    public List<CategoryModuleBean> body;

    public static class CategoryModuleBean implements Serializable {

        private String categoryId;
        private String categoryName;
        private String parentId;
        /**
         * cateNamePath is one string, so any splitting into levels is left to the caller.
         */
        private String cateNamePath;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getParentId() {
            return parentId;
        }

        public String getCateNamePath() {
            return cateNamePath;
        }
    }
}
