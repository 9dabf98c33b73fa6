/*
 * Edits the discount settings of a sale promotion and hands them back to the screen that opened
 * it: promotion tag, per-person purchase limit, discount mode and value, optional voucher rules,
 * chosen goods, batch inventory and per-SKU advanced settings. onMBaseCreate copies every value
 * from the launching Intent into fields, initView binds the views and listeners, and setData
 * renders those fields into the setting cells. Clicking a cell opens a bottom menu, an input
 * dialog or a child activity started for a result, and onActivityResult writes the returned values
 * back into the same fields. save validates the fields, rebuilds the per-SKU list from the chosen
 * goods, and doSaveData returns everything with RESULT_OK. When isCreate is 2, several inputs and
 * the save button are disabled and back leaves without a prompt.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.promotion.CreatePromotionParams;
import com.alrevex.bean.promotion.PromotionActiveGoodResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.switchbutton.SwitchButton;
import com.alrevex.views.dialogs.BottomListMenuDialog;
import com.alrevex.views.dialogs.DialogUtil;
import com.alrevex.widget.cellview.BaseCellView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * des :促销创建/编辑页面--设置优惠界面
 *
 */
public class SetSalePrivilegesActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Title bar; its left icon goes through onBackPressed, so the unsaved-changes prompt applies
     * to it as well as to the hardware back key.
     */
    private TopView topView;
    /**
     * 使用优惠券
     */
    private SwitchButton switchButton;
    /**
     * Setting rows; each shows its current value on the right and is dispatched through onClick
     * when tapped.
     */
    private BaseCellView baseCellViewPromotionTag, baseCellViewDiscount, baseCellViewVoucher, baseCellViewGoods, baseCellViewInventory,
            baseCellViewLimitNum, baseCellViewAdvancedSet;
    /**
     * tvSave runs the validation in save; tvExample opens the example image dialog.
     */
    private TextView tvSave, tvExample;
    /**
     * Tag codes "1", "2" and "3" map to the three labels used in both setData and
     * showPromotionTagDialog; the initializer is replaced by the Intent value in onMBaseCreate.
     */
    private String promotionTag = "1";
    /**
     * "0" means no purchase limit and a positive number string means that many portions; it is
     * returned under the "apiecelimit" key.
     */
    private String limitnum = "0";
    /**
     * Comma-separated ids; after choosing goods it is built with a trailing comma, e.g. "7,9,",
     * and split(",") drops the trailing empty piece, giving 2 entries.
     */
    private String goodsids = "";
    /**
     * Both empty means vouchers are off, which setData uses to set the switch; both are blanked
     * when the switch is turned off or when save runs with it off.
     */
    private String voucherDiscount = "", voucherMaxPrice = "";
    /**
     * Only read in setData, where it decides together with isCreate whether passed-in goods are
     * discarded.
     */
    private boolean isEdit = false;
    /**
     * 2 is a view mode: controls are disabled, back finishes at once, and advanced settings open
     * only if a saved list exists. It is forwarded to every child screen.
     */
    private int isCreate = 0;
    /**
     * Goods with their SKU specs; it feeds getSkusAdvnList and may be replaced wholesale by lists
     * returned from child screens.
     */
    private ArrayList<PromotionActiveGoodResponse.GoodsBean> choseGoodsResult = new ArrayList<>();
    /**
     * 1统一折扣价，2百分比折扣
     */
    private int discountMode = 0;
    /**
     * 存储本地--用于切换折扣模式时记忆
     */
    private String localDiscountPercent, localDiscountPrice;
    /**
     * 活动折扣数值
     */
    private String discountValue;
    /**
     * 活动总库存
     */
    private String wholeStock = "";
    /**
     * 高级设置的规格列表
     */
    private ArrayList<CreatePromotionParams.SkusAdvn> promotionSkusAdvnList = new ArrayList<>();


    /**
     * Every field is overwritten from the Intent, so a missing string or list extra replaces the
     * field's initializer with null.
     */
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_set_privileges_sale);
        if (getIntent() != null) {
            isCreate = getIntent().getIntExtra("isCreate", 0);
            isEdit = getIntent().getBooleanExtra("isEdit", false);
            limitnum = getIntent().getStringExtra("apiecelimit");
            goodsids = getIntent().getStringExtra("key_good_ids");
            promotionTag = getIntent().getExtras().getString("promotionTag");
            discountMode = getIntent().getIntExtra("key_promotion_set_discount_type", 0);
            discountValue = getIntent().getStringExtra("key_percentage_or_unification");
            wholeStock = getIntent().getStringExtra("key_inventory");
            promotionSkusAdvnList = getIntent().getParcelableArrayListExtra("key_sku_advn_list");
            voucherDiscount = getIntent().getStringExtra("key_voucher_discount");
            voucherMaxPrice = getIntent().getStringExtra("key_voucher_max_price");
            choseGoodsResult = getIntent().getParcelableArrayListExtra("key_chose_good_list");
        }
        // initView must run first because setData writes into the cell views that initView looks
        // up.
        initView();
        setData();
    }

    private void setData() {
        // Any tag value other than the three codes leaves the cell as laid out.
        if ("1".equals(promotionTag)) {
            baseCellViewPromotionTag.setRightContent("限时抢购");
        } else if ("2".equals(promotionTag)) {
            baseCellViewPromotionTag.setRightContent("秒杀价");
        } else if ("3".equals(promotionTag)) {
            baseCellViewPromotionTag.setRightContent("特价商品");
        }

        // "0" shows the no-limit label and a positive value shows the count with a suffix, e.g.
        // "3" becomes "3份"; a negative value leaves the cell unchanged.
        if (!AppTools.isEmpty(limitnum)) {
            if ("0".equals(limitnum)) {
                baseCellViewLimitNum.setRightContent("不限购");
            } else if (Integer.parseInt(limitnum) > 0) {
                baseCellViewLimitNum.setRightContent(limitnum + "份");
            }
        }

        // A fresh creation (isCreate 1 and not editing) drops any passed-in goods and SKU
        // settings, so the goods check below falls through to the "click to set" default.
        if (!isEdit && isCreate == 1) {
            goodsids = "";
            promotionSkusAdvnList.clear();
            choseGoodsResult.clear();
        }
        if (!TextUtils.isEmpty(wholeStock)) {
            baseCellViewInventory.setRightContent(wholeStock);
        }
        // discountMode 1 is a fixed price and 2 a percentage; seeding the matching remembered
        // value lets that editor reopen prefilled while the other one opens empty.
        if (1 == discountMode) {
            localDiscountPrice = discountValue;
        } else if (2 == discountMode) {
            localDiscountPercent = discountValue;
        }
        inputDiscount(discountMode, discountValue);
        //优惠券是否显示
        if (TextUtils.isEmpty(voucherDiscount) && TextUtils.isEmpty(voucherMaxPrice)) {
            switchButton.setChecked(false);
            baseCellViewVoucher.setRightDefault("点击设置");
        } else {
            switchButton.setChecked(true);
            baseCellViewVoucher.setRightContent("已设置");
        }
        if (promotionSkusAdvnList != null && promotionSkusAdvnList.size() > 0) {
            baseCellViewAdvancedSet.setRightContent("已设置");
        }
        // The count prefers the chosen-goods list and falls back to counting ids, e.g. "5,8,"
        // gives 2 goods.
        if (choseGoodsResult != null && choseGoodsResult.size() > 0) {
            baseCellViewGoods.setRightContent(choseGoodsResult.size() + "件商品");
        } else if (!AppTools.isEmpty(goodsids)) {
            String[] goods = goodsids.split(",");
            if (goods != null && goods.length > 0) {
                baseCellViewGoods.setRightContent(goods.length + "件商品");
            }
        } else {
            baseCellViewGoods.setRightDefault("点击设置");
        }
    }

    private void initView() {
        topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("优惠设置");
        // The back arrow shares the same exit path as the hardware back key.
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        baseCellViewPromotionTag = (BaseCellView) findViewById(R.id.baseCellViewPromotionTag);
        baseCellViewDiscount = (BaseCellView) findViewById(R.id.baseCellViewDiscount);
        baseCellViewVoucher = (BaseCellView) findViewById(R.id.baseCellViewVoucher);
        baseCellViewGoods = (BaseCellView) findViewById(R.id.baseCellViewGoods);
        baseCellViewInventory = (BaseCellView) findViewById(R.id.baseCellViewInventory);
        baseCellViewAdvancedSet = (BaseCellView) findViewById(R.id.baseCellViewAdvancedSet);
        baseCellViewLimitNum = (BaseCellView) findViewById(R.id.baseCellViewLimitNum);

        tvSave = (TextView) findViewById(R.id.tvSave);
        tvExample = (TextView) findViewById(R.id.tvExample);
        switchButton = (SwitchButton) findViewById(R.id.switchButton);
        tvExample.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        baseCellViewPromotionTag.setOnClickListener(this);
        baseCellViewGoods.setOnClickListener(this);
        baseCellViewDiscount.setOnClickListener(this);
        baseCellViewVoucher.setOnClickListener(this);
        baseCellViewInventory.setOnClickListener(this);
        baseCellViewLimitNum.setOnClickListener(this);
        baseCellViewAdvancedSet.setOnClickListener(this);

        // Turning vouchers off clears the screen-level voucher values and every SKU's cash coupon
        // in the chosen goods, so the goods and advanced screens receive no leftover coupons.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Turning on only reveals the cell; the values themselves come from
                    // VoucherSetActivity.
                    baseCellViewVoucher.setVisibility(View.VISIBLE);
                } else {
                    voucherDiscount = "";
                    voucherMaxPrice = "";
                    baseCellViewVoucher.setRightDefault("点击设置");
                    baseCellViewVoucher.setVisibility(View.GONE);
                    if (choseGoodsResult != null && choseGoodsResult.size() > 0) {
                        for (PromotionActiveGoodResponse.GoodsBean good : choseGoodsResult) {
                            List<PromotionActiveGoodResponse.SkuSpecicss> skuSpecicss = good.getSkuSpecicss();
                            if (skuSpecicss != null && skuSpecicss.size() > 0) {
                                for (PromotionActiveGoodResponse.SkuSpecicss sku : skuSpecicss) {
                                    sku.setCashCoupon("");
                                }
                            }
                        }
                    }
                }
            }
        });
        // In view mode the tag, limit, inventory, switch and save controls are disabled, while the
        // goods, discount, voucher and advanced cells still react to taps.
        if (isCreate == 2) {
            baseCellViewPromotionTag.setEnabled(false);
            baseCellViewLimitNum.setEnabled(false);
            baseCellViewInventory.setEnabled(false);
            switchButton.setEnabled(false);
            tvSave.setEnabled(false);
        }
    }

    /**
     * Rebuilds promotionSkusAdvnList from scratch, adding one entry per SKU that carries at least
     * one per-SKU setting.
     */
    private void getSkusAdvnList() {
        promotionSkusAdvnList.clear();
        // With no chosen goods the list stays empty after the clear above.
        if (choseGoodsResult == null || choseGoodsResult.size() <= 0) {
            return;
        }
        for (PromotionActiveGoodResponse.GoodsBean good : choseGoodsResult) {
            List<PromotionActiveGoodResponse.SkuSpecicss> skuSpecicss = good.getSkuSpecicss();
            if (skuSpecicss != null && skuSpecicss.size() > 0) {
                for (PromotionActiveGoodResponse.SkuSpecicss sku : skuSpecicss) {
                    // A SKU is skipped when it has no discount price, minimum price or stock, and
                    // no cash coupon that counts; a coupon counts only while the switch is on.
                    // E.g. a SKU holding only coupon "5" is skipped with the switch off and kept
                    // with it on.
                    if (!(switchButton.isChecked() && !TextUtils.isEmpty(sku.getCashCoupon())) && TextUtils.isEmpty(sku.getDiscountPrice())
                            && TextUtils.isEmpty(sku.getMinPrice()) && TextUtils.isEmpty(sku.getStock())) {
                        continue;
                    }
                    CreatePromotionParams.SkusAdvn skusAdvn = new CreatePromotionParams.SkusAdvn();
                    skusAdvn.setSkuid(sku.getSkuId());
                    // The coupon is copied only while vouchers are enabled, so it stays unset on
                    // the entry otherwise.
                    if (switchButton.isChecked()) {
                        skusAdvn.setCashcoupon(sku.getCashCoupon());
                    }
                    skusAdvn.setDiscountPrice(sku.getDiscountPrice());
                    skusAdvn.setGoodsid(good.getGoodsid());
                    skusAdvn.setMinPrice(sku.getMinPrice());
                    skusAdvn.setStock(sku.getStock());
                    promotionSkusAdvnList.add(skusAdvn);
                }
            }
        }
    }

    /**
     * Returns the edited values under the same extra keys onMBaseCreate reads them from, then
     * closes the screen.
     */
    private void doSaveData() {
        Intent intent = new Intent(SetSalePrivilegesActivity.this, CreateTakeAwayFlashSaleActivity.class);
        intent.putExtra("key_promotion_set_discount_type", discountMode);
        intent.putExtra("key_percentage_or_unification", discountValue);
        intent.putExtra("promotionTag", promotionTag);
        intent.putExtra("apiecelimit", limitnum);
        intent.putExtra("key_good_ids", goodsids);
        intent.putExtra("key_inventory", wholeStock);
        intent.putExtra("key_voucher_discount", voucherDiscount);
        intent.putExtra("key_voucher_max_price", voucherMaxPrice);
        intent.putParcelableArrayListExtra("key_sku_advn_list", promotionSkusAdvnList);
        intent.putParcelableArrayListExtra("key_chose_good_list", choseGoodsResult);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Checks run in order: discount value, voucher rules, goods, then per-SKU and batch stock. The
     * first failure shows a toast and returns without saving.
     */
    private void save() {
        /** 判断条件 活动商品不能为空，优惠不能为空 **/
        if (AppTools.isEmpty(discountValue)) {
            ToastUtil.show("请设置优惠方式");
            return;
        }
        // With vouchers off the values are blanked here, so none are returned.
        if (switchButton.isChecked()) {
            if (AppTools.isEmpty(voucherDiscount)) {
                showToast("请设置代金券规则");
                return;
            }
        } else {
            voucherDiscount = "";
            voucherMaxPrice = "";
        }

        // && binds tighter than ||, so this rejects when there are no ids, or when the goods list
        // exists but is empty.
        if (AppTools.isEmpty(goodsids) || choseGoodsResult != null && choseGoodsResult.size() <= 0) {
            showToast("请选择商品");
            return;
        }
        // Must run after the goods check and before the stock loop, which reads the rebuilt list.
        getSkusAdvnList();

        // Without a batch stock, every per-SKU entry must carry a non-zero stock; e.g. stocks "10"
        // and "0" fail on the second entry.
        if (promotionSkusAdvnList != null && promotionSkusAdvnList.size() > 0 && AppTools.isEmpty(wholeStock)) {
            for (CreatePromotionParams.SkusAdvn sku : promotionSkusAdvnList) {
                if (!TextUtils.isEmpty(sku.getStock()) && !TextUtils.isEmpty(sku.getStock()) && Integer.parseInt(sku.getStock()) != 0) {
                    continue;
                } else {
                    showToast("请设置商品库存，且库存必须大于0");
                    return;
                }
            }
        }

        // A batch stock, when given, must parse to a value above 0.
        if (!AppTools.isEmpty(wholeStock) && Integer.parseInt(wholeStock) <= 0) {
            showToast("批量库存必须大于0");
            return;
        }
        doSaveData();
    }

    /**
     * Routes each cell and button tap; child screens are started for a result, and each request
     * code is handled in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tvExample:
                createDialog();
                break;
            case R.id.tvSave:
                save();
                break;
            case R.id.baseCellViewPromotionTag:
                showPromotionTagDialog();
                break;
            case R.id.baseCellViewGoods:
                doIntentToChooseGood(false);
                break;
            case R.id.baseCellViewDiscount:
                showSetDiscountDialog();
                break;
            case R.id.baseCellViewVoucher:
                // The voucher editor starts from the current values; its result arrives under
                // CODE_SET_VOUCHER.
                intent = new Intent(SetSalePrivilegesActivity.this, VoucherSetActivity.class);
                intent.putExtra("key_voucher_discount", voucherDiscount);
                intent.putExtra("key_voucher_max_price", voucherMaxPrice);
                intent.putExtra("isCreate", isCreate);
                startActivityForResult(intent, CODE_SET_VOUCHER);
                break;
            // Batch inventory is edited in SetDiscountActivity, and its result arrives under
            // CODE_INVENTORY.
            case R.id.baseCellViewInventory:
                intent = new Intent(SetSalePrivilegesActivity.this, SetDiscountActivity.class);
                // Discount type 2 is what this screen sends for inventory.
                intent.putExtra("key_promotion_set_discount_type", 2);
                intent.putExtra("isCreate", isCreate);
                intent.putExtra("key_inventory", wholeStock);
                startActivityForResult(intent, CODE_INVENTORY);
                break;
            case R.id.baseCellViewLimitNum:
                showLimitDialog();
                break;
            case R.id.baseCellViewAdvancedSet:
                // In view mode with no saved per-SKU list there is nothing to show, so the screen
                // is not opened.
                if (isCreate == 2 && promotionSkusAdvnList.size() == 0) {
                    ToastUtil.show("您创建此促销的时候没有设置高级设置");
                    return;
                }
                if (choseGoodsResult.isEmpty()) {
                    ToastUtil.show("请先选择商品");
                    return;
                }
                // salePrivilegeTipSure is a static field on another activity, so once the tip is
                // confirmed, later visits from any instance go straight to the advanced screen
                // while it stays true.
                if (isCreate != 2 && !CreateTakeAwayFlashSaleActivity.salePrivilegeTipSure) {
                    showTipsDialog("    批量折扣价，不对已设置的折扣进行修改。批量库存，不对已设置的活动库存进行修改。批量代金券，已设置代金券不大于最大值，将不对设置进行修改。");
                } else {
                    toAdvancedSet();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到高级设置页面
     */
    private void toAdvancedSet() {
        // Passes the chosen goods and all batch values so the advanced screen can apply them per
        // SKU; its result replaces choseGoodsResult under CODE_ADVANCED_CHOSE_GOODS.
        Intent intent = new Intent(this, PromotionAdvancedSetGoodsActivity.class);
        intent.putParcelableArrayListExtra("key_chose_good_list", choseGoodsResult);
        intent.putExtra("key_voucher_discount", voucherDiscount);
        intent.putExtra("isCreate", isCreate);
        // Tells the advanced screen whether coupon fields are in use, matching the switch check in
        // getSkusAdvnList.
        intent.putExtra("key_voucher_useable", switchButton.isChecked());
        intent.putExtra("key_voucher_max_price", voucherMaxPrice);
        intent.putExtra("key_inventory", wholeStock);
        intent.putExtra("key_promotion_set_discount_type", discountMode);
        intent.putExtra("key_percentage_or_unification", discountValue);
        startActivityForResult(intent, CODE_ADVANCED_CHOSE_GOODS);


    }

    /**
     * Built once and reused by showTipsDialog; released in destroyDialogs.
     */
    private MBaseSimpleDialog tipDialog;

    /**
     * Created lazily, so the content from the first call is kept and later calls reuse the same
     * dialog.
     */
    private void showTipsDialog(String content) {
        if (tipDialog == null) {
            tipDialog = new MBaseSimpleDialog(this, "温馨提示", content, 3, "取消", "确认");
            tipDialog.setCanceledOnTouchOutsides(false);
            tipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    // Records the confirmation before opening the advanced screen, so the tip is
                    // skipped next time.
                    CreateTakeAwayFlashSaleActivity.salePrivilegeTipSure = true;
                    toAdvancedSet();

                }
            });
        }
        // Guarding with isShowing keeps repeated taps from showing the dialog twice.
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    /**
     * An empty value leaves the cell untouched; modes 1 and 2 both show the "已设置" label, and any
     * other mode with a value shows "点击设置".
     */
    private void inputDiscount(int localDiscountMode, String value) {
        if (!TextUtils.isEmpty(value)) {
            if (localDiscountMode == 1) {
                baseCellViewDiscount.setRightContent("已设置");
            } else if (localDiscountMode == 2) {
                baseCellViewDiscount.setRightContent("已设置");
            } else {
                baseCellViewDiscount.setRightContent("点击设置");
            }
        }
    }

    /**
     * Writes each child screen's result back into the shared fields and refreshes the matching
     * cell.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored, so cancelling a child screen keeps the current values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A percentage result switches to mode 2 and clears the remembered fixed price;
                // the unified case below mirrors this with mode 1.
                case CODE_PERCENTAGE://百分比折扣
                    if (data != null) {
                        discountMode = 2;
                        localDiscountPercent = data.getStringExtra("key_percentage_or_unification");
                        discountValue = localDiscountPercent;
                        localDiscountPrice = "";
                        inputDiscount(discountMode, discountValue);
                    }
                    break;
                case CODE_UNIFICATION://统一
                    if (data != null) {
                        discountMode = 1;
                        localDiscountPrice = data.getStringExtra("key_percentage_or_unification");
                        discountValue = localDiscountPrice;
                        localDiscountPercent = "";
                        inputDiscount(discountMode, discountValue);
                    }
                    break;
                // goodsids is rebuilt from the returned goods' skuid values with a trailing comma,
                // e.g. skuids 7 and 9 give "7,9,".
                case CODE_CHOOSE_GOODS://选择商品
                    if (data != null) {
                        ArrayList<PromotionActiveGoodResponse.GoodsBean> goods = data.getParcelableArrayListExtra("key_chose_good_list");
                        goodsids = "";
                        if (goods != null) {
                            if (goods.size() > 0) {
                                baseCellViewGoods.setRightContent(goods.size() + "件商品");
                            } else {
                                baseCellViewGoods.setRightDefault("点击设置");
                            }
                            for (final PromotionActiveGoodResponse.GoodsBean goodsBean : goods) {
                                goodsids += goodsBean.getSkuid();
                                goodsids += ",";
                            }
                            //合并特价商品--选中的规格
                            if (choseGoodsResult != null && choseGoodsResult.size() > 0 && !TextUtils.isEmpty(goodsids)) {
                                // For each id position i, a previously chosen good whose goodsid
                                // equals that id replaces the returned entry at i, keeping the
                                // earlier object and its SKU settings.
                                String[] goodsArr = goodsids.split(",");
                                if (goodsArr != null && goodsArr.length > 0) {
                                    for (int i = 0; i < goodsArr.length; i++) {
                                        // The label only marks the inner loop; continue G behaves
                                        // like a plain continue.
                                        G:
                                        for (PromotionActiveGoodResponse.GoodsBean goodsBean : choseGoodsResult) {
                                            if (!goodsArr[i].equals(goodsBean.getGoodsid())) {
                                                continue G;
                                            }
                                            // The size check keeps remove(i) and add(i) within the
                                            // returned list's bounds.
                                            if (goods.size() > i) {
                                                goods.remove(i);
                                                goods.add(i, goodsBean);
                                            }


                                        }
                                    }
                                }
                                // The merged result is copied into the existing list rather than
                                // replacing the reference.
                                choseGoodsResult.clear();
                                choseGoodsResult.addAll(goods);
                            } else {
                                // With no earlier selection, the returned list is adopted as is.
                                choseGoodsResult = goods;
                            }

                        } else {
                            // A missing list clears the selection; goodsids was already reset
                            // above, and the goods cell label is left unchanged.
                            choseGoodsResult.clear();
                        }

                    }
                    break;
                case CODE_INVENTORY://批量库存
                    if (data != null) {
                        // The returned string replaces the batch stock even when it is empty, and
                        // save then falls back to per-SKU stock checks.
                        wholeStock = data.getStringExtra("key_inventory");
                        baseCellViewInventory.setRightContent(wholeStock);
                    }
                    break;
                case CODE_ADVANCED_CHOSE_GOODS://高级设置
                    if (data != null) {
                        // The returned goods list replaces the current one; the cell is marked as
                        // set only when it is non-empty.
                        choseGoodsResult.clear();
                        choseGoodsResult = data.getParcelableArrayListExtra("key_chose_good_list");
                        if (choseGoodsResult.size() > 0) {
                            baseCellViewAdvancedSet.setRightContent("已设置");
                        }


                    }
                    break;
                case CODE_SET_VOUCHER:
                    if (data != null) {
                        // Both voucher values are replaced together, and the cell is marked as
                        // set.
                        voucherDiscount = data.getStringExtra("key_voucher_discount");
                        voucherMaxPrice = data.getStringExtra("key_voucher_max_price");
                        baseCellViewVoucher.setRightContent("已设置");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private Dialog imageDialog;

    /**
     * Example image dialog, built once and reused; the close icon dismisses it, and a back press
     * can cancel it too.
     */
    private void createDialog() {
        if (imageDialog == null) {
            imageDialog = new Dialog(this, com.alrevex.api.R.style.custom_dialog);
            imageDialog.setContentView(R.layout.dialog_layout_image_flash_sale);
            ImageView img = (ImageView) imageDialog.findViewById(R.id.img);
            img.setImageResource(R.drawable.pic_example_setting);
            imageDialog.setCancelable(true);
            imageDialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageDialog.dismiss();
                }
            });
        }
        if (!imageDialog.isShowing()) {
            imageDialog.show();
        }
    }

    /**
     * Dismisses and drops every dialog so no dialog window outlives the activity; destroyDialogs
     * covers the four menu and tip dialogs, and the rest are handled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyDialogs();
        if (imageDialog != null) {
            if (imageDialog.isShowing()) {
                imageDialog.dismiss();
            }
            imageDialog = null;
        }
        if (inputDialog != null) {
            if (inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            inputDialog = null;
        }
        if (backDialog != null) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }
            backDialog = null;
        }
    }

    //限购的输入框
    Dialog inputDialog;

    /**
     * Limit input dialog, built once. Confirming reads etInput, validates it, stores it in
     * limitnum, and labels the cell with the value plus "份".
     */
    private void showInputDialog() {
        if (inputDialog == null) {
            inputDialog = new Dialog(this, R.style.Translucent_NoTitle);
            inputDialog.setContentView(R.layout.layout_input_dialog);
            inputDialog.setCanceledOnTouchOutside(false);
            Button mDialog_ensure_button_cancel = (Button) inputDialog.findViewById(R.id.dialog_ensure_button_cancel);
            Button mDialog_ensure_button_sure = (Button) inputDialog.findViewById(R.id.dialog_ensure_button_sure);
            mDialog_ensure_button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputDialog.dismiss();
                }
            });

            mDialog_ensure_button_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText mEtInput = (EditText) inputDialog.findViewById(R.id.etInput);
                    // The entry is trimmed before validation, so surrounding spaces do not fail
                    // the number parse.
                    limitnum = mEtInput.getText().toString().trim();
                    if (!AppTools.isEmpty(limitnum)) {
                        // A limit of 0 is rejected after the AppTools.isMoney check. An empty
                        // input skips both checks.
                        if (!AppTools.isMoney(limitnum)) {
                            showToast("输入不合法");
                            return;
                        }
                        try {
                            if (Integer.parseInt(limitnum) == 0) {
                                showToast("限购份数必须大于0");
                                return;
                            }
                        } catch (NumberFormatException e) {
                            showToast("输入不合法");
                            return;
                        }
                    }
                    inputDialog.dismiss();
                    baseCellViewLimitNum.setRightContent(limitnum + "份");
                }
            });
        }
        // The isShowing guard stops repeated taps from showing the dialog twice.
        if (inputDialog != null && !inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    /**
     * Dismisses each open dialog and drops its reference, which also lets the show methods rebuild
     * them if called again.
     */
    private void destroyDialogs() {
        if (setDiscountDialog != null) {
            if (setDiscountDialog.isShowing()) {
                setDiscountDialog.dismiss();
            }
            setDiscountDialog = null;
        }
        if (promotionTagDialog != null) {
            if (promotionTagDialog.isShowing()) {
                promotionTagDialog.dismiss();
            }
            promotionTagDialog = null;
        }
        if (limitDialog != null) {
            if (limitDialog.isShowing()) {
                limitDialog.dismiss();
            }
            limitDialog = null;
        }
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
    }

    /**
     * Built once and reused for every tag change.
     */
    private BottomListMenuDialog promotionTagDialog;

    /**
     * Each option sets both the label and the tag code, using the same mapping as setData; the
     * fourth listener is the cancel entry and changes nothing.
     */
    private void showPromotionTagDialog() {
        if (promotionTagDialog == null) {
            promotionTagDialog = DialogUtil.getBottomThreeMenuDialog(this, "限时抢购", "秒杀价", "特价商品", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseCellViewPromotionTag.setRightContent("限时抢购");
                            promotionTag = "1";
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseCellViewPromotionTag.setRightContent("秒杀价");
                            promotionTag = "2";
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseCellViewPromotionTag.setRightContent("特价商品");
                            promotionTag = "3";
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, true);
        }
        if (!promotionTagDialog.isShowing()) {
            promotionTagDialog.show();
        }
    }

    private BottomListMenuDialog setDiscountDialog;

    /**
     * The percentage option opens SetDiscountActivity with type 0 and the remembered percentage,
     * and its result arrives under CODE_PERCENTAGE. The fixed-price option sends type 1 and the
     * remembered price under CODE_UNIFICATION. onActivityResult then stores mode 2 or 1
     * respectively.
     */
    private void showSetDiscountDialog() {
        if (setDiscountDialog == null) {
            setDiscountDialog = DialogUtil.getBottomTwoMenuDialog(this, "批量设置折扣", "批量设置折扣价", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SetSalePrivilegesActivity.this, SetDiscountActivity.class);
                            intent.putExtra("key_promotion_set_discount_type", 0);
                            intent.putExtra("key_percentage_or_unification", localDiscountPercent);
                            intent.putExtra("isCreate", isCreate);
                            startActivityForResult(intent, CODE_PERCENTAGE);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SetSalePrivilegesActivity.this, SetDiscountActivity.class);
                            intent.putExtra("key_promotion_set_discount_type", 1);
                            intent.putExtra("key_percentage_or_unification", localDiscountPrice);
                            intent.putExtra("isCreate", isCreate);
                            startActivityForResult(intent, CODE_UNIFICATION);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, true);


        }
        if (!setDiscountDialog.isShowing()) {
            setDiscountDialog.show();
        }
    }

    private BottomListMenuDialog limitDialog;

    /**
     * "不限购" sets limitnum to "0" at once, while "限购" defers to the input dialog, which validates
     * the number.
     */
    private void showLimitDialog() {
        if (limitDialog == null) {
            limitDialog = DialogUtil.getBottomTwoMenuDialog(this, "不限购", "限购", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseCellViewLimitNum.setRightContent("不限购");
                    limitnum = "0";
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, true);
        }
        if (!limitDialog.isShowing()) {
            limitDialog.show();
        }
    }

    // 跳转到 挑选商品
    private void doIntentToChooseGood(boolean isFlashPre) {
        // Passes the current selection and settings; its result arrives under CODE_CHOOSE_GOODS,
        // where it is merged with the earlier selection.
        Intent intent = new Intent(SetSalePrivilegesActivity.this, PromotionActiveGoodsActivity.class);
        intent.putExtra("isCreate", isCreate);
        intent.putExtra("key_good_ids", goodsids);
        // Lets the goods screen know whether coupon fields are in use, the same flag passed to the
        // advanced screen.
        intent.putExtra("key_voucher_useable", switchButton.isChecked());
        intent.putParcelableArrayListExtra("key_chose_good_list", choseGoodsResult);
        intent.putExtra("key_promotion_set_discount_type", discountMode);
        intent.putExtra("key_percentage_or_unification", discountValue);
        intent.putExtra("key_voucher_discount", voucherDiscount);
        intent.putExtra("key_voucher_max_price", voucherMaxPrice);
        intent.putExtra("key_inventory", wholeStock);
        startActivityForResult(intent, CODE_CHOOSE_GOODS);
    }


    /**
     * Built once and reused whenever back is pressed outside view mode.
     */
    private MBaseSimpleDialog backDialog;

    private void showBackDialog() {
        if (backDialog == null) {
            // Confirming finishes without setResult, so the caller gets RESULT_CANCELED and the
            // edits are discarded.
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
        if (!backDialog.isShowing()) {
            backDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // View mode (isCreate 2) has nothing to save, so it leaves without the prompt.
        if (2 == isCreate) {
            finish();
        } else {
            showBackDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is handled on ACTION_DOWN and consumed, so it follows the same
        // path as the title bar arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request codes that tell child results apart in onActivityResult; each must stay distinct.
     */
    private static final int CODE_PERCENTAGE = 0;//百分比折扣
    private static final int CODE_UNIFICATION = 1;//统一折扣

    private static final int CODE_CHOOSE_GOODS = 2;//选择商品

    private static final int CODE_INVENTORY = 3;//批量库存
    private static final int CODE_ADVANCED_CHOSE_GOODS = 4;
    private static final int CODE_SET_VOUCHER = 5;//代金券

    private static final int TAG_PERCENTAGE = 0;
    private static final int TAG_UNIFICATION = 1;
    private static final int TAG_INVENTORY = 2;
}
