/*
 * Shows who took a red packet, one row per grab record, with the taker's head image, name, time
 * and amount. The list reference passed in is kept as is, so rows added to it by the caller show
 * after notifyDataSetChanged. A null list counts as empty.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.RedGrabDetailBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Who took a red packet: head, name, when, and how much.
 */
public class RedPaperDetailAdapter extends BaseAdapter {

    private final Context context;
    private final List<RedGrabDetailBean> list;

    public RedPaperDetailAdapter(Context context, List<RedGrabDetailBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields no rows instead of failing.
        return list == null ? 0 : list.size();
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
        ViewHolder holder;
        // Inflates and looks up the views only for new rows; recycled rows reuse the ViewHolder
        // kept in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_red_paper_detail, parent, false);
            holder = new ViewHolder();
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RedGrabDetailBean bean = list.get(position);
        // The image loader fetches the thumbnail form of the taker's photo into the head view.
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.getPhoto()), holder.iv_head,
                ImageLoaderConfig.initDisplayOptions(7));
        holder.tv_name.setText(bean.getName());
        // The time is shown as the record holds it, without formatting.
        holder.tv_time.setText(bean.getTime());
        // "元" is added only when an amount exists: "1.50" shows "1.50元", and an empty amount shows
        // blank text instead of a bare "元".
        holder.tv_money.setText(AppTools.isEmptyString(bean.getMoney()) ? "" : bean.getMoney() + "元");
        return convertView;
    }

    private static class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_time;
        TextView tv_money;
    }
}
