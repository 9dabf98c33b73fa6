package com.normelin.royal.bean;

import com.alrevex.bean.hotsale.HomePageGoodsBean;
import java.io.Serializable;
import java.util.List;
import org.json.JSONObject;

/**
 * Only its goods list is set (after the JSON constructor); no field is read anywhere.
 */
public class HomePromotionGoodsBean implements Serializable {
    private List<HomePageGoodsBean> goodsList;

    public HomePromotionGoodsBean() {
    }

    public HomePromotionGoodsBean(JSONObject j) {
    }

    public void setGoodsList(List<HomePageGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }
}
