/*
 * Fills a grid with one image per path in the given list. getView inflates a cell once, caches its
 * views in a ViewHolder stored as the view's tag, and reuses that cell for later positions. Each
 * bind tags the image view with its path and then loads the image through ImageLoader. For an
 * empty path it instead cancels any pending load and clears the picture, so a recycled cell does
 * not keep showing the previous image.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 选图九宫格适配器
 */

public class SelectRedImageAdapter extends BaseAdapter {

    private String tag = "SelectImageAdapter";
    private List<String> list;
    private LayoutInflater mInflater;
    private Context context;
    private boolean isPrize = false;
    private HashMap<Integer, String> map = new HashMap<Integer, String>();

    /**
     * Delegates to the three-argument constructor with isPrize set to false.
     */
    public SelectRedImageAdapter(Context context, List<String> list) {
        this(context, list, false);
    }

    public SelectRedImageAdapter(Context context, List<String> list,
                                 boolean isPrize) {
        super();
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.isPrize = isPrize;
    }

    /**
     * The list must be non-null; its size is the cell count and positions index it directly.
     */
    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The position doubles as the id, so an item's id changes whenever earlier entries are added
     * or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        String path = list.get(position);
        if (convertView == null) {

            convertView = mInflater.inflate(
                    R.layout.item_active_published_grida, null);
            holder = new ViewHolder();
            holder.iv_selectPhone = (ProcessImageView) convertView
                    .findViewById(R.id.item_grida_image);
            holder.tvPrize = (TextView) convertView
                    .findViewById(R.id.tv_prize);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.iv_selectPhone.setTag(path);
        if (!AppTools.isEmptyString(path)) {

            ImageLoader.getInstance().displayImage(path,
                    holder.iv_selectPhone,
                    ImageLoaderConfig.initDisplayOptions(2));
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_selectPhone);
            holder.iv_selectPhone.setImageDrawable(null);
        }

        return convertView;
    }

    private class ViewHolder {
        ProcessImageView iv_selectPhone;
        TextView tvPrize;
    }
}
