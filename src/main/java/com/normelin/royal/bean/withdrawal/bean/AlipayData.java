package com.normelin.royal.bean.withdrawal.bean;

public class AlipayData {
}
