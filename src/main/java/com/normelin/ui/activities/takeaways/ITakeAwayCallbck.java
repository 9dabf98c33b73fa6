package com.normelin.ui.activities.takeaways;

/**
 * 外卖订单列表回调
 */
public abstract class ITakeAwayCallbck {

    /**
     * 马上处理
     * @param pos
     */
    public void takeAwayImmediatelyOrder(int pos){}

    /**
     * 确认订单
     * @param pos
     */
    public void takeAwayComfirmOrder(int pos){}

    /**
     * 订单自提
     * @param pos
     */
    public void takeAwayOrderPickUp(int pos){}

    /**
     * 打印订单
     * @param pos
     */
    public void takeAwayPrinterOrder(int pos){}

    /**
     * 申请退款
     * @param pos
     */
    public void takeAwayRequestRefund(int pos){}

    /**
     * 立即付款
     * @param pos
     */
    public void takeAwayPayNow(int pos){}

    /**
     * 取消订单
     * @param pos
     */
    public void takeAwayCancleOrder(int pos){}

    /**
     * 确认自提
     * @param pos
     */
    public void takeAwayComfirmPickUp(int pos){}

    /**
     * 确认送达
     * @param pos
     */
    public void takeAwayConfirmArrive(int pos){}

    /**
     * 订单跟踪
     * @param pos
     */
    public void takeAwayTrack(int pos){}


    /**
     * 确认收货
     * @param pos
     */
    public void takeAwayConfirmReceipt(int pos){}

    /**
     * 查看提货码
     * @param pos
     */
    public void takeAwayLookCode(int pos){}

    /**
     * 提醒订单
     * @param pos
     */
    public void takeAwayReminderOrder(int pos){}

    /**
     * 确认已发货
     * @param pos
     */
    public void takeAwayConfirmSent(int pos){}

    /**
     * 改为门店配送
     * @param pos
     */
    public void takeAwayChangeStoreSend(int pos){}

    /**
     * 审核退款申请
     * @param pos
     */
    public abstract void takeAwayCheckRefund(int pos);


    /**
     * 拒绝订单
     * @param pos
     */
    public void takeAwayRefusedOrder(int pos){}

    /**
     * 审核订单
     * @param pos
     */
    public void takeAwayCheckOrder(int pos){}

    /**
     * 评价
     * @param pos
     */
    public void takeAwayEvaluation(int pos){}

    /**
     * 处理退款
     * @param pos
     */
    public void takeAwayProcessingRefunds(int pos){}


    /**
     * 回复评论
     * @param pos
     */
    public void takeAwayReplyEvaluation(int pos){}

    /**
     * 退款信息
     * @param pos
     */
    public void takeAwayRefundInfo(int pos){}

    /**
     * 申请取消
     * @param pos
     */
    public void takeAwayApplyCancle(int pos){}

    /**
     * 申请退款
     * @param pos
     */
    public void takeAwayApplyRefund(int pos){}

    /**
     * 订单已退款
     * @param pos
     */
    public void takeAwayRefundOrder(int pos){}

    /**
     * 订单退款中
     * @param pos
     */
    public void takeAwayOnRefunding(int pos){}

}
