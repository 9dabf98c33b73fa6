package com.normelin.royal.bean.mine;

public class TradeListBean {
}
