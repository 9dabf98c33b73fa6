/*
 * Feeds the member grid on the edit-group screen. It shows one cell per member in its own list and
 * a final cell that is always the add button. The activity changes the list through getAdapterList
 * and calls notifyDataSetChanged. getView chooses the member or add layout by position and stores
 * the position on each delete icon for the activity's delete handler. It uses the same item layout
 * and logic as the create screen's adapter.
 */
package com.elsabex.store.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsabex.store.vip.bean.GridViewVipBean;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.R;

import java.util.ArrayList;

public class EditTagAdapter extends BaseAdapter {
    private Context context;
    /**
     * Separate from the model's list; the activity keeps the two aligned by index.
     */
    private ArrayList<GridViewVipBean> adapterList;
    private DisplayImageOptions options = null;

    public EditTagAdapter(Context context) {
        this.context = context;
        this.adapterList = new ArrayList<GridViewVipBean>();
        // One image-options object, built from the default image resource, is shared by all
        // avatars.
        options = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
    }

    public ArrayList<GridViewVipBean> getAdapterList() {
        return adapterList;
    }

    public void setAdapterList(ArrayList<GridViewVipBean> adapterList) {
        // Swaps the list reference; the activities edit the existing list instead of calling this.
        this.adapterList = adapterList;
    }

    @Override
    public int getCount() {
        // Size plus one for the add cell: 2 members give 3 cells, and an empty list gives only the
        // add cell.
        return adapterList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // No item lookup is offered; getItem returns null and every id is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are looked up once per inflated cell and cached in the holder stored on the
        // view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(com.normelin.royal_home.R.layout.createtag_item_layout, parent, false);
            holder.lay_normal = (FrameLayout) convertView.findViewById(com.normelin.royal_home.R.id.lay_normal);
            holder.lay_last = (FrameLayout) convertView.findViewById(com.normelin.royal_home.R.id.lay_last);
            holder.user_icon = (ImageView) convertView.findViewById(com.normelin.royal_home.R.id.user_icon);
            holder.vip_del = (ImageView) convertView.findViewById(com.normelin.royal_home.R.id.vip_del);
            holder.vip_add = (ImageView) convertView.findViewById(com.normelin.royal_home.R.id.vip_add);
            holder.user_name = (TextView) convertView.findViewById(com.normelin.royal_home.R.id.user_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each branch sets both layouts explicitly, so a recycled former add cell shows correctly
        // as a member cell and the other way round.
        if (position == getCount() - 1) {
            holder.lay_normal.setVisibility(View.GONE);
            holder.lay_last.setVisibility(View.VISIBLE);
        } else {
            holder.lay_normal.setVisibility(View.VISIBLE);
            holder.lay_last.setVisibility(View.GONE);
        }


        // The position is read back by the activity's vipDelOnClick as the index to remove.
        holder.vip_del.setTag(position);

        // The add cell's position equals the list size, so skipping it keeps adapterList.get
        // within range.
        if (position < getCount() - 1) {
            GridViewVipBean bean = adapterList.get(position);
            ImageLoader.getInstance().displayImage(bean.getUser_icon(), holder.user_icon, options);
            holder.user_name.setText(bean.getUser_name());
        }

        return convertView;
    }


    public static class ViewHolder {
        FrameLayout lay_normal;
        FrameLayout lay_last;
        ImageView user_icon;
        ImageView vip_del;
        ImageView vip_add;
        TextView user_name;
    }
}
