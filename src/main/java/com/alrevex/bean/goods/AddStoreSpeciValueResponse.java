package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

/**
 * body is the new specification value's id.
 */
public class AddStoreSpeciValueResponse extends BaseMetaResponse {

    public String body;
}
