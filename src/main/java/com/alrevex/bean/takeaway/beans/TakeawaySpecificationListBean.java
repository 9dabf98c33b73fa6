/*
 * Data for the specification picker: store and goods ids, logo, lowest prices and the
 * specifications to choose from.
 */
package com.alrevex.bean.takeaway.beans;

import java.util.List;

/**
 * 规格选择弹窗的数据
 */
public class TakeawaySpecificationListBean {
    public String storeId;
    public String goodsId;
    public String logo;
    public double price;//最低价
    public double origPrice;//最低原价
    public List<TakeAwaySpecificationItemBean> specifacationList;
}
