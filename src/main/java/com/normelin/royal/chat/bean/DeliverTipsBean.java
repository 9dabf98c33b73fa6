package com.normelin.royal.chat.bean;

/**
 * The "ext" JSON of city-delivery notices.
 */
public class DeliverTipsBean {

    /** newDeliverOrder: the store whose delivery order was created. */
    public static class NewDeliverOrderBean {
        private String storeid;
        private int bellType;

        public String getStoreid() {
            return storeid;
        }

        public int getBellType() {
            return bellType;
        }
    }

    /** deliverDisputeResult: billType 0 for a courier's own delivery, otherwise the store's. */
    public static class DeliverDisputeResultBean {
        private int billType;

        public int getBillType() {
            return billType;
        }
    }
}
