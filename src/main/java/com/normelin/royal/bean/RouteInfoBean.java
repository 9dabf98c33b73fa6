/*
 * Extends BaseMetaResponse and nests a body whose list holds tracking entries, each pairing a time
 * with a text; all access is read-only.
 */
package com.normelin.royal.bean;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class RouteInfoBean extends BaseMetaResponse {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private List<LogisticsBean> logistics;

        public List<LogisticsBean> getLogistics() {
            return logistics;
        }

        public static class LogisticsBean implements Serializable {
            /**
             * Kept as text; nothing here parses or sorts entries by it, so list order is whatever
             * was filled in.
             */
            private String time;
            private String context;

            public String getTime() {
                return time;
            }

            public String getContext() {
                return context;
            }
        }
    }
}
