/*
 * Holds a store's same-city delivery order list as nested public-field beans. The body carries the
 * remain value, the orders and the dispute types, and each order carries its goods lines and its
 * action buttons. Orders, goods lines and buttons are Serializable, but BodyBean is not, so a
 * single order can be serialized on its own while the whole body cannot.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺同城送订单列表
 */
public class CityExpressListResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String remain;//剩余
        public List<ListBean> list;
        public List<TypeListBean> typeList;//纠纷类型列表

        public static class ListBean implements Serializable {
            public String orderNo;//配送单号
            public String storePhoto;
            public String courierInfo;//配送信息
            public String payMoney;//配送费
            public String mobile;
            /**
             * This flag and isDispute, isDealing and isResult are strings where "1" means yes. An
             * absent value stays null, so test them with "1".equals(...) rather than calling a
             * method on the field.
             */
            public String isCancelAlert;//取消时是否提示 1提示
            public String alertText;
            public String isDispute;//是否有纠纷 1是
            public String isDealing;//客服处理中 1是
            public String dealingText;
            public String isResult;//已有处理结果 1是
            public String isApply;
            public String resultText;
            public List<GoodsListBean> goodsList;
            public List<BtnListBean> btnList;

            public static class GoodsListBean implements Serializable {
                public String goodsThumb;
                public String gName;
                public String specString;
                public String gDiscount;
                public String nums;
            }

            public static class BtnListBean implements Serializable {
                public String code;
                public String name;
            }
        }
    }
}
