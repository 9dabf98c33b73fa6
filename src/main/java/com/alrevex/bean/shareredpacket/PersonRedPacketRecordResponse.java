/*
 * Holds a person's grab records for one store, with the store's name and logo next to the list of
 * PersonRedPacketRecordBean entries.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class PersonRedPacketRecordResponse extends BaseMetaResponse {

    public PersonRedPacketRecordBody body;

    public static class PersonRedPacketRecordBody implements Serializable {

        /**
         * Stays null unless filled, so check it before iterating.
         */
        private List<PersonRedPacketRecordBean> list;
        private String storeName;
        private String storeLogo;

        public List<PersonRedPacketRecordBean> getList() {
            return list;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStoreLogo() {
            return storeLogo;
        }
    }
}
