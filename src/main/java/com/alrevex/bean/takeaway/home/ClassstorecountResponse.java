/*
 * Carries the store count for each category. Each top-level entry has a childrenList of
 * subcategories with the same three fields, which gives a two-level tree read directly through
 * public fields.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖筛选：各分类下的店铺数
 */
public class ClassstorecountResponse extends BaseMetaResponse {

    public List<ClassstorecountResponseBody> body;

    public static class ClassstorecountResponseBody {
        public String classid;
        public String name;
        public int storeCount;
        public ArrayList<ClassstorecountResponseBodyChildrenList> childrenList;
    }

    public static class ClassstorecountResponseBodyChildrenList {
        public String classid;
        public String name;
        public int storeCount;
    }
}
