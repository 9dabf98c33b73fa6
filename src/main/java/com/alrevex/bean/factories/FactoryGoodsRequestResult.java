/*
 * Response whose body is the list of FactoryGood entries for a factory's goods.
 */
package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class FactoryGoodsRequestResult extends BaseMetaResponse {

    public List<FactoryGood> body;
}
