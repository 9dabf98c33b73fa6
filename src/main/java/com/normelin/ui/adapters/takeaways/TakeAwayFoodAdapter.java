/*
 * Feeds a RecyclerView with a store's takeaway goods, grouped under sticky category headers, and
 * lets each row put the goods into or take it out of TakeAwayShopCartCache. The owner hands over
 * the list through setData, along with the store id, a closed flag and a goods id to highlight.
 * Binding reads cart counts from the cache to decide which price, limit and count views show. Taps
 * on add, minus or the spec selector change the cache, redraw the whole list with
 * notifyDataSetChanged and report to the Callback; goods with several specs go through
 * TakeAwaySpecificationSelectDialog first. Set the store id before binding, because every cache
 * call here is keyed by it.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.alrevex.bean.takeaway.beans.TakeAwaySpecificationItemBean;
import com.alrevex.bean.takeaway.beans.TakeawaySpecificationListBean;
import com.alrevex.bean.takeaway.body.StoreGoodsBean;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.stickyrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayFoodAdapter extends RecyclerView.Adapter<TakeAwayFoodAdapter.MyHolder> implements StickyRecyclerHeadersAdapter<TakeAwayFoodAdapter.HeaderHolder> {
    private Context mContext;

    /**
     * Stays null until setData is called; getItemCount returns 0 for null, so an empty adapter is
     * safe to attach.
     */
    private List<StoreGoodsBean> mFoodList;

    /**
     * Optional listener; every use below checks it for null first.
     */
    private Callback mCallback;
    /**
     * Key for every TakeAwayShopCartCache read and write in the holder, so it must match the store
     * the list belongs to.
     */
    private String mStoreId;
    private boolean isStoreClosed = false;
    /**
     * Goods id of the row drawn as selected; it is compared as a string against each goods id in
     * MyHolder.setData.
     */
    private String goodId;
    /**
     * Written by every getMinPrice call as a side effect, so its value reflects whichever goods
     * was priced last.
     */
    private boolean isDiscountPriceAvaiable = false;

    public TakeAwayFoodAdapter(Context context, Callback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }


    /**
     * Takes effect only on the next bind, because no notify call is made here.
     */
    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setStoreId(String storeId) {
        this.mStoreId = storeId;
    }

    /**
     * Replaces the list reference without copying it and redraws every row.
     */
    public void setData(List<StoreGoodsBean> list, boolean isStoreClosed) {
        this.mFoodList = list;
        this.isStoreClosed = isStoreClosed;
        notifyDataSetChanged();
    }

    /**
     * Stores the list and the highlight id, then redraws; isStoreClosed keeps whatever value it
     * already had.
     */
    public void setData(List<StoreGoodsBean> list, boolean isStoreClosed, String goodId) {
        this.mFoodList = list;
        this.goodId = goodId;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; rows already on screen keep their old enabled state until they are
     * bound again.
     */
    public void setStoreIsClosed(boolean isStoreClosed) {
        this.isStoreClosed = isStoreClosed;
    }

    /**
     * Linear scan that returns the first index whose category id matches, or -1 when nothing
     * matches or no list is set.
     */
    public int getPosition(int categoryId) {
        if (mFoodList != null) {
            for (int i = 0; i < mFoodList.size(); i++) {
                if (mFoodList.get(i).getCategoryId() == categoryId) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getCategoryId(int position) {
        // Bounds are checked against getItemCount, so a null list gives 0 items and any position
        // returns -1.
        if (position < 0 || position > getItemCount() - 1) {
            return -1;
        }
        return mFoodList.get(position).getCategoryId();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyHolder(View.inflate(mContext, R.layout.item_take_away_food, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        myHolder.setData(mFoodList.get(i));
    }

    @Override
    public int getItemCount() {
        return mFoodList == null ? 0 : mFoodList.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Negative category ids are shifted up by 10000 and others pass through unchanged; for
        // example -3 becomes 9997 and 5 stays 5.
        return mFoodList.get(position).getCategoryId() < 0 ? mFoodList.get(position).getCategoryId() + 10000 : mFoodList.get(position).getCategoryId();
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderHolder(View.inflate(mContext, R.layout.item_take_away_food_header, null));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        // The header for a position shows that item's own category name, so it depends on items of
        // one category being adjacent.
        holder.setTitle(mFoodList.get(position).getCategoryName());
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView mHeaderTextView;

        public HeaderHolder(View itemView) {
            super(itemView);
            mHeaderTextView = (TextView) itemView.findViewById(R.id.tv_header);
        }

        public void setTitle(String title) {
            mHeaderTextView.setText(title);
        }
    }

    /**
     * One row of goods; it also handles its own clicks, and every click path works on the bean
     * held in foodBean from the last bind.
     */
    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private StoreGoodsBean foodBean;

        ImageView ivOnSale;
        ImageView goodsImageView;
        TextView tvGoodInventoryEmptyFlag;
        TextView selectSpecificationsTextView;
        TextView foodNameTextView;
        TextView descTextView;
        TextView priceTextView;
        TextView tv_price_tag;
        ImageView addImageView;
        ImageView minusImageView;
        TextView countTextView;
        TextView specCountTextView;
        LinearLayout menuLinearLayout;
        ImageView iconImageView;
        TextView monthSaleTextView;
        TextView goodNumTextView;
        TextView originPriceTextView;
        TextView discountLimitTimeTextView;
        TextView couponsTextView;
        RelativeLayout content;
        //0元赠说明
        TextView mZeroGiftDesc;
        TextView tvOnSaleTime;
        /**
         * Filled as a side effect of getMinPrice, so setData reads it only after calling
         * getMinPrice.
         */
        private double couponsPrice = 0;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ivOnSale = itemView.findViewById(R.id.ivOnSale);
            goodsImageView = (ImageView) itemView.findViewById(R.id.iv_good_img);
            tvGoodInventoryEmptyFlag = (TextView) itemView.findViewById(R.id.tv_good_inventory_empty_flag);
            addImageView = (ImageView) itemView.findViewById(R.id.iv_add);
            foodNameTextView = (TextView) itemView.findViewById(R.id.tv_food_name);
            priceTextView = (TextView) itemView.findViewById(R.id.tv_price);
            minusImageView = (ImageView) itemView.findViewById(R.id.iv_minus);
            countTextView = (TextView) itemView.findViewById(R.id.tv_count);
            descTextView = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_price_tag = (TextView) itemView.findViewById(R.id.tv_price_tag);
            specCountTextView = itemView.findViewById(R.id.tv_specifications_count);
            selectSpecificationsTextView = itemView.findViewById(R.id.tv_select_specifications);
            menuLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_menu);
            iconImageView = (ImageView) itemView.findViewById(R.id.iv_icon);
            monthSaleTextView = (TextView) itemView.findViewById(R.id.tv_month_sale);
            goodNumTextView = (TextView) itemView.findViewById(R.id.tv_good_num);
            originPriceTextView = (TextView) itemView.findViewById(R.id.tv_original_price);
            discountLimitTimeTextView = (TextView) itemView.findViewById(R.id.tv_discount_limit_time);
            couponsTextView = (TextView) itemView.findViewById(R.id.tv_coupons);
            content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            // Row taps, add, minus and the spec selector all route to onClick, which tells them
            // apart by view id.
            itemView.findViewById(R.id.rl_content).setOnClickListener(this);
            addImageView.setOnClickListener(this);
            minusImageView.setOnClickListener(this);
            selectSpecificationsTextView.setOnClickListener(this);

            mZeroGiftDesc = itemView.findViewById(R.id.tv_zero_gift_desc);
            tvOnSaleTime=itemView.findViewById(R.id.tvOnSaleTime);
        }

        /**
         * Order matters here: getMinPrice runs first because it resets and fills couponsPrice,
         * which is read further down.
         */
        public void setData(StoreGoodsBean foodBean) {
            this.foodBean = foodBean;
            ImageLoader.getInstance().displayImage(foodBean.getMainPic(), goodsImageView, ImageLoaderConfigFactory.getImageOptions(R.drawable.default_icon_takeout));
            HtmlUtil.setTextWithHtml(foodNameTextView, foodBean.getGoodsName());
            HtmlUtil.setTextWithHtml(descTextView, foodBean.getGoodsDesc());
            StoreGoodsBean.GoodsTimeLimitSaleInfo timeLimitSaleInfo = foodBean.getGoodsTimeLimitSaleInfo();
            double[] priceArray = getMinPrice(foodBean.getSpeciList(), timeLimitSaleInfo);
            // priceArray[1] is the comparison price, shown struck through next to the current
            // price in priceArray[0].
            originPriceTextView.setText("¥" + priceArray[1]);
            originPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加中划线

            //设置免费赠区域
            mZeroGiftDesc.setVisibility(foodBean.getIsFreeGoods() == 1 ? View.VISIBLE : View.GONE);
            mZeroGiftDesc.setText(foodBean.getFreeGoodsDesc());
            //设置即将开抢
            ivOnSale.setVisibility(View.GONE);
            tvOnSaleTime.setVisibility(View.GONE);

            // This visibility is set again in both branches below, by comparing the two prices.
            originPriceTextView.setVisibility(foodBean.getIsFreeGoods() == 1 ? View.GONE : View.VISIBLE);
            if (timeLimitSaleInfo != null) {
                discountLimitTimeTextView.setVisibility(View.VISIBLE);
                String discount = getMinDiscountPercent(foodBean.getSpeciList(), timeLimitSaleInfo);
                String limitStr = "";
                // A positive limit switches to per-person limit text. The remaining count is the
                // limit minus what this goods already has in the cart, floored at 0; for example,
                // limit 3 with 1 in the cart shows 2, and with 5 in the cart shows 0.
                if (timeLimitSaleInfo.getLimitNum() > 0) {
                    String goodsid = "" + foodBean.getGoodsid();
                    String text = "每人限购";
                    // The wording changes once the cart already holds this goods, but the number
                    // still comes from the same limit minus cart count.
                    if (TakeAwayShopCartCache.getCount(mStoreId, goodsid) > 0) {
                        text = "还能优惠购买";
                    }
                    int num = timeLimitSaleInfo.getLimitNum() - TakeAwayShopCartCache.getCount(mStoreId, goodsid) >= 0 ? timeLimitSaleInfo.getLimitNum() - TakeAwayShopCartCache.getCount(mStoreId, goodsid) : 0;

                    limitStr = " " + discount + text + num + "份";
                } else if (!AppTools.isEmpty(discount)) {
                    limitStr = " " + discount;
                } else {
                    // With no limit and no discount text the line is hidden, and the empty
                    // limitStr set below leaves nothing visible.
                    discountLimitTimeTextView.setVisibility(View.GONE);
                }
                discountLimitTimeTextView.setText(limitStr);
                // The struck price is hidden when the two prices are equal, for example a spec
                // with discount price 10 and unit price 10.
                originPriceTextView.setVisibility(priceArray[0] == priceArray[1] ? View.GONE : View.VISIBLE);
                // Status "1" shows the on-sale badge. Status "2" shows a formatted start time only
                // when one is present. Both views were reset to GONE above, so a recycled row
                // never keeps a stale badge.
                if (!TextUtils.isEmpty(timeLimitSaleInfo.getTimeLimitStatus())){
                    if ("1".equals(timeLimitSaleInfo.getTimeLimitStatus())) {
                        ivOnSale.setVisibility(View.VISIBLE);
                    }else if ("2".equals(timeLimitSaleInfo.getTimeLimitStatus())){
                        if (!TextUtils.isEmpty(timeLimitSaleInfo.getPromotionStartTime())){
                            tvOnSaleTime.setVisibility(View.VISIBLE);
                            tvOnSaleTime.setText(AppTools.transferLongToDate("MM月dd日HH点mm分",timeLimitSaleInfo.getPromotionStartTime())+"开抢");
                        }
                    }
                }
            } else {
                originPriceTextView.setVisibility(priceArray[0] == priceArray[1] ? View.GONE : View.VISIBLE);
                discountLimitTimeTextView.setVisibility(View.GONE);
            }
            // couponsPrice is the largest positive coupon over the goods' specs, as worked out by
            // getMinPrice.
            if (couponsPrice > 0) {
                couponsTextView.setVisibility(View.VISIBLE);
                String couponsStr = " 代金券最高可抵扣" + couponsPrice + "元";
                couponsTextView.setText(couponsStr);
            } else {
                couponsTextView.setVisibility(View.GONE);
            }

            setClassIcon(foodBean.getGoodstagid(), iconImageView);
            monthSaleTextView.setText("月售" + foodBean.getMonthSlaesAmount() + "份");
            goodNumTextView.setText("赞" + foodBean.getLikeAmount());
            // When the store is closed, add and spec selection are both disabled and hidden; the
            // spec selector may be shown again below only if the store is open.
            addImageView.setImageResource(isStoreClosed ? R.drawable.icon_take_away_order_add_unable : R.drawable.icon_take_away_order_add);
            addImageView.setEnabled(!isStoreClosed);
            addImageView.setVisibility(isStoreClosed ? View.GONE : View.VISIBLE);
            selectSpecificationsTextView.setBackgroundResource(isStoreClosed ? R.drawable.bg_take_away_unselect_specifications : R.drawable.bg_take_away_select_specifications);
            selectSpecificationsTextView.setEnabled(!isStoreClosed);
            // 如果门店关闭，则选择规格部分隐藏
            selectSpecificationsTextView.setVisibility(isStoreClosed ? View.GONE : View.VISIBLE);

            //库存商品总数
            int stockSum = 0;
            // Inventory is summed over all specs; a null spec list leaves the sum at 0, so such
            // goods are drawn as out of stock.
            if (foodBean != null && foodBean.getSpeciList() != null) {
                for (StoreGoodsBean.Spec tmpSpec : foodBean.getSpeciList()) {
                    stockSum += tmpSpec.getInventory();
                }
            }
            //如果商品库存为空
            if (stockSum <= 0) {
                tvGoodInventoryEmptyFlag.setVisibility(View.VISIBLE);
                menuLinearLayout.setVisibility(View.GONE);
                selectSpecificationsTextView.setVisibility(View.GONE);
                specCountTextView.setVisibility(View.GONE);
            } else {
                tvGoodInventoryEmptyFlag.setVisibility(View.GONE);
                //默认商品，单一规格，则显示加减规格
                if (foodBean.getSpeciList() == null || foodBean.getSpeciList().size() == 1) {
                    menuLinearLayout.setVisibility(View.GONE);
                    selectSpecificationsTextView.setVisibility(View.GONE);
                    specCountTextView.setVisibility(View.GONE);
                    setCount();
                } else {
                    //                多规格
                    menuLinearLayout.setVisibility(View.GONE);
                    // 如果门店关闭，则选择规格部分隐藏
                    selectSpecificationsTextView.setVisibility(isStoreClosed ? View.GONE : View.VISIBLE);
                    setSpecCount();
                }
            }
            // Shows the raw double, so a price of 12 is drawn as 12.0.
            priceTextView.setText(priceArray[0] + "");
            // Must run after every visibility change to the spec selector above, since it copies
            // that final state.
            tv_price_tag.setVisibility(selectSpecificationsTextView.getVisibility() == View.VISIBLE?View.VISIBLE:View.GONE);


            // The goods id is turned into a string before comparing, so goodId must hold the same
            // text form, for example "1024".
            if (!AppTools.isEmpty(goodId) && goodId.equals(foodBean.getGoodsid() + "")) {
                content.setSelected(true);
            } else {
                content.setSelected(false);
            }


        }

        /**
         * Drops the fraction only for whole values: 8.0 becomes "8" and 8.5 stays "8.5".
         */
        private String formatDiscount(double i) {
            if ((int) i - i == 0.0) {
                return String.valueOf((int) i);
            }
            return String.valueOf(i);
        }

        private void setClassIcon(int i, ImageView imageView) {
            // 1 新品 2特辣 3招牌
            switch (i) {
                case 1:
                    imageView.setBackgroundResource(R.drawable.icon_lab_new);
                    break;
                case 2:
                    imageView.setBackgroundResource(R.drawable.icon_lab_spicy);
                    break;
                case 3:
                    imageView.setBackgroundResource(R.drawable.icon_lab_zp);
                    break;
                default:
                    // Resource 0 clears the background, so a recycled row never keeps the tag icon
                    // of the goods it showed before.
                    imageView.setBackgroundResource(0);
            }
        }

        /**
         * Builds discount text from the ratio discountPrice / unitPrice, scaled by 10 and passed
         * to AppTools.round with one decimal. For example, 7.5 / 10 gives 0.75, which becomes 7.5
         * followed by 折. It returns an empty string when there is no list or no sale info, or when
         * the ratio is 1 or more.
         */
        private String getMinDiscountPercent(List<StoreGoodsBean.Spec> list, StoreGoodsBean.GoodsTimeLimitSaleInfo
                info) {
            StringBuilder stringBuilder = new StringBuilder();
            if (list != null && null != info) {
                if (list != null && list.size() == 1) {
                    StoreGoodsBean.Spec tmpSpec = list.get(0);
                    double percent = tmpSpec.getDiscountPrice() / tmpSpec.getUnitPrice();
                    if (percent >= 1) {
                        return "";
                    }
                    stringBuilder.append(AppTools.round(percent * 10, 1));
                    stringBuilder.append("折 ");
                } else {
                    // With several specs, the smallest ratio is shown. 起 is appended only when
                    // some spec has a higher ratio; for example, ratios 0.6 and 0.8 give 6 with 折
                    // and 起.
                    double minPercent = 0;
                    double maxPercent = 0;
                    for (int i = 0; i < list.size(); i++) {
                        double tmpPercent = list.get(i).getDiscountPrice() / list.get(i).getUnitPrice();
                        if (i == 0) {
                            minPercent = tmpPercent;
                        }
                        if (tmpPercent < minPercent) {
                            minPercent = tmpPercent;
                        }
                        if (tmpPercent > maxPercent) {
                            maxPercent = tmpPercent;
                        }
                    }
                    // A smallest ratio of 0 or less adds nothing, so the result stays empty.
                    if (minPercent > 0) {
                        if (minPercent >= 1) {
                            return "";
                        }
                        stringBuilder.append(AppTools.round(minPercent * 10, 1));
                        stringBuilder.append("折");
                        if (maxPercent > minPercent) {
                            stringBuilder.append("起 ");
                        }

                    }
                }
            }
            return stringBuilder.toString();
        }

        /**
         * Returns {current price, comparison price}. With sale info these are discountPrice and
         * unitPrice; without it they are unitPrice and offlinePrice. It also resets and sets
         * couponsPrice and isDiscountPriceAvaiable, so each call overwrites the previous call's
         * values.
         */
        private double[] getMinPrice(List<StoreGoodsBean.Spec> list, StoreGoodsBean.GoodsTimeLimitSaleInfo info) {
            couponsPrice=0;
            isDiscountPriceAvaiable = false;
            double[] arrays = {0, 0};
            // A null list gives {0, 0} and no coupon. An empty list falls through the loop below
            // with the same result.
            if (list == null) {
                return arrays;
            }
            if (list != null && list.size() == 1) {
                StoreGoodsBean.Spec tmpSpec = list.get(0);
                couponsPrice = tmpSpec.getCoupons();
                if (info != null) {
                    arrays[0] = tmpSpec.getDiscountPrice();
                    arrays[1] = tmpSpec.getUnitPrice();
                    isDiscountPriceAvaiable = true;
                } else {
                    arrays[0] = tmpSpec.getUnitPrice();
                    arrays[1] = tmpSpec.getOfflinePrice();
                    isDiscountPriceAvaiable = false;
                }
                return arrays;
            }
            // For several specs, the two minimums are taken independently and may come from
            // different specs. For example, with sale info, specs (8, 10) and (6, 12) give {6,
            // 10}.
            double minDiscountPrice = 0;
            double minOriginPrice = 0;
            for (StoreGoodsBean.Spec tmpSpec : list) {

                double tmpDiscountPrice = 0;
                double tmpOrigin = 0;
                if (info != null) {
                    tmpDiscountPrice = tmpSpec.getDiscountPrice();
                    tmpOrigin = tmpSpec.getUnitPrice();
                    isDiscountPriceAvaiable = true;
                } else {
                    tmpDiscountPrice = tmpSpec.getUnitPrice();
                    tmpOrigin = tmpSpec.getOfflinePrice();
                }
                // The first spec seeds both minimums, because they start at 0 and Math.min against
                // 0 would otherwise always win.
                if (minDiscountPrice == 0) {
                    minDiscountPrice = tmpDiscountPrice;
                    minOriginPrice = tmpOrigin;
                }
                minDiscountPrice = Math.min(tmpDiscountPrice, minDiscountPrice);
                // Keeps the largest positive coupon over all specs; for example, coupons 3, 0 and
                // 5 end at 5.
                if (tmpSpec.getCoupons() > 0 && (couponsPrice == 0 || couponsPrice < tmpSpec.getCoupons())) {
                    couponsPrice = tmpSpec.getCoupons();
                }
                minOriginPrice = Math.min(tmpOrigin, minOriginPrice);
            }
            arrays[0] = minDiscountPrice;
            arrays[1] = minOriginPrice;
            return arrays;
        }

        /**
         * Used for goods with several specs: it shows a badge with this goods' cart count and
         * hides it at 0.
         */
        private void setSpecCount() {
            int count = TakeAwayShopCartCache.getCount(mStoreId, String.valueOf(foodBean.getGoodsid()));
            if (count > 0) {
                specCountTextView.setVisibility(View.VISIBLE);
                specCountTextView.setText(count + "");
            } else {
                specCountTextView.setVisibility(View.GONE);
            }
        }


        /**
         * Used for single-spec goods: minus and count appear only once the cart holds at least
         * one.
         */
        private void setCount() {
            int count = TakeAwayShopCartCache.getCount(mStoreId, String.valueOf(foodBean.getGoodsid()));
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
         * The cache may refuse the add; the caller redraws and notifies only when this returns
         * true.
         */
        private boolean addFood() {
            return TakeAwayShopCartCache.addFood(mStoreId, createTakeAwayFood());
        }

        private void minusFood() {
            TakeAwayShopCartCache.minusFood(mStoreId, createTakeAwayFood());
        }

        /**
         * Prices come from getMinPrice, called twice with the same inputs; each call also resets
         * couponsPrice and the discount flag. Spec id, box fare and stock are filled only for
         * goods with exactly one spec.
         */
        private TakeAwayFood createTakeAwayFood() {
                TakeAwayFood food = new TakeAwayFood();
                food.setPrice(getMinPrice(foodBean.getSpeciList(), foodBean.getGoodsTimeLimitSaleInfo())[0]);
                food.setCommonPrice(getMinPrice(foodBean.getSpeciList(), foodBean.getGoodsTimeLimitSaleInfo())[1]);
                food.setGid(String.valueOf(foodBean.getGoodsid()));
                food.setGoodsName(foodBean.getGoodsName());
                food.setCategoryName(foodBean.getCategoryName());
                // Counted as a promotion whenever sale info exists with a non-empty status,
                // whatever that status is.
                food.setInPromotionSale(foodBean.getGoodsTimeLimitSaleInfo() != null && !TextUtils.isEmpty(foodBean.getGoodsTimeLimitSaleInfo().getTimeLimitStatus()));
                setGoodsLimitInfo(food);
                if (foodBean != null && foodBean.getSpeciList().size() == 1) {
                    StoreGoodsBean.Spec tmpSpec = foodBean.getSpeciList().get(0);
                    food.setMeal_box_fare(tmpSpec.getMealBoxFare());
                    food.setSpecificationsId(String.valueOf(tmpSpec.getGoodsspeciid()));
                    food.setSpecificationsName(tmpSpec.getSpeciName());
                    food.setInventory(tmpSpec.getInventory());
                    food.setStock(tmpSpec.getStock());
                }
                return food;
        }

        /**
         * -1 is written when the goods has no time-limited sale, and the limit from the sale info
         * otherwise.
         */
        private void setGoodsLimitInfo(TakeAwayFood food) {
            if (foodBean.getGoodsTimeLimitSaleInfo() != null) {
                food.setLimitNum(foodBean.getGoodsTimeLimitSaleInfo().getLimitNum());
            } else {
                food.setLimitNum(-1);
            }
        }


        /**
         * Copies every spec into the dialog's beans and marks each one with the same
         * isDiscountPriceUsable value. The callback then rebuilds a cart entry for the chosen spec
         * id and adds it to the cache or removes it from the cache.
         */
        private void showSelectSpecDialog(boolean isDiscountPriceUsable) {
            TakeawaySpecificationListBean beans = new TakeawaySpecificationListBean();
            beans.storeId = mStoreId;
            beans.goodsId = foodBean.getGoodsid() + "";
            beans.logo = foodBean.getMainPic();
            // The header price and original price of the dialog are the minimums from getMinPrice,
            // not the values of any single spec.
            beans.price = getMinPrice(foodBean.getSpeciList(), foodBean.getGoodsTimeLimitSaleInfo())[0];
            beans.origPrice = getMinPrice(foodBean.getSpeciList(), foodBean.getGoodsTimeLimitSaleInfo())[1];
            beans.specifacationList = new ArrayList<>();
            if (foodBean != null && foodBean.getSpeciList() != null) {
                for (int i = 0; i < foodBean.getSpeciList().size(); i++) {
                    StoreGoodsBean.Spec tmpSpec = foodBean.getSpeciList().get(i);
                    TakeAwaySpecificationItemBean item = new TakeAwaySpecificationItemBean();
                    item.goodsid = foodBean.getGoodsid();
                    item.goodsspeciid = tmpSpec.getGoodsspeciid();
                    item.speciName = tmpSpec.getSpeciName();
                    item.inventory = tmpSpec.getInventory();
                    item.coupons = tmpSpec.getCoupons();
                    item.mealBoxFare = tmpSpec.getMealBoxFare();
                    item.unitPrice = tmpSpec.getUnitPrice();
                    item.offlinePrice = tmpSpec.getOfflinePrice();
                    item.discountPrice = tmpSpec.getDiscountPrice();
                    item.isDefaultSpeci = tmpSpec.getIsDefaultSpeci();
                    item.isDiscountPriceUsable = isDiscountPriceUsable;
                    item.stock = tmpSpec.getStock();
                    beans.specifacationList.add(item);
                }
            }

            TakeAwaySpecificationSelectDialog dialog = new TakeAwaySpecificationSelectDialog(mContext, com.alrevex.api.R.style.custom_dialog);
            // 回调中使用打开对话框时的商品，避免条目复用后商品变化
            final StoreGoodsBean currentFoodBean = foodBean;
            dialog.setData(currentFoodBean != null ? currentFoodBean.getGoodsName() : "", beans, new TakeAwaySpecificationSelectDialog.Callback() {
                @Override
                public void onSpecificationSelect(boolean isMinus, String specId, String specName) {
                    if (currentFoodBean == null)
                        return;

                    TakeAwayFood takeAwayFood = new TakeAwayFood();
                    takeAwayFood.setGid(currentFoodBean.getGoodsid() + "");
                    takeAwayFood.setGoodsName(currentFoodBean.getGoodsName());
                    takeAwayFood.setSpecificationsId(specId);
                    takeAwayFood.setSpecificationsName(specName);
                    setGoodsLimitInfo(takeAwayFood);
                    // Spec ids arrive as strings, so each spec's numeric id is turned into a
                    // string before the match. If nothing matches, the entry keeps only the id,
                    // name and limit.
                    for (StoreGoodsBean.Spec spec1 : currentFoodBean.getSpeciList()) {
                        if (String.valueOf(spec1.getGoodsspeciid()).equals(specId)) {
                            // The discount price is used only when it is below the unit price and
                            // the spec allows it. Otherwise the unit price is charged and no
                            // comparison price or stock is set.
                            if (spec1.getDiscountPrice() < spec1.getUnitPrice() && spec1.getIsDiscountPriceUsable()) {
                                takeAwayFood.setInPromotionSale(spec1.getIsDiscountPriceUsable());
                                takeAwayFood.setPrice(spec1.getDiscountPrice());
                                takeAwayFood.setCommonPrice(spec1.getUnitPrice());
                                takeAwayFood.setStock(spec1.getStock());
                            } else {
                                takeAwayFood.setPrice(spec1.getUnitPrice());
                            }
                            takeAwayFood.setMeal_box_fare(spec1.getMealBoxFare());
                            takeAwayFood.setInventory(spec1.getInventory());
                            break;
                        }
                    }

                    // Removing always counts as a change; adding counts only when the cache
                    // accepts it.
                    boolean flag = true;
                    if (isMinus) {
                        TakeAwayShopCartCache.minusFood(mStoreId + "", takeAwayFood);
                    } else {
                        flag = TakeAwayShopCartCache.addFood(mStoreId, takeAwayFood);
                    }

                    if (flag) {
                        notifyDataSetChanged();
                        if (mCallback != null) {
                            if (!isMinus) {
                                int[] location = new int[2];
                                // Takes the window position of the spec selector, filling location
                                // as {x, y} for onFoodAdd.
                                selectSpecificationsTextView.getLocationInWindow(location);
                                mCallback.onFoodAdd(location);
                            }
                            mCallback.onFoodSelectChange();
                        }
                    }
                }
            });
            dialog.show();
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_add:
                    // Goods whose store id equals Home.storid can't be added; a toast is shown
                    // instead.
                    if (StringUtil.equals(mStoreId, Home.storid)) {
                        ToastUtil.show("自己店铺的商品不可以加入购物车");
                        return;
                    }
                    // Enterprise users are stopped with a toast before the cache is touched; the
                    // same check guards minus and spec selection.
                    if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                        ToastUtil.show("工厂用户暂不支持此功能");
                        return;
                    }

                    // Redraws every row rather than one, because cart counts and limit text
                    // elsewhere in the list read the same cache.
                    if (addFood()) {
                        notifyDataSetChanged();
                        if (mCallback != null) {
                            int[] location = new int[2];
                            // Passes the tapped add button's window coordinates to the callback.
                            view.getLocationInWindow(location);
                            mCallback.onFoodAdd(location);
                            mCallback.onFoodSelectChange();
                        }
                    }
                    break;
                case R.id.iv_minus:
                    if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                        ToastUtil.show("工厂用户暂不支持此功能");
                        return;
                    }
                    // Unlike add, minus refreshes and notifies without checking the cache's
                    // result.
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
                    // Discount prices count as usable in the dialog only when the sale status is
                    // exactly "1".
                    showSelectSpecDialog(foodBean.getGoodsTimeLimitSaleInfo() != null && !TextUtils.isEmpty(foodBean.getGoodsTimeLimitSaleInfo().getTimeLimitStatus()) && "1".equals(foodBean.getGoodsTimeLimitSaleInfo().getTimeLimitStatus()));
                    break;
                case R.id.rl_content:
                    // The detail screen gets the goods id as a string under "key_goods_id" and the
                    // current closed flag under "isStoreClosed".
                    mContext.startActivity(new Intent(mContext, TakeAwayFoodDetailActivity.class).putExtra("key_goods_id", String.valueOf(foodBean.getGoodsid())).putExtra("isStoreClosed", isStoreClosed));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Host hooks for cart changes made from a row.
     */
    public interface Callback {
        /**
         * Called only after a successful add, with the {x, y} window position of the view that
         * started it.
         */
        void onFoodAdd(int[] location);

        /**
         * Called after every cart change from a row, following onFoodAdd when both apply.
         */
        void onFoodSelectChange();
    }
}
