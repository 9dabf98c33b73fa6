/*
 * Holds a Meta header and a list of Body entries, each with an id, a name and a picture string;
 * only getters exist.
 */
package com.alrevex.bean.homes;

import com.alrevex.bean.Meta;

import java.io.Serializable;
import java.util.List;

/**
 * The store's hot categories (PHP Shop/Index/hotCategory).
 */
public class HotCategoryBean implements Serializable {

    private Meta meta;
    /**
     * Stays null until something assigns it, so callers check it before iterating.
     */
    private List<Body> body;

    public Meta getMeta() {
        return meta;
    }

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {

        private String gcryid;
        private String g_catgryname;
        private String symbol_pic;

        public String getGcryid() {
            return gcryid;
        }

        public String getG_catgryname() {
            return g_catgryname;
        }

        public String getSymbol_pic() {
            return symbol_pic;
        }
    }
}
