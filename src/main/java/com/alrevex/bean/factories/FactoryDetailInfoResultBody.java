/*
 * Wraps the factory detail under the detailInfo key, which getDetailInfo returns unchanged.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;

public class FactoryDetailInfoResultBody implements Serializable {

    private FactoryDetailInfoBean detailInfo;

    public FactoryDetailInfoBean getDetailInfo() {
        return detailInfo;
    }
}
