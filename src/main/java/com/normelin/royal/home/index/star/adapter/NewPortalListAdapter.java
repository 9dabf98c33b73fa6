/*
 * Binds each local-window cell to an item_home_portal row. BaseQuickAdapter inflates the layout
 * given to the constructor and calls convert once per visible cell, which sets the scene title and
 * starts an asynchronous load of the main picture.
 */
package com.normelin.royal.home.index.star.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.index.HomeLocalWindowBean;

import java.util.List;

/**
 * 本地之窗列表：每项一张主图与标题。
 */
public class NewPortalListAdapter extends BaseQuickAdapter<HomeLocalWindowBean.Cell, BaseViewHolder> {

    public NewPortalListAdapter(List<HomeLocalWindowBean.Cell> data) {
        super(R.layout.item_home_portal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeLocalWindowBean.Cell item) {
        helper.setText(R.id.tv_home_portal_title, item.getScenetitle());
        ImageView iv = helper.getView(R.id.iv_home_portal_pic);
        // Type 2 falls to the default case of ImageLoaderConfig.getDefaultImage, so the
        // placeholder handed to the options is no_image.
        ImageLoader.getInstance().displayImage(item.getMainpic(), iv, ImageLoaderConfig.initDisplayOptions(2));
    }
}
