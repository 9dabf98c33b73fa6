package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

/**
 * Response envelope whose body is the factory index header data.
 */
public class FactoryIndexTopInfoResponse extends BaseMetaResponse {

    public FactoryIndexTopInfoRequestBody body;
}
