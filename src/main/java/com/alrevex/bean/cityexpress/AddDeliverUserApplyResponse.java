/*
 * The body type is empty, so only the inherited BaseMetaResponse fields carry data.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

/**
 * 提交/修改配送员申请返回bean
 */
public class AddDeliverUserApplyResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
    }
}
