/*
 * Response with a store's fund summary: balance, frozen amount, income and outcome totals, two
 * setup flags and a business name.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

/**
 * 店铺资金首页
 */
public class MallIndexResponse extends BaseMetaResponse {

    public StoreMoneyBean body;

    public static class StoreMoneyBean {
        public String remain;//余额
        public String frozeremain;//冻结金额
        public String total_income;//累计收入
        public String total_outcome;//累计支出
        /**
         * These flags are ints, and only 0 is given a meaning here.
         */
        public int is_set_pay_password;//0 未设置支付密码
        public int is_completed_information;//0 未补齐资料
        public String business_name;
    }
}
