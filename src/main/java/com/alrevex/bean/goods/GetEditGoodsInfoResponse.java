/*
 * Edit-goods response whose server key "body" is bound to goodsDetailBean.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;
import com.google.gson.annotations.SerializedName;

public class GetEditGoodsInfoResponse extends BaseMetaResponse {

    /**
     * Gson's SerializedName maps the JSON key "body" onto this field, so renaming the field does
     * not change parsing, but changing the annotation does.
     */
    @SerializedName("body")
    public GoodsDetailBean goodsDetailBean;
}
