/*
 * Adds nothing to BaseMetaResponse; it only gives this answer its own type.
 */
package com.alrevex.bean.homes;

import com.alrevex.response.BaseMetaResponse;

public class CityWideAdvertiseResponse extends BaseMetaResponse {
}
