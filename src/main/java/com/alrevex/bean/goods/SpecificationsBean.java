/*
 * Pairs a specification id with its name; both are read-only, with no setters.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

public class SpecificationsBean implements Serializable {

    private String speci_id;
    private String speci_name;

    public String getSpeci_id() {
        return speci_id;
    }

    public String getSpeci_name() {
        return speci_name;
    }
}
