/*
 * Says whether a store has joined a mall and, if it has, gives the mall's name and its store id.
 * body is public, while its inner fields are read through getters.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

/**
 * 店铺所入驻的商场
 */
public class StoreMarketInfoResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        private boolean joinMarket;
        private MarketBean market;

        public boolean isJoinMarket() {
            return joinMarket;
        }

        /**
         * Check isJoinMarket before using this, because nothing here guarantees that market is
         * non-null.
         */
        public MarketBean getMarket() {
            return market;
        }
    }

    public static class MarketBean {
        private String marketName;
        private int ownStoreid;//商场店铺id

        public String getMarketName() {
            return marketName;
        }

        public int getOwnStoreid() {
            return ownStoreid;
        }
    }
}
