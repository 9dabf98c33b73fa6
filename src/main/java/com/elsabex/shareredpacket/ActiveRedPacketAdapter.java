/*
 * Fills a ListView with the records of people who received a share of a red packet, from a list
 * the caller owns. getView inflates the row layout only when no recycled row is given, and keeps
 * its four child views in a ViewHolder stored as the row's tag. Each call then fills the name, the
 * receive time as "MM-dd HH:mm", the amount followed by 元, and the photo thumbnail, which
 * Universal Image Loader loads asynchronously.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.shareredpacket.ActiveRedPacketRecordResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 活动红包领取记录: one row per person who got a share of the red packet, with photo, name, time
 * and amount.
 */
public class ActiveRedPacketAdapter extends BaseAdapter {

    /**
     * The caller's list itself; the caller refills it and calls notifyDataSetChanged.
     */
    private final List<ActiveRedPacketRecordResponse.BodyBean.ReceivedPacketsBean> mList;
    /**
     * Created once from the constructor's context and reused for every row.
     */
    private final LayoutInflater inflater;

    public ActiveRedPacketAdapter(List<ActiveRedPacketRecordResponse.BodyBean.ReceivedPacketsBean> list, Context context) {
        mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty here; getItem and getView do not check for null.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it; the ListView attaches it.
            convertView = inflater.inflate(R.layout.item_active_red_packet_record, parent, false);
            holder = new ViewHolder();
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_personPhoto);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_robMoney);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses its holder, so findViewById runs only once per row view.
            holder = (ViewHolder) convertView.getTag();
        }
        ActiveRedPacketRecordResponse.BodyBean.ReceivedPacketsBean bean = mList.get(position);
        // Each field is set on every call, because a recycled row still shows the values of the
        // item it held before.
        holder.tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
        // The receive time comes in milliseconds, as in MyRedPacketAdapter.
        holder.tvTime.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                .format(new Date(bean.getReceivetime())));
        // The 元 suffix is appended to whatever AppTools returns for the amount.
        holder.tvMoney.setText(AppTools.doubleFormatMoney(bean.getMoney()) + "元");
        // ImageLoader ties each request to the ImageView, so a newer request for a recycled row
        // takes the place of the older one.
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.getPhoto()), holder.ivPhoto,
                ImageLoaderConfig.initDisplayOptions(7));
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        ImageView ivPhoto;
        TextView tvName;
        TextView tvTime;
        TextView tvMoney;
    }
}
