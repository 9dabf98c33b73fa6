package com.normelin.royal.bean.recharge;

public class MobileRechargeBean {
}
