/*
 * Response holding a two-level category tree with int ids. Only the second-level ChildrensBean
 * entries carry a local selection flag for the picker.
 */
package com.alrevex.bean.takeaway.shopinfo;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖店铺经营品类（一级及其二级）
 */
public class TakeawayStoregoodsClassResponse extends BaseMetaResponse {

    public List<BodyBean> body;

    public static class BodyBean {
        public int classid;
        public String name;
        public List<ChildrensBean> childrens;

        public static class ChildrensBean {
            public int classid;
            public String name;

            /** 本地：是否已选 */
            public boolean isSelect;
        }
    }
}
