/*
 * Reports whether a store has new visitors through body.new_visitor, a string flag rather than a
 * boolean.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class RecentNewVisitorsBean extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        /**
         * Compare it as a string, for example "1".equals(value), since it is never parsed here.
         */
        private String new_visitor; // 1 有新访客

        public String getNew_visitor() {
            return new_visitor;
        }
    }
}
