/*
 * Holds text fields with getters only and no constructor or setters, so every value stays null
 * unless written by reflection or deserialization. age, gotime, create_time and meter are kept as
 * strings and are not parsed.
 */
package com.normelin.royal.bean.travel;

import java.io.Serializable;

public class TravelItemBean implements Serializable {
    private String name;
    private String photo;
    private String sex;
    private String age;
    private String gotime;
    private String startaddr;
    private String endaddr;
    private String create_time;
    private String meter;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getGotime() {
        return gotime;
    }

    public String getStartaddr() {
        return startaddr;
    }

    public String getEndaddr() {
        return endaddr;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getMeter() {
        return meter;
    }
}
