/*
 * Wraps a list of express company rows. It has no setter, so deserialization fills it.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

public class NewExpressCompanyBean implements Serializable {
    private List<ExpressCompanyBean> list;

    public List<ExpressCompanyBean> getList() {
        return list;
    }
}
