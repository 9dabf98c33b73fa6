/*
 * Exposes a RedPacketActivityInfoBean as the public body field.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

public class GoodsRedPacketInfoResponse extends BaseMetaResponse {

    public RedPacketActivityInfoBean body;
}
