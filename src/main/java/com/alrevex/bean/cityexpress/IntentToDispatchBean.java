/*
 * Carries an order's consignee, pickup and drop-off regions, addresses, coordinates and goods
 * lines when a same-city delivery is published, plus two local flags. Because it is Serializable,
 * each OrdersBean.Goods in the list must also be Serializable, or serialization fails.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.bean.order.OrdersBean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单发布同城送时传递的订单信息
 */
public class IntentToDispatchBean implements Serializable {
    public String orderid;
    public String storeid;
    public String name;//收货人
    public String phone;//收货人手机号
    public String from_province_id;
    public String from_city_id;
    public String from_area_id;
    public String from_pca;
    public String from_address;
    public String fromLat;
    public String fromLng;
    public String to_province_id;
    public String to_city_id;
    public String to_area_id;
    public String to_pca;
    public String to_address;
    public String toLat;
    public String toLng;
    public List<OrdersBean.Goods> goods;

    /** 本地：是否选中 */
    public boolean isChecked;
    /** 是否同城送配送 */
    public boolean isCityWdeExpress;
}
