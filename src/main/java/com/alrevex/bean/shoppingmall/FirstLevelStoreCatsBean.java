/*
 * Response giving the first-level store categories inside body.storeCats, each an int id with a
 * name.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 商场一级店铺分类
 */
public class FirstLevelStoreCatsBean extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public List<StoreCatsBean> storeCats;

        public static class StoreCatsBean {
            /**
             * A numeric id, unlike most ids in these beans, which are strings.
             */
            public int s_catid;
            public String cat_name;
        }
    }
}
