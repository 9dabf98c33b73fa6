package com.alrevex.api.shareredpacket;

/**
 * 红包活动的任务类型，与活动类型编码一致：1 分享活动，2 成为会员，3 分享商品，4 分享店铺，5 完成订单。
 */
public class RedPacketType {
    /** 分享活动链接 */
    public static final int SHARE_ACTIVITY_LINK = 1;
    /** 成为会员 */
    public static final int BECOME_TO_MEMBER = 2;
    /** 分享商品 */
    public static final int SHARE_GOODS = 3;
    /** 分享店铺 */
    public static final int SHARE_STORE = 4;
    /** 完成订单（订单满额） */
    public static final int OVER_LIMIT_ORDER = 5;
}
