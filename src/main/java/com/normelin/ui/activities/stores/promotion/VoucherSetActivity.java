/*
 * Edits the voucher rule of a flash sale and returns it to the caller. onMBaseCreate fills the two
 * fields from the extras and locks them in view-only mode; save checks the input and hands both
 * values back with RESULT_OK before closing.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;

/**
 * The voucher rule of a flash sale: how many percent of a dish's price a voucher may pay
 * ("key_voucher_discount", 1 to 100) and at most how much per dish ("key_voucher_max_price",
 * optional). Both come in and go back as extras. With "isCreate" 2 it is only shown.
 */
public class VoucherSetActivity extends MBaseActivity {

    private EditText mEtDiscount;
    private EditText mEtMaxPrice;
    /**
     * Defaults to 0 when the extra is missing, which leaves the fields editable; only 2 locks
     * them.
     */
    private int isCreate = 0;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_set);
        isCreate = getIntent().getIntExtra("isCreate", 0);
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("代金券设置");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the arrow sets no result, so the caller gets RESULT_CANCELED.
                finish();
            }
        });
        mEtDiscount = (EditText) findViewById(R.id.et_voucher_discount);
        mEtMaxPrice = (EditText) findViewById(R.id.et_voucher_max_price);
        String discount = getIntent().getStringExtra("key_voucher_discount");
        String maxPrice = getIntent().getStringExtra("key_voucher_max_price");
        mEtDiscount.setText(discount == null ? "" : discount);
        mEtMaxPrice.setText(maxPrice == null ? "" : maxPrice);
        View tvSave = findViewById(R.id.tvSave);
        boolean editable = isCreate != 2;
        mEtDiscount.setEnabled(editable);
        mEtMaxPrice.setEnabled(editable);
        // A disabled save view takes no clicks, so save is not reached in view-only mode.
        tvSave.setEnabled(editable);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String discount = mEtDiscount.getText().toString().trim();
        String maxPrice = mEtMaxPrice.getText().toString().trim();
        int percent;
        // Text that is not a whole number, an empty field included, becomes 0 and fails the range
        // check; e.g. "abc" and "150" are rejected, "80" passes.
        try {
            percent = Integer.parseInt(discount);
        } catch (NumberFormatException e) {
            percent = 0;
        }
        if (percent < 1 || percent > 100) {
            ToastUtil.show("抵扣比例需在1到100之间");
            return;
        }
        // An empty maximum is allowed and returned as the empty string; a filled one must parse
        // and be above 0, so "0" and "-3" are rejected and "12.5" passes.
        if (!TextUtils.isEmpty(maxPrice)) {
            try {
                if (Double.parseDouble(maxPrice) <= 0) {
                    ToastUtil.show("最高抵扣金额需大于0");
                    return;
                }
            } catch (NumberFormatException e) {
                ToastUtil.show("请输入正确的最高抵扣金额");
                return;
            }
        }
        Intent intent = new Intent();
        // The percent goes back as parsed, so input "080" returns "80".
        intent.putExtra("key_voucher_discount", String.valueOf(percent));
        intent.putExtra("key_voucher_max_price", maxPrice);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
