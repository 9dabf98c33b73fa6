/*
 * Edits one batch value for a promotion, in the mode given by the intent's type extra: a discount
 * percentage, a single discount price, or a single stock count. initView sets the title, hint,
 * input type and prefilled text for that mode. submitData checks the entry, puts the trimmed text
 * into a result intent and finishes with RESULT_OK. The toolbar back icon and the back key both go
 * through onBackPressed. It asks for confirmation unless the screen is view-only, where isCreate
 * is 2. Percentages below 10 pass through a confirmation dialog that can also return the value.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.widget.DoubleLimitEditText;

public class SetDiscountActivity extends MBaseActivity {
    private TopView topView;
    private TextView tvTip;
    private TextView tvTag;
    private TextView tvUnit;
    private EditText etDiscount;

    /**
     * Comes from the extra key_promotion_set_discount_type. A value outside 0 to 2 matches no
     * branch in initView or submitData, so saving just finishes without setting a result.
     */
    private int tagType = 0;//0-按百分比设置折扣 1-统一设置 2-库存
    /**
     * Holds the prefilled text for both discount modes, and on save the trimmed entry. It is
     * returned under key_percentage_or_unification.
     */
    private String discountValue;                //折扣
    private static final int TAG_PERCENTAGE = 0;        //按百分比
    private static final int TAG_UNIFICATION = 1;        //统一设置
    private static final int TAG_INVENTORY = 2;        //库存
    private int discountMode = 0;    //折扣方式：1-统一设置折扣；2-按比例设置折扣
    private MBaseSimpleDialog tipDialog;
    /**
     * Prefilled from key_inventory and returned under the same key.
     */
    private String wholeStock;    //统一设置的库存
    private MBaseSimpleDialog backDialog;
    //传递过来，查看状态判断
    private int isCreate =0;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_set_discount);

        // Extras that are absent leave the defaults: percentage mode, no prefilled text and an
        // editable screen.
        if (getIntent() != null) {
            tagType = getIntent().getIntExtra("key_promotion_set_discount_type", 0);
            wholeStock = getIntent().getStringExtra("key_inventory");
            discountValue = getIntent().getStringExtra("key_percentage_or_unification");
            isCreate = getIntent().getIntExtra("isCreate",0);
        }

        initView();
    }

    @Override
    public void onBackPressed() {
        // Neither path calls super. Finishing without setResult gives the caller RESULT_CANCELED.
        if(2==isCreate){
            finish();
        }else {
            showBackDialog();
        }
    }

    private void showBackDialog(){
        // The dialog is built once and then reused. Its left button runs no code here, and its
        // right button closes the screen without a result.
        if(backDialog==null){
            backDialog = new MBaseSimpleDialog(this, "温馨提示", "没有保存哦，确定退出吗？", "取消", "确认");
            backDialog.setCanceledOnTouchOutsides(false);
            backDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    finish();
                }
            });
        }
        if(!backDialog.isShowing()){
            backDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Any dialog still showing is dismissed before the activity is destroyed, so its window
        // does not outlive the activity.
        if (backDialog != null) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }
            backDialog = null;
        }
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on key down and sent to onBackPressed, so the platform's
        // default finish does not skip the unsaved-changes prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        topView = findViewById(R.id.topView);
        tvTip = findViewById(R.id.tvTip);
        tvTag = findViewById(R.id.tvTag);
        tvUnit = findViewById(R.id.tvUnit);
        etDiscount = findViewById(R.id.etDiscount);

        topView.setTitle("统一设置折扣");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // In percentage mode the value is a whole-number percentage of the price: 80 means 80
        // percent of the price. The keyboard offers digits only, with no decimal point.
        if (tagType == TAG_PERCENTAGE) {
            topView.setTitle("批量设置折扣");
            discountMode = 2;
            tvTip.setText("注意：结算价不低于0.01元");
            tvTag.setText("折扣比例");
            etDiscount.setHint("请输入1~99(如8折,输入80)");
            etDiscount.setInputType(InputType.TYPE_CLASS_NUMBER);
            tvUnit.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(discountValue)) {
                etDiscount.setText(discountValue);
                etDiscount.setSelection(discountValue.length());
            }
        } else if (tagType == TAG_UNIFICATION) {
            tvUnit.setVisibility(View.GONE);
            topView.setTitle("批量设置折扣价");
            discountMode = 1;
            tvTip.setText("注意：结算价不低于0.01元，当折扣价高于我连优惠价时执行我连优惠价");
            tvTag.setText("统一折扣价");
            etDiscount.setHint("请输入折扣价");
            // The filter is set before the prefilled text is written. TextView.setText runs input
            // filters, so the prefilled value passes through the filter too.
            etDiscount.setFilters(new InputFilter[]{new DoubleLimitEditText.LimitInputFilter(99999999.99d, 0, 2)});
            etDiscount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            if(!TextUtils.isEmpty(discountValue)) {
                etDiscount.setText(discountValue);
                etDiscount.setSelection(discountValue.length());
            }
        } else if (tagType == TAG_INVENTORY) {
            tvUnit.setVisibility(View.GONE);
            topView.setTitle("批量设置库存");
            tvTip.setVisibility(View.GONE);
            tvTag.setText("统一库存");
            etDiscount.setHint("请输入大于0的整数");
            etDiscount.setInputType(InputType.TYPE_CLASS_NUMBER);
            // In stock mode the prefilled text comes from wholeStock, not discountValue, and no
            // tip line is shown.
            if(!TextUtils.isEmpty(wholeStock)) {
                etDiscount.setText(wholeStock);
                etDiscount.setSelection(wholeStock.length());
            }
        }

        //传递过来的已创建状态，输入框不可编辑
        if(isCreate == 2){
            // A disabled save button receives no clicks, so the listener set just below never runs
            // in view-only mode.
            findViewById(R.id.tvSave).setEnabled(false);
            etDiscount.setEnabled(false);
        }
        findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    private void submitData() {
        // Blank or all-space input shows the mode's prompt before any number is parsed.
        if (TextUtils.isEmpty(etDiscount.getText().toString().trim())) {
            ToastUtil.show(getErrorTip());
            return;
        }

        switch (tagType) {
            case TAG_PERCENTAGE:
                discountValue = etDiscount.getText().toString().trim();
                double doubleRaate = Double.parseDouble(discountValue);
                // Worked cases: 100 and 0 are rejected here, 5 goes on to the low-discount dialog,
                // and 80 is returned directly.
                if (doubleRaate > 99 || doubleRaate == 0) {
                    ToastUtil.show("请输入1~99之间的数字");
                    return;
                }

                // Values from 1 to 9 stop here without a result. Only the dialog's confirm button
                // sets the result and finishes.
                if (doubleRaate < 10 && doubleRaate > 0) {
                    showTipDialog("    哇，您设置的折扣低于1折，确定搞超低价大促销么？");
                    return;
                }

                Intent intent = new Intent(SetDiscountActivity.this, SetSalePrivilegesActivity.class);
                intent.putExtra("key_percentage_or_unification", discountValue);
                setResult(RESULT_OK, intent);

                break;
            case TAG_UNIFICATION:
                discountValue = etDiscount.getText().toString().trim();
                double doubleMoney = Double.parseDouble(discountValue);
                // 0 and 0.00 are rejected and 0.01 is accepted. The text goes back exactly as
                // typed, so 12.50 stays "12.50".
                if (doubleMoney <= 0) {
                    ToastUtil.show("请输入大于0的金额");
                    return;
                }

                Intent intent1 = new Intent(SetDiscountActivity.this, SetSalePrivilegesActivity.class);
                intent1.putExtra("key_percentage_or_unification", discountValue);
                setResult(RESULT_OK, intent1);

                break;
            case TAG_INVENTORY:
                // The stock is parsed only to reject zero, and the trimmed text is returned. For
                // example, "007" parses to 7, passes, and is sent back as "007".
                if (Integer.parseInt(etDiscount.getText().toString().trim()) == 0) {
                    ToastUtil.show("请输入大于0的数字");
                    return;
                }

                wholeStock = etDiscount.getText().toString().trim();
                Intent intent2 = new Intent(SetDiscountActivity.this, SetSalePrivilegesActivity.class);
                intent2.putExtra("key_inventory", wholeStock);
                setResult(RESULT_OK, intent2);
                break;
        }

        // Reached after any mode that did not return early. For an unknown tagType this finishes
        // with no result set.
        finish();
    }

    /**
     * Returns an empty string when tagType is not one of the three known modes.
     */
    private String getErrorTip() {
        String tipStr = "";
        switch (tagType) {
            case TAG_PERCENTAGE:
                tipStr = "请输入折扣";
                break;
            case TAG_UNIFICATION:
                tipStr = "请输入折扣价";
                break;
            case TAG_INVENTORY:
                tipStr = "请输入库存";
                break;
        }

        return tipStr;

    }

    private void showTipDialog(String tip) {
        // A new dialog is built on each call and kept in tipDialog, so onDestroy can dismiss it.
        tipDialog = new MBaseSimpleDialog(this, "温馨提示", tip, 3, "重新输入", "确认");
        tipDialog.setCanceledOnTouchOutsides(false);
        tipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                // Clears the entry so the user can type another percentage; the screen stays open.
                if( etDiscount!=null){
                    //点了重新输入，清空编辑框内容
                    etDiscount.setText("");
                }
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                // The value is read again from the text field and sent back under the same key as
                // the direct path in submitData.
                discountValue = etDiscount.getText().toString().trim();
                Intent intent = new Intent(SetDiscountActivity.this, SetSalePrivilegesActivity.class);
                intent.putExtra("key_percentage_or_unification", discountValue);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        if( tipDialog!=null && !tipDialog.isShowing()){
            tipDialog.show();
        }
    }
}
