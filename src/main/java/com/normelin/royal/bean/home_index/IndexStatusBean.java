/*
 * Pairs meta with a list of StoreDynamicBean entries as its body, and the body is null when
 * absent.
 */
package com.normelin.royal.bean.home_index;

import com.alrevex.bean.Meta;
import com.normelin.royal.bean.StoreDynamicBean;
import java.io.Serializable;
import java.util.List;

public class IndexStatusBean implements Serializable {
    private Meta meta;
    private List<StoreDynamicBean> body;

    public Meta getMeta() {
        return meta;
    }

    public List<StoreDynamicBean> getBody() {
        return body;
    }
}
