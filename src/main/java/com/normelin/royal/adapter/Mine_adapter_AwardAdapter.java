/*
 * Binds a list of award detail beans to a list view as two kinds of rows: a prize-level heading
 * row and a winner row showing name and phone. getItemViewType reads each bean's type, so the view
 * recycler only hands getView a row that was inflated for the same kind. getView keeps the
 * looked-up text views in a holder stored as the row's tag.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.AwardDetailBean;
import com.normelin.royal_home.R;

import java.util.List;

public class Mine_adapter_AwardAdapter extends BaseAdapter {
    private Context context;
    private List<AwardDetailBean> list;

    /**
     * Row kinds match the bean type values. getViewTypeCount reports two, so every kind returned
     * must stay within 0..1.
     */
    final int SHOW_AWARD = 1;
    final int SHOW_NAME = 0;

    public Mine_adapter_AwardAdapter(Context context, List<AwardDetailBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        AwardDetailBean bean = list.get(position);
        if (bean.getType() == SHOW_AWARD)
            return SHOW_AWARD;
        if (bean.getType() == SHOW_NAME)
            return SHOW_NAME;
        // Any other bean type falls through to BaseAdapter's default of 0, so such a bean is drawn
        // as a name row.
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        return list.size();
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
        int type = getItemViewType(position);
        ViewHolderShowName showName = null;
        ViewHolderAward showAward = null;
        // A row is inflated only when the list has no recycled view. Because view types are
        // reported, a recycled view already carries the holder for this kind.
        if (convertView == null) {
            switch (type) {
            case SHOW_NAME:
                showName = new ViewHolderShowName();
                // Inflating with a null parent means the layout's root layout parameters are not
                // applied against the list.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_award_detail_secound, null);
                showName.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                showName.tv_phone = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_phone);
                convertView.setTag(showName);
                break;
            case SHOW_AWARD:
                showAward = new ViewHolderAward();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_award_detail_first, null);
                showAward.tv_awarld = (TextView) convertView.findViewById(R.id.tv_award);
                convertView.setTag(showAward);
                break;
            }
        } else {
            switch (type) {
            case 0:
                showName = (ViewHolderShowName) convertView.getTag();
                break;
            case 1:
                showAward = (ViewHolderAward) convertView.getTag();
                break;
            }
        }
        // Only the holder matching type is non-null here, so each case touches only its own
        // holder.
        AwardDetailBean bean = list.get(position);
        switch (type) {
        case 0:
            showName.tv_name.setText(bean.getUserName());
            showName.tv_phone.setText(bean.getPhone());
            break;
        case 1:
            showAward.tv_awarld.setText(bean.getPrize_level());
            break;
        }

        return convertView;
    }

    private class ViewHolderShowName {
        TextView tv_name;
        TextView tv_phone;
    }

    private class ViewHolderAward {
        TextView tv_awarld;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
