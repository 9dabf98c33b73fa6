/*
 * Holds one search response: code, message and a list of Data results, exposed only through
 * getters. Both levels are Serializable, so a response or a single result can be put in an Intent
 * or a Bundle.
 */
package com.normelin.royal.home.index.star.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 明星城市搜索结果（搜索服务返回 code 与 data）：每项有标题、图片、说明与打开的网址
 * （网址带 s_userid 的是店铺）。
 */
public class StarSearchBean implements Serializable {

    private String code;
    private String message;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One result row, Serializable on its own so it can be handed on without the response.
     */
    public static class Data implements Serializable {
        private String title;
        private String img;
        private String content;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
