/*
 * Body of the goods-info response. goodspic is an array of pictures, and list holds one
 * FactoryGoodsInfo object, not a collection.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;

public class FactoryGoodsInfoRequestResultBody implements Serializable {

    private FactoryGoodsInfoPicture[] goodspic;
    private FactoryGoodsInfo list;

    public FactoryGoodsInfoPicture[] getGoodspic() {
        return goodspic;
    }

    public FactoryGoodsInfo getList() {
        return list;
    }
}
