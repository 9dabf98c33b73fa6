/*
 * Feeds a grid with one image per URL from the list passed in. getCount sizes the grid, and
 * getView inflates or reuses a cell and has the shared ImageLoader load that URL into the cell's
 * image view.
 */
package com.normelin.royal.shopdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 店铺详情里的店铺图片网格：每格一张图片（网址）。
 */
public class ShopDetailGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> lists;

    public ShopDetailGridAdapter(Context context, ArrayList<String> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the grid shows nothing.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only a missing cell is inflated. The image view is looked up again on every call,
        // because no holder is kept in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_detail_grid, parent, false);
        }
        imageView = (ImageView) convertView.findViewById(R.id.iv_shop_detail_grid);
        ImageLoader.getInstance().displayImage(lists.get(position), imageView, ImageLoaderConfig.initDisplayOptions(2));
        return convertView;
    }
}
