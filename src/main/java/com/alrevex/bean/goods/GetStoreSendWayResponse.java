/*
 * Send-way response. The delivery options sit under body.list as SendWayBean entries.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class GetStoreSendWayResponse extends BaseMetaResponse {

    public GetStoreSendWayBody body;

    public static class GetStoreSendWayBody implements Serializable {

        public List<SendWayBean> list;
    }
}
