/*
 * Read-only custom attribute pair of a name and a value as strings.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

public class GoodsCustomerAttributeBean implements Serializable {

    private String attr_name;
    private String attr_value;

    public String getAttr_name() {
        return attr_name;
    }

    public String getAttr_value() {
        return attr_value;
    }
}
