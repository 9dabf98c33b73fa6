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

        public void setJoinMarket(boolean joinMarket) {
            this.joinMarket = joinMarket;
        }

        public MarketBean getMarket() {
            return market;
        }

        public void setMarket(MarketBean market) {
            this.market = market;
        }
    }

    public static class MarketBean {
        private String marketName;
        private int ownStoreid;//商场店铺id

        public String getMarketName() {
            return marketName;
        }

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }

        public int getOwnStoreid() {
            return ownStoreid;
        }

        public void setOwnStoreid(int ownStoreid) {
            this.ownStoreid = ownStoreid;
        }
    }
}
