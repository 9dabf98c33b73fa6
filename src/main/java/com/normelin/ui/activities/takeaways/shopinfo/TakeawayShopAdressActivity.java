/*
 * Shows a store's region text and detailed address, both passed in through the launch intent, as
 * read-only labels. The static launcher packs the two strings under private keys. onMBaseCreate
 * reads them back, inflates the layout and calls assignViews before it fills the labels. The back
 * button closes the screen, and tapping the correction label passes the same two strings on to the
 * position-check screen.
 */
package com.normelin.ui.activities.takeaways.shopinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.elsabex.MBaseActivity;
import com.alrevex.api.R;

/**
 * 外卖店铺地址信息 已过期
 */
@Deprecated
public class TakeawayShopAdressActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys; the launcher and onMBaseCreate must use the same ones.
     */
    private static final String PcaKey = "PcaKey";
    private static final String DetailAddrKey = "DetailAddrKey";

    /**
     * 启动方式
     */
    public static void gotoTakeawayShopAdressActivity(Context ctx, String pca, String detail_addr) {
        // With no context there is nothing to start from, so the call does nothing.
        if (ctx == null)
            return;
        Intent intent = new Intent(ctx, TakeawayShopAdressActivity.class);
        intent.putExtra(PcaKey, pca);
        intent.putExtra(DetailAddrKey, detail_addr);
        ctx.startActivity(intent);
    }

    private TextView tvCityAdress, tvDetailAdress, tvJiaozhunAdress;
    String pca, detail_addr;

    /**
     * findViewById
     */
    private void assignViews() {
        findViewById(R.id.titleBarBack).setOnClickListener(this);
        findViewById(com.normelin.royal_home.R.id.tvSave).setOnClickListener(this);

        tvCityAdress = (TextView) findViewById(com.normelin.royal_home.R.id.tvCityAdress);
        tvDetailAdress = (TextView) findViewById(com.normelin.royal_home.R.id.tvDetailAdress);
        tvJiaozhunAdress = (TextView) findViewById(com.normelin.royal_home.R.id.tvJiaozhunAdress);
        tvJiaozhunAdress.setOnClickListener(this);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            pca = getIntent().getStringExtra(PcaKey);
            detail_addr = getIntent().getStringExtra(DetailAddrKey);
        }
        setContentView(com.normelin.royal_home.R.layout.takeaway_shopadress_activity);
        assignViews();

        // Runs after assignViews has looked up the views; a missing extra leaves the field null.
        tvCityAdress.setText(pca);
        tvDetailAdress.setText(detail_addr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleBarBack) {
            finish();
        } else if (id == com.normelin.royal_home.R.id.tvJiaozhunAdress) {
            // Forwards the values received at launch, because this screen only displays them.
            ActivityJumpManager.toSelectPositionCheckActivity(this, pca, detail_addr);
        }
    }

}
