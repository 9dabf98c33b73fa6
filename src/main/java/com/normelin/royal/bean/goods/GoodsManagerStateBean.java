/*
 * Judges a goods-management call by its meta alone.
 */
package com.normelin.royal.bean.goods;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;

public class GoodsManagerStateBean implements Serializable {
    public BaseMetaResponse.Meta meta;

    /**
     * Returns true only when meta is present and its code equals BaseMetaResponse.SUCCESS_CODE, so
     * a null meta counts as failure.
     */
    public boolean isSucee() {
        return meta != null && meta.getCode() == BaseMetaResponse.SUCCESS_CODE;
    }
}
