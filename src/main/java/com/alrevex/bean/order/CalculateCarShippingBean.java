/*
 * Holds a shipping-fee answer: an explanation text and the fee as a double, which reads 0.0 when
 * absent.
 */
package com.alrevex.bean.order;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class CalculateCarShippingBean extends BaseMetaResponse {

    public CalculateCarShippingBody body;

    public static class CalculateCarShippingBody implements Serializable {

        public String shippingAmountExplain;
        public double shipAmount;
    }
}
