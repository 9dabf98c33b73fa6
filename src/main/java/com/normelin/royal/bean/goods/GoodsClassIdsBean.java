/*
 * Carries a list of category ids to be sent; it has a setter and no getter.
 */
package com.normelin.royal.bean.goods;

import java.io.Serializable;
import java.util.List;

public class GoodsClassIdsBean implements Serializable {
    private List<String> class_ids;

    public void setClass_ids(List<String> class_ids) {
        this.class_ids = class_ids;
    }
}
