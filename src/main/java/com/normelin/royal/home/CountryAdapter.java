/*
 * Binds each ListBean's name, lowest price and image, blanks the old-price field, and sets a click
 * listener on the row's root view. The listener field is read at click time, so setOnClickListener
 * also works after rows are bound. When the field is null, taps do nothing.
 */
package com.normelin.royal.home;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.bean.goods.CustomCategoryGoodsBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 店铺首页“全国”分类的商品网格：图片、名称与价格；点一项把商品 id 交给 OnClickListener。
 */
public class CountryAdapter extends BaseQuickAdapter<CustomCategoryGoodsBean.BodyBean.ListBean, BaseViewHolder> {

    private OnClickListener onClickListener;

    public CountryAdapter(List<CustomCategoryGoodsBean.BodyBean.ListBean> data) {
        super(R.layout.item_home_goods, data);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CustomCategoryGoodsBean.BodyBean.ListBean item) {
        helper.setText(R.id.tv_home_goods_name, item.getGoodsname());
        helper.setText(R.id.tv_home_goods_price, "¥" + item.getMin_price());
        // Always set empty: this grid shows no old price.
        helper.setText(R.id.tv_home_goods_old_price, "");
        ImageView iv = helper.getView(R.id.iv_home_goods_img);
        // The image loads asynchronously through Universal Image Loader with the shared display
        // options preset 2.
        ImageLoader.getInstance().displayImage(item.getGoods_img(), iv, ImageLoaderConfig.initDisplayOptions(2));
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Only the goods id from getGid is passed, not the whole item.
                    onClickListener.click(item.getGid());
                }
            }
        });
    }

    public interface OnClickListener {
        void click(String goodsId);
    }
}
