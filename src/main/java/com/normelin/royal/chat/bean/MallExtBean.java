package com.normelin.royal.chat.bean;

/**
 * The "ext" JSON of shopping-mall system notices, one nested class per message type. Gson fills
 * them by field name.
 */
public class MallExtBean {

    /**
     * Fields the settlement notices share: the other store's name, settlement type, commission
     * points and settlement day, the stores involved and whether the mall is a market (1) or a
     * branch (2).
     */
    public static class SettleBean {
        private String storename;
        private String smarketName;
        private String settle_type;
        private String settle_points;
        private String settle_day;
        private int update_type;
        private int marketType;
        private int checkType;
        private int requestNum;
        private String introduceUrl;
        private String storeid;
        private String otherStoreid;
        private String ownStoreid;
        private String settleId;
        private String userid;
        private String logo;
        private String empowerTips;

        public String getStorename() {
            return storename;
        }

        public String getSmarketName() {
            return smarketName;
        }

        public String getSettle_type() {
            return settle_type;
        }

        public String getSettle_points() {
            return settle_points;
        }

        public String getSettle_day() {
            return settle_day;
        }

        public int getUpdate_type() {
            return update_type;
        }

        public int getMarketType() {
            return marketType;
        }

        public int getCheckType() {
            return checkType;
        }

        public int getRequestNum() {
            return requestNum;
        }

        public String getIntroduceUrl() {
            return introduceUrl;
        }

        public String getStoreid() {
            return storeid;
        }

        public String getOtherStoreid() {
            return otherStoreid;
        }

        public String getOwnStoreid() {
            return ownStoreid;
        }

        public String getSettleId() {
            return settleId;
        }

        public String getUserid() {
            return userid;
        }

        public String getLogo() {
            return logo;
        }

        public String getEmpowerTips() {
            return empowerTips;
        }
    }

    /** changeStatement: the other side asks to change the settlement. */
    public static class ChangeStatementBean extends SettleBean {
    }

    /** respChangeStatement: the answer to a settlement change. */
    public static class RespChangeStatement extends SettleBean {
    }

    /** A mall or branch answered this store's request to join it. */
    public static class RespSmarketBean extends SettleBean {
    }

    /** storeIntoMarketSuccess: this store now sells in the mall. */
    public static class StoreIntoMarketSuccess extends SettleBean {
    }

    /** A store asks to join this mall or branch. */
    public static class ClientReceiveIntoSmarket extends SettleBean {
    }

    /** statementAccount: a monthly bill of a mall (billType 0) or of a category (1). */
    public static class StatementAccountBean {
        private String smarketId;
        private int billType;
        private int year;
        private int month;

        public String getSmarketId() {
            return smarketId;
        }

        public int getBillType() {
            return billType;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }
    }

    /** openSmarket: a mall was opened for this store. */
    public static class OpenSmarketBean {
        private String smarketId;

        public String getSmarketId() {
            return smarketId;
        }
    }

    /** A trade of the mall's bills; tradeId opens its bill detail. */
    public static class TradeBean {
        private String tradeId;

        public String getTradeId() {
            return tradeId;
        }
    }

    public static class SmarketBillBean extends TradeBean {
    }

    public static class SmarketPayMoneyBean extends TradeBean {
    }

    public static class ReceiveSmarketMoneyBean extends TradeBean {
    }
}
