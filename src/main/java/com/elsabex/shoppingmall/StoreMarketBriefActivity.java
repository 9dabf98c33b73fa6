/*
 * Shows a mall's brief read-only: the "StoreMarket_Brief" extra is rendered as HTML, a placeholder
 * appears when it is blank, and the back button closes the screen.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

/**
 * 商场简介
 *
 */
public class StoreMarketBriefActivity extends MBaseActivity {
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.store_market_brief_activity);
        findViewById(com.alrevex.api.R.id.titleBarBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_storeBrief = (TextView) findViewById(R.id.tv_store_brief);
        // With no intent the text view keeps whatever text its layout gives it.
        if (getIntent() != null){
            String market_brief = getIntent().getStringExtra("StoreMarket_Brief");
            if (!StringUtil.isBlank(market_brief)){
                tv_storeBrief.setText(Html.fromHtml(market_brief));
            }else {
                tv_storeBrief.setText("暂无商场简介");
            }
        }
    }
}
