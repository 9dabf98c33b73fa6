/*
 * Pairs an int result code with a data block giving the goods name, a message and its is_delete
 * state. Check the code before reading data, because nothing here guarantees that data is
 * non-null.
 */
package com.alrevex.bean.takeaway;

/**
 * 外卖商品状态（code为20000时成功）
 */
public class TakeAwayDetailsBean {
    private int code;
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
        private int is_delete;//0 正常 2 下架 3 违规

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
