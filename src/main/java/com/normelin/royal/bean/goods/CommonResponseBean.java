package com.normelin.royal.bean.goods;

import com.alrevex.response.BaseMetaResponse;

/**
 * The answer of a request whose body nobody reads; only meta is checked.
 */
public class CommonResponseBean extends BaseMetaResponse {
}
