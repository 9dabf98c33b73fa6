package com.alrevex.bean.takeaway.neworder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

public class TakeawayNewOrderDetailResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public List<OrderDetailBean> list;
    }

    public static class OrderDetailBean {
        public String orderid;//订单id
        public String userid;//用户id
        public String storeid;//店铺id
        public String storename;//店铺名字
        public String logo;//店铺logo
        public int smid;//商品ID
        public String fare;//商品费用
        public String status;//订单状态标识 已处理/未处理
        public String remark;//备注
        public String numtotal;//商品数量
        public String orderTotal;//订单费用(包含缺货)
        public String subtotal;//商品费用(缺货费用)
        public int is_review;//是否评论  0 未评论 1评论
        public String serial_num;//排队序号
        public String peopleNum;           // 用餐人数
        public String tableNumber;         // 桌号
        public double debtAmount; //欠款金额
        public boolean deliverSendStatus;//发补单接口返回结果

        public int after_sale_status;//	售后状态。0）无售后 1）售后中 2）已完成
        public List<TakeawyGoodsBean> goods;
        public String user_photo;//	用户头像
        public String user_nickname;//	用户昵称
        public String user_phone;//	用户手机

        public int sendwayType;//配送方式 0自提 1 外卖  2 堂食
        public String sendway;//配送方式内容

        public double platform_cost;//平台补贴抵扣金额
        public double seller_pay_fare;//商户承担抵扣金额
        public long deliveryTime;//订单时间
        public long catchtime;//抢单时间
        public String invoice_title;// 增值发票抬头

        public int takeout_afterState;//	售后状态。0）无售后 1）售后中 2）已完成
        public String takeout_sorder_no;//售后单号(售后id)
        public int reminder_state;//	催单状态 0正常 1已催单
        public String orderRefundMoney;//	订单退款金额
        public OrderShipInfoBean orderShipInfo;

        public double sellerPayFareAll;//商户补贴费用
        public String sellExpectedIncome;//预期收益
        public int ticket_state;//小票状态 0未打印；1已打印

        public double packing_fare;

        public String promotion_json;

        public List<TakeawayPromotionalBean> GiftBeans;

        public String getPeopleNum() {
            return peopleNum;
        }

        public void setPeopleNum(String peopleNum) {
            this.peopleNum = peopleNum;
        }

        public String getTableNumber() {
            return tableNumber;
        }

        public void setTableNumber(String tableNumber) {
            this.tableNumber = tableNumber;
        }

        public double points_fare; //指定抵扣金额

        public String reminderInfo;

        public boolean isNeedHide;

        public int osid;

        public double totalFare;

        /**
         * Returns a new list on each call, so callers can change the result without touching
         * GiftBeans.
         */
        public List<TakeawayPromotionalBean> getGiftBeans() {
            List<TakeawayPromotionalBean> temp = new ArrayList<>();
            try {
                if (null == GiftBeans){
                    // promotion_json is parsed only while GiftBeans is null, and the result is
                    // kept for later calls. A null promotion_json parses to null. Malformed JSON
                    // is swallowed and leaves GiftBeans null, so the next call tries again.
                    GiftBeans = new Gson().fromJson(promotion_json, new TypeToken<List<TakeawayPromotionalBean>>(){}.getType());
                }
            }catch (Exception ex){

            }
            // A non-null parsed list is copied first; a promotionType 1 entry with disable set
            // keeps the points_fare entry out.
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
            // With no blocking promotion, any positive points_fare adds one entry.
            if(points_fare > 0 && flag) {

                TakeawayPromotionalBean giftBean = new TakeawayPromotionalBean();
                giftBean.hypothecatePrice = points_fare;
                giftBean.promotionName = "指定商品代金券抵扣";
                giftBean.promotionType = 3;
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
            public String consignee_sex;
        }

    }
}
