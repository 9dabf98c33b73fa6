/*
 * One store post in a list, read from JSON with an id, title, content, time and two counters. The
 * thumbnail list is not part of the JSON step and must be set separately.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;
import org.json.JSONObject;

public class StoreDynamicBean implements Serializable {
    private String sdynamicid;
    private String title;
    private String content;
    private String operatime;
    private int praisenum;
    private int reivewnum;
    /**
     * Null after the JSON constructor; setGoods_thumb is the only method here that fills it.
     */
    private List<String> goods_thumb;

    public StoreDynamicBean() {
    }

    public StoreDynamicBean(JSONObject j) {
        this.sdynamicid = j.optString("sdynamicid");
        this.title = j.optString("title");
        this.content = j.optString("content");
        this.operatime = j.optString("operatime");
        // optInt gives 0 when the key is missing and truncates decimals, so 12.7 becomes 12.
        this.praisenum = j.optInt("praisenum");
        this.reivewnum = j.optInt("reivewnum");
    }

    public String getSdynamicid() {
        return sdynamicid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getOperatime() {
        return operatime;
    }

    public int getPraisenum() {
        return praisenum;
    }

    /**
     * Only praisenum has a setter; reivewnum keeps the value read from JSON.
     */
    public void setPraisenum(int praisenum) {
        this.praisenum = praisenum;
    }

    public int getReivewnum() {
        return reivewnum;
    }

    public List<String> getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(List<String> goods_thumb) {
        this.goods_thumb = goods_thumb;
    }
}
