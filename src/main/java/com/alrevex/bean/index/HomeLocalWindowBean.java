/*
 * Response with one body that wraps a list of cells, each a scene title, share URL and main
 * picture. Reaching a cell takes getBody().getList(), and either call can return null when the
 * field was never assigned.
 */
package com.alrevex.bean.index;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class HomeLocalWindowBean extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        private List<Cell> list;

        public List<Cell> getList() {
            return list;
        }
    }

    public static class Cell implements Serializable {

        private String scenetitle;
        private String shareurl;
        private String mainpic;

        public String getScenetitle() {
            return scenetitle;
        }

        public String getShareurl() {
            return shareurl;
        }

        public String getMainpic() {
            return mainpic;
        }
    }
}
