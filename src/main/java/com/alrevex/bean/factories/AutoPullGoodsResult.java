/*
 * Wraps a Serializable body that holds a single goods id, gid; body stays null unless it is set.
 */
package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class AutoPullGoodsResult extends BaseMetaResponse {

    public AutoPullGoodsBody body;

    public static class AutoPullGoodsBody implements Serializable {

        public String gid;
    }
}
