/*
 * Binds star-store bodies to item_home_store rows. BaseQuickAdapter calls convert for each visible
 * row, which fills name, address and distance and starts an asynchronous load of the logo.
 */
package com.normelin.royal.home.index.star.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.index.StarStoresListBean;

import java.util.List;

/**
 * 明星店铺列表（首页明星城市）：店铺 logo、名称、地址与距离。
 */
public class NewStoresListAdapter extends BaseQuickAdapter<StarStoresListBean.Body, BaseViewHolder> {

    public NewStoresListAdapter(Context context, List<StarStoresListBean.Body> data) {
        super(R.layout.item_home_store, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarStoresListBean.Body item) {
        helper.setText(R.id.tv_home_store_name, item.getStorename());
        helper.setText(R.id.tv_home_store_address, item.getAddress());
        // A null distance is written as an empty string.
        helper.setText(R.id.tv_home_store_distance, item.getMeter() == null ? "" : item.getMeter());
        ImageView iv = helper.getView(R.id.iv_home_store_logo);
        // Type 2 falls to the default case of ImageLoaderConfig.getDefaultImage, so the
        // placeholder handed to the options is no_image.
        ImageLoader.getInstance().displayImage(item.getLogo(), iv, ImageLoaderConfig.initDisplayOptions(2));
    }
}
