/*
 * Read-only entry in a people list with a name, photo, sex, age, a distance value and a checked
 * flag.
 */
package com.normelin.royal.bean.citywide;

import java.io.Serializable;

public class SocialListBean implements Serializable {
    private String username;
    private String photo;
    private String sex;
    private String age;
    /**
     * A boxed Double, so it can be null, and unboxing it to a double then throws
     * NullPointerException.
     */
    private Double allDataDistance;
    private boolean checked;

    public String getUsername() {
        return username;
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

    public Double getAllDataDistance() {
        return allDataDistance;
    }

    public boolean isChecked() {
        return checked;
    }
}
