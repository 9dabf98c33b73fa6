/*
 * Models the paged order-list reply: body holds one page of TakeawayOrderBean entries plus paging
 * counts, and each order carries its amounts, goods, delivery data and promotions. getGiftBeans
 * turns the promotion_json text into a list once and caches it in GiftBeans. It then returns a
 * fresh copy, which may carry one extra entry built from points_fare. The two time getters measure
 * against the device clock at each call, so their results change from call to call.
 */
package com.alrevex.bean.takeaway.neworder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

public class TakeawayOrderResponse extends BaseMetaResponse {

    public BodyBean body;

    /**
     * Besides the list, the fields total, size, pageSize, pageNum and pages carry paging figures,
     * and nothing here checks them against the list.
     */
    public static class BodyBean {

        public List<TakeawayOrderBean> list;
        public int total;
        public int size;
        public int pageSize;
        public int pageNum;
        public int pages;

        public static class TakeawayOrderBean {
            public String orderid; // 订单id
            public String userid;//用户id
            public String storeid;//店铺id
            public String storename;//店铺名字
            public String logo;//店铺logo
            public String fare;//商品费用
            public String status;//订单状态标识 已处理/未处理
            public String remark;//备注
            public String numtotal;//商品数量
            public String serial_num;//排队序号
            public String orderTotal;//订单费用(包含缺货)
            public long payEndTime;//支付截止时间
            public int is_review;//是否评论  0 未评论 1评论
            public long deliveryTime;//送达时间(预计出餐时间)
            public long catchtime;//抢单时间(自提距离多久到)
            public double debtAmount; //欠款金额

            public int after_sale_status;//	售后状态。0）无售后 1）售后中 2）已完成
            public List<TakeawyGoodsBean> goods;
            public String user_photo;//	用户头像
            public int smid;//商品ID
            public String user_nickname;//	用户昵称
            public String user_phone;//	用户手机

            public int sendwayType;//配送方式 0自提 1 外卖  2 堂食
            public String sendway;//配送方式内容

            public double platform_cost;//平台补贴抵扣金额
            public double seller_pay_fare;//商户承担抵扣金额
            public String invoice_title;// 增值发票抬头
            public int takeout_afterState;//	售后状态。0）无售后 1）售后中 2）已完成
            public String takeout_sorder_no;//售后单号(售后id)
            public int reminder_state;//	催单状态 0正常 1已催单
            public String orderRefundMoney;//	订单退款金额
            public OrderShipInfoBean orderShipInfo;
            public double sellerPayFareAll;//商户补贴费用
            public double packing_fare;
            public String sellExpectedIncome;//预期收益
            public int ticket_state;//小票状态 0未打印；1已打印

            public String promotion_json;

            public List<TakeawayPromotionalBean> GiftBeans;

            public double points_fare; //指定抵扣金额

            public int osid;

            public boolean deliverSendStatus;

            public double totalFare;

            /**
             * 获取支付倒计时
             */
            public long getTimeLeftToPay() {
                // Subtracts the current epoch time from payEndTime. For example, a payEndTime
                // 90000 ms ahead gives 90000, and the result turns negative once the deadline has
                // passed.
                long time = System.currentTimeMillis();
                return payEndTime - time;
            }


            /**
             * 获取预计送达倒计时
             */
            public long getReminderTime() {
                // This is the same subtraction against deliveryTime, so a value below zero means
                // the expected time has already gone by.
                long time = System.currentTimeMillis();
                return deliveryTime - time;
            }

            public List<TakeawayPromotionalBean> getGiftBeans() {
                List<TakeawayPromotionalBean> temp = new ArrayList<>();
                // Parses promotion_json only while GiftBeans is null, and caches the result. A
                // parse failure is swallowed and leaves GiftBeans null, so parsing is tried again
                // on the next call.
                try {
                    if (null == GiftBeans){
                        GiftBeans = new Gson().fromJson(promotion_json, new TypeToken<List<TakeawayPromotionalBean>>(){}.getType());
                    }
                }catch (Exception ex){

                }
                // Copying into temp keeps the added points entry out of the cached GiftBeans list,
                // although the copied entries are the same objects.
                if(null != GiftBeans){
                    temp.addAll(GiftBeans);
                }
                boolean flag = true;
                for(TakeawayPromotionalBean item : temp){
                    if(1 == item.promotionType && item.disable ==true){
                        flag = false;
                        break;
                    }
                }
                // For example, points_fare 5.0 with no blocking entry appends one type-3 entry
                // worth 5.0. If a type-1 entry has disable true, or if points_fare is 0, nothing
                // is added.
                if(points_fare > 0 && flag) {

                    TakeawayPromotionalBean giftBean = new TakeawayPromotionalBean();
                    giftBean.hypothecatePrice = points_fare;
                    giftBean.promotionName = "指定商品代金券抵扣";
                    giftBean.promotionType = 3;
                    // flag is always true at this point, so the added entry is always marked
                    // disable.
                    giftBean.disable = flag;
                    temp.add(giftBean);
                }

                return temp;
            }


            public static class OrderShipInfoBean {
                public String consignee;//	收货人
                public String fixedPhone;//	代理固定电话
                public String tel;//	收货人电话
                public String addr;//	收货地址

            }

        }

    }


}
