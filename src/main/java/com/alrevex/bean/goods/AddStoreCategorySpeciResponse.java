package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

/**
 * body is the new specification's id.
 */
public class AddStoreCategorySpeciResponse extends BaseMetaResponse {

    public String body;
}
