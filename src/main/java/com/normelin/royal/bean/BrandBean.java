/*
 * Carries the parameters of a brand query (a brand id, the bdpre value, a page number and a page
 * size), which callers set through setters or read from a JSONObject whose keys match the field
 * names.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 品牌查询实体类
 */
public class BrandBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 品牌id
     */
    private String brandid;
    /**
     * 关键词
     */
    private String bdpre;

    /**
     * Both stay 0 when the empty constructor is used or when the JSON lacks the key.
     */
    private int    page;
    private int    pageSize;

    /**
     * 空参数构造函数
     */
    public BrandBean() {

    }

    /**
     * @param j
     * @throws JSONException
     */
    public BrandBean(JSONObject j) throws JSONException {
        // isNull is true both for an absent key and for a JSON null, so either case leaves the
        // field unset.
        if (!j.isNull("brandid")) {
            this.brandid = j.getString("brandid");
        }
        if (!j.isNull("bdpre")) {
            this.bdpre = j.getString("bdpre");
        }
        if (!j.isNull("page")) {
            // A value that parseInt rejects, such as "abc", falls back to page 1 instead of
            // failing the whole constructor.
            try {
                this.page = Integer.parseInt(j.getString("page"));
            } catch (Exception e) {
                this.page = 1;
            }
        }
        if (!j.isNull("pageSize")) {
            // Same fallback pattern: "ten" gives pageSize 16.
            try {
                this.pageSize = Integer.parseInt(j.getString("pageSize"));
            } catch (Exception e) {
                this.pageSize = 16;
            }
        }
    }

    /**
     * 获取 brandid
     * @return brandid
     */
    public String getBrandid() {
        return brandid;
    }

    /**
     * 设置 brandid
     * @param brandid brandid
     */
    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    /**
     * 获取 bdpre
     * @return bdpre
     */
    public String getBdpre() {
        return bdpre;
    }

    /**
     * 设置 bdpre
     * @param bdpre bdpre
     */
    public void setBdpre(String bdpre) {
        this.bdpre = bdpre;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
