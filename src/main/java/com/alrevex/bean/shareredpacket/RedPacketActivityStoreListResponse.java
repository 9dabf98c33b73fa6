/*
 * Response whose body is the list of stores taking part in a red packet activity.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class RedPacketActivityStoreListResponse extends BaseMetaResponse {

    public List<RedPacketActivityStoreBean> body;
}
