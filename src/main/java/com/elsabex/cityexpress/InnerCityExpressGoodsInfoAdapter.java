/*
 * Feeds a ListView with one row per goods item of a delivery order's detail, and recycles row
 * views through a holder kept in each view's tag. getView inflates a row only when no recycled
 * view is given, then hands the goods' thumbnail, name, spec, gDiscount and count to
 * GoodsRowHolder.bind, which fills the row and shows an empty or default text for missing values.
 */
package com.elsabex.cityexpress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.cityexpress.DeliverOrderDetailBean;

import java.util.List;

/**
 * The goods of a city delivery order in its detail page: picture, name, spec, price and count.
 */
public class InnerCityExpressGoodsInfoAdapter extends BaseAdapter {

    /**
     * The caller's list is kept as passed, so later changes to it show once the adapter is told
     * the data changed; it may be null, which getCount reports as zero rows.
     */
    private final List<DeliverOrderDetailBean.BodyBean.GoodsListBean> mGoodsList;

    public InnerCityExpressGoodsInfoAdapter(List<DeliverOrderDetailBean.BodyBean.GoodsListBean> goodsList) {
        mGoodsList = goodsList;
    }

    @Override
    public int getCount() {
        return mGoodsList == null ? 0 : mGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order and change when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsRowHolder holder;
        // A new row is inflated with attachToRoot false, because the ListView attaches it itself;
        // a recycled row reuses the holder stored in its tag, so findViewById runs only once per
        // row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_express_goods_info, parent, false);
            holder = new GoodsRowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GoodsRowHolder) convertView.getTag();
        }
        DeliverOrderDetailBean.BodyBean.GoodsListBean goods = mGoodsList.get(position);
        // The row's price text comes from gDiscount.
        holder.bind(goods.goodsThumb, goods.gName, goods.specString, goods.gDiscount, goods.nums);
        return convertView;
    }

    /**
     * One goods row of item_city_express_goods_info.
     */
    static class GoodsRowHolder {
        final ImageView image;
        final TextView name;
        final TextView spec;
        final TextView price;
        final TextView num;

        GoodsRowHolder(View view) {
            image = (ImageView) view.findViewById(R.id.iv_express_goods_img);
            name = (TextView) view.findViewById(R.id.tv_express_goods_name);
            spec = (TextView) view.findViewById(R.id.tv_express_goods_spec);
            price = (TextView) view.findViewById(R.id.tv_express_goods_price);
            num = (TextView) view.findViewById(R.id.tv_express_goods_num);
        }

        void bind(String imageUrl, String goodsName, String specText, String priceText, String nums) {
            // Every bind reloads the image, so a recycled row drops the picture of the goods it
            // showed before.
            ImageLoader.getInstance().displayImage(imageUrl, image, ImageLoaderConfig.initDisplayOptions());
            name.setText(goodsName == null ? "" : goodsName);
            spec.setText(specText == null ? "" : specText);
            // A null price leaves the field empty rather than showing a bare ¥; a price "12.50"
            // shows as ¥12.50.
            price.setText(priceText == null ? "" : "¥" + priceText);
            // A missing count shows as x0; a count "3" shows as x3.
            num.setText("x" + (nums == null ? "0" : nums));
        }
    }
}
