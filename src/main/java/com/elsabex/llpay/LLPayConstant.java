/*
 * Maps each integer payment-scenario key to a prompt asking the user to open a wallet account;
 * getLLPayOpenAccountTip reads that map and falls back to the online-checkout prompt.
 */
package com.elsabex.llpay;

import androidx.collection.ArrayMap;

/**
 * @desc 连连支付常量
 */
public class LLPayConstant {

    //银行标志：0_提现 1_余额支付 2_活动红包余额支付 3_即时红包 4_即时转账 5_在线收银 6_充值 7_快捷支付
    public static final int LLPAY_KEY_CASH_OUT = 0;
    public static final int LLPAY_KEY_BALANCE_PAY = 1;
    public static final int LLPAY_KEY_ACTIVE_RED_WITH_BALANCE_PAY = 2;
    public static final int LLPAY_KEY_IM_ACTIVE_RED = 3;
    public static final int LLPAY_KEY_IM_TRANSFER = 4;
    public static final int LLPAY_KEY_ONLINE_CHECKOUT = 5;
    public static final int LLPAY_KEY_RECHARGE = 6;
    public static final int LLPAY_KEY_QUICK_PAY = 7;

    //注册提示语
    public static final String LLPAY_TIP_CASH_OUT = "需开通资金账户才可收款/提现，请您在用户端app“示例网”里资金账户申请开通";
    public static final String LLPAY_TIP_IM_TRANSFER = "需开通资金账户才可收款/提现，请您在用户端app“示例网”里资金账户申请开通";
    public static final String LLPAY_TIP_BALANCE_PAY = "你还没有开通钱包帐户，开能了进行余额支付，还等什么？";
    public static final String LLPAY_TIP_ACTIVE_RED_WITH_BALANCE_PAY = "需开通钱包账户才可发红包，请您尽快申请开通";
    public static final String LLPAY_TIP_IM_ACTIVE_RED = "需开通钱包账户才可发红包，请您尽快申请开通";
    public static final String LLPAY_TIP_ONLINE_CHECKOUT = "您的钱包账户未开通，想拥有完整的体验请尽快申请开通";
    public static final String LLPAY_TIP_RECHARGE = "需开通钱包账户才可以充值话费，请您尽快申请开通";
    public static final String LLPAY_TIP_QUICK_PAY = "需开通钱包账户才能使用银行卡支付";


    /**
     * 获取开启连连钱包提示语
     */
    public static String getLLPayOpenAccountTip(int key) {
        // Keys 0 through 7 each have an entry, so any other key, e.g. 8 or -1, returns the text
        // stored for key 5.
        return LLPAY_TIPS_ARRAY.containsKey(key) ? LLPAY_TIPS_ARRAY.get(key) : LLPAY_TIPS_ARRAY.get(LLPAY_KEY_ONLINE_CHECKOUT);
    }

    /**
     * llpay提示语
     */
    public static ArrayMap<Integer, String> LLPAY_TIPS_ARRAY = new ArrayMap<Integer, String>() {{
        // Double-brace initialization fills an anonymous ArrayMap subclass once, at class load;
        // the tip strings are compile-time constants, so they are already set when these puts run.
        put(LLPAY_KEY_CASH_OUT, LLPAY_TIP_CASH_OUT);
        put(LLPAY_KEY_IM_TRANSFER, LLPAY_TIP_IM_TRANSFER);
        put(LLPAY_KEY_BALANCE_PAY, LLPAY_TIP_BALANCE_PAY);
        put(LLPAY_KEY_ACTIVE_RED_WITH_BALANCE_PAY, LLPAY_TIP_ACTIVE_RED_WITH_BALANCE_PAY);
        put(LLPAY_KEY_IM_ACTIVE_RED, LLPAY_TIP_IM_ACTIVE_RED);
        put(LLPAY_KEY_ONLINE_CHECKOUT, LLPAY_TIP_ONLINE_CHECKOUT);
        put(LLPAY_KEY_RECHARGE, LLPAY_TIP_RECHARGE);
        put(LLPAY_KEY_QUICK_PAY, LLPAY_TIP_QUICK_PAY);
    }};

}
