/*
 * Renders one list row per promotion goods item and works out its original-price, promotion-price,
 * voucher and discount-ratio ranges across the item's specifications. Row binding reads the
 * discount settings passed to the constructor through the discount and voucher helpers, then folds
 * each specification's own discount price and cash coupon over those defaults to get a min and max
 * for each figure. In advanced-set mode, binding also writes default discount price, cash coupon,
 * stock and min price into any empty specification fields, so later binds and callers see the
 * filled values. Row taps toggle the item's showEdit flag and report through the selection
 * callback; the specification button hands the item to the list callback.
 */
package com.normelin.ui.activities.stores.promotion;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.goods.IselectCallBack;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.promotion.PromotionActiveGoodResponse;

import java.util.List;

/**
 * Rows use the item_goods_active_promotion layout, and the data list passed in is the one whose
 * beans are mutated during binding.
 */
public class PromotionActiveGoodsAdapter extends BaseQuickAdapter<PromotionActiveGoodResponse.GoodsBean, BaseViewHolder> {
    /**
     * Notified after each selection toggle so the owner can recount selected items.
     */
    private IselectCallBack iselectCallBack;
    /**
     * Receives the item whose specification button was tapped; only reachable when that button is
     * shown in advanced-set mode.
     */
    private CreatePromotionActiveGoodsListCallback createPromotionActiveGoodsListCallback;

    /**
     * When true, the select box is hidden, taps do nothing, the specification button is shown and
     * empty specification fields are filled with defaults.
     */
    private boolean isAdvancedSet;
    /**
     * When true, rows are disabled and the advanced default fill is skipped.
     */
    private boolean isCheck;
    private int discountMode;//0不打折;1按金额打折;2按比例打折
    /**
     * A fixed price in mode 1 or a percentage of the original price in mode 2; empty means no
     * discount is applied in either mode.
     */
    private String discountValue;
    /**
     * Voucher value as a percentage of the discounted price; stays 0, meaning no voucher, when the
     * constructor gets an empty string.
     */
    private double voucherDiscount = 0;
    /**
     * Upper cap on any computed voucher value; empty means no cap.
     */
    private String voucherMaxPrice = "";
    /**
     * Stock written into specifications with no stock of their own; only the first constructor
     * sets it, so with the second it stays null and "0" is used.
     */
    private String wholeStock;
    /**
     * Decides the final visibility of the voucher text, after the text itself has been set.
     */
    private boolean voucherUseable;

    /**
     * Takes wholeStock, unlike the other constructor, whose parameters come in a different order,
     * so calls must match the exact signature.
     */
    public PromotionActiveGoodsAdapter(boolean voucherUseable, boolean isCheck, List<PromotionActiveGoodResponse.GoodsBean> data, boolean isAdvancedSet, int discountMode, String discountValue, String voucherDiscount, String voucherMaxPrice, String wholeStock) {
        super(R.layout.item_goods_active_promotion, data);
        this.isAdvancedSet = isAdvancedSet;
        this.discountMode = discountMode;
        this.discountValue = discountValue;
        this.wholeStock = wholeStock;
        this.isCheck = isCheck;
        this.voucherUseable = voucherUseable;
        // voucherDiscount must be a parseable number when not empty, or Double.parseDouble throws.
        if (!TextUtils.isEmpty(voucherDiscount)) {
            this.voucherDiscount = Double.parseDouble(voucherDiscount);
        }
        this.voucherMaxPrice = voucherMaxPrice;
    }

    /**
     * Leaves wholeStock null, so advanced-set defaults fall back to a stock of "0".
     */
    public PromotionActiveGoodsAdapter(boolean voucherUseable, List<PromotionActiveGoodResponse.GoodsBean> data, boolean isCheck, boolean isAdvancedSet, int discountMode, String discountValue, String voucherDiscount, String voucherMaxPrice) {
        super(R.layout.item_goods_active_promotion, data);
        this.isAdvancedSet = isAdvancedSet;
        this.voucherUseable = voucherUseable;
        this.isCheck = isCheck;
        this.discountMode = discountMode;
        this.discountValue = discountValue;
        if (!TextUtils.isEmpty(voucherDiscount)) {
            this.voucherDiscount = Double.parseDouble(voucherDiscount);
        }
        this.voucherMaxPrice = voucherMaxPrice;
    }

