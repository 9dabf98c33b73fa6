/*
 * Maps a mall or branch system notice to a string tag on the default EventBus, so that the screens
 * subscribed to that tag reload. The object posted is always an empty string, so only the tag
 * carries meaning. Only the branch answer looks inside the message, reading its ext JSON through
 * isAgreed to choose between two tags.
 */
package com.normelin.royal.chat.utils;

import com.google.gson.Gson;
import com.normelin.royal.chat.bean.SendMsgBeanNew;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Refreshes the shopping-mall screens when a mall or branch notice arrives.
 */
public class SystemNoticeUtil {

    /**
     * Posts the refresh event of the mall or branch list that the notice changes. An answer
     * notice carries "type" 1 in its ext when the request was agreed.
     */
    public static void shoppingmallRefresh(SendMsgBeanNew smbn, Gson gson) {
        // A notice without a msgtype cannot match any tag, so nothing is posted.
        if (smbn == null || smbn.getMsgtype() == null) {
            return;
        }
        String msgType = smbn.getMsgtype();
        // Requests, answers, removals and a successful join of the mall all reload the same list.
        // "storeIntoMarketSuccess" is matched as a literal because SystemMsgTypeUtil has no
        // constant for it.
        if (SystemMsgTypeUtil.respSmarketType.equals(msgType) || SystemMsgTypeUtil.addSmarketType.equals(msgType)
                || "storeIntoMarketSuccess".equals(msgType) || SystemMsgTypeUtil.delSmarketType.equals(msgType)) {
            EventBus.getDefault().post("", "bus_add_market_refresh");
        } else if (SystemMsgTypeUtil.unbindSMarketType.equals(msgType)) {
            EventBus.getDefault().post("", "bus_unbunding_market_refresh");
        } else if (SystemMsgTypeUtil.addSbranchType.equals(msgType)) {
            EventBus.getDefault().post("", "bus_add_branch_or_mainstroe_refresh");
        } else if (SystemMsgTypeUtil.respSbranchType.equals(msgType)) {
            if (isAgreed(smbn.getExtJson())) {
                EventBus.getDefault().post("", "bus_mainstore_agree_branch_refresh");
            } else {
                EventBus.getDefault().post("", "bus_add_branch_or_mainstroe_refresh");
            }
        } else if (SystemMsgTypeUtil.unbindSbranchType.equals(msgType)) {
            EventBus.getDefault().post("", "bus_unbunding_branch_mainstore_refresh");
        } else if (SystemMsgTypeUtil.delSbranchType.equals(msgType)) {
            EventBus.getDefault().post("", "bus_mainstore_delete_branch_refresh");
        }
    }

    /**
     * A missing, malformed or non-numeric ext counts as not agreed: null short-circuits, a parse
     * error is caught, and optInt gives 0 when "type" is absent, so both {"type":2} and {} return
     * false.
     */
    private static boolean isAgreed(String ext) {
        try {
            return ext != null && new JSONObject(ext).optInt("type") == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
