package com.normelin.royal.bean.goods;

public class CommonResponseBean {
}
