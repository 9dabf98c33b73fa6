/*
 * Response to deleting a favorite. Its body type has no fields, so only the meta status matters.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class DeleteCollectResponse extends BaseMetaResponse {

    public DeleteCollectBody body;

    public static class DeleteCollectBody implements Serializable {
    }
}
