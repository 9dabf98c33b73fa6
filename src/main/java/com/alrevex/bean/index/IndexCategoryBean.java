/*
 * Two-level category tree in a response: the body holds a list of top classes, each with an id, a
 * name and a list of child classes.
 */
package com.alrevex.bean.index;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class IndexCategoryBean extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean implements Serializable {

        public List<ListBean> list;
    }

    public static class ListBean implements Serializable {

        public String classId;
        public String className;
        /**
         * Children have the same id and name pair but no son list, so the tree stops at two
         * levels.
         */
        public List<SonBean> son;
    }

    public static class SonBean implements Serializable {

        public String classId;
        public String className;
    }
}
