package com.normelin.models.beans;

import com.alrevex.response.BaseMetaResponse;

/**
 * The answer of a request whose body nobody reads; only meta is checked.
 */
public class CommonRequestResult extends BaseMetaResponse {
}
