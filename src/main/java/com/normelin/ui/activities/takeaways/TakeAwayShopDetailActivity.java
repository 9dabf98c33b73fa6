package com.normelin.ui.activities.takeaways;

import android.os.Bundle;
import android.text.TextUtils;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayFoodAdapter;
import com.normelin.ui.fragments.takeaways.TakeAwayShopDetailFragment;

/**
 * The buyer's takeaway store page. It hosts TakeAwayShopDetailFragment and hands it the extras:
 * "key_store_id" (a desktop shortcut sends "storeId"), "key_good_id", "key_order_again",
 * "key_shake_winning_goods", "showType", "toHomeCity"; "qrcode" marks a page opened from the
 * store's QR code.
 */
public class TakeAwayShopDetailActivity extends BaseActivity implements TakeAwayFoodAdapter.Callback {

    private TakeAwayShopDetailFragment mShopDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_shop_detail_container);

        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        if (TextUtils.isEmpty(args.getString("key_store_id")) && !TextUtils.isEmpty(args.getString("storeId"))) {
            args.putString("key_store_id", args.getString("storeId"));
        }

        mShopDetailFragment = (TakeAwayShopDetailFragment) getSupportFragmentManager().findFragmentById(R.id.layout_shop_detail_container);
        if (mShopDetailFragment == null) {
            mShopDetailFragment = new TakeAwayShopDetailFragment();
            mShopDetailFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_shop_detail_container, mShopDetailFragment).commit();
        }
        mShopDetailFragment.setFromQrcode(args.getBoolean("qrcode", false));
    }

    /**
     * The goods list inside the fragment reaches its host through TakeAwayFoodAdapter.Callback;
     * both calls go on to the fragment, which owns the cart view.
     */
    @Override
    public void onFoodAdd(int[] location) {
        mShopDetailFragment.onFoodAdd(location);
    }

    @Override
    public void onFoodSelectChange() {
        mShopDetailFragment.onFoodSelectChange();
    }
}
