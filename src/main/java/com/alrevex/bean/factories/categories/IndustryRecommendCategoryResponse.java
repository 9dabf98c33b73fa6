/*
 * Response that reuses FactoryHistoryCategory for recommended categories, so they share the id and
 * name shape of stored history.
 */
package com.alrevex.bean.factories.categories;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class IndustryRecommendCategoryResponse extends BaseMetaResponse {

    public List<FactoryHistoryCategory> body;
}
