/*
 * Holds one shipping company row as three strings. It has only getters and no constructor, so
 * reflection or deserialization fills its fields.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class ExpressCompanyBean implements Serializable {
    private String shipping;
    private String ship_name;
    private String default_use;

    public String getShipping() {
        return shipping;
    }

    public String getShip_name() {
        return ship_name;
    }

    public String getDefault_use() {
        return default_use;
    }
}
