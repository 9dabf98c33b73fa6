/*
 * Edits one after-sale promise flag for a goods item: a checkbox preset from the "promise" extra,
 * with the store's invoice rate shown as text. Saving returns "return_promise" as "1" or "0" with
 * result code 14 and closes the screen.
 */
package com.normelin.royal.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;

public class ReleaseGoodsSaleServiceActivity extends BaseActivity {

    private String tag = "ReleaseGoodsSaleServiceActivity";

    private CheckBox isPromise;
    private TextView tvRate;
    TextView tvSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_goods_sale_service);

        getIntent();
        initView();
        initData();
    }

    private void initView() {
        setTitle("售后保障服务");

        isPromise = (CheckBox) findViewById(R.id.cb_is_promise);

        tvSave = (TextView) findViewById(com.alrevex.api.R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // A checked box maps to "1" and an unchecked one to "0", the same encoding
                // initData reads from the "promise" extra.
                intent.putExtra("return_promise", isPromise.isChecked() ? "1" : "0");
                ReleaseGoodsSaleServiceActivity.this.setResult(14, intent);
                ReleaseGoodsSaleServiceActivity.this.finish();
            }
        });
        tvRate = (TextView) findViewById(R.id.tv_rate);
    }

    private void initData() {
        // With no store bean or an empty rate, tv_rate keeps the text it has in the layout.
        if (RoyalApplication.getInstance().getUserStoreBean() != null) {
            String rate = RoyalApplication.getInstance().getUserStoreBean().getInvoice_rate();
            if (!TextUtils.isEmpty(rate)) {
                tvRate.setText("税率" + rate + "%");
            }

        }
        String promise = getIntent().getStringExtra("promise");
        // Only "1" checks the box and any other non-empty value unchecks it; a missing or empty
        // extra leaves the layout's default state.
        if (!TextUtils.isEmpty(promise)) {
            if ("1".equals(promise)) {
                isPromise.setChecked(true);
            } else {
                isPromise.setChecked(false);
            }
        }

    }
}
