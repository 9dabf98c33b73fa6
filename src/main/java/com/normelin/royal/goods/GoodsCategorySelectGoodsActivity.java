package com.normelin.royal.goods;

import android.os.Bundle;

import org.simple.eventbus.Subscriber;

/**
 * 为店内分类（"classId"）选择商品：打开即列出店铺的全部商品（关键字为空），勾选后保存到该分类；
 * 也可输入关键字筛选。选择、保存与商品操作同分类内搜索商品页。
 * A search screen saving goods to the category posts "refresh_select_category_search_goods_tag",
 * on which this list reloads.
 */
public class GoodsCategorySelectGoodsActivity extends CategorySearchGoodsActivity {

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setTitle("选择商品");
        initData("", getIntent().getStringExtra("classId"));
    }

    @Subscriber(tag = "refresh_select_category_search_goods_tag")
    private void refreshAfterSearchSave(boolean isRefresh) {
        if (!isFinishing()) {
            onHeaderRefresh(null);
        }
    }
}
