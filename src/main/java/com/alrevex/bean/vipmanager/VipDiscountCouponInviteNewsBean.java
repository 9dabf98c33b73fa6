/*
 * Response whose body carries a single count, sendNum; both body and sendNum are public fields
 * that are read directly.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class VipDiscountCouponInviteNewsBean extends BaseMetaResponse {

    public VipDiscountCouponInviteNewsBody body;

    public static class VipDiscountCouponInviteNewsBody implements Serializable {

        public int sendNum;
    }
}
