/*
 * Response to adding a favorite. body.collectid returns the new record's id as a string.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class AddCollectResponse extends BaseMetaResponse {

    public AddCollectBody body;

    public static class AddCollectBody implements Serializable {

        public String collectid;
    }
}
