/*
 * Response type that adds nothing to BaseMetaResponse beyond two nested serializable classes, for
 * a body and a pay way, that declare no fields.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class RedPacketPayListResponse extends BaseMetaResponse {

    public static class BodyBean implements Serializable {

        public static class PaywayBean implements Serializable {
        }
    }
}
