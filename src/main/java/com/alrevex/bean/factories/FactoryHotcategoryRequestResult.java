/*
 * Hot-category response that carries its own Meta and reuses the HotCategoryBean.Body item type
 * from the home beans as its list element.
 */
package com.alrevex.bean.factories;

import com.alrevex.bean.Meta;
import com.alrevex.bean.homes.HotCategoryBean;

import java.io.Serializable;
import java.util.List;

public class FactoryHotcategoryRequestResult implements Serializable {

    private Meta meta;
    private List<HotCategoryBean.Body> body;

    public Meta getMeta() {
        return meta;
    }

    public List<HotCategoryBean.Body> getBody() {
        return body;
    }
}
