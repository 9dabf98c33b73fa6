/*
 * Shows one shop's details by hosting ShopDetailFragment in its container and passing the intent's
 * storeid on to that fragment as an argument.
 */
package com.normelin.royal.shopdetail;

import android.os.Bundle;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;

/**
 * 店铺详情：承载 ShopDetailFragment（店铺信息、营业时间、图片、执照、收藏、导航、电话），
 * 店铺由 "storeid" 指定。
 */
public class ShopDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        // Runs only on first creation; after a recreation the fragment manager restores the
        // fragment itself, and a new one here would replace it and lose its state.
        if (savedInstanceState == null) {
            ShopDetailFragment fragment = new ShopDetailFragment();
            Bundle args = new Bundle();
            args.putString("storeid", getIntent().getStringExtra("storeid"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.shop_detail_container, fragment)
                    .commit();
        }
    }
}
