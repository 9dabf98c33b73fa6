/*
 * Lists a store's delivery methods, each given as a sendtypeid with an availability flag.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺可用的配送方式
 */
public class StoreAvailableSendTypeResponse extends BaseMetaResponse {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * Implements Serializable so entries can be written with Java serialization. Only sendtypeid
     * has a setter, and the availability getter is named isIsAvailable because the field itself
     * starts with is.
     */
    public static class BodyBean implements Serializable {
        private int sendtypeid;
        private boolean isAvailable;

        public int getSendtypeid() {
            return sendtypeid;
        }

        public void setSendtypeid(int sendtypeid) {
            this.sendtypeid = sendtypeid;
        }

        public boolean isIsAvailable() {
            return isAvailable;
        }
    }
}
