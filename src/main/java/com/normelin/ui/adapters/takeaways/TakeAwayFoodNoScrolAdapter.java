/*
 * Binds a list of takeaway goods into item_take_away_food rows and lets the user change this
 * store's cart from each row. For every bind, the holder's setData first calls getMinPrice, which
 * fills the price pair and two pieces of state: the holder's couponsPrice and the adapter-wide
 * isDiscountPriceAvaiable flag. The discount, coupon and strike-through views are then drawn from
 * those values. Cart counts and changes go through TakeAwayShopCartCache, keyed by mStoreId and
 * the goods id, so setStoreId must be called before rows are bound or clicked. After a cart
 * change, the adapter redraws every row and notifies the Callback.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.models.beans.takeaways.TakeAwayFood;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.normelin.ui.dialogs.TakeAwaySpecificationSelectDialog;
import com.normelin.utils.ToastUtil;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.bean.takeaway.GetTkotGoodsByClassResponse;
import com.alrevex.bean.takeaway.beans.TakeAwaySpecificationItemBean;
import com.alrevex.bean.takeaway.beans.TakeawaySpecificationListBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One view type only; every row is a MyHolder built from the same layout.
 */
public class TakeAwayFoodNoScrolAdapter extends RecyclerView.Adapter<TakeAwayFoodNoScrolAdapter.MyHolder> {

    private Context mContext;
    private TakeAwayFoodAdapter.Callback mCallback;
    private List<GetTkotGoodsByClassResponse.Goods> mFoodList;
    /**
     * Key for every TakeAwayShopCartCache lookup and change, and also compared with Home.storid to
     * stop the user adding goods from that store.
     */
    private String mStoreId;
    private boolean isStoreClosed = false;
    /**
     * Goods id whose row is drawn selected; compared as a string with each row's numeric goods id.
     */
    private String goodId;
    /**
     * Shared by all holders and overwritten by every getMinPrice call, so it only describes the
     * goods that was priced most recently; setData reads it straight after pricing its own bean.
     */
    private boolean isDiscountPriceAvaiable = false;//商铺商品折扣信息是否可用