    //获取折扣率
    private double getDiscountPercent(double price) {
        // Returns the promotion price as a fraction of the original, capped at 1; mode 0 or an
        // unknown mode gives 0.
        double d = 0;
        switch (discountMode) {
            case 1://0不打折;1按金额打折;2按比例打折
                // Mode 1 treats discountValue as the new price, so a value of 80 on a price of 100
                // gives 0.8; a non-positive price is skipped to avoid dividing by zero.
                if (!TextUtils.isEmpty(discountValue) && price > 0) {
                    double discountPrice = Double.parseDouble(discountValue);
                    d = discountPrice / price;//折扣率
                }

                break;
            case 2:
                if (!TextUtils.isEmpty(discountValue)) {
                    d = Double.parseDouble(discountValue) / 100;//折扣率
                }
                break;
        }
        // A fixed price above the original, or a percentage over 100, would give more than 1, so
        // it is clamped to full price.
        if (d >= 1) {
            d = 1;
        }
        return d;
    }


    //获取实际价格
    private double getDiscountPrice(double orginalPrice) {
        // Returns the promotion price for a numeric original price; mode 2 with value 80 on 50
        // gives 40, and an unknown mode leaves 0, which the floor below turns into 0.01.
        double d = 0;
        switch (discountMode) {
            case 1://0不打折;1按金额打折;2按比例打折
                if (!TextUtils.isEmpty(discountValue)) {
                    d = Double.parseDouble(discountValue);
                }

                break;
            case 2:
                if (!TextUtils.isEmpty(discountValue)) {
                    double dd = Double.parseDouble(discountValue) / 100;//折扣率
                    d = dd * orginalPrice;
                }
                break;
            case 0:
                d = orginalPrice;
                break;
        }

        // A discount can never raise the price: mode 1 with value 120 on a price of 100 returns
        // 100.
        if (d > orginalPrice) {
            d = orginalPrice;
        }

        // Rounding happens before the floor, so a tiny result still ends at the 0.01 minimum.
        d = AppTools.round(d, 2);

        // The promotion price is never below 0.01, even when discountValue is 0 or empty in mode
        // 1.
        if (d < 0.01) {
            d = 0.01;
        }
        return d;

    }

    //获取实际价格
    private double getDiscountPrice(String orginalPrice) {
        // Same rules as the numeric overload, but without rounding, and an empty original price
        // counts as 0.
        double d = 0;
        double price = 0;
        // With an empty price every mode ends at 0 after the cap below, so the result is the 0.01
        // floor.
        if (!TextUtils.isEmpty(orginalPrice)) {
            price = Double.parseDouble(orginalPrice);
        }
        switch (discountMode) {
            case 1://0不打折;1按金额打折;2按比例打折
                if (!TextUtils.isEmpty(discountValue)) {
                    d = Double.parseDouble(discountValue);
                }

                break;
            case 2:
                // Mode 2 needs both strings, because the percentage is applied to the parsed
                // price.
                if (!TextUtils.isEmpty(discountValue) && !TextUtils.isEmpty(orginalPrice)) {
                    double dd = Double.parseDouble(discountValue) / 100;//折扣率
                    d = dd * price;
                }
                break;
            case 0:
                d = price;
                break;

        }

        if (d > price) {
            d = price;
        }

        if (d < 0.01) {
            d = 0.01;
        }
        return d;

    }

