/*
 * Label-related response with no fields beyond the shared base response.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

public class LableBean extends BaseMetaResponse {
}
