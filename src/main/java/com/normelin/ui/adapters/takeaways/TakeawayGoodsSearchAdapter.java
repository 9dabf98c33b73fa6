/*
 * Binds in-store goods search results to list rows: each row shows the goods' picture, name,
 * description, monthly sales, likes, a tag icon, prices, any time-limited discount and any coupon
 * amount. getView reuses rows through ViewHolder and calls getMinPrice for each row, which also
 * resets and fills two shared fields, couponsPrice and isDiscountPriceAvaiable, that getView reads
 * straight afterwards. These fields therefore only hold the values for the row being bound. Taps
 * report the goods id to an optional OnItemClickListener. notifyData replaces the list contents in
 * place and refreshes the list.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.SearchGoodsInStoreResponse;

import java.util.ArrayList;
import java.util.List;

public class TakeawayGoodsSearchAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchGoodsInStoreResponse.BodyBean> dataList;
    OnItemClickListener onItemClickListener;
    /**
     * Scratch state for the row currently being bound: getMinPrice overwrites it on every call, so
     * its value belongs only to the last row priced.
     */
    private double couponsPrice = 0;
    private boolean isDiscountPriceAvaiable = false;
    /**
     * Returns the live backing list, which notifyData clears and refills rather than replacing.
     */
    public List<SearchGoodsInStoreResponse.BodyBean> getDataList() {
        return dataList;
    }

    /**
     * The given list is kept by reference, so notifyData's clear and addAll change the caller's
     * list too.
     */
    public TakeawayGoodsSearchAdapter(Context mContext, List<SearchGoodsInStoreResponse.BodyBean> dataList) {
        super();
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable once notifyData changes the contents.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated only when no recycled view is offered; otherwise the holder stored in
        // the tag is reused, so every field below must be set on every call, or the row keeps the
        // previous item's content.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_takeaway_goods_search,
                    null);
            holder = new ViewHolder();
            holder.ivHead = (ImageView) view.findViewById(R.id.ivHead);
            holder.ivTag = (ImageView) view.findViewById(R.id.ivTag);
            holder.tvGoodName = (TextView) view.findViewById(R.id.tvGoodName);
            holder.tvGoodDetail = (TextView) view
                    .findViewById(R.id.tvGoodDetail);
            holder.tvMonthSale = (TextView) view.findViewById(R.id.tvMonthSale);
            holder.tvLike = (TextView) view.findViewById(R.id.tvLike);
            holder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            holder.priceTextView = (TextView) view.findViewById(R.id.tv_price);
            holder.originPriceTextView = (TextView) view.findViewById(R.id.tv_original_price);
            holder.discountLimitTimeTextView = (TextView) view.findViewById(R.id.tv_discount_limit_time);
            holder.couponsTextView = (TextView) view.findViewById(R.id.tv_coupons);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (!AppTools.isEmpty(dataList.get(position).getMainPic())) {
            ImageLoader.getInstance().displayImage(
                    dataList.get(position).getMainPic(), holder.ivHead,
                    ImageLoaderConfig.initDisplayOptions(2),
                    ImageLoaderConfig.getListner(2));
        } else {
            // Cancelling the pending load stops an image requested for an earlier item from
            // landing in this recycled row later.
            ImageLoader.getInstance().cancelDisplayTask(holder.ivHead);
            holder.ivHead.setImageDrawable(null);
        }

        if (!AppTools.isEmpty(dataList.get(position).getGoodsName())) {
            holder.tvGoodName.setText(dataList.get(position).getGoodsName());
        } else {
            holder.tvGoodName.setText("");
        }

        if (!AppTools.isEmpty(dataList.get(position).getGoodsDesc())) {
            holder.tvGoodDetail.setText(dataList.get(position).getGoodsDesc());
        } else {
            holder.tvGoodDetail.setText("");
        }

        int mounthAmount = dataList.get(position).getMonthSlaesAmount();
        holder.tvMonthSale.setText("月售" + mounthAmount + "份");
        holder.tvLike.setText("赞" + dataList.get(position).getLikeAmount());

        // The listener is replaced on each bind so the captured position matches the item now
        // shown in this recycled view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(dataList.get(position).getGoodsid());
                }
            }
        });
        // Tag ids 1 to 3 pick an icon; any other id clears the background so a recycled row does
        // not keep an old tag.
        setClassIcon(dataList.get(position).getGoodstagid(), holder.ivTag);

        // Must run before the checks below, because it sets isDiscountPriceAvaiable and
        // couponsPrice for this row; price[0] is the price shown and price[1] the offline price
        // shown struck through.
        double[] price = getMinPrice(dataList.get(position).getSpeciList());
        holder.priceTextView.setText("¥" + price[0]);
        holder.originPriceTextView.setText("¥" + price[1]);
        // setFlags replaces all of the paint's flags with the strike-through flag rather than
        // adding it.
        holder.originPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (isDiscountPriceAvaiable) {//东东价和线下门店价格
            holder.originPriceTextView.setVisibility(View.VISIBLE);
            SearchGoodsInStoreResponse.GoodsTimeLimitSaleInfoBean info = dataList.get(position).getGoodsTimeLimitSaleInfo();
            if (info != null) {
                holder.discountLimitTimeTextView.setVisibility(View.VISIBLE);
                // The raw discount is divided by ten, e.g. 85 becomes 8.5 and is shown as "8.5折",
                // while 80 becomes 8.0 and is shown as "8折".
                double discount = info.getDiscount() / 10.0;
                String discountLimitTimeText = "";
                // A per-order limit is appended only when it is positive; zero or less means no
                // limit text.
                if (info.getLimitNum() > 0) {
                    discountLimitTimeText = " " + formatDiscount(discount) + "折 每单限" + info.getLimitNum() + "份";
                } else {
                    discountLimitTimeText = " " + formatDiscount(discount) + "折 ";
                }
                holder.discountLimitTimeTextView.setText(discountLimitTimeText);
            } else {
                holder.discountLimitTimeTextView.setVisibility(View.GONE);
            }
        } else {//无东东价线下门店价
            if (price[0] == price[1]) {//两个都一样
                holder.originPriceTextView.setVisibility(View.GONE);
            } else {
                holder.originPriceTextView.setVisibility(View.VISIBLE);
            }
            holder.discountLimitTimeTextView.setVisibility(View.GONE);
        }
        //优惠劵
        if (couponsPrice > 0) {
            holder.couponsTextView.setVisibility(View.VISIBLE);
            String couponsText = " 代金券最高可抵扣" + couponsPrice + "元";
            // With more than one spec the amount is the smallest positive coupon among them, so
            // "起" marks it as a starting figure.
            if (dataList.get(position).getSpeciList() != null && dataList.get(position).getSpeciList().size() > 1) {
                //多规格
                couponsText += "起";
            }
            holder.couponsTextView.setText(couponsText);
        } else {
            holder.couponsTextView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Works out the display price pair for one goods item and, as a side effect, resets and fills
     * couponsPrice and isDiscountPriceAvaiable. A null list gives {0, 0}. An empty list falls into
     * the multi-spec branch, skips the loop and also gives {0, 0}.
     */
    private double[] getMinPrice(List<SearchGoodsInStoreResponse.SpeciListBean> speciListBeans) {
        couponsPrice = 0;
        isDiscountPriceAvaiable = false;
        double[] prices = {0, 0};
        if (speciListBeans == null) {
            return prices;
        }
        if (speciListBeans != null && speciListBeans.size() == 1) {
            SearchGoodsInStoreResponse.SpeciListBean speciListBean = speciListBeans.get(0);
            // The coupon arrives as a string; a value Double.parseDouble cannot read makes it
            // throw, and that aborts the row bind.
            couponsPrice = Double.parseDouble(speciListBean.getCoupons());
            if (speciListBean.isIsDiscountPriceUsable()) {
                prices[0] = speciListBean.getDiscountPrice();
                prices[1] = speciListBean.getOfflinePrice();
                isDiscountPriceAvaiable = true;
            } else {
                prices[0] = speciListBean.getUnitPrice();
                prices[1] = speciListBean.getOfflinePrice();
                isDiscountPriceAvaiable = false;
            }
        } else {
            // Takes the lowest shown price and the lowest offline price separately, so the two may
            // come from different specs; e.g. specs (10, 12) and (9, 15) give {9, 12}.
            double discountPrice = 0;
            double offlinePrice = 0;
            for (SearchGoodsInStoreResponse.SpeciListBean speciListBean : speciListBeans) {
                double currentDdPrice;
                double currentOfflinePrice;
                if (speciListBean.isIsDiscountPriceUsable()) {
                    currentDdPrice = speciListBean.getDiscountPrice();
                    currentOfflinePrice = speciListBean.getOfflinePrice();
                    // A single spec with a usable discount price is enough to switch the row to
                    // discount display.
                    isDiscountPriceAvaiable = true;
                } else {
                    currentDdPrice = speciListBean.getUnitPrice();
                    currentOfflinePrice = speciListBean.getOfflinePrice();
                }
                // A zero running price is treated as "not yet set", so both values are seeded from
                // the current spec before the minimum is taken.
                if (discountPrice == 0) {
                    discountPrice = currentDdPrice;
                    offlinePrice = currentOfflinePrice;
                }
                discountPrice = Math.min(currentDdPrice, discountPrice);
                double currentCoupons = Double.parseDouble(speciListBean.getCoupons());
                // Only positive coupons count, and the smallest one wins; e.g. coupons "5", "0",
                // "3" leave couponsPrice at 3.
                if (currentCoupons > 0) {
                    if (couponsPrice == 0 || couponsPrice > currentCoupons) {
                        couponsPrice = currentCoupons;
                    }
                }
                offlinePrice = Math.min(currentOfflinePrice, offlinePrice);
            }
            prices[0] = discountPrice;
            prices[1] = offlinePrice;
        }
        return prices;
    }

    class ViewHolder {
        ImageView ivHead;
        ImageView ivTag;
        TextView tvGoodName;
        TextView tvGoodDetail;
        TextView tvMonthSale;
        TextView tvLike;
        TextView tvPrice;
        TextView priceTextView;
        TextView originPriceTextView;
        TextView discountLimitTimeTextView;
        TextView couponsTextView;
    }

    /**
     * Drops a zero fraction, so 8.0 gives "8", while 8.5 stays "8.5".
     */
    private String formatDiscount(double discount) {
        int discountInt = (int) discount;
        if (discountInt - discount == 0) {
            return String.valueOf(discountInt);
        }
        return String.valueOf(discount);
    }

    private void setClassIcon(int ClassId, ImageView ivTag) {
        switch (ClassId) {
            case 1:
                ivTag.setBackgroundResource(R.drawable.icon_lab_new);
                break;
            case 2:
                ivTag.setBackgroundResource(R.drawable.icon_lab_spicy);
                break;
            case 3:
                ivTag.setBackgroundResource(R.drawable.icon_lab_zp);
                break;
            default:
                ivTag.setBackgroundResource(0);
                break;
        }

    }

    /**
     * Receives the goods id of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(String goodsid);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null input leaves the current contents and skips the refresh; otherwise the backing list is
     * emptied, refilled with copied references and the view is told to redraw.
     */
    public void notifyData(List<SearchGoodsInStoreResponse.BodyBean> dataList) {
        if (this.dataList == null) {
            // Creates a backing list if none was given to the constructor, so the clear and addAll
            // below have a target.
            this.dataList = new ArrayList<>();
        }
        if (dataList == null) {
            return;
        }
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }
}
