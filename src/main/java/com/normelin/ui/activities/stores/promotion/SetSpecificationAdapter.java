/*
 * Shows one row per specification with four editable fields and keeps three of them tied together:
 * discount price equals voucher amount plus minimum price. convert fills any empty item value from
 * screen-wide defaults (discount mode and value, voucher percentage and cap, overall stock),
 * writes the result back into the item, then installs row-specific input filters and text
 * watchers. Each price watcher acts only while its own field has focus, so text it sets in the
 * other fields does not set off their watchers. Watchers are tagged on their views so a recycled
 * row drops the previous item's watchers before binding new ones.
 */
package com.normelin.ui.activities.stores.promotion;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.bean.promotion.PromotionActiveGoodResponse;
import com.alrevex.widget.DoubleLimitEditText;

import java.util.List;

public class SetSpecificationAdapter extends BaseQuickAdapter<PromotionActiveGoodResponse.SkuSpecicss, BaseViewHolder> {

    //记录折扣方式
    private int discountMode = 0;//0-原价，1-统一设置价格，2-折扣
    private String discountValue;
    private String voucherDiscount;
    private String voucherMaxPrice;
    private int isCreate = 0;
    private boolean voucherUseable = true;
    private String wholeStock;
    private String skuName;

    public SetSpecificationAdapter(int isCreate, List<PromotionActiveGoodResponse.SkuSpecicss> data, int discountMode, String discountValue
            , boolean voucherUseable, String voucherDiscount, String voucherMaxPrice
            , String wholeStock, String skuName) {
        super(R.layout.item_privilege_set_specification, data);
        this.discountMode = discountMode;
        this.discountValue = discountValue;
        this.voucherDiscount = voucherDiscount;
        this.voucherMaxPrice = voucherMaxPrice;
        this.wholeStock = wholeStock;
        this.skuName = skuName;
        this.isCreate = isCreate;
        this.voucherUseable = voucherUseable;
    }

    /**
     * Voucher amount is the percentage discount of price, capped by maxLimit. Example: price 50,
     * discount "20", maxLimit "8" gives 10, capped to 8. It is 0 when price is not positive or
     * discount is empty, and uncapped when maxLimit is empty.
     */
    private double getVoucherPrice(double price, String discount, String maxLimit) {
        double singlePrice = 0;
        if (price > 0 && !TextUtils.isEmpty(discount)) {
            singlePrice = price * Double.parseDouble(discount) / 100;
        }
        if (!TextUtils.isEmpty(maxLimit)) {
            double limit = Double.parseDouble(maxLimit);
            if (singlePrice <= limit) {
                return singlePrice;
            } else {
                singlePrice = limit;
            }
        }
        return singlePrice;
    }

