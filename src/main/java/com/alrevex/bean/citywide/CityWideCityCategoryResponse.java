/*
 * Adds no fields to BaseMetaResponse, so it carries only what that base type holds.
 */
package com.alrevex.bean.citywide;

import com.alrevex.response.BaseMetaResponse;

public class CityWideCityCategoryResponse extends BaseMetaResponse {
}
