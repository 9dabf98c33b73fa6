/*
 * Response envelope for factory details: BaseMetaResponse status plus a body wrapping the detail
 * bean.
 */
package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

public class FactoryDetailInfoReponse extends BaseMetaResponse {

    public FactoryDetailInfoResultBody body;
}
