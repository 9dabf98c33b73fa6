/*
 * Wraps one FactoryChinaInfo as its body, which is null if none was set.
 */
package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

public class FactoryChinaInfoResponse extends BaseMetaResponse {

    public FactoryChinaInfo body;
}
