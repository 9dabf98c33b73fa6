/*
 * Serializable holder for one order's state, so it can travel in an Intent or Bundle. It has
 * public fields and no logic except getReminderTime. mOrderStatus starts at 1, and every other
 * field starts at Java's zero, false or null default.
 */
package com.normelin.ui.activities.takeaways.order;

import com.alrevex.bean.takeaway.beans.CustomListBean;
import com.alrevex.bean.takeaway.beans.TakeawayNoticeInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 实体，保存当前订单实体
 */
public class OrderStateBundle implements Serializable {
    public String storeName;
    /**
     * 订单状态
     */
    public int mOrderStatus = 1;
    public int mSmid;
    /**
     * 售后指向的订单状态
     */
    public int mTakeoutAfterState;
    public int ticketState;
    public String mTakeoutSaleOrderNo;
    /**
     * 当前订单是否评论过
     */
    public int isReview;
    public int reminder_state;
    public String mStoreId;
    /**
     * 提醒时长
     */
    public String reminderInfo;
    /**
     * 外卖送达时间
     */
    public long deliveryTime;
    /**
     * 配送列表
     */
    public List<CustomListBean> customList;
    /**
     * 联系人
     */
    public List<String> contactList;
    /**
     * 公告
     */
    public TakeawayNoticeInfoBean noticeInfo;
    public String logo;
    /**
     * 取货凭证提示
     */
    public int sendwayType;
    /**
     * 商家userid 用户id
     */
    public String userNickName, storeUserid, userid, userPhone;

    /**
     * 获取距送达时间的剩余时长
     */
    public long getReminderTime() {
        // Subtracts the current epoch milliseconds from deliveryTime, e.g. deliveryTime = now +
        // 90000 gives 90000 (90 s); the result turns negative once that time has passed, and is
        // hugely negative if deliveryTime was never set.
        long millis = System.currentTimeMillis();
        return this.deliveryTime - millis;
    }

}
