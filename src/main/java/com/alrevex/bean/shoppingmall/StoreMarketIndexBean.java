/*
 * Response for the mall home page: the mall's name, logo, intro, address and coordinates, plus its
 * floors.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

/**
 * 商场首页：商场信息和楼层
 */
public class StoreMarketIndexBean extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public MarketBean market;
        /**
         * Declared as an ArrayList of Parcelable FloorsBean, so it fits the Android Bundle and
         * Intent methods for parcelable array lists.
         */
        public ArrayList<FloorsBean> floors;

        public static class MarketBean {
            public String marketName;
            public String marketLogo;
            public String marketInformation;
            public String areaAddr;
            public String detailAddr;
            public String marketLatitude;
            public String marketLongitude;
        }
    }
}
