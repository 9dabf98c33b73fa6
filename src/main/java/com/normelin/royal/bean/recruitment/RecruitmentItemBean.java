/*
 * Holds text fields and a latitude/longitude pair copied from one JSON object, read back through
 * getters only; the coordinates are the only numeric fields.
 */
package com.normelin.royal.bean.recruitment;

import java.io.Serializable;
import org.json.JSONObject;

public class RecruitmentItemBean implements Serializable {
    private String reId;
    private String resumeId;
    private String jobName;
    private String companyName;
    private String placeMoney;
    private String price;
    private String time;
    private double latitude;
    private double longitude;

    /**
     * Strings stay null and both coordinates stay 0.0.
     */
    public RecruitmentItemBean() {
    }

    public RecruitmentItemBean(JSONObject j) {
        this.reId = j.optString("reId");
        this.resumeId = j.optString("resumeId");
        this.jobName = j.optString("jobName");
        this.companyName = j.optString("companyName");
        this.placeMoney = j.optString("placeMoney");
        this.price = j.optString("price");
        this.time = j.optString("time");
        // optDouble falls back to 0 when the key is missing or its value cannot be read as a
        // number, and it parses numeric text, so "30.5" gives 30.5. A result of 0 cannot be told
        // apart from a real 0.
        this.latitude = j.optDouble("latitude", 0);
        this.longitude = j.optDouble("longitude", 0);
    }

    public String getReId() {
        return reId;
    }

    public String getResumeId() {
        return resumeId;
    }

    public String getJobName() {
        return jobName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPlaceMoney() {
        return placeMoney;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
