/*
 * Shows a branch store's sales figures as item_saleinfo rows, per category when type is 0 or per
 * product when type is 1. getView reuses rows through the ViewHolder tag. For each non-null bean,
 * it loads an image and sets a name and a sales/inventory text. The mode decides which image view,
 * image URL and name getter are used. type is fixed at construction and has no setter, so one
 * adapter instance always draws a single mode.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.StoreBranchSaleinfoBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Mine_adapter_ShopBranchSaleinfo extends BaseAdapter {
    private List<StoreBranchSaleinfoBean> list;
    private LayoutInflater mInflater = null;
    private int type = 0;// 0分类 1商品

    public Mine_adapter_ShopBranchSaleinfo(Context context, List<StoreBranchSaleinfoBean> list, int type) {
        this.list = list;
        // The inflater is created once from the context and the context itself is not kept, so
        // getView has no other access to resources.
        this.mInflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holderview;
        // This is the holder pattern. The four views are looked up once per inflated row and then
        // reused through the tag.
        if (convertView == null) {
            holderview = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_saleinfo, null);
            holderview.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holderview.iv_photo2 = (ImageView) convertView.findViewById(R.id.iv_photo2);
            holderview.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holderview.tv_sales_and_inventory = (TextView) convertView.findViewById(R.id.tv_sales_and_inventory);
            convertView.setTag(holderview);
        } else {
            holderview = (ViewHolder) convertView.getTag();
        }


        StoreBranchSaleinfoBean bean = list.get(position);
        if (bean != null) {

            // Category mode fills iv_photo from getSymbol_pic() and uses the category name. Any
            // type other than 0 or 1 binds nothing, so the row keeps whatever it last showed.
            if (type == 0) {
                ImageLoader.getInstance().displayImage(bean.getSymbol_pic(), holderview.iv_photo, ImageLoaderConfig.initDisplayOptions(2));
                holderview.tv_name.setText(bean.getG_catgryname());
                // Sales and inventory are joined with a slash. For example, sales 12 and inventory
                // 30 display as "12/30".
                holderview.tv_sales_and_inventory.setText(bean.getSales() + "/" + bean.getInventory());

            } else if (type == 1) {

                // Product mode hides iv_photo and shows iv_photo2 in its place. The thumbnail URL
                // and product name come from different getters than in category mode.
                holderview.iv_photo.setVisibility(View.GONE);
                holderview.iv_photo2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holderview.iv_photo2, ImageLoaderConfig.initDisplayOptions(2));
                holderview.tv_name.setText(bean.getGoodsname());
                holderview.tv_sales_and_inventory.setText(bean.getSales() + "/" + bean.getInventory());
            }
        }


        return convertView;
    }

    /**
     * The class is static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        private ImageView iv_photo;
        private ImageView iv_photo2;
        private TextView tv_name;
        private TextView tv_sales_and_inventory;
    }

}
