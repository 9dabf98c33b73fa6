package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class RecentStoreRecordBean extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {

        private ArrayList<GoodsBean> goods;

        public ArrayList<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean implements Serializable {

            private String storeType; // 0 普通
            private int good_id;

            public String getStoreType() {
                return storeType;
            }

            public int getGood_id() {
                return good_id;
            }
        }
    }
}
