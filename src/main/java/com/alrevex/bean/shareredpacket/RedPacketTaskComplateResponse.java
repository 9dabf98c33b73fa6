/*
 * Response returned when a red packet task completes; its body gives a receive-info id and a trade
 * number.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class RedPacketTaskComplateResponse extends BaseMetaResponse {

    /**
     * Stays null unless the response is filled with a body.
     */
    public RedPacketTaskComplateBody body;

    public static class RedPacketTaskComplateBody implements Serializable {

        private String hbreceiveinfoid;
        private String trdeno;

        public String getHbreceiveinfoid() {
            return hbreceiveinfoid;
        }

        public String getTrdeno() {
            return trdeno;
        }
    }
}
