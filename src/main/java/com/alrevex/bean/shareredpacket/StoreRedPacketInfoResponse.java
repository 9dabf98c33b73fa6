/*
 * Response listing, store by store, the red packet activities each one runs, with
 * RedPacketActivityInfoBean entries nested under a store id.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class StoreRedPacketInfoResponse extends BaseMetaResponse {

    public List<StoreRedPacketInfoBody> body;

    public static class StoreRedPacketInfoBody implements Serializable {

        /**
         * Each element is a full activity and carries its own typeList of methods.
         */
        private List<RedPacketActivityInfoBean> typeModes;
        private String storeId;

        public List<RedPacketActivityInfoBean> getTypeModes() {
            return typeModes;
        }

        public String getStoreId() {
            return storeId;
        }
    }
}
