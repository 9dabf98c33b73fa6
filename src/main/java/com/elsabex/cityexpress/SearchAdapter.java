/*
 * Supplies address search results, held as PoiItem objects, to a list widget and reports a tap on
 * a row to one registered listener. getView reuses recycled rows through a ViewHolder stored in
 * the row's tag. It fills the row's text views from the item at that position and attaches a click
 * handler that passes the same PoiItem to the listener given to setOnSearchListener.
 */
package com.elsabex.cityexpress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.normelin.royal_home.R;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {

    private OnSearchClickListener monSearchListener;

    private Context context;

    /**
     * The caller's list reference is kept as given, so changes the caller makes to it appear after
     * the adapter is notified.
     */
    private ArrayList<PoiItem> list;

    public SearchAdapter(Context context, ArrayList<PoiItem> list) {
        super();
        this.context = context;
        this.list = list;
    }

    public int getCount() {

        // A null list counts as zero rows, so the adapter can be built before any results arrive.
        return list != null ? list.size() : 0;
    }

    public Object getItem(int item) {

        return list.get(item);
    }

    public long getItemId(int id) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_addr, null);
            holder = new ViewHolder(convertView);
            // Storing the holder in the tag lets a recycled row skip the id lookups in the else
            // branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvAddrTitle.setText(list.get(position).getTitle());// 地标名称
        holder.tvAddrProvince.setText(list.get(position).getProvinceName());// 省
        holder.tvAddrCity.setText(list.get(position).getCityName());// 市
        holder.tvAddrAdname.setText(list.get(position).getAdName());// 区
        holder.tvAddrDetail.setText(list.get(position).getSnippet());// 详细地址
        // A new listener is set on every bind because a recycled row must report its current
        // position, not the position it was first built for.
        holder.rlAddressResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a tap does nothing.
                if (monSearchListener != null) {
                    monSearchListener.OnSearchClickListener(v,list.get(position));
                }
            }
        });
        return convertView;
    }

    public void setOnSearchListener(OnSearchClickListener monSearchListener) {
        this.monSearchListener = monSearchListener;
    }


    static class ViewHolder {
        @BindView(R.id.iv_location)
        ImageView ivLocation;
        @BindView(R.id.tv_addr_title)
        TextView tvAddrTitle;
        @BindView(R.id.tv_addr_province)
        TextView tvAddrProvince;
        @BindView(R.id.tv_addr_city)
        TextView tvAddrCity;
        @BindView(R.id.tv_addr_adname)
        TextView tvAddrAdname;
        @BindView(R.id.tv_addr_detail)
        TextView tvAddrDetail;
        @BindView(R.id.iv_search_go_into)
        ImageView ivSearchGoInto;
        @BindView(R.id.rl_address_result)
        RelativeLayout rlAddressResult;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnSearchClickListener {
        void OnSearchClickListener(View view,PoiItem poiItem);
    }
}
