/*
 * Lists ride-sharing driver or passenger entries in a ListView, building each row from the
 * TravelItemBean at that position. A single adapter-wide drive_type picks the row layout and the
 * fields filled in, so callers set it through setDrive_type before rows are requested. getView
 * inflates a row once, caches its child views in a ViewHolder stored as the row's tag, and then
 * fills them from the bean on every call.
 */
package com.normelin.royal.adapter.travel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.travel.TravelItemBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 顺风车，拼车司机、乘客列表数据适配器
 */
public class TravelAdapter extends BaseAdapter {
    private List<TravelItemBean> list;
    private LayoutInflater mInflater = null;
    /**
     * Starts at -1 and applies to every row at once. A value of 0 selects the driver layout, which
     * shows driving years. Any other value, -1 included, selects the carpooling layout, which
     * shows departure time and the start and end addresses.
     */
    private int drive_type=-1;

    public TravelAdapter(Context context, List<TravelItemBean> list) {
        // The caller's list is kept by reference, so changes to it appear once the caller calls
        // notifyDataSetChanged.
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    public int getDrive_type() {
        return drive_type;
    }

    public void setDrive_type(int drive_type) {
        this.drive_type = drive_type;
    }

    public int getCount() {
        return list.size();
    }


    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an item's id changes when items before it are
        // added or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, the current drive_type, whatever the item.
        return this.drive_type;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates its layout and looks up its views once; a recycled row takes the
        // holder from its tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            if (drive_type==0) {
                convertView = mInflater.inflate(R.layout.item_city_wide_travel, null);
                // Only the chosen layout's own views are looked up, so the other layout's fields
                // stay null in this holder.
                holder.tv_age = convertView.findViewById(R.id.tv_age);
            } else {
                convertView = mInflater.inflate(R.layout.item_city_wide_carpooling, null);
                holder.tv_gotime = convertView.findViewById(R.id.tv_gotime);
                holder.tv_start_address = convertView.findViewById(R.id.tv_start_address);
                holder.tv_end_address = convertView.findViewById(R.id.tv_end_address);
            }
            // These views exist in both layouts and are looked up whatever the type.
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.iv_photo = convertView.findViewById(R.id.iv_photo);//头像
            holder.iv_sex = convertView.findViewById(R.id.iv_sex);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_meter = convertView.findViewById(R.id.tv_meter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TravelItemBean bean = list.get(position);
        // When the bean is null, nothing is rebound, so a recycled row keeps showing what it held
        // before.
        if (bean != null) {
            ImageLoader.getInstance().displayImage(bean.getPhoto(), holder.iv_photo, ImageLoaderConfig.initDisplayOptions(7));

            if (drive_type==0) {
                holder .tv_age.setText("驾龄  "+bean.getAge());
            } else {
              holder.tv_gotime.setText(bean.getGotime());
                holder.tv_start_address.setText(bean.getStartaddr()+" 出发地");
                holder.tv_end_address.setText(bean.getEndaddr()+" 目的地");
            }

            // Any value other than "男" gets the female icon.
            if (bean.getSex().equals("男")) {
                holder.iv_sex.setImageResource(R.drawable.che_male);

            } else {
                holder.iv_sex.setImageResource(R.drawable.che_female);
            }
            holder.tv_time.setText(bean.getCreate_time());
            holder.tv_name.setText(bean.getName());
            holder.tv_meter.setText(bean.getMeter() );
        }

        return convertView;

    }


    static class ViewHolder {
        private ImageView iv_photo, iv_sex;
        private TextView tv_start_address, tv_end_address,tv_gotime, tv_time, tv_name, tv_meter,tv_age;
    }


}
