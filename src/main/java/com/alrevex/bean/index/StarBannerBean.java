/*
 * Response that lists banner entries. Each has an image, a promotion id, a target id that can be a
 * store id or a goods id, the store's user id, and two string flags that pick the target.
 */
package com.alrevex.bean.index;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class StarBannerBean extends BaseMetaResponse {

    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public static class Body implements Serializable {

        private String promImg;
        /**
         * These flags are Strings, so compare them with equals, because == on text compares
         * references.
         */
        private String is_list; // 1 更多 0 详情
        private String promtype; // 0 商品 1 店铺
        private String promid;
        /**
         * The meaning of this id depends on promtype, so read that flag before using it.
         */
        private String storeOrGoodsId;
        private String store_userid;

        public String getPromImg() {
            return promImg;
        }

        public String getIs_list() {
            return is_list;
        }

        public String getPromtype() {
            return promtype;
        }

        public String getPromid() {
            return promid;
        }

        public String getStoreOrGoodsId() {
            return storeOrGoodsId;
        }

        public String getStore_userid() {
            return store_userid;
        }
    }
}
