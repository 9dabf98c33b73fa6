/*
 * Read-only category pair, an id and a name, with getters only and no setters or constructor.
 */
package com.normelin.royal.bean.citywide;

import java.io.Serializable;

public class BoutiqueCategoryBean implements Serializable {
    private String s_catid;
    private String cat_name;

    public String getS_catid() {
        return s_catid;
    }

    public String getCat_name() {
        return cat_name;
    }
}