    /**
     * The callback may be null; every use below checks it first.
     */
    public TakeAwayFoodNoScrolAdapter(Context mContext, TakeAwayFoodAdapter.Callback callback) {
        super();
        this.mContext = mContext;
        this.mCallback = callback;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setStoreId(String storeId) {
        this.mStoreId = storeId;
    }

    /**
     * Replaces the list and the closed flag together, then redraws every row so add buttons and
     * spec buttons follow the new flag.
     */
    public void setData(List<GetTkotGoodsByClassResponse.Goods> foodList, boolean isStoreClosed) {
        this.mFoodList = foodList;
        this.isStoreClosed = isStoreClosed;
        notifyDataSetChanged();
    }

    /**
     * This overload leaves isStoreClosed as it was and only changes the list and the highlighted
     * goods.
     */
    public void setData(List<GetTkotGoodsByClassResponse.Goods> foodList, String goodsid) {
        this.mFoodList = foodList;
        this.goodId = goodsid;
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so rows already on screen keep their old buttons until they are bound
     * again.
     */
    public void setStoreIsClosed(boolean isStoreClosed) {
        this.isStoreClosed = isStoreClosed;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes are not applied and
        // RecyclerView gives the row default layout params.
        View view = View.inflate(mContext, R.layout.item_take_away_food, null);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // mFoodList is non-null here, because getItemCount reports 0 rows when it is null.
        GetTkotGoodsByClassResponse.Goods bean = mFoodList.get(position);
        holder.setData(bean);
    }

    @Override
    public int getItemCount() {
        return mFoodList == null ? 0 : mFoodList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private GetTkotGoodsByClassResponse.Goods foodBean;
        /**
         * Set by getMinPrice: for a single spec it holds that spec's coupon amount, and for
         * several specs it holds the smallest positive coupon amount. It stays 0 when no spec has
         * a coupon.
         */
        private double couponsPrice = 0.00;//最大代金券抵扣
        ImageView goodsImageView;
        TextView tvGoodInventoryEmptyFlag;
        ImageView addImageView;
        TextView foodNameTextView;
        TextView priceTextView;
        ImageView minusImageView;
        TextView countTextView;
        TextView descTextView;
        TextView tv_price_tag;
        TextView specCountTextView;
        TextView selectSpecificationsTextView;
        LinearLayout menuLinearLayout;
        ImageView iconImageView;
        TextView monthSaleTextView;//月售
        TextView goodNumTextView;//点赞数
        TextView originPriceTextView;//原始价格
        TextView discountLimitTimeTextView;//限时折扣
        TextView couponsTextView;
        RelativeLayout content;
        TextView mZeroGiftDesc;

        public MyHolder(View itemView) {
            super(itemView);
            goodsImageView = (ImageView) itemView.findViewById(R.id.iv_good_img);
            tvGoodInventoryEmptyFlag = (TextView) itemView.findViewById(R.id.tv_good_inventory_empty_flag);
            addImageView = (ImageView) itemView.findViewById(R.id.iv_add);
            foodNameTextView = (TextView) itemView.findViewById(R.id.tv_food_name);
            priceTextView = (TextView) itemView.findViewById(R.id.tv_price);
            minusImageView = (ImageView) itemView.findViewById(R.id.iv_minus);
            countTextView = (TextView) itemView.findViewById(R.id.tv_count);
            descTextView = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_price_tag = (TextView) itemView.findViewById(R.id.tv_price_tag);
            specCountTextView = (TextView) itemView.findViewById(R.id.tv_specifications_count);
            selectSpecificationsTextView = (TextView) itemView.findViewById(R.id.tv_select_specifications);
            menuLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_menu);
            iconImageView = (ImageView) itemView.findViewById(R.id.iv_icon);
            monthSaleTextView = (TextView) itemView.findViewById(R.id.tv_month_sale);
            goodNumTextView = (TextView) itemView.findViewById(R.id.tv_good_num);
            originPriceTextView = (TextView) itemView.findViewById(R.id.tv_original_price);
            discountLimitTimeTextView = (TextView) itemView.findViewById(R.id.tv_discount_limit_time);
            couponsTextView = (TextView) itemView.findViewById(R.id.tv_coupons);
            content = (RelativeLayout) itemView.findViewById(R.id.rl_content);

            // Tapping the row body opens the detail screen; the add, minus and spec controls
            // handle their own clicks in onClick.
            itemView.findViewById(R.id.rl_content).setOnClickListener(this);
            addImageView.setOnClickListener(this);
            minusImageView.setOnClickListener(this);
            selectSpecificationsTextView.setOnClickListener(this);
            mZeroGiftDesc = (TextView) itemView.findViewById(R.id.tv_zero_gift_desc);

        }

        /**
         * Redraws every view of the row from the bean and the cart, because a recycled holder
         * still shows the previous goods.
         */
        public void setData(GetTkotGoodsByClassResponse.Goods bean) {
            foodBean = bean;
            ImageLoader.getInstance().displayImage(bean.getMainPic(), goodsImageView, ImageLoaderConfigFactory.getImageOptions(R.drawable.default_icon_takeout));
            HtmlUtil.setTextWithHtml(foodNameTextView, bean.getGoodsName());
            HtmlUtil.setTextWithHtml(descTextView, bean.getGoodsDesc());
            // Must run before the discount and coupon blocks below, since it resets and then sets
            // couponsPrice and isDiscountPriceAvaiable for this bean.
            double[] price = getMinPrice(bean.getSpeciList());
            // price[1] is the reference price, shown struck through next to the selling price
            // price[0].
            originPriceTextView.setText("¥" + price[1]);
            originPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加中划线  
            // Free goods are those with getIsFreeGoods() == 1; their description line is shown
            // only then.
            mZeroGiftDesc.setVisibility(bean.getIsFreeGoods() == 1 ? View.VISIBLE : View.GONE);
            mZeroGiftDesc.setText(bean.getFreeGoodsDesc());

            if (isDiscountPriceAvaiable) {
                //如果折扣价维护过
                originPriceTextView.setVisibility(bean.getIsFreeGoods() == 1 ? View.GONE : View.VISIBLE);
                GetTkotGoodsByClassResponse.SaleInfo discountInfo = bean.getGoodsTimeLimitSaleInfo();
                if (discountInfo != null) {
                    //如果限时折扣
                    discountLimitTimeTextView.setVisibility(View.VISIBLE);

                    // The raw discount is divided by 10 for display: 85 becomes 8.5 and shows as
                    // "8.5折", while 80 becomes 8.0 and formatDiscount shows it as "8折".
                    double discount = discountInfo.getDiscount();
                    discount = discount / 10;
                    String discution;
                    // A positive limit shows how many discounted portions are left, never below
                    // zero. With a limit of 3, an empty cart gives "每人限购3份", one in the cart gives
                    // "还能优惠购买2份", and five in the cart gives 0.
                    if (discountInfo.getLimitNum() > 0) {
                        String limitStr = "每人限购";
                        int count = TakeAwayShopCartCache.getCount(mStoreId, bean.getGoodsid() + "");
                        if (count > 0) {
                            limitStr = "还能优惠购买";
                        }
                        discution = " " + formatDiscount(discount) + "折 " + limitStr + Math.max(0, discountInfo.getLimitNum() - count) + "份";
                    } else {
                        discution = " " + formatDiscount(discount) + "折 ";
                    }
                    discountLimitTimeTextView.setText(discution);
                } else {
                    //限时折扣过期
                    originPriceTextView.setVisibility(View.VISIBLE);
                    discountLimitTimeTextView.setVisibility(View.GONE);
                }
            } else {//折扣价未维护
                // Without a usable discount, the struck-through price appears only when the two
                // prices differ; this is an exact comparison of doubles.
                originPriceTextView.setVisibility(price[0] == price[1] ? View.GONE : View.VISIBLE);
                discountLimitTimeTextView.setVisibility(View.GONE);
            }

            //代金券功能
            if (couponsPrice > 0) {
                couponsTextView.setVisibility(View.VISIBLE);
                String coupons = " 代金券最高可抵扣" + couponsPrice + "元";
                // With several specs, couponsPrice is the smallest coupon among them, so "起" marks
                // the figure as a starting amount.
                if (bean.getSpeciList() != null && bean.getSpeciList().size() > 1) {
                    coupons += "起";
                }
                couponsTextView.setText(coupons);
            } else {
                couponsTextView.setVisibility(View.GONE);
            }

            setClassIcon(bean.getGoodstagid(), iconImageView);
            monthSaleTextView.setText("月售" + bean.getMonthSlaesAmount() + "份");
            goodNumTextView.setText("赞" + bean.getLikeAmount());


            // A closed store hides and disables both the add button and the spec button. The block
            // below can still change the spec button's visibility, but only to values that keep it
            // hidden when the store is closed.
            addImageView.setImageResource(isStoreClosed ? R.drawable.icon_take_away_order_add_unable : R.drawable.icon_take_away_order_add);
            addImageView.setEnabled(!isStoreClosed);
            addImageView.setVisibility(isStoreClosed ? View.GONE : View.VISIBLE);
            selectSpecificationsTextView.setBackgroundResource(isStoreClosed ? R.drawable.bg_take_away_unselect_specifications : R.drawable.bg_take_away_select_specifications);
            selectSpecificationsTextView.setEnabled(!isStoreClosed);
            selectSpecificationsTextView.setVisibility(isStoreClosed ? View.GONE : View.VISIBLE);

            // Stock is summed over all specs; a null list counts as 0 and marks the goods as sold
            // out.
            int inventory = 0;
            if (bean != null && bean.getSpeciList() != null) {
                for (GetTkotGoodsByClassResponse.Spec spec : bean.getSpeciList()) {
                    inventory += spec.getInventory();
                }
            }
            if (inventory > 0) {
                tvGoodInventoryEmptyFlag.setVisibility(View.GONE);
                // A goods with exactly one spec gets the inline plus/minus stepper. Any other
                // count uses the spec button plus a badge with the cart count.
                if (bean.getSpeciList() != null && bean.getSpeciList().size() == 1) {
                    menuLinearLayout.setVisibility(View.VISIBLE);
                    selectSpecificationsTextView.setVisibility(View.GONE);
                    specCountTextView.setVisibility(View.GONE);
                    setCount();
                } else {
                    menuLinearLayout.setVisibility(View.GONE);
                    selectSpecificationsTextView.setVisibility(isStoreClosed ? View.GONE : View.VISIBLE);
                    setSpecCount();
                }
            } else {
                tvGoodInventoryEmptyFlag.setVisibility(View.VISIBLE);
                menuLinearLayout.setVisibility(View.GONE);
                selectSpecificationsTextView.setVisibility(View.GONE);
                specCountTextView.setVisibility(View.GONE);
            }
            // The raw double is printed, so 12.5 shows "12.5" and 12 shows "12.0".
            priceTextView.setText(price[0] + "");
            // The price tag follows the spec button, so it shows only on multi-spec rows that are
            // in stock in an open store.
            tv_price_tag.setVisibility(selectSpecificationsTextView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

            // Selection is a view state; how a selected row looks depends on the layout's
            // drawables.
            if (!AppTools.isEmpty(goodId) && goodId.equals(bean.getGoodsid() + "")) {
                content.setSelected(true);
            } else {
                content.setSelected(false);
            }
        }

        /**
         * Prints whole numbers without a fraction: 8.0 gives "8" and 8.5 gives "8.5".
         */
        private String formatDiscount(double discount) {
            if ((int) discount - discount == 0) {
                return String.valueOf((int) discount);
            } else {
                return String.valueOf(discount);
            }
        }

        private void setClassIcon(int tagId, ImageView ivIcon) {
            // Tag ids 1 to 3 pick a label drawable; any other id clears the background with
            // resource 0 so a recycled row keeps no old label.
            switch (tagId) {
                case 1:
                    ivIcon.setBackgroundResource(R.drawable.icon_lab_new);//新品
                    break;
                case 2:
                    ivIcon.setBackgroundResource(R.drawable.icon_lab_spicy);//爆辣
                    break;
                case 3:
                    ivIcon.setBackgroundResource(R.drawable.icon_lab_zp);//招牌
                    break;
                default:
                    ivIcon.setBackgroundResource(0);
                    break;
            }
        }

        // 返回两个值，一个是折扣后的价格，一个是原价格
        private double[] getMinPrice(List<GetTkotGoodsByClassResponse.Spec> speciList) {
            // Returns [selling price, reference price]. For a spec whose discount is usable the
            // pair is (discount, unit); otherwise it is (unit, offline). Both outputs are reset
            // first, so every call fully replaces couponsPrice and the shared discount flag.
            couponsPrice = 0.00;
            isDiscountPriceAvaiable = false;
            double price[] = new double[2];
            price[0] = 0.00;
            price[1] = 0.00;

            // A null list gives [0, 0]. An empty list skips the loop and also ends with [0, 0],
            // with no coupon and the flag false.
            if (speciList == null) {
                return price;
            }
            // A single spec is used as is, including its coupon amount even when that is 0.
            if (speciList != null && speciList.size() == 1) {
                GetTkotGoodsByClassResponse.Spec item = speciList.get(0);
                couponsPrice = item.getCoupons();
                if (item.isDiscountPriceUsable()) {
                    price[0] = item.getDiscountPrice();
                    price[1] = item.getUnitPrice();
                    isDiscountPriceAvaiable = true;
                } else {
                    price[0] = item.getUnitPrice();
                    price[1] = item.getOfflinePrice();
                    isDiscountPriceAvaiable = false;
                }
                return price;
            }


            // With several specs, the two minimums are taken separately and may come from
            // different specs. For example, spec A (discount 10, unit 15) and spec B (unit 12,
            // offline 13) give [10, 13].
            double temP = 0.00;
            double tempOrigin = 0.00;
            for (GetTkotGoodsByClassResponse.Spec item : speciList) {
                double tempDiscountPrice;
                double tempOriginPrice;
                if (item.isDiscountPriceUsable()) {
                    tempDiscountPrice = item.getDiscountPrice();
                    tempOriginPrice = item.getUnitPrice();
                    // In the multi-spec case, one spec with a usable discount is enough to set the
                    // shared flag; it is never cleared within the loop.
                    isDiscountPriceAvaiable = true;
                } else {
                    tempDiscountPrice = item.getUnitPrice();
                    tempOriginPrice = item.getOfflinePrice();
                }

                // Both running minimums start at 0, so the first spec seeds them before Math.min
                // is applied.
                if (temP == 0.00) {
                    temP = tempDiscountPrice;
                    tempOrigin = tempOriginPrice;
                }
                temP = Math.min(tempDiscountPrice, temP);

                //获取优惠券额度
                if (item.getCoupons() > 0) {
                    if (couponsPrice == 0.00 || couponsPrice > item.getCoupons()) {
                        couponsPrice = item.getCoupons();
                    }
                }
                tempOrigin = Math.min(tempOriginPrice, tempOrigin);
            }
            price[0] = temP;
            price[1] = tempOrigin;
            return price;
        }

        private void setSpecCount() {
            // Badge for multi-spec rows, shown only when the cache reports a positive count for
            // this store and goods.
            int count = TakeAwayShopCartCache.getCount(mStoreId, foodBean.getGoodsid() + "");
            if (count > 0) {
                specCountTextView.setVisibility(View.VISIBLE);
                specCountTextView.setText(count + "");
            } else {
                specCountTextView.setVisibility(View.GONE);
            }
        }

        /**
         * Stepper for single-spec rows: minus and count are hidden at zero. The text is still set,
         * so it is correct when the views show again.
         */
        private void setCount() {
            int count = TakeAwayShopCartCache.getCount(mStoreId, foodBean.getGoodsid() + "");
            if (count > 0) {
                minusImageView.setVisibility(View.VISIBLE);
                countTextView.setVisibility(View.VISIBLE);
            } else {
                minusImageView.setVisibility(View.GONE);
                countTextView.setVisibility(View.GONE);
            }
            countTextView.setText(count + "");
        }

        /**
         * Returns the cache's result; onClick only refreshes the list and notifies the callback
         * when this is true.
         */
        private boolean addFood() {
            return TakeAwayShopCartCache.addFood(mStoreId, createTakeAwayFood());
        }

        private void minusFood() {
            TakeAwayShopCartCache.minusFood(mStoreId, createTakeAwayFood());
        }

        /**
         * Builds the cart entry from the row's own bean. Each getMinPrice call here resets the
         * same shared state; both calls price the same list, so the price pair stays consistent.
         */
        private TakeAwayFood createTakeAwayFood() {
            TakeAwayFood food = new TakeAwayFood();
            food.setPrice(getMinPrice(foodBean.getSpeciList())[0]);
            food.setCommonPrice(getMinPrice(foodBean.getSpeciList())[1]);
            food.setGid(String.valueOf(foodBean.getGoodsid()));
            food.setGoodsName(foodBean.getGoodsName());
            setGoodsLimitInfo(food);
            // Spec id, name, box fare and stock are filled only when the goods has exactly one
            // spec.
            if (foodBean != null && foodBean.getSpeciList().size() == 1) {
                GetTkotGoodsByClassResponse.Spec spec = foodBean.getSpeciList().get(0);
                food.setMeal_box_fare(spec.getMealBoxFare());
                food.setSpecificationsId(String.valueOf(spec.getGoodsspeciid()));
                food.setSpecificationsName(spec.getSpeciName());
                food.setInventory(spec.getInventory());
            }
            return food;
        }

        /**
         * A limit of -1 is stored when the goods has no time-limited sale; otherwise the sale's
         * limit number is copied.
         */
        private void setGoodsLimitInfo(TakeAwayFood food) {
            if (foodBean.getGoodsTimeLimitSaleInfo() != null) {
                food.setLimitNum(foodBean.getGoodsTimeLimitSaleInfo().getLimitNum());
            } else {
                food.setLimitNum(-1);
            }
        }

        /**
         * Copies the row's price pair and every spec into the bean the dialog displays; the dialog
         * reports the choice back through the callback below.
         */
        private void showSelectSpecDialog() {
            TakeawaySpecificationListBean bean = new TakeawaySpecificationListBean();
            bean.storeId = mStoreId;
            bean.goodsId = String.valueOf(foodBean.getGoodsid());
            bean.logo = foodBean.getMainPic();
            double[] price = getMinPrice(foodBean.getSpeciList());
            bean.price = price[0];
            bean.origPrice = getMinPrice(foodBean.getSpeciList())[1];
            bean.specifacationList = new ArrayList<>();
            if (foodBean != null && foodBean.getSpeciList() != null) {
                for (int i = 0; i < foodBean.getSpeciList().size(); i++) {
                    GetTkotGoodsByClassResponse.Spec spec = foodBean.getSpeciList().get(i);
                    TakeAwaySpecificationItemBean specfi = new TakeAwaySpecificationItemBean();
                    specfi.goodsid = foodBean.getGoodsid();
                    specfi.goodsspeciid = spec.getGoodsspeciid();
                    specfi.speciName = spec.getSpeciName();
                    specfi.inventory = spec.getInventory();
                    specfi.coupons = spec.getCoupons();
                    specfi.mealBoxFare = spec.getMealBoxFare();
                    specfi.unitPrice = spec.getUnitPrice();
                    specfi.offlinePrice = spec.getOfflinePrice();
                    specfi.discountPrice = spec.getDiscountPrice();
                    specfi.isDefaultSpeci = spec.getIsDefaultSpeci();
                    bean.specifacationList.add(specfi);
                }
            }

            // Captured so the callback still works on the goods that opened the dialog, even if
            // this holder is rebound to another row while the dialog is open.
            final GetTkotGoodsByClassResponse.Goods currentFoodBean = foodBean;
            TakeAwaySpecificationSelectDialog dialog = new TakeAwaySpecificationSelectDialog(mContext, com.alrevex.api.R.style.custom_dialog);
            dialog.setData(currentFoodBean != null ? currentFoodBean.getGoodsName() : "", bean, new TakeAwaySpecificationSelectDialog.Callback() {
                @Override
                public void onSpecificationSelect(boolean isDeleted, String specificationsId, String specificationsName) {
                    if (currentFoodBean == null)
                        return;

                    TakeAwayFood food = new TakeAwayFood();
                    food.setGid("" + currentFoodBean.getGoodsid());
                    food.setGoodsName(currentFoodBean.getGoodsName());
                    food.setSpecificationsId(specificationsId);
                    food.setSpecificationsName(specificationsName);
                    setGoodsLimitInfo(food);

                    // Finds the chosen spec by comparing its id as a string. If no spec matches,
                    // the entry keeps only its id, name, spec and limit fields.
                    for (GetTkotGoodsByClassResponse.Spec spec : currentFoodBean.getSpeciList()) {
                        if (!String.valueOf(spec.getGoodsspeciid()).equals(specificationsId)) {
                            continue;
                        }
                        // A discount is used only when it is usable and strictly below the unit
                        // price. In every other case only the unit price is set and commonPrice is
                        // left unset.
                        if (spec.isDiscountPriceUsable() && spec.getDiscountPrice() < spec.getUnitPrice()) {
                            food.setPrice(spec.getDiscountPrice());
                            food.setCommonPrice(spec.getUnitPrice());
                        } else {
                            food.setPrice(spec.getUnitPrice());
                        }
                        food.setMeal_box_fare(spec.getMealBoxFare());
                        food.setInventory(spec.getInventory());
                        break;
                    }

                    // Removing is treated as successful; only adding can fail and skip the
                    // refresh.
                    boolean success = true;
                    if (isDeleted) {
                        TakeAwayShopCartCache.minusFood(mStoreId + "", food);
                    } else {
                        success = TakeAwayShopCartCache.addFood(mStoreId, food);
                    }

                    if (success) {
                        notifyDataSetChanged();
                        if (mCallback != null) {
                            if (!isDeleted) {
                                // The spec button's window coordinates go to onFoodAdd; removals
                                // only trigger onFoodSelectChange.
                                int[] start_location = new int[2];
                                selectSpecificationsTextView.getLocationInWindow(start_location);
                                mCallback.onFoodAdd(start_location);
                            }
                            mCallback.onFoodSelectChange();
                        }
                    }
                }
            });
            dialog.show();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_add:
                    // Adding is refused for goods of the store held in Home.storid. Enterprise
                    // users are refused add, minus and spec selection, but may still open the
                    // detail screen.
                    if (StringUtil.equals(mStoreId, Home.storid)) {
                        ToastUtil.show("自己店铺的商品不可以加入购物车");
                        return;
                    } else if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                        ToastUtil.show("工厂用户暂不支持此功能");
                        return;
                    }
                    // Only a successful add refreshes every row and reports the tapped button's
                    // window coordinates before the selection-change callback.
                    if (addFood()) {
                        notifyDataSetChanged();
                        if (mCallback != null) {
                            int[] start_location = new int[2];
                            v.getLocationInWindow(start_location);
                            mCallback.onFoodAdd(start_location);
                            mCallback.onFoodSelectChange();
                        }
                    }
                    break;
                case R.id.iv_minus:
                    if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                        ToastUtil.show("工厂用户暂不支持此功能");
                        return;
                    }
                    // Minus always refreshes and notifies, whatever the cache did.
                    minusFood();
                    notifyDataSetChanged();
                    if (mCallback != null) {
                        mCallback.onFoodSelectChange();
                    }
                    break;
                case R.id.tv_select_specifications:
                    if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                        ToastUtil.show("工厂用户暂不支持此功能");
                        return;
                    }
                    showSelectSpecDialog();
                    break;
                case R.id.rl_content:
                    // The detail screen receives the goods id as a string under "key_goods_id",
                    // together with the current closed flag.
                    mContext.startActivity(new Intent(mContext, TakeAwayFoodDetailActivity.class).putExtra("key_goods_id", String.valueOf(foodBean.getGoodsid())).putExtra("isStoreClosed", isStoreClosed));
                    break;
            }
        }
    }

}
