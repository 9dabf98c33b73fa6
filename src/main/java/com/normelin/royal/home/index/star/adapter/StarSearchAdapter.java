/*
 * Feeds search results to a ListView-style widget through BaseAdapter, reusing the store row
 * layout for image, title and content. The constructor keeps a reference to the given list:
 * addData appends to that list and clearAll empties it, each then notifying the view to redraw.
 * getView rebinds every field and the click listener on each call, and a click hands the row
 * position to the ItemOnclickInterface.
 */
package com.normelin.royal.home.index.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.home.index.star.bean.StarSearchBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 明星城市搜索结果列表：图片、标题与说明；点一行把位置交给宿主。
 */
public class StarSearchAdapter extends BaseAdapter {

    private Context context;
    private List<StarSearchBean.Data> list;
    private ItemOnclickInterface itemOnclickInterface;

    public StarSearchAdapter(Context context, List<StarSearchBean.Data> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemOnclickInterface(ItemOnclickInterface itemOnclickInterface) {
        this.itemOnclickInterface = itemOnclickInterface;
    }

    public void addData(List<StarSearchBean.Data> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void clearAll() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view draws no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after addData or clearAll.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is none to recycle. Every field below is then set
            // on each call, so a reused row keeps nothing from its last item.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_store, parent, false);
        }
        StarSearchBean.Data data = list.get(position);
        ImageLoader.getInstance().displayImage(data.getImg(), (ImageView) convertView.findViewById(R.id.iv_home_store_logo),
                ImageLoaderConfig.initDisplayOptions(2));
        ((TextView) convertView.findViewById(R.id.tv_home_store_name)).setText(data.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_home_store_address)).setText(data.getContent());
        ((TextView) convertView.findViewById(R.id.tv_home_store_distance)).setText("");
        // A fresh listener on each bind captures this call's position. Keeping the old listener
        // would report the row's previous position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclickInterface != null) {
                    itemOnclickInterface.onClick(position);
                }
            }
        });
        return convertView;
    }

    public interface ItemOnclickInterface {
        /**
         * Receives the row position of the tapped result.
         */
        void onClick(int type);
    }
}
