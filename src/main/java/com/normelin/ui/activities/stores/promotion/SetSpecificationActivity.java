/*
 * Lets the user edit per-specification promotion fields (discount price, voucher amount, minimum
 * price, stock) for one goods item received in the launching Intent, then returns that item as the
 * activity result. onMBaseCreate reads the extras, initView builds the adapter around an empty
 * list, and loadData then hands the good's own specification list to the adapter. The adapter
 * writes edits into those same specification objects, which submitData later checks and returns
 * inside the good. When isCreate is 2 the screen is read-only: save is disabled and back exits
 * without asking.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.promotion.PromotionActiveGoodResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import java.util.ArrayList;
import java.util.List;

public class SetSpecificationActivity extends MBaseActivity {

    private TopView topView;
    private RecyclerView recyclerView;
    private SetSpecificationAdapter adapter;
    /**
     * Goods item from the Intent; its specification objects are shared with the adapter, so the
     * adapter's edits land here.
     */
    private PromotionActiveGoodResponse.GoodsBean good;
    private PromotionActiveGoodResponse.GoodsBean temporaryEditGood;

    /**
     * Overwritten in onMBaseCreate by getStringExtra, which gives null when the extra is absent,
     * so the empty default only survives when there is no Intent.
     */
    private String wholeStock = "";
    private String voucherDiscount = "";
    private String voucherMaxPrice = "";
    //记录折扣方式
    private int discountMode = 0;//0-原价，1-统一设置价格，2-折扣
    private String discountValue;
    /**
     * Value 2 makes both this screen and the adapter read-only.
     */
    private int isCreate = 0;
    /**
     * When false, the voucher amount is not required on save and the adapter blocks editing it.
     */
    private boolean voucherUseable = true;
    private MBaseSimpleDialog tipDialog;

    private MBaseSimpleDialog backDialog;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_set_specification);
        if (getIntent() != null) {
            voucherUseable = getIntent().getBooleanExtra("key_voucher_useable", true);
            isCreate = getIntent().getIntExtra("isCreate", 0);
            wholeStock = getIntent().getStringExtra("key_inventory");
            good = getIntent().getParcelableExtra("key_good");
            voucherDiscount = getIntent().getStringExtra("key_voucher_discount");
            voucherMaxPrice = getIntent().getStringExtra("key_voucher_max_price");
            discountMode = getIntent().getIntExtra("key_promotion_set_discount_type", 0);
            discountValue = getIntent().getStringExtra("key_percentage_or_unification");

        }
        // Runs before the null check so the title, back button and an empty list still work when
        // no good was passed.
        initView();
        if (good == null) {
            return;
        }
        loadData();
    }

    @Override
    public void onBackPressed() {
        // In read-only mode nothing can be unsaved, so there is no confirmation.
        if (2 == isCreate) {
            finish();
        } else {
            showBackDialog();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Routes the key-down back press through onBackPressed for the same confirmation;
        // returning true consumes it so the default finish does not run.
        if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void showBackDialog() {
        // Created once on first use and reused afterwards.
        if (backDialog == null) {
            backDialog = new MBaseSimpleDialog(this, "温馨提示", "没有保存哦，确定退出吗？", "取消", "确认");
            backDialog.setCanceledOnTouchOutsides(false);
            backDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    // Finishes without setResult, so the caller gets the default RESULT_CANCELED
                    // and no edited good.
                    finish();
                }
            });
        }
        if (!backDialog.isShowing()) backDialog.show();
    }

    private void initView() {
        topView = findViewById(R.id.topView);
        topView.setTitle("规格设置");
        recyclerView = findViewById(com.alrevex.api.R.id.recyclerView);
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Leaves a 2 px gap under every row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = 2;
            }
        });
        // The adapter starts empty; loadData supplies the real list when a good exists.
        List<PromotionActiveGoodResponse.SkuSpecicss> skuSpecicsses = new ArrayList<>();
        String goodName = "";
        if (good != null) {
            goodName = good.getSkuName();
        }
        adapter = new SetSpecificationAdapter(isCreate,skuSpecicsses, discountMode, discountValue, voucherUseable, voucherDiscount, voucherMaxPrice, wholeStock, goodName);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
        if (isCreate==2) {
            findViewById(R.id.tvSave).setEnabled(false);
        }
    }

    private void submitData() {
        // Nothing is submitted while the adapter holds no rows.
        if (adapter == null || adapter.getData().size() <= 0)
            return;
        Intent intent = new Intent(SetSpecificationActivity.this, PromotionAdvancedSetGoodsActivity.class);
        List<PromotionActiveGoodResponse.SkuSpecicss> datas = good.getSkuSpecicss();
        if (datas != null && datas.size() > 0) {
            for (PromotionActiveGoodResponse.SkuSpecicss item : datas) {
                // Each specification needs discount price, minimum price and stock, plus a voucher
                // amount when vouchers are enabled; the first incomplete one stops the save with a
                // toast.
                if ((voucherUseable && AppTools.isEmpty(item.getCashCoupon()))
                        ||  AppTools.isEmpty(item.getDiscountPrice())
                        || AppTools.isEmpty(item.getMinPrice())
                        || AppTools.isEmpty(item.getStock())) {
                    ToastUtil.show("请填写完整");
                    return;
                }
                // A stock of zero or less blocks the save with the tip dialog instead.
                if (!AppTools.isEmpty(item.getStock()))
                    if (Integer.parseInt(item.getStock()) <= 0) {
                        showTipDialog();
                        return;
                    }
            }
        }
        // Returns the same good object, whose specifications now hold the edited values.
        intent.putExtra("key_good", good);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showTipDialog() {
        if (tipDialog == null) {
            // The empty left text leaves only the confirm button.
            tipDialog = new MBaseSimpleDialog(this, "温馨提示", "亲存在库存为0的商品哦", Gravity.CENTER, "", "确认");
            tipDialog.setCanceledOnTouchOutsides(false);
        }
        if (tipDialog != null && !tipDialog.isShowing()) tipDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before the activity is destroyed so neither outlives its
        // window.
        if (tipDialog != null) {
            if (tipDialog.isShowing()) tipDialog.dismiss();
            tipDialog = null;
        }
        if (backDialog != null) {
            if (backDialog.isShowing()) backDialog.dismiss();
            backDialog = null;
        }
        super.onDestroy();
    }

    private void loadData() {
        if (good != null) {
            List<PromotionActiveGoodResponse.SkuSpecicss> skuSpecicsses = good.getSkuSpecicss();
            // A null or empty list leaves the adapter's empty list in place.
            if (skuSpecicsses != null && skuSpecicsses.size() > 0) {
                adapter.setNewData(skuSpecicsses);
            }
        }
    }

}
