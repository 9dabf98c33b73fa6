/*
 * Goods detail result that does not extend BaseMetaResponse. It carries its own int code and a
 * data object with name, message and a deletion flag.
 */
package com.alrevex.bean.goods;

public class DetailsBean {

    private int code; // 20000 成功
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String goodsName;
        private String msg;
        /**
         * is_delete is an int flag read as received, and 0 when missing from the JSON.
         */
        private int is_delete;

        public String getGoodsName() {
            return goodsName;
        }

        public String getMsg() {
            return msg;
        }

        public int getIs_delete() {
            return is_delete;
        }
    }
}
