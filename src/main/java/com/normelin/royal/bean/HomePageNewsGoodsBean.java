package com.normelin.royal.bean;

import com.alrevex.bean.hotsale.HomePageGoodsBean;
import java.io.Serializable;
import java.util.List;

public class HomePageNewsGoodsBean implements Serializable {
    private String datime;
    private List<HomePageGoodsBean> goodsList;

    public void setDatime(String datime) {
        this.datime = datime;
    }

    public void setGoodsList(List<HomePageGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }
}
