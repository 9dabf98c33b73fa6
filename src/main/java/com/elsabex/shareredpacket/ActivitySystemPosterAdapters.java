/*
 * Supplies the rows of the poster list, one per SystemPosterBean. It reads the list it was given
 * by reference, so changes its owner makes appear after notifyDataSetChanged. Each row loads the
 * bean's image, and when the bean's selector flag is set it shows the mark and a grey tint.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.shareredpacket.SystemPosterBean;

import java.util.List;

public class ActivitySystemPosterAdapters extends BaseAdapter {

    private List<SystemPosterBean> mList;
    private Context mContext;

    public ActivitySystemPosterAdapters(List<SystemPosterBean> list,Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, while getItem and getView still index the list directly.
        return null != mList ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(mContext).inflate(R.layout.item_store_redpacket_system_posters, null);
        ViewHolder holder = new ViewHolder();
        holder.iv_select = (ImageView) view.findViewById(com.secure.pay.R.id.iv_select);
        holder.iv_showPhoto = (ImageView) view.findViewById(R.id.iv_showPhoto);
        view.setTag(holder);

        // A null entry leaves the row with whatever the layout shows by default.
        SystemPosterBean bean = mList.get(i);
        if (null != bean){
            ImageLoader.getInstance().displayImage(bean.getImgUrl(), holder.iv_showPhoto, ImageLoaderConfig.initDisplayOptions(2));
            // Marked rows get the check icon and a grey multiply tint. Unmarked rows drop the tint
            // and hide the icon, so the look always follows the bean's flag.
            if (bean.isSelector()){
                holder.iv_select.setVisibility(View.VISIBLE);
                holder.iv_showPhoto.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }else{
                holder.iv_showPhoto.clearColorFilter();
                holder.iv_select.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Holds the two image views of a row, and is stored as the row view's tag.
     */
    public class ViewHolder {
        private ImageView iv_showPhoto;
        private ImageView iv_select;
    }
}