    //获取代金券的代金
    private double getVoucherPrice(double price) {
        // Returns the voucher value for a promotion price: 40 with voucherDiscount 10 gives 4, and
        // a voucherMaxPrice of "3" lowers that to 3.
        double d = 0;
        // A zero or negative price, or no voucher percentage, gives 0 before the cap is applied.
        if (price > 0 && voucherDiscount > 0) {
            d = price * (voucherDiscount / 100);
            d = AppTools.doubleFormatMoney(d);
        }
        // The cap is applied even when d is 0, so a negative cap would make the voucher negative.
        if (!TextUtils.isEmpty(voucherMaxPrice)) {
            double maxPrice = Double.parseDouble(voucherMaxPrice);
            if (d > maxPrice) {
                d = maxPrice;
            }

        }
        return d;
    }

    /**
     * Bound once per visible row; all the min and max figures below are recomputed from scratch
     * each time.
     */
    @Override
    protected void convert(BaseViewHolder helper, PromotionActiveGoodResponse.GoodsBean item) {
        if (!TextUtils.isEmpty(item.getSkuName())) {
            helper.setText(R.id.tv_name, item.getSkuName());
        } else {
            helper.setText(R.id.tv_name, "");
        }
        TextView tvOrginalPrice = helper.getView(R.id.tv_price);
        TextView tvSalePrice = helper.getView(R.id.tvVoucher);
        TextView tvDiscount = helper.getView(R.id.tv_inventory);
        // Strikes through the original price, since the promotion price is shown separately.
        tvOrginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        final TextView tvCurrentPrice = helper.getView(R.id.tvCurrentPrice);

        // Each figure starts from the item's own price and is then overridden by its
        // specifications, when any exist.
        List<PromotionActiveGoodResponse.SkuSpecicss> specicsList = item.getSkuSpecicss();
        double maxPrice = 0;
        double minPrice = 0;

        //代金券
        double maxVoucherPrice = 0;
        double minVoucherPrice = 0;

        //折扣率
        double maxDiscount = 0;
        double minDiscount = 0;

        //实际价格
        double maxDisPrice = 0;
        double minDisPrice = 0;


        // Seeds every range with the single item price, so goods without specifications still show
        // one value.
        if (!TextUtils.isEmpty(item.getPrice())) {
            double price = Double.parseDouble(item.getPrice());
            minPrice = maxPrice = price;
            maxDisPrice = minDisPrice = getDiscountPrice(item.getPrice());
            // The voucher is always based on the promotion price, not on the original price.
            maxVoucherPrice = minVoucherPrice = getVoucherPrice(getDiscountPrice(item.getPrice()));
            maxDiscount = minDiscount = getDiscountPercent(Double.parseDouble(item.getPrice()));
        }

        // i counts every specification, including ones with an empty price, so "i == 1" means the
        // first entry in the list, not the first one with a price.
        if (specicsList != null) {
            int i = 0;
            for (PromotionActiveGoodResponse.SkuSpecicss specicss : specicsList) {
                i++;
                double disPrice;
                double salePrice;
                double percent;
                double discountPercent = 0;
                boolean newMinPrice = false;
                // First pass: derive the promotion price and ratio from the adapter-wide discount
                // settings.
                if (!TextUtils.isEmpty(specicss.getPrice())) {
                    salePrice = Double.parseDouble(specicss.getPrice());

                    disPrice = getDiscountPrice(salePrice);
                    // Calls the two-argument ratio overload declared further down, which divides
                    // promotion price by sale price.
                    percent = getDiscountPercent(disPrice, salePrice);
                    // The first specification replaces the item-level seed values instead of
                    // widening them.
                    if (i == 1) {
                        maxPrice = salePrice;
                        minPrice = salePrice;
                        maxDiscount = percent;
                        minDiscount = percent;
                        minDisPrice = disPrice;
                        maxDisPrice = disPrice;
                        maxVoucherPrice = getVoucherPrice(minDisPrice);
                        minVoucherPrice = getVoucherPrice(minDisPrice);
                    } else {

                        // When the cheapest sale price changes, the min promotion price and
                        // voucher follow that specification, even if another one has a lower
                        // promotion price.
                        if (salePrice < minPrice) {
                            minPrice = salePrice;
                            newMinPrice = true;
                            minDisPrice = disPrice;
                            minVoucherPrice = getVoucherPrice(minDisPrice);
                        } else if (salePrice > maxPrice) {
                            maxPrice = salePrice;
                            maxDisPrice = disPrice;
                            maxVoucherPrice = getVoucherPrice(maxDisPrice);
                        }

                        // Ratio extremes are tracked on their own, independent of which
                        // specification has the extreme price.
                        if (percent > maxDiscount) {
                            maxDiscount = percent;
                        } else if (percent < minDiscount) {
                            minDiscount = percent;
                        }
                    }
                }

                // Second pass: an explicit per-specification discount price overrides the one
                // derived from the adapter settings.
                if (!TextUtils.isEmpty(specicss.getDiscountPrice())) {
                    disPrice = Double.parseDouble(specicss.getDiscountPrice());
                    // A missing sale price makes the ratio 0, through the zero guard in the
                    // two-argument overload.
                    double price = TextUtils.isEmpty(specicss.getPrice()) ? 0 : Double.parseDouble(specicss.getPrice());
                    discountPercent = getDiscountPercent(disPrice, price);

                    // The overload already clamps at 1, so this is a second guard on the same
                    // bound.
                    if (discountPercent > 1) {
                        discountPercent = 1;
                    }
                    // For the first specification the explicit value replaces the derived
                    // promotion price and ratio outright.
                    if (i == 1) {
                        minDisPrice = disPrice;
                        maxDisPrice = disPrice;
                        minDiscount = discountPercent;
                        maxDiscount = discountPercent;
                        minVoucherPrice = getVoucherPrice(minDisPrice);
                        maxVoucherPrice = getVoucherPrice(maxDisPrice);
                    } else {
                        if (discountPercent > maxDiscount) {
                            maxDiscount = discountPercent;
                        } else if (discountPercent < minDiscount) {
                            minDiscount = discountPercent;
                        }

                        // newMinPrice forces the explicit price of the new cheapest specification
                        // to become the minimum, even if it is higher than the current min.
                        if (newMinPrice || disPrice < minDisPrice) {
                            minDisPrice = disPrice;
                            minVoucherPrice = getVoucherPrice(minDisPrice);
                        } else if (disPrice > maxDisPrice) {
                            maxDisPrice = disPrice;
                            maxVoucherPrice = getVoucherPrice(maxDisPrice);
                        }
                    }
                }
                // Third pass: an explicit cash coupon overrides any voucher computed from
                // percentages.
                if (!TextUtils.isEmpty(specicss.getCashCoupon())) {
                    double voucherPrice = Double.parseDouble(specicss.getCashCoupon());
                    // The first specification's coupon resets both ends, dropping any computed
                    // voucher range.
                    if (i == 1) {
                        maxVoucherPrice = minVoucherPrice = voucherPrice;
                    } else {
                        if (voucherPrice > maxVoucherPrice) {
                            maxVoucherPrice = voucherPrice;
                        } else if (voucherPrice < minVoucherPrice) {
                            minVoucherPrice = voucherPrice;
                        }
                    }
                }
            }
        }

        // A range is shown only when the prices differ and the minimum is positive; otherwise only
        // the minimum is shown.
        if ((minPrice != maxPrice) && (maxPrice > minPrice) && minPrice > 0) {
            tvOrginalPrice.setText("¥" + minPrice + "~" + maxPrice);
        } else {
            tvOrginalPrice.setText("¥" + minPrice);
        }


        // The voucher text is built only when the smallest voucher is positive, so a zero minimum
        // hides the whole voucher range.
        StringBuilder voucherStr = new StringBuilder();
        if (minVoucherPrice > 0) {
            voucherStr.append("可用代金券");
            voucherStr.append(minVoucherPrice);
            if (maxVoucherPrice > minVoucherPrice) {
                voucherStr.append("~" + maxVoucherPrice);
            }
        }

        // A non-empty text gets the 元 unit suffix; voucherUseable then overrides this visibility
        // either way.
        if (!TextUtils.isEmpty(voucherStr.toString())) {
            voucherStr.append("元");
            tvSalePrice.setText(voucherStr.toString());
            tvSalePrice.setVisibility(View.VISIBLE);
        } else {
            tvSalePrice.setText("");
            tvSalePrice.setVisibility(View.GONE);
        }
        // If voucherUseable is true and no text was built, the view is made visible with empty
        // text.
        if (voucherUseable) {
            tvSalePrice.setVisibility(View.VISIBLE);
        } else {
            tvSalePrice.setVisibility(View.GONE);
        }


        // The promotion price shows a range whenever min and max differ, with no positive-minimum
        // check.
        if (minDisPrice != maxDisPrice) {
            tvCurrentPrice.setText("¥" + AppTools.round(minDisPrice, 2) + "~" + AppTools.round(maxDisPrice, 2));
        } else {
            tvCurrentPrice.setText("¥" + AppTools.round(minDisPrice, 2));
        }


        StringBuilder discType = new StringBuilder();
        // Ratios are shown in tenths, so 0.85 becomes 8.5 and is shown as 8.5折.
        minDiscount = AppTools.round(minDiscount * 10, 1);
        maxDiscount = AppTools.round(maxDiscount * 10, 1);
        // A zero minimum is left out, so only the maximum appears, without the "~".
        if (minDiscount > 0) {
            discType.append(minDiscount);
        }
        if (maxDiscount > 0) {
            // The maximum is added only when it is at most 10 and above the minimum, so equal ends
            // print one value.
            if (maxDiscount <= 10) {
                if (maxDiscount > minDiscount) {
                    if (minDiscount > 0) {
                        discType.append("~");
                    }
                    discType.append(maxDiscount);
                }

            }
        }

        if (!TextUtils.isEmpty(discType.toString())) {
            tvDiscount.setText(discType.toString() + "折");
            tvDiscount.setVisibility(View.VISIBLE);
        } else {
            tvDiscount.setVisibility(View.GONE);
        }


        // checkSelect is final because the click listener below updates its image directly.
        final ImageView checkSelect = (ImageView) helper.getView(R.id.checkSelect);
        ImageView iv_img = (ImageView) helper.getView(R.id.iv_goodimg);
        if (isAdvancedSet) {
            checkSelect.setVisibility(View.GONE);
        } else {
            checkSelect.setVisibility(View.VISIBLE);
        }
        // A row with no image cancels any pending load and clears the view, so a recycled row does
        // not keep the previous item's picture.
        if (!AppTools.isEmpty(item.getSkuImg())) {
            ImageLoader.getInstance()
                    .displayImage(item.getSkuImg(), iv_img, ImageLoaderConfig.initDisplayOptions(2),
                            ImageLoaderConfig.getListner(2));
        } else {
            // cancelDisplayTask stops a load started for the item this row showed before.
            ImageLoader.getInstance().cancelDisplayTask(iv_img);
            iv_img.setImageDrawable(null);
        }
        // The select box image reflects the item's showEdit flag on every bind.
        helper.setImageResource(R.id.checkSelect, item.showEdit ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
        // A disabled row in Android does not fire the click listener set below.
        if (isCheck) {
            helper.convertView.setEnabled(false);
        } else {
            helper.convertView.setEnabled(true);
        }
        // The tag marks goods already in another promotion; the same flag blocks selecting them.
        helper.getView(R.id.tv_tag).setVisibility(item.isIncludePromotion() ? View.VISIBLE : View.GONE);

        // A new listener is set on every bind, so it always holds the item currently bound to this
        // row.
        helper.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdvancedSet) {
                    return;
                }
                // Goods already in a promotion show a toast and stay unselected.
                if (item.isIncludePromotion()) {
                    ToastUtil.show("该商品正在促销活动中，请选择其他商品！");
                    return;
                }
                // The flag is flipped on the bean itself and the image updated in place, without
                // notifying the adapter.
                item.showEdit = !(item.showEdit);
                checkSelect.setImageResource(item.showEdit ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
                // The callback is optional; without it, selection still toggles but no one is
                // told.
                if (iselectCallBack != null) {
                    iselectCallBack.selectNum();
                }
            }
        });

        // The specification button is only visible, and so only tappable, in advanced-set mode.
        TextView tvSetSpecification = helper.getView(R.id.tvSetSpecification);
        tvSetSpecification.setVisibility(isAdvancedSet ? View.VISIBLE : View.GONE);
        tvSetSpecification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (createPromotionActiveGoodsListCallback != null) {
                    createPromotionActiveGoodsListCallback.toSetSpecification(item);
                }
            }
        });

        // Defaults are written into the bound beans during binding, after the figures above were
        // computed, so the first bind shows values from before the fill.
        if (isAdvancedSet && item.getSkuSpecicss() != null && item.getSkuSpecicss().size() > 0 && !isCheck) {
            for (PromotionActiveGoodResponse.SkuSpecicss specicss : item.getSkuSpecicss()) {
                if (!TextUtils.isEmpty(specicss.getPrice())) {
                    double price = Double.parseDouble(specicss.getPrice());
                    // Despite its name, percent holds the promotion price, not a ratio.
                    double percent = getDiscountPrice(price);
                    percent = AppTools.round(percent, 2);
                    double voucherPrice = getVoucherPrice(percent);
                    voucherPrice = AppTools.round(voucherPrice, 2);
                    // The voucher is kept below the promotion price by 0.01 so the resulting min
                    // price stays positive.
                    if (voucherPrice > percent) {
                        voucherPrice = percent - 0.01;
                    }
                    // Only empty fields are filled, so values set by the user or by earlier binds
                    // are kept and repeated binds change nothing.
                    if (AppTools.isEmpty(specicss.getDiscountPrice())) {
                        specicss.setDiscountPrice(percent + "");
                    }
                    if (AppTools.isEmpty(specicss.getCashCoupon())) {
                        specicss.setCashCoupon(voucherPrice + "");
                    }
                    // Stock falls back to wholeStock, then to "0".
                    if (AppTools.isEmpty(specicss.getStock())) {
                        if (!TextUtils.isEmpty(wholeStock)) {
                            specicss.setStock(wholeStock);
                        } else {
                            specicss.setStock("0");
                        }
                    }

                    // Min price is the promotion price minus the voucher; with values that need no
                    // rounding, price 50, mode 2 value 80 and voucher 10 give 40 minus 4, stored
                    // as "36.0".
                    if (AppTools.isEmpty(specicss.getMinPrice())) {
                        specicss.setMinPrice((percent - voucherPrice) + "");
                    }
                }
            }
        }
    }


    /**
     * Can be set at any time; it is read when a row is tapped, not when it is bound.
     */
    public void setIselectCallBack(IselectCallBack iselectCallBack) {
        this.iselectCallBack = iselectCallBack;
    }

    /**
     * Read when the specification button is tapped, so it can be set after rows are bound.
     */
    public void setCreatePromotionActiveGoodsListCallback(CreatePromotionActiveGoodsListCallback createPromotionActiveGoodsListCallback) {
        this.createPromotionActiveGoodsListCallback = createPromotionActiveGoodsListCallback;
    }

    /**
     * Ratio of promotion price to sale price, capped at 1; a zero sale price gives 0 instead of
     * dividing by zero.
     */
    private double getDiscountPercent(double currentPrice, double price) {
        if (price == 0) {
            return 0;
        }
        double percent = currentPrice / price;
        if (percent > 1) {
            percent = 1;
        }
        return percent;
    }

    /**
     * Implemented by the owner of the list to open specification editing for the given goods item
     * in advanced-set mode.
     */
    public interface CreatePromotionActiveGoodsListCallback {
        void toSetSpecification(PromotionActiveGoodResponse.GoodsBean bean);
    }
}
