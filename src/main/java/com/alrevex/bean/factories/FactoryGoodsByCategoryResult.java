/*
 * Response whose body is a list of FactoryCategoryGoods for goods grouped by category.
 */
package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class FactoryGoodsByCategoryResult extends BaseMetaResponse {

    public List<FactoryCategoryGoods> body;
}
