/*
 * Wraps the list of goods classes of a takeaway store. Each entry pairs a numeric classid with its
 * display name, and both can only be read through getters because no code here writes the fields.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖店铺全部商品分类
 */
public class GetAllTkotClassResponse extends BaseMetaResponse {

    private List<GetAllTkotClassBean> body;

    public List<GetAllTkotClassBean> getBody() {
        return body;
    }

    public static class GetAllTkotClassBean {
        private int classid;
        private String className;

        public int getClassid() {
            return classid;
        }

        public String getClassName() {
            return className;
        }
    }
}
