/*
 * Shows the list of stores awaiting review, one row per bean. getView inflates a row only when
 * none is recycled, caches its four text views in a ViewHolder stored as the view's tag, and fills
 * them from the bean at that position. The list is held by reference, so changes to it show once
 * the adapter is told its data changed.
 */
package com.normelin.royal.storeuserreview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.storeuserreview.bean.StoreUserReviewBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * 待审核商户列表：商户（店铺）名称、分类、联系人与电话、地址。
 */
public class ReviewListAdapter extends BaseAdapter {

    private Context context;
    private List<StoreUserReviewBean> list;

    public ReviewListAdapter(Context context, List<StoreUserReviewBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_user_review, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_review_store_name);
            holder.tvCategory = (TextView) convertView.findViewById(R.id.tv_review_category);
            holder.tvContact = (TextView) convertView.findViewById(R.id.tv_review_contact);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_review_address);
            // The holder is stored in the tag so that recycled rows skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoreUserReviewBean bean = list.get(position);
        // The merchant name is shown when it is present; otherwise the store name is shown.
        holder.tvName.setText(!TextUtils.isEmpty(bean.getMerchantName()) ? bean.getMerchantName() : bean.getStorename());
        holder.tvCategory.setText(bean.getCatname());
        String contact = (bean.getContacter() == null ? "" : bean.getContacter()) + "  "
                + (bean.getContacterPhone() == null ? "" : bean.getContacterPhone());
        // trim removes the two-space gap when one side is missing: with no contacter and phone
        // 10000000000, the row shows just 10000000000.
        holder.tvContact.setText(contact.trim());
        holder.tvAddress.setText(bean.getAddress());
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvCategory;
        TextView tvContact;
        TextView tvAddress;
    }
}
