/*
 * Supplies a store's pictures to a FlowLayout. Each picture becomes its own ImageView inflated
 * from a layout, and Universal Image Loader fills it asynchronously with the shared display
 * options. A null list is replaced by an empty one, so the layout simply shows no pictures.
 */
package com.elsabex.shoppingmall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.alrevex.bean.shoppingmall.StoreBranchDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's pictures in the head/branch store detail, as thumbnails in a flow layout.
 */
public class HeadStorePictureAdapter extends TagAdapter<StoreBranchDetailBean.BodyBean.ShopPicBean> {

    private final LayoutInflater inflater;

    public HeadStorePictureAdapter(Context context, List<StoreBranchDetailBean.BodyBean.ShopPicBean> pictures) {
        super(pictures == null ? new ArrayList<StoreBranchDetailBean.BodyBean.ShopPicBean>() : pictures);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, StoreBranchDetailBean.BodyBean.ShopPicBean picture) {
        // Inflated against the parent for its layout params, but not attached; the returned view
        // is placed by the flow layout.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.item_head_store_picture, parent, false);
        // The thumbnail is preferred. When storetumb is null or empty, the full image storeimg is
        // loaded instead.
        String url = picture.storetumb != null && picture.storetumb.length() > 0 ? picture.storetumb : picture.storeimg;
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderConfig.initDisplayOptions());
        return imageView;
    }
}
