/*
 * Static page that explains delivery fares; its text comes from the layout, and the back arrow
 * only closes it.
 */
package com.normelin.ui.activities.takeaways.home;

import android.os.Bundle;
import android.view.View;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * How the delivery fares in the store's delivery bills are worked out.
 */
public class FreightPriceIntroductionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_price_introductions);
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("运费说明");
        // The top bar's back arrow closes the page.
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
