/*
 * Binds product cards for a goods grid, with item types 16 and 17 sharing one card layout and one
 * binding path whose payload must be a Goods. Items with span size 2 get a full-width square
 * image, and all others get one half the screen wide. setFactory switches every card bound
 * afterwards between showing and hiding the list price and the view with id center.
 */
package com.normelin.royal.home.index;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.index.StarMultipleItem;

import java.util.List;

public class NewIndexAllProductAdapter extends BaseMultiItemQuickAdapter<StarMultipleItem, BaseViewHolder> {
    /**
     * Read at bind time, so changing it affects only cards bound afterwards until the list is
     * notified.
     */
    private boolean isFactory=false;
    public NewIndexAllProductAdapter(List<StarMultipleItem> data) {
        super(data);
        addItemType(16, R.layout.item_shop_boutique);
        addItemType(17, R.layout.item_shop_boutique);
    }

    public void setFactory(boolean factory) {
        isFactory = factory;
    }

    @Override
    public int getDefItemViewType(int position) {
        try{
            return super.getDefItemViewType(position);
        }catch(Exception e){
            // Any exception from the base lookup yields -255, a type with no layout registered
            // here.
            return -255;
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, StarMultipleItem item) {
        convertData(helper, item);
    }

    private void convertData(BaseViewHolder helper, StarMultipleItem item) {
        // A payload other than Goods throws ClassCastException.
        Goods goods =(Goods) item.getData();
        ImageView ivShop = helper.getView(R.id.iv_shop);
        int wd = Constants.scrrenWidth /2;
        // On a 1080 px screen the image is 540 px square, or 1080 px for items spanning 2 columns.
        if (item.getSpanSize() == 2) {
            wd = Constants.scrrenWidth;
        }
        ivShop.setLayoutParams(new LinearLayout.LayoutParams(wd, wd));
        String imgUrl = goods.getGoods_img();
        String goodsName = goods.getGoodsname();
        String currentPrice = goods.getMin_price();
        String price = goods.getPrice();
        String activityStatus = goods.getActivityStatus();
        if (!TextUtils.isEmpty(goodsName)) {
            helper.setText(R.id.tv_goodsname, goodsName);
        } else {
            helper.setText(R.id.tv_goodsname, "");
        }

        if (!TextUtils.isEmpty(currentPrice)) {
            double minPriceF = Double.parseDouble(currentPrice);
            // The parsed double is shown, not the raw string, so "12.50" becomes "¥12.5" and "12"
            // becomes "¥12.0"; a non-numeric price throws NumberFormatException.
            SpannableString sspMyMoney = new SpannableString("¥" + minPriceF + "");
            AbsoluteSizeSpan two = new AbsoluteSizeSpan(StringUtil.dip2px(mContext, 14));
            AbsoluteSizeSpan five=new AbsoluteSizeSpan(StringUtil.dip2px(mContext, 18));
            sspMyMoney.setSpan(two, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sspMyMoney.setSpan(five, 1, sspMyMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_current_price, sspMyMoney);
        } else {
            helper.setText(R.id.tv_current_price, "");
        }
        // Factory mode hides the list price and the center view; the other branch shows them again
        // because holders are recycled.
        if(isFactory){
            helper.getView(R.id.tv_price).setVisibility(View.GONE);
            helper.getView(com.alrevex.R.id.center).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.tv_price).setVisibility(View.VISIBLE);
            helper.getView(com.alrevex.R.id.center).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(price)) {
                helper.setText(R.id.tv_price, "¥" + price);
            } else {
                helper.setText(R.id.tv_price, "");
            }
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, ivShop, ImageLoaderConfig.initDisplayOptions(2));
        } else {
            // Cancels a pending load so a late image from the holder's previous item cannot fill
            // the reused view.
            ImageLoader.getInstance().cancelDisplayTask(ivShop);
            ivShop.setImageDrawable(null);
        }
        // The badge shows only when activityStatus equals "1" in any case; null gives false.
        helper.setVisible(R.id.iv_obtain_red_packet_icon, "1".equalsIgnoreCase(activityStatus));

    }
}
