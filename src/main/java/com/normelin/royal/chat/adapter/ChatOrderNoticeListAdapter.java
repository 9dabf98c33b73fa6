/*
 * Shows order notices as rows of content text with an optional formatted timestamp. Each row's
 * child views are found once and reused through a holder stored in the view's tag. The list is
 * held by reference and read at every bind.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.chat.bean.OrderNoticeBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;

import java.util.List;

public class ChatOrderNoticeListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<OrderNoticeBean> orderNoticeList;

    public ChatOrderNoticeListAdapter(Context ctx, List<OrderNoticeBean> list) {
        inflater = LayoutInflater.from(ctx);
        this.orderNoticeList = list;
    }

    @Override
    public int getCount() {
        return orderNoticeList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderNoticeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout_ attributes on the item's root element
            // are ignored.
            convertView = inflater.inflate(R.layout.chat_order_notice_list_item, null);
            // The content id comes from another module's R class, so the item layout must contain
            // a view with that id, or setText below fails.
            holder.tvContent = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_content);
            holder.tvTimeStamp = (TextView) convertView.findViewById(R.id.tv_time_stamp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderNoticeBean bean = orderNoticeList.get(position);
        // A null bean leaves a recycled row showing the previous notice's text and time.
        if (bean != null) {
            // Empty content is set to "" so that a recycled row does not keep the old notice's
            // text.
            if (!AppTools.isEmptyString(bean.getOneContent())) {
                holder.tvContent.setText(bean.getOneContent());
            } else {
                holder.tvContent.setText("");
            }
            holder.tvTimeStamp.setVisibility(View.GONE);
            // The timestamp appears only when a time string is present, and
            // DateUtil.getTimestampString formats it.
            if (!AppTools.isEmptyString(bean.getTime())) {
                holder.tvTimeStamp.setVisibility(View.VISIBLE);
                holder.tvTimeStamp.setText(DateUtil.getTimestampString(bean.getTime()));
            } else {
                holder.tvTimeStamp.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvContent;
        private TextView tvTimeStamp;
    }

}