    /**
     * Mode 0 keeps price, mode 1 treats discount as a fixed price, and mode 2 treats it as a
     * percentage of price; any other mode starts from 0. Example: mode 2, price 80, discount "75"
     * gives 60; mode 1 with "100" and price 80 is clamped to 80.
     */
    private double getDiscountPrice(double price, int mode, String discount) {
        double discountPrice = 0;
        switch (mode) {
            case 0:
                discountPrice = price;
                break;
            case 1:
                if (!TextUtils.isEmpty(discount)) {
                    discountPrice = Double.parseDouble(discount);
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(discount)) {
                    discountPrice = Double.parseDouble(discount) / 100 * price;
                }
                break;
        }
        // The upper clamp runs first, so when price is below 0.01 (for example 0) the result is
        // 0.01, above price.
        discountPrice = discountPrice > price ? price : discountPrice;
        discountPrice = discountPrice < 0.01 ? 0.01 : discountPrice;
        return discountPrice;
    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionActiveGoodResponse.SkuSpecicss item) {
        EditText etDiscountPrice = helper.getView(R.id.etDiscountPrice);
        EditText etCashCoupon = helper.getView(R.id.etCashCoupon);
        EditText etStock = helper.getView(R.id.etStock);
        EditText etMinPrice = helper.getView(R.id.etMinPrice);
        // Recycled views still carry the watchers of the item bound before; they are removed so
        // the setText calls below do not update that item.
        clearWatcher(etDiscountPrice);
        clearWatcher(etCashCoupon);
        clearWatcher(etStock);
        clearWatcher(etMinPrice);
        // setText passes through input filters, so wide bounds are in place while the computed
        // values are written; the row-specific bounds replace them near the end of convert.
        etDiscountPrice.setFilters(new InputFilter[]{new DoubleLimitEditText.LimitInputFilter(99999999.99, 0, 2)});

        etCashCoupon.setFilters(new InputFilter[]{new DoubleLimitEditText.LimitInputFilter(99999999.99, 0, 2)});
        etMinPrice.setFilters(new InputFilter[]{new DoubleLimitEditText.LimitInputFilter(99999999.99, 0, 2)});
        if (2==isCreate){
            etDiscountPrice.setEnabled(false);
            etCashCoupon.setEnabled(false);
            etStock.setEnabled(false);
            etMinPrice.setEnabled(false);
        }
        double originValue = 0;
        // With no original price, originValue stays 0 and becomes the upper bound of the discount
        // and minimum price fields.
        if (!TextUtils.isEmpty(item.getPrice())) {
            helper.setText(R.id.ivPrice, item.getPrice());
            originValue = Double.parseDouble(item.getPrice());
        }
        if (!TextUtils.isEmpty(item.getSkuName())) {
            if (!TextUtils.isEmpty(skuName)) {
                helper.setText(R.id.ivName, skuName + "+" + item.getSkuName());
            } else {
                helper.setText(R.id.ivName, skuName + item.getSkuName());

            }
        } else {
            if (!TextUtils.isEmpty(skuName)) {
                helper.setText(R.id.ivName, skuName);
            }
        }
        double discountPrice = 0;
        // A stored discount price wins; the default is computed only when it is empty. The rounded
        // value is written back, so every bound item ends up with a discount price.
        if (TextUtils.isEmpty(item.getDiscountPrice())) {
            discountPrice = getDiscountPrice(originValue, discountMode, discountValue);
        } else discountPrice = Double.parseDouble(item.getDiscountPrice());
        discountPrice = AppTools.round(discountPrice, 2);
        etDiscountPrice.setText("" + discountPrice);
        etDiscountPrice.setSelection(("" + discountPrice).length());
        item.setDiscountPrice("" + discountPrice);
        double cashCoupon = 0;
        if (voucherUseable) {
            if (TextUtils.isEmpty(item.getCashCoupon())) {
                cashCoupon = getVoucherPrice(discountPrice, voucherDiscount, voucherMaxPrice);
                cashCoupon = AppTools.round(cashCoupon, 2);
                // Keeps the default voucher below the discount price. Example: discount price 5
                // with voucher discount "100" gives 5, which becomes 4.99.
                cashCoupon = cashCoupon < discountPrice ? cashCoupon : discountPrice - 0.01;
            } else {
                cashCoupon = Double.parseDouble(item.getCashCoupon());
            }
        }
        etCashCoupon.setText("" + cashCoupon);
        etCashCoupon.setSelection(("" + cashCoupon).length());
        // With vouchers off, the field shows 0 and the item's stored voucher is left untouched.
        if(voucherUseable)
            item.setCashCoupon("" + cashCoupon);
        double minPrice = 0;
        if (TextUtils.isEmpty(item.getMinPrice())) {
            // Default minimum price is what remains after the voucher, e.g. 60 - 8 = 52.
            minPrice = discountPrice - cashCoupon;
        } else {
            minPrice = Double.parseDouble(item.getMinPrice());
        }
        minPrice = AppTools.round(minPrice, 2);
        // A negative result becomes 0.01; exactly 0 is kept.
        minPrice = minPrice >= 0 ? minPrice : 0.01;
        etMinPrice.setText("" + minPrice);
        etMinPrice.setSelection(("" + minPrice).length());
        item.setMinPrice(minPrice + "");
        String stock = "";
        // An empty stock falls back to the overall stock; if both are empty the field is blank and
        // the item's stock stays empty, which fails the activity's completeness check.
        if (TextUtils.isEmpty(item.getStock())) {
            stock = wholeStock;
        } else {
            stock = item.getStock();
        }
        if (!TextUtils.isEmpty(stock)) {
            etStock.setText(stock);
            etStock.setSelection(stock.length());
            item.setStock(stock);
        } else {
            etStock.setText("");
        }

        // Row-specific bounds: discount and minimum price are tied to the original price, and the
        // voucher to the configured maximum, or to the original price less 0.01 when none is set.
        etDiscountPrice.setFilters(new InputFilter[]{new DoubleLimitEditText.LimitInputFilter(originValue, 0.01, 2)});
        double maxLimit = 0;
        if (!TextUtils.isEmpty(voucherMaxPrice)) {
            maxLimit = Double.parseDouble(voucherMaxPrice);
        } else {
            maxLimit = originValue - 0.01;
        }
        etCashCoupon.setFilters(new InputFilter[]{new DoubleLimitEditText.LimitInputFilter(maxLimit, 0, 2)});
        etMinPrice.setFilters(new InputFilter[]{new DoubleLimitEditText.LimitInputFilter(originValue, 0.01, 2)});

        setWatcher(etDiscountPrice, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only user typing here recomputes; text set into this field by the minimum-price
                // watcher is ignored.
                if (etDiscountPrice.hasFocus()) {
                    double priceTemp = 0;
                    double cashCouponTemp = getEditTextValue(etCashCoupon);
                    getEditTextValue(etMinPrice);
                    double minPriceTemp = 0;
                    String priceStr = s.toString().trim();
                    if (!TextUtils.isEmpty(priceStr)) {
                        priceTemp = Double.parseDouble(priceStr);
                        // A voucher larger than the new discount price is lowered to 0.01 under
                        // it. Example: price 10 with voucher 12 gives voucher 9.99 and minimum
                        // 0.01.
                        if (cashCouponTemp > priceTemp && priceTemp > 0.01) {
                            cashCouponTemp = priceTemp - 0.01;
                            etCashCoupon.setText("" + cashCouponTemp);
                            if(voucherUseable)
                                item.setCashCoupon("" + cashCouponTemp);
                        }
                        minPriceTemp = AppTools.round(priceTemp - cashCouponTemp, 2);
                        item.setDiscountPrice(priceTemp + "");
                    }
                    // When the field is emptied, the item's discount price is left unchanged while
                    // the minimum price falls to 0.01.
                    etMinPrice.setText(minPriceTemp >= 0.01 ? "" + minPriceTemp : "0.01");
                    item.setMinPrice(minPriceTemp >= 0.01 ? "" + minPriceTemp : "0.01");
                }
            }
        });
        // With vouchers off, the touch-down is consumed with a toast so the field cannot be
        // focused by touch.
        etCashCoupon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && !voucherUseable) {
                    ToastUtil.show("您尚未开启使用代金券，不可编辑");
                    return true;
                }
                return false;
            }
        });
        setWatcher(etCashCoupon, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: discount price 60 and voucher 8 give a minimum of 52. The voucher is
                // not checked against the discount price here; any result below 0.01 becomes 0.01.
                if (etCashCoupon.hasFocus()) {
                    double priceTemp = getEditTextValue(etDiscountPrice);
                    double minPriceTemp = getEditTextValue(etMinPrice);
                    String priceStr = s.toString().trim();
                    if (!TextUtils.isEmpty(priceStr)) {
                        double cashCouponTemp = Double.parseDouble(priceStr);
                        minPriceTemp = AppTools.round(priceTemp - cashCouponTemp, 2);
                        if (voucherUseable){
                            item.setCashCoupon("" + cashCouponTemp);
                        }
                    } else {
                        // An emptied voucher is stored as "0" and the minimum price keeps its
                        // current field value.
                        if (voucherUseable) {
                            item.setCashCoupon("0");
                        }
                    }
                    minPriceTemp = minPriceTemp >= 0.01 ? minPriceTemp : 0.01;
                    etMinPrice.setText("" + minPriceTemp);
                    item.setMinPrice("" + minPriceTemp);
                }
            }
        });

        setWatcher(etMinPrice, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etMinPrice.hasFocus()) {
                    double priceTemp = 0;
                    double cashCouponTemp = 0;
                    double minPriceTemp = 0;
                    double totalPrice = 0;
                    // Bounds come from the item's original price, not the discount field.
                    if (!TextUtils.isEmpty(item.getPrice())) {
                        priceTemp = Double.parseDouble(item.getPrice());
                    }

                    cashCouponTemp = getEditTextValue(etCashCoupon);
                    totalPrice = getEditTextValue(etDiscountPrice);
                    String priceStr = s.toString().trim();
                    if (!TextUtils.isEmpty(priceStr)) {
                        minPriceTemp = Double.parseDouble(priceStr);
                        // When voucher plus minimum would exceed the original price, the discount
                        // price becomes the original price and the voucher shrinks to fit.
                        // Example: original 80, voucher 8, minimum 50 gives discount 58; minimum
                        // 78 gives discount 80 and voucher 2.
                        if (cashCouponTemp + minPriceTemp > priceTemp) {
                            totalPrice = priceTemp;
                            cashCouponTemp = totalPrice - minPriceTemp;
                        } else {
                            //cashCouponTemp不变
                            totalPrice = cashCouponTemp + minPriceTemp;
                        }
                        item.setMinPrice(minPriceTemp + "");
                    } else {
                        item.setMinPrice("0.01");
                    }
                    // These fields lack focus, so their own watchers ignore this text.
                    etDiscountPrice.setText(totalPrice + "");
                    etCashCoupon.setText(cashCouponTemp + "");
                    item.setDiscountPrice(totalPrice + "");
                    item.setCashCoupon(cashCouponTemp + "");

                }
            }
        });
        setWatcher(etStock, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No focus check here; the watcher is attached only after convert has set the
                // stock text.
                String stockTemp = s.toString();
                if (!TextUtils.isEmpty(stockTemp)) {
                    // A value starting with "0" is cleared. The nested setText re-enters this
                    // watcher with empty text, which stores "" as the item's stock.
                    if (stockTemp.startsWith("0")) {
                        etStock.setText("");
                        return;
                    }
                }
                item.setStock(stockTemp);
            }
        });
    }

    /**
     * The watcher is stored under the view's own id as the tag key, so each field has its own
     * slot.
     */
    private void clearWatcher(EditText et) {
        Object old = et.getTag(et.getId());
        if (old instanceof TextWatcher) {
            et.removeTextChangedListener((TextWatcher) old);
        }
    }

    private void setWatcher(EditText et, TextWatcher watcher) {
        et.addTextChangedListener(watcher);
        et.setTag(et.getId(), watcher);
    }

    /**
     * An empty field reads as 0; otherwise the parsed number goes through
     * AppTools.doubleFormatMoney.
     */
    private double getEditTextValue(EditText et) {
        String priceStr = et.getText().toString().trim();
        double price = 0;
        if (!TextUtils.isEmpty(priceStr)) {
            price = AppTools.doubleFormatMoney(Double.parseDouble(priceStr));
        }
        return price;
    }


}
