/*
 * Groups a list of goods with one datime string. Both are set through setters and are null until
 * then, and the list holds HomePageGoodsBean items from another package.
 */
package com.normelin.royal.bean;

import com.alrevex.bean.hotsale.HomePageGoodsBean;
import java.io.Serializable;
import java.util.List;

public class HomePageNewsGoodsBean implements Serializable {
    private String datime;
    private List<HomePageGoodsBean> goodsList;

    public String getDatime() {
        return datime;
    }

    public void setDatime(String datime) {
        this.datime = datime;
    }

    public List<HomePageGoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<HomePageGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }
}
