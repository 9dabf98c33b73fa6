/*
 * Renders the mixed rows of the star-city goods list from one list of StarMultipleItem. Each
 * item's type picks the layout registered in the constructor and the matching branch of convert,
 * which casts item.getData() to the bean that type carries. Type 1 rows build a horizontal strip
 * of goods views by hand in convertTip and report taps through the listener set with
 * setOnTipItemClickListener. Type 4 rows register tv_more as a child click, so the host's
 * item-child-click listener handles expand and collapse, and the list must be rebound for the new
 * label and icon to show.
 */
package com.normelin.royal.home.index.star.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.bean.home_index.StarTitleBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.index.CategoryAndGoodsListBean;
import com.alrevex.bean.index.StarMultipleItem;

import java.util.List;

/**
 * 商品推荐（明星城市）列表的各行：
 * 1 “尖货”横向滚动的商品（点击交给 OnTipItemClickListener），2 分类标题，3 商品，
 * 4 分类底部的“查看更多 / 收起”（tv_more 为子控件点击，图标以 "4more"+分类位置 为 tag 供宿主查找）。
 */
public class StarMultiAdapter extends BaseMultiItemQuickAdapter<StarMultipleItem, BaseViewHolder> {

    /**
     * Optional, and read only at click time, so it may be set after the rows are bound.
     */
    private OnTipItemClickListener onTipItemClickListener;

    public StarMultiAdapter(List<StarMultipleItem> data) {
        super(data);
        // Types 2 and 4 share item_home_text, and type 3 reuses the store row layout.
        addItemType(1, R.layout.item_home_tip);
        addItemType(2, R.layout.item_home_text);
        addItemType(3, R.layout.item_home_store);
        addItemType(4, R.layout.item_home_text);
    }

    public void setOnTipItemClickListener(OnTipItemClickListener listener) {
        this.onTipItemClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, StarMultipleItem item) {
        switch (item.getItemType()) {
            case 1:
                // The payload class is fixed for each item type; a payload of another class throws
                // ClassCastException at this cast.
                convertTip(helper, (CategoryAndGoodsListBean.Body) item.getData());
                break;
            case 2: {
                StarTitleBean title = (StarTitleBean) item.getData();
                helper.setText(R.id.tv_home_text, title.getName());
                // The title row shares its layout with the footer row, so it hides the
                // more-controls that the footer shows.
                helper.setVisible(R.id.tv_more, false);
                helper.setVisible(R.id.iv_home_more, false);
                break;
            }
            case 3: {
                CategoryAndGoodsListBean.GoodList goods = (CategoryAndGoodsListBean.GoodList) item.getData();
                helper.setText(R.id.tv_home_store_name, goods.getGoodsname());
                // The price is prefixed with the yuan sign, e.g. a min price of 9.9 renders as
                // ¥9.9.
                helper.setText(R.id.tv_home_store_address, "¥" + goods.getMin_price());
                // The store layout's distance field has no meaning for goods, so it is blanked.
                helper.setText(R.id.tv_home_store_distance, "");
                ImageView iv = helper.getView(R.id.iv_home_store_logo);
                ImageLoader.getInstance().displayImage(goods.getGoods_img(), iv, ImageLoaderConfig.initDisplayOptions(2));
                break;
            }
            case 4: {
                helper.setText(R.id.tv_home_text, "");
                helper.setVisible(R.id.tv_more, true);
                // The label and the icon both follow isExtended, so flipping the flag on the item
                // and rebinding switches them together.
                helper.setText(R.id.tv_more, item.isExtended() ? "收起" : "查看更多");
                ImageView ivMore = helper.getView(R.id.iv_home_more);
                ivMore.setVisibility(View.VISIBLE);
                // e.g. a titlePosition of 2 gives the tag 4more2.
                ivMore.setTag("4more" + item.getTitlePosition());
                ivMore.setImageResource(item.isExtended() ? R.drawable.btn_packup : R.drawable.btn_more);
                // Taps on tv_more go to BaseQuickAdapter's item-child-click listener, not to the
                // item click.
                helper.addOnClickListener(R.id.tv_more);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fills a type 1 row: the title, then one inflated item_home_goods view per good, added to
     * ll_home_tip_goods in list order.
     */
    private void convertTip(BaseViewHolder helper, CategoryAndGoodsListBean.Body body) {
        helper.setText(R.id.tv_home_tip_title, body.getCategoryname());
        LinearLayout container = helper.getView(R.id.ll_home_tip_goods);
        // Rows are recycled, so the goods views from the previous binding are removed first.
        // Without this the strip would grow on every rebind.
        container.removeAllViews();
        List<CategoryAndGoodsListBean.GoodList> goodsList = body.getGoodslList();
        // With no goods list, the row keeps only its title and an empty strip.
        if (goodsList == null) {
            return;
        }
        // A fixed width of 120 dp, converted to pixels and truncated; e.g. a density of 2.75 gives
        // 330 px per goods view.
        int itemWidth = (int) (120 * mContext.getResources().getDisplayMetrics().density);
        for (final CategoryAndGoodsListBean.GoodList goods : goodsList) {
            // Inflated with the container as parent but not attached, so the LinearLayout params
            // can be set before addView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_goods, container, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            ImageLoader.getInstance().displayImage(goods.getGoods_img(), (ImageView) view.findViewById(R.id.iv_home_goods_img),
                    ImageLoaderConfig.initDisplayOptions(2));
            ((TextView) view.findViewById(R.id.tv_home_goods_name)).setText(goods.getGoodsname());
            ((TextView) view.findViewById(R.id.tv_home_goods_price)).setText("¥" + goods.getMin_price());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTipItemClickListener != null) {
                        // goods is final for each iteration, so every view reports the gid of its
                        // own good.
                        onTipItemClickListener.onClick(goods.getGid());
                    }
                }
            });
            container.addView(view);
        }
    }

    public interface OnTipItemClickListener {
        void onClick(String goodsId);
    }
}
