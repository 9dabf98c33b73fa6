/*
 * Adapts a list of recommended goods for a grid, using the same item layout as the other goods
 * lists. Each cell shows the image, the name and the lowest price, with the old-price text
 * blanked. Tapping a cell hands the goods id to ItemOnclickInterface.
 */
package com.normelin.royal.home.index.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.index.StarRecommendGoodsBean;

import java.util.List;

/**
 * 精品推荐商品网格：图片、名称与价格；点一项把商品 id 交给宿主。
 */
public class IndexStarGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<StarRecommendGoodsBean.Body> list;
    private ItemOnclickInterface itemOnclickInterface;

    /**
     * The list is kept, not copied; addData appends to it, so it must be non-null and mutable.
     */
    public IndexStarGoodsAdapter(Context context, List<StarRecommendGoodsBean.Body> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemOnclickInterface(ItemOnclickInterface itemOnclickInterface) {
        this.itemOnclickInterface = itemOnclickInterface;
    }

    /**
     * Appends and then redraws the whole grid; nothing is deduplicated.
     */
    public void addData(List<StarRecommendGoodsBean.Body> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused. Every field below is set again, the old price
        // included, so no text from an earlier row stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_goods, parent, false);
        }
        final StarRecommendGoodsBean.Body goods = list.get(position);
        ImageLoader.getInstance().displayImage(goods.getGoods_img(), (ImageView) convertView.findViewById(R.id.iv_home_goods_img),
                ImageLoaderConfig.initDisplayOptions(2));
        ((TextView) convertView.findViewById(R.id.tv_home_goods_name)).setText(goods.getGoodsname());
        ((TextView) convertView.findViewById(R.id.tv_home_goods_price)).setText("¥" + goods.getMin_price());
        ((TextView) convertView.findViewById(R.id.tv_home_goods_old_price)).setText("");
        // A new listener is set on each getView so the click reports this position's goods id and
        // not that of the row the view last showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclickInterface != null) {
                    itemOnclickInterface.onClick(goods.getGid());
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the goods id of the tapped cell.
     */
    public interface ItemOnclickInterface {
        void onClick(String goodsId);
    }
}
