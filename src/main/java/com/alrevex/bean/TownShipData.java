/*
 * Response type that adds nothing, so it carries only what BaseMetaResponse declares.
 */
package com.alrevex.bean;

import com.alrevex.response.BaseMetaResponse;

public class TownShipData extends BaseMetaResponse {
}
