/*
 * Builds one item of a recruitment management list from a JSONObject, copying six string fields
 * and turning the numeric work type into a display label.
 */
package com.normelin.royal.bean.recruitment;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagementItemBean {

    private String re_id;
    private String resumeid;
    private String category_small;
    private String work_type;
    private String refreshtime;
    private String views;

    /**
     * Leaves every field null; callers fill them through the setters.
     */
    public ManagementItemBean() {
        super();
    }

    /**
     * A key that is absent or holds JSON null makes isNull true, so that field is skipped and
     * stays null rather than empty.
     */
    public ManagementItemBean(JSONObject jsonObject) throws JSONException {
        if (!jsonObject.isNull("re_id")) {
            this.re_id = jsonObject.getString("re_id");
        }
        if (!jsonObject.isNull("resumeid")) {
            this.resumeid = jsonObject.getString("resumeid");
        }
        if (!jsonObject.isNull("category_small")) {
            this.category_small = jsonObject.getString("category_small");
        }
        if (!jsonObject.isNull("work_type")) {
            // Maps "1" to 全职招聘 and "2" to 兼职招聘; any other value, for example "3" or "", becomes
            // the empty string, so after parsing the field holds a label, not the raw code.
            this.work_type = jsonObject.getString("work_type").equals("1") ? "全职招聘" : jsonObject.getString("work_type").equals("2") ? "兼职招聘" : "";
        }
        if (!jsonObject.isNull("refreshtime")) {
            this.refreshtime = jsonObject.getString("refreshtime");
        }
        if (!jsonObject.isNull("views")) {
            this.views = jsonObject.getString("views");
        }
    }

    public String getRe_id() {
        return re_id;
    }

    public void setRe_id(String re_id) {
        this.re_id = re_id;
    }

    public String getResumeid() {
        return resumeid;
    }

    public void setResumeid(String resumeid) {
        this.resumeid = resumeid;
    }

    public String getCategory_small() {
        return category_small;
    }

    public void setCategory_small(String category_small) {
        this.category_small = category_small;
    }

    public String getWork_type() {
        return work_type;
    }

    /**
     * Stores the label as given; no mapping from the raw code is applied here.
     */
    public void setWork_type(String work_type) {
        this.work_type = work_type;
    }

    public String getRefreshtime() {
        return refreshtime;
    }

    public void setRefreshtime(String refreshtime) {
        this.refreshtime = refreshtime;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

}
