/*
 * One career option that pairs an id with its name; the constructor takes the name first and the
 * id second.
 */
package com.alrevex.bean.common;

import java.io.Serializable;

public class CareerBean implements Serializable {

    public String id;
    public String career;

    public CareerBean(String career, String id) {
        this.career = career;
        this.id = id;
    }
}
