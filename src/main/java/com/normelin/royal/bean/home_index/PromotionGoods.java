package com.normelin.royal.bean.home_index;

public class PromotionGoods {
}
