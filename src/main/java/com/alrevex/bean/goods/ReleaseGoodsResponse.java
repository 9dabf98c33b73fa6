/*
 * Response to releasing goods, carrying only the BaseMetaResponse status.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

public class ReleaseGoodsResponse extends BaseMetaResponse {
}
