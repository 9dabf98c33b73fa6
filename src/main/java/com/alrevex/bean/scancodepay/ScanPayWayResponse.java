/*
 * Adds nothing to BaseMetaResponse, so only its inherited fields can be read.
 */
package com.alrevex.bean.scancodepay;

import com.alrevex.response.BaseMetaResponse;

public class ScanPayWayResponse extends BaseMetaResponse {
}
