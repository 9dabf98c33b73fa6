/*
 * Response giving a store's mall role and status, the owning mall's details and floor, and the
 * store's settle type, points and day.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

/**
 * 店铺的商场身份
 */
public class StoreMarketTypeBean extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean implements Serializable {
        public int marketType;//0非商场 1商场 2自营商场的商家
        public int marketStatus;//2 商场已冻结
        public String userid;
        public String ownStoreid;//所属商场店铺id
        public String marketName;
        public String marketLogo;
        public String marketInformation;
        public String areaAddr;
        public String detailAddr;
        public String floorName;
        /**
         * Same 0 or 1 coding as StoreInfoBean.settleType, but there is no isZuling helper here.
         */
        public int settleType;//结算方式 0租赁 1联营
        public String settlePoints;
        public String settleDay;
    }
}
