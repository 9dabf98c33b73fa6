/*
 * Bundles three lists in one object: goods, carousel images and navigation entries. Only the goods
 * list has a getter, and each list is null until its setter runs.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

public class JuHuaSuanBean implements Serializable {
    private List<JuHuaSuanGoodsBean> goodsList;
    private List<CarouselImageBean> carouselList;
    private List<HotSaleGoodsNavigationBean> navigationList;

    public List<JuHuaSuanGoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<JuHuaSuanGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public void setCarouselList(List<CarouselImageBean> carouselList) {
        this.carouselList = carouselList;
    }

    public void setNavigationList(List<HotSaleGoodsNavigationBean> navigationList) {
        this.navigationList = navigationList;
    }
}
