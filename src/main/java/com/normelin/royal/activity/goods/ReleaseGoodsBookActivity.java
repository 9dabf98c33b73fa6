/*
 * Displays the release_goods_book layout and sets the screen title in initView, which onCreate
 * calls after setContentView and before initData.
 */
package com.normelin.royal.activity.goods;

import android.os.Bundle;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;

public class ReleaseGoodsBookActivity extends BaseActivity{


    private String tag = "ReleaseGoodsBookActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_goods_book);
        getIntent();
        initView();
        initData();

    }

    private void initView(){
        setTitle("可预订");


    }

    private void initData(){

    }



}
