/*
 * Holds one job entry's small category and salary, both read as strings from JSON. There are no
 * setters, so they are fixed after construction.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class OtherJobItemBean implements Serializable {
    private String category_small;
    private String salary;

    public OtherJobItemBean() {
    }

    public OtherJobItemBean(JSONObject j) {
        this.category_small = j.optString("category_small");
        this.salary = j.optString("salary");
    }

    public String getCategory_small() {
        return category_small;
    }

    public String getSalary() {
        return salary;
    }
}
