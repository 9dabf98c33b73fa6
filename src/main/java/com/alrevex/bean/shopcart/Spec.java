/*
 * One spec name and its chosen value for a cart item, read-only after loading.
 */
package com.alrevex.bean.shopcart;

import java.io.Serializable;

public class Spec implements Serializable {

    private String speci_name;
    private String speci_value_name;

    public String getSpeci_name() {
        return speci_name;
    }

    public String getSpeci_value_name() {
        return speci_value_name;
    }
}
