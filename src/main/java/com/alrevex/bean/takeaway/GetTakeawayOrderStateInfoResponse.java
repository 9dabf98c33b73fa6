/*
 * Carries the full state of one takeaway order for its status screen: the status timeline items,
 * int codes for order state, delivery method and after-sale state, the store and buyer identities,
 * the review, ticket and reminder flags, the delivery time, a notice and the contact lists.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.takeaway.beans.CustomListBean;
import com.alrevex.bean.takeaway.beans.TakeawayNoticeInfoBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖订单状态
 */
public class GetTakeawayOrderStateInfoResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public List<TakeawayOrderStatusItemBean> items;
        public int osid;//订单状态
        public int smid;//配送方式
        public int takeoutAfterState;//售后状态
        public String takeoutSaleOrderNo;//售后单号
        public String storeId;
        public String storeName;
        public String storeLogo;
        public String storeUserid;
        public String userid;
        public String userPhone;
        public String userNickName;
        /**
         * isReview is an int flag, not a boolean.
         */
        public int isReview;
        public int ticketState;//小票状态
        public int reminder_state;//催单状态
        public String reminderInfo;
        public long deliveryTime;
        public int sendwayType;
        public TakeawayNoticeInfoBean noticeInfo;
        public List<CustomListBean> customList;
        public List<String> contactList;
    }
}
