/*
 * Shows the shopping cart of one store. It reads items straight from TakeAwayShopCartCache by
 * store id on each getCount and getView, so the adapter holds no copy of the cart. Each row shows
 * the name, a price taken from the cache's price map, the count and an optional specification,
 * plus either add and minus buttons or a status text when the item is sold out or invalid. Add and
 * minus write to the cache and then notify the Callback; the adapter itself never calls
 * notifyDataSetChanged after a change.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.models.beans.takeaways.TakeAwayFood;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal_home.R;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.NumberUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 外卖购物车适配器
 *
 */
public class TakeAwayShopCartAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Key for every cache lookup; all rows belong to this one store.
     */
    private String mStoreId;

    private Callback mCallback;

    public TakeAwayShopCartAdapter(Context context, String storeId, Callback callback) {
        mContext = context;

        mStoreId = storeId;

        mCallback = callback;
    }

    @Override
    public int getCount() {
        return TakeAwayShopCartCache.getShopCarts(mStoreId).size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the cart item.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if (null == view) {
            view = View.inflate(mContext, R.layout.item_take_away_shop_cart, null);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // The cart list is read again here, so its size must still match the count that getCount
        // returned.
        vh.setData((TakeAwayFood) TakeAwayShopCartCache.getShopCarts(mStoreId).get(i));

        return view;
    }

    class ViewHolder implements View.OnClickListener {
        TextView foodNameTextView;
        TextView totalPriceTextView;
        TextView countTextView;
        TextView specTextView;
        LinearLayout mGoodsAddReduceLayout;
        ImageView addImageView;
        ImageView minusImageView;
        TextView mGoodsStatusTextView;

        /**
         * Set on each bind so that the buttons act on the item the recycled row currently shows.
         */
        TakeAwayFood food;

        public ViewHolder(View itemView) {
            foodNameTextView = itemView.findViewById(R.id.tv_food_name);

            totalPriceTextView = itemView.findViewById(R.id.tv_total_price);

            countTextView = itemView.findViewById(R.id.tv_count);
            specTextView = itemView.findViewById(R.id.tv_spec_name);
            mGoodsAddReduceLayout = itemView.findViewById(R.id.ll_add_or_reduce);
            addImageView = itemView.findViewById(R.id.iv_add);
            minusImageView = itemView.findViewById(R.id.iv_minus);
            mGoodsStatusTextView = itemView.findViewById(R.id.tv_goods_status);

            addImageView.setOnClickListener(this);
            minusImageView.setOnClickListener(this);
        }

        public void setData(TakeAwayFood item) {
            food = item;

            //菜品名称
            HtmlUtil.setTextWithHtml(foodNameTextView, food.getGoodsName());

            // The price is looked up under the key built from this food; a missing key leaves the
            // price at 0.00.
            ConcurrentHashMap<String, Double> stringDoubleMap = TakeAwayShopCartCache.getGoodsPriceFromSort(mStoreId);

            Double goodsPrice = 0.00;
            if(stringDoubleMap.containsKey(TakeAwayShopCartCache.getGoodsPriceMapKey(food))){
                Double doubleGoodsPrice = stringDoubleMap.get(TakeAwayShopCartCache.getGoodsPriceMapKey(food));
                goodsPrice = doubleGoodsPrice;
            }

            //价格
            totalPriceTextView.setText("¥" + NumberUtil.getStrWithMaxPoint(goodsPrice, 2));

            // A sold-out or invalid item loses the add and minus controls and shows a status
            // instead. When both flags are set, the invalid text wins because it is checked first.
            if(food.sellOut || food.invalid) {
                mGoodsAddReduceLayout.setVisibility(View.GONE);
                mGoodsStatusTextView.setVisibility(View.VISIBLE);
                if(food.invalid) {
                    mGoodsStatusTextView.setText("已失效");
                } else if(food.sellOut) {
                    mGoodsStatusTextView.setText("已售罄");
                }
            } else{
                mGoodsAddReduceLayout.setVisibility(View.VISIBLE);
                mGoodsStatusTextView.setVisibility(View.GONE);
            }

            //数量
            countTextView.setText(food.getCount() + "");
            // A blank specification name hides the spec text so that no empty line takes up space.
            if(StringUtil.isEmpty(food.getSpecificationsName())) {
                specTextView.setVisibility(View.GONE);
            } else {
                specTextView.setVisibility(View.VISIBLE);
                specTextView.setText(food.getSpecificationsName());
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_add:
                    // addFood reports whether the item was actually added, and the callback is
                    // told only then, so a refused add leaves the screen as it is.
                    boolean foodAdded = TakeAwayShopCartCache.addFood(mStoreId, food);
                    if(foodAdded) {
                        if(null != mCallback) {
                            mCallback.onFoodChange();
                        }
                    }
                    break;

                case R.id.iv_minus:
                    // minusFood gives no result here, so the callback is told after every tap on
                    // minus.
                    TakeAwayShopCartCache.minusFood(mStoreId, food);
                    if(null != mCallback) {
                        mCallback.onFoodChange();
                    }
                    break;
            }
        }
    }

    public interface Callback {
        public void onFoodChange();
    }
}
