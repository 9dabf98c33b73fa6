/*
 * Binds the rows of a shop's home page list, where each StarMultipleItem's item type picks one of
 * the layouts registered in the constructor. convert dispatches on that type to a binder that
 * casts item.getData() to the payload that type expects. Banner rows keep only the ads that have
 * an image and pass taps to the listener set through setOnBannerItemClickListener. Goods rows
 * accept three goods classes and reduce each to the same strings before filling one card layout.
 * Child views registered with addOnClickListener report their taps through the adapter's
 * child-click mechanism, and sizes are derived from Constants.scrrenWidth and scrrenHeight.
 */
package com.normelin.royal.home.index;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.bean.home_index.IndexBannerBean;
import com.normelin.royal.bean.home_index.IndexShopBannerBean;
import com.normelin.royal.bean.home_index.NewPromotionGoods;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.BannerLayout;
import com.normelin.royal_home.R;
import com.elsabex.util.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.index.StarMultipleItem;
import com.alrevex.bean.index.indexshop.PromotionImageTitle;

import java.util.ArrayList;
import java.util.List;

public class IndexShopMultiAdapter extends BaseMultiItemQuickAdapter<StarMultipleItem, BaseViewHolder> {
    /**
     * Receives the ad behind a tapped banner page; while null, banner taps are ignored.
     */
    public BannerOnItemClickListener bannerOnItemClickListener;

    public IndexShopMultiAdapter(List<StarMultipleItem> data) {
        super(data);
        // Each item type id maps to one layout; types 14 and 21 have no case in convert, so their
        // layouts are shown exactly as inflated.
        addItemType(11, R.layout.item_index_shop_banner);
        addItemType(18,R.layout.layout_index_shop_store_red);
        addItemType(12, R.layout.item_index_promotion_title_new);
        addItemType(13, R.layout.item_shop_boutique);
        addItemType(14, R.layout.item_index_recommend_title_new);
        addItemType(19, R.layout.layout_index_empty);
        addItemType(20, R.layout.layout_index_new_promotion_img_title);
        addItemType(21, R.layout.item_index_newgood_title_new);
        addItemType(22, R.layout.layout_index_shop_store_active);
    }

    @Override
    public int getDefItemViewType(int position) {
        try{
            // Any exception from the base lookup is swallowed and yields -255, a type for which no
            // layout is registered here.
            return super.getDefItemViewType(position);
        }catch(Exception e){
            return -255;
        }

    }

