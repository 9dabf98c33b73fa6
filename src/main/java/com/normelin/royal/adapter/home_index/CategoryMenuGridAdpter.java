/*
 * Supplies the same category menu entries to an AdapterView such as a grid, inflating item_menu
 * for each entry and styling it by the entry's selected flag. A selected entry shows its underline
 * and image and takes the navigation title color. The others hide both and use the color_666666
 * resource. getItem returns the entry itself, and the item id is its position.
 */
package com.normelin.royal.adapter.home_index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.index.IndexCategoryMenu;

import java.util.List;

public class CategoryMenuGridAdpter extends BaseAdapter {

    private List<IndexCategoryMenu> categoryMenuList;
    private Context context;

    public CategoryMenuGridAdpter(Context context,List<IndexCategoryMenu> categoryMenuList) {
        this.context = context;
        this.categoryMenuList = categoryMenuList;
    }

    @Override
    public int getCount() {
        return categoryMenuList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryMenuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is reused through convertView: its holder is built once, when the view is
        // inflated, and stored as the view's tag, so later binds skip the findViewById lookups.
        TitleViewHolder holder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu,parent,false);
            holder = new TitleViewHolder();
            holder.tvMenuTitle = convertView.findViewById(R.id.tvMenuTitle);
            // The underline view's id comes from the com.alrevex.api resources, not from this
            // module's R.
            holder.line = convertView.findViewById(com.alrevex.api.R.id.line);
            holder.img = convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }

        if (!AppTools.isEmpty(categoryMenuList.get(position).getSubSonBean().className)) {
            holder.tvMenuTitle.setText(categoryMenuList.get(position).getSubSonBean().className);
        } else {
            holder.tvMenuTitle.setText("");
        }
        // Both branches set all three views, so a recycled view never carries another entry's
        // selection styling; changing an entry's selected flag needs notifyDataSetChanged before
        // the grid repaints.
        if(categoryMenuList.get(position).isSelected()){
            holder.line.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.VISIBLE);
            holder.tvMenuTitle.setTextColor(context.getResources().getColor(R.color.titleview_nav_color));
        }else{
            // The underline goes INVISIBLE and still takes its layout space, while the image goes
            // GONE and frees its space.
            holder.line.setVisibility(View.INVISIBLE);
            holder.img.setVisibility(View.GONE);
            holder.tvMenuTitle.setTextColor(context.getResources().getColor(com.alrevex.api.R.color.color_666666));
        }
        return convertView;
    }


    public static class TitleViewHolder {
        private TextView tvMenuTitle;
        private View line;
        private ImageView img;
    }
}
