/*
 * Read-only notice entry holding a link, a title and a time, each filled from JSON and set to ""
 * when its key is missing.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class StoreNoticBean implements Serializable {
    private String url;
    private String title;
    /**
     * The time keeps its JSON text; nothing here parses or orders by it.
     */
    private String addtime;

    public StoreNoticBean() {
    }

    public StoreNoticBean(JSONObject j) {
        this.url = j.optString("url");
        this.title = j.optString("title");
        this.addtime = j.optString("addtime");
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getAddtime() {
        return addtime;
    }
}
