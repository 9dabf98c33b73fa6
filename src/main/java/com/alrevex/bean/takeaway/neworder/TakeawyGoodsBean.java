/*
 * One goods line in a takeaway order, with name, spec, quantity and both prices.
 */
package com.alrevex.bean.takeaway.neworder;

import java.io.Serializable;

/**
 * 外卖订单中的商品
 */
public class TakeawyGoodsBean implements Serializable {
    public String gname;//商品名称
    public String com_specivalue_name;//规格名称
    public int nums;
    public double price;//规格价格
    public double gdiscount;//折扣后的价格
}