    private void initImgTitle(BaseViewHolder helper, StarMultipleItem item){
        // Type 20 rows must carry a PromotionImageTitle; any other payload throws
        // ClassCastException.
        PromotionImageTitle pos=(PromotionImageTitle)item.getData();
        ImageView ivUrl=helper.getView(R.id.ivPromotionTitle);
        // Keeps a 720:300 aspect at full screen width, e.g. 1080 px wide gives 1080*300/720 = 450
        // px; the multiplication comes first so integer division does not truncate the ratio to 0.
        ivUrl.getLayoutParams().height=Constants.scrrenWidth*300/720;
        // The params object was changed in place, so it is set again to make the view request a
        // new layout.
        ivUrl.setLayoutParams(ivUrl.getLayoutParams());
        helper.addOnClickListener(R.id.ivPromotionTitle);
        if(!AppTools.isEmpty(pos.prom_img)){
            ImageLoader.getInstance().displayImage(pos.prom_img, ivUrl, ImageLoaderConfig.initDisplayOptions(2));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, StarMultipleItem item) {
        // Dispatches on the holder's view type; types with no case here are left as inflated.
        switch (helper.getItemViewType()) {
            case 11:
                initBannerView(helper, item);
                break;
            case 13:
                initGoods(helper, item);
                break;
            case 19:
                initEmptyDataLayout(helper, item);
                break;
            case 20:
                initImgTitle(helper,item);
                break;
            case 12:
                // Types 12 and 18 carry no data to bind; only the tap target is registered.
                helper.addOnClickListener(R.id.tv_index_promotionGoods);
                break;
            case 18:
                helper.addOnClickListener(R.id.ivShopRed);
                break;
            case 22:
                ImageView promotion = helper.getView(R.id.ivPromotion);
                ImageView active = helper.getView(R.id.ivActivity);
                // Both images become squares a third of the screen wide, e.g. 1080 / 3 = 360 px.
                int wd = Constants.scrrenWidth / 3;
                promotion.setLayoutParams(new LinearLayout.LayoutParams(wd, wd));
                active.setLayoutParams(new LinearLayout.LayoutParams(wd, wd));


                helper.addOnClickListener(R.id.ivPromotion);
                helper.addOnClickListener(R.id.ivActivity);


                break;

        }

    }

    private void initBannerView(BaseViewHolder helper, StarMultipleItem item) {
        // Type 11 rows must carry an IndexShopBannerBean.
        IndexShopBannerBean bannerBean = (IndexShopBannerBean) item.getData();
        // Forces the row to full width with content height, whatever params the row view had
        // before.
        helper.getConvertView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        BannerLayout banner = helper.getView(R.id.banner);
        final List<IndexBannerBean.PromotionAds> promotionAdsList = bannerBean.getPromotionAdsList();
        // Kept index-aligned with urlList, so a banner page position maps back to its ad even when
        // ads without images are skipped, e.g. ads [A (no image), B, C] give urls [B, C] and page
        // 0 maps to B.
        final List<IndexBannerBean.PromotionAds> shownAdsList = new ArrayList<>();
        // With a null or empty ad list setViewUrls is not called, so the banner keeps the pages it
        // already had.
        if (promotionAdsList != null && promotionAdsList.size() > 0) {
            List<String> urlList = new ArrayList<>();
            for (IndexBannerBean.PromotionAds promotionAds : promotionAdsList) {
                if (!TextUtils.isEmpty(promotionAds.getProm_img())) {
                    urlList.add(promotionAds.getProm_img());
                    shownAdsList.add(promotionAds);
                }
            }
            banner.setViewUrls(urlList);
        }
        // The listener is installed again on every bind and captures this bind's shownAdsList.
        banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (null != bannerOnItemClickListener) {
                    // Ignores positions past the filtered list.
                    if (shownAdsList.size() > position) {

                        bannerOnItemClickListener.onItemClick(shownAdsList.get(position));
                    }
                }

            }
        });

    }

    /**
     * The field is read at tap time, so the listener may be set after rows are already bound.
     */
    public void setOnBannerItemClickListener(BannerOnItemClickListener onBannerItemClickListener) {
        this.bannerOnItemClickListener = onBannerItemClickListener;
    }

    /**
     * Package-private, so only code in this package can name or implement it.
     */
    interface BannerOnItemClickListener {
        void onItemClick(IndexBannerBean.PromotionAds promotionAds);
    }

    private void initGoods(BaseViewHolder helper, StarMultipleItem item) {
        // The payload is one of three goods classes; any other object leaves every string empty
        // and shows a blank card.
        Object object = item.getData();
        ImageView ivShop = helper.getView(R.id.iv_shop);
        // The product image is a square half the screen wide, e.g. 540 px on a 1080 px screen.
        int wd = Constants.scrrenWidth / 2;
        ivShop.setLayoutParams(new LinearLayout.LayoutParams(wd, wd));
        // Hidden by default and shown again only for NewPromotionGoods.Goodslist; the reset
        // matters because holders are recycled between payload kinds.
        helper.getView(R.id.imgRight).setVisibility(View.GONE);

        String imgUrl = "";
        String goodsName = "";
        String currentPrice = "";
        String price = "";
        String activityStatus = "";

        if (object instanceof Goods) {
            Goods goods = (Goods) object;
            imgUrl = goods.getGoods_img();
            goodsName = goods.getGoodsname();
            currentPrice = goods.getMin_price();
            price = goods.getPrice();
            activityStatus = goods.getActivityStatus();
        } else if (object instanceof NewPromotionGoods.Goodslist) {
            NewPromotionGoods.Goodslist goods = (NewPromotionGoods.Goodslist) object;
            imgUrl = goods.getGoodsImg();
            goodsName = goods.getGoodsname();
            currentPrice = goods.getMinPrice();
            price = goods.getPrice();
            // Concatenating with "" turns the value into a String whatever type the getter
            // returns, e.g. 1 becomes "1".
            activityStatus = goods.getActivityStatus()+"";
           helper.getView(R.id.imgRight).setVisibility(View.VISIBLE);

        } else if (object instanceof IndexBannerBean.NewGood) {
            IndexBannerBean.NewGood goods = (IndexBannerBean.NewGood) object;
            imgUrl = goods.getGoodsImg();
            goodsName = goods.getGoodsname();
            currentPrice = goods.getMinPrice();
            price = goods.getPrice();
            activityStatus = goods.getActivityStatus();
        }
        // The whole card is the tap target.
        helper.addOnClickListener(R.id.ll_item);
        if (!TextUtils.isEmpty(goodsName)) {
            helper.setText(R.id.tv_goodsname, goodsName);
        } else {
            helper.setText(R.id.tv_goodsname, "");
        }

        if (!TextUtils.isEmpty(currentPrice)) {
            // parseDouble throws NumberFormatException for a non-numeric price, which propagates
            // out of convert.
            double minPriceF = Double.parseDouble(currentPrice);
            // The raw string is shown, e.g. "12.50" becomes "¥12.50", with the symbol at 14dp and
            // the digits at 18dp.
            SpannableString sspMyMoney = new SpannableString("¥" + currentPrice + "");
            AbsoluteSizeSpan two = new AbsoluteSizeSpan(StringUtil.dip2px(mContext, 14));
            AbsoluteSizeSpan five = new AbsoluteSizeSpan(StringUtil.dip2px(mContext, 18));
            sspMyMoney.setSpan(two, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sspMyMoney.setSpan(five, 1, sspMyMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_current_price, sspMyMoney);
        } else {
            helper.setText(R.id.tv_current_price, "");
        }
        if (!TextUtils.isEmpty(price)) {
            helper.setText(R.id.tv_price, "¥" + price);
        } else {
            helper.setText(R.id.tv_price, "");
        }
        // For rows spanning 2 columns the URL is cut just after its first ".jpg", e.g.
        // "x/a.jpg?w=200" becomes "x/a.jpg".
        if (item.getSpanSize() == 2) {
            if (!AppTools.isEmpty(imgUrl)) {
                if (imgUrl.contains(".jpg")) {
                    imgUrl = imgUrl.substring(0, imgUrl.indexOf(".jpg") + 4);
                }

            }
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, ivShop, ImageLoaderConfig.initDisplayOptions(2));
        } else {
            // Cancels any pending load so a late result from the holder's previous item cannot
            // fill the reused view, then clears it.
            ImageLoader.getInstance().cancelDisplayTask(ivShop);
            ivShop.setImageDrawable(null);
        }
        // The red-packet badge shows only when activityStatus is "1" in any case; a null status
        // gives false.
        helper.setVisible(R.id.iv_obtain_red_packet_icon, "1".equalsIgnoreCase(activityStatus));


    }

    private void initEmptyDataLayout(BaseViewHolder helper, StarMultipleItem item) {
        // Type 19 rows must carry a Boolean; unboxing null throws NullPointerException.
        boolean isFactory = (boolean) item.getData();
        // true shows the clickable tv_release view, false shows tv_normal; both branches set both
        // views because holders are reused.
        if(isFactory){
            helper.getView(R.id.tv_normal).setVisibility(View.GONE);
            helper.getView(R.id.tv_release).setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.tv_release);
        }else{
            helper.getView(R.id.tv_normal).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_release).setVisibility(View.GONE);
        }

        // Screen height minus 126dp, e.g. 1920 px at density 3 gives 1920 - 378 = 1542 px.
        int heigth = Constants.scrrenHeight - DensityUtils.dp2px(mContext,126);
        helper.getConvertView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heigth));

    }

    public void clearAll() {
        // Clears the backing list without notifying, so shown rows remain until a notify call.
        getData().clear();
    }

}
