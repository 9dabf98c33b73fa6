/*
 * A singleton deciding whether a system notice falls back to the plain default row.
 * isDefaultItemView returns false only for the msgtype strings listed in the switch, which are
 * grouped by the delegate that shows them. It returns true for a null item, a null msgtype, or any
 * unlisted type. A new notice type gets the default row until it is added here.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.utils.SystemMsgTypeUtil;

/**
 * Tells which system notices no specific delegate shows; those get the plain default row.
 */
public class ChatSystemNoticeNoItemType {

    private static ChatSystemNoticeNoItemType instance;

    private ChatSystemNoticeNoItemType() {
    }

    public static ChatSystemNoticeNoItemType getIntance() {
        if (instance == null) {
            synchronized (ChatSystemNoticeNoItemType.class) {
                if (instance == null) {
                    instance = new ChatSystemNoticeNoItemType();
                }
            }
        }
        return instance;
    }

    public boolean isDefaultItemView(SystemNoticeBean item) {
        // Checking for null here is required because a switch on a null String throws
        // NullPointerException.
        if (item == null || item.getMsgtype() == null) {
            return true;
        }
        switch (item.getMsgtype()) {
            // ChatSystemNoticeNormalDelegate
            case "statementAccount":
            case "openSmarket":
            case "smarketBill":
            case "smarketPayMoney":
            case "receiveSmarketMoney":
            case "advance":
            case "advancePayTips":
            case "askQ":
            case "answerQ":
            // the promotion delegates
            case "promotion_cashcoupon":
            case "promotion_discoupon":
            case "promotion_member":
            // ChatSystemNoticeShoppingMallNormalDelegate
            case SystemMsgTypeUtil.addSmarketType:
            case SystemMsgTypeUtil.respSmarketType:
            case "changeStatement":
            case "respChangeStatement":
            case "storeIntoMarketSuccess":
                return false;
            // Any type not listed above, including a misspelled one, is shown with the default
            // row.
            default:
                return true;
        }
    }
}
