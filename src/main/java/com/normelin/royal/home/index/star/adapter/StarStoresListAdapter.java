/*
 * Shows store bodies in a ListView-style widget through BaseAdapter, one item_home_store row per
 * body with logo, name, address and distance. getView inflates a row only when none can be
 * recycled, and it rewrites every field on each call. setData replaces the held list without
 * notifying, so the host calls notifyDataSetChanged afterwards for the change to appear.
 */
package com.normelin.royal.home.index.star.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.home.index.star.bean.StarStoresListBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 明星店铺列表：店铺 logo、名称、地址与距离。type 为列表来源（1 活动推荐的店铺），目前各来源显示相同。
 */
public class StarStoresListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<StarStoresListBean.Body> list;
    private int type;

    public StarStoresListAdapter(Context context, ArrayList<StarStoresListBean.Body> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public void setData(ArrayList<StarStoresListBean.Body> list) {
        // Swaps the reference only; getCount and getView read the new list the next time the view
        // asks.
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so setData(null) empties the view once it is notified.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_store, parent, false);
        }
        StarStoresListBean.Body body = list.get(position);
        ImageLoader.getInstance().displayImage(body.getLogo(), (ImageView) convertView.findViewById(R.id.iv_home_store_logo),
                ImageLoaderConfig.initDisplayOptions(2));
        ((TextView) convertView.findViewById(R.id.tv_home_store_name)).setText(body.getStorename());
        ((TextView) convertView.findViewById(R.id.tv_home_store_address)).setText(body.getAddress());
        ((TextView) convertView.findViewById(R.id.tv_home_store_distance)).setText(TextUtils.isEmpty(body.getMeter()) ? "" : body.getMeter());
        return convertView;
    }
}
