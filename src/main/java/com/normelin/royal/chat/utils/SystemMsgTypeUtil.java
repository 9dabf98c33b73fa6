package com.normelin.royal.chat.utils;

/**
 * The "msgtype" values of system and order notices that screens branch on.
 */
public class SystemMsgTypeUtil {

    /** A notice that opens nothing when tapped. */
    public static final String NO_JUMP = "noJump";

    /** A store asks to join this joint-operation mall. */
    public static final String addSmarketType = "addSmarket";
    /** The mall answered this store's request to join it. */
    public static final String respSmarketType = "respSmarket";
    /** The mall removed this store. */
    public static final String delSmarketType = "delSmarket";
    /** A store asks to leave this mall. */
    public static final String unbindSMarketType = "unbindSmarket";
    /** The mall was disabled. */
    public static final String lockedSmarketType = "lockedSmarket";

    /** A store asks to become a branch of this (self-operated) head store. */
    public static final String addSbranchType = "addSbranch";
    /** The head store answered the branch request. */
    public static final String respSbranchType = "respSbranch";
    /** The head store removed this branch. */
    public static final String delSbranchType = "delSbranch";
    /** A branch asks to leave its head store. */
    public static final String unbindSbranchType = "unbindSbranch";

    /** A delivery order for couriers to grab. */
    public static final String grabOrderType = "grabOrder";
    /** A delivery was dispatched. */
    public static final String dispatchType = "dispatch";
    /** The city-express fee is due. */
    public static final String payMoneyType = "payMoney";
    /** A takeaway order changed. */
    public static final String takeAwayOrder = "takeAwayOrder";
    /** A takeaway refund was accepted or refused. */
    public static final String takeAwayRefund = "takeAwayRefund";
    /** The result of a courier application. */
    public static final String applyCourierType = "applyCourier";
    /** The store was unfrozen. */
    public static final String storeUp = "storeUp";
    /** A takeaway payment succeeded. */
    public static final String takeawayPayOk = "takeawayPayOk";
}
