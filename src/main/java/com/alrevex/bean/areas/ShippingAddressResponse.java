/*
 * Response whose public body is a list of AddressBean entries.
 */
package com.alrevex.bean.areas;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class ShippingAddressResponse extends BaseMetaResponse {

    public List<AddressBean> body;
}
