package com.alrevex.bean.takeaway.beans;

import java.io.Serializable;

/**
 * 外卖订单的一条促销信息
 */
public class TakeawayPromotionalBean implements Serializable {
    public int promotionType;//1满减 2满送 3代金券
    public String promotionName;
    public double hypothecatePrice;//抵扣金额
    public boolean disable;//是否生效
}
