/*
 * Response whose body lists top-level industries, each with its sub categories.
 */
package com.alrevex.bean.factories.categories;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class IndustryFactoryResponse extends BaseMetaResponse {

    public List<IndustryFactoryItem> body;
}
