/*
 * Selects group members for removal across a filterable list. It holds two lists. allList holds
 * every member and is filled by the caller through getAllList. adapterList holds the rows drawn;
 * it starts empty and is filled by the filter or by the caller through getAdapterList. getView
 * writes each check-box tap straight onto the member bean's box_isSelect flag and then tells the
 * listener, so the picked set lives in the beans and survives filtering and row recycling. The
 * filter builds a sublist of allList by display name and swaps it into adapterList.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a group to pick for removal: head, name and a check box (not for oneself). The
 * list can be filtered by name; getAllList holds every member, getAdapterList those shown.
 */
public class DeleteGroupMemberAdapter extends BaseAdapter implements Filterable {

    /**
     * Told when the picked members change.
     */
    public interface OnMBaseDataExchangeListener {
        /**
         * Called after each check-box tap has already updated the member's flag.
         */
        void onChange();
    }

    private final Context context;
    /**
     * Every member; the filter only reads it.
     */
    private final List<ChatGroupUserBean> allList = new ArrayList<>();
    /**
     * The rows drawn: getCount, getItem and getView all index into this list, not allList.
     */
    private final List<ChatGroupUserBean> adapterList = new ArrayList<>();
    private OnMBaseDataExchangeListener onMBaseDataExchangeListener;
    /**
     * Made on the first getFilter call and reused after that.
     */
    private Filter filter;

    public DeleteGroupMemberAdapter(Context context) {
        this.context = context;
    }

    public void setOnMBaseDataExchangeListener(OnMBaseDataExchangeListener listener) {
        this.onMBaseDataExchangeListener = listener;
    }

    public List<ChatGroupUserBean> getAdapterList() {
        return adapterList;
    }

    public List<ChatGroupUserBean> getAllList() {
        return allList;
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position, not a member id, so the same member gets a different id after the filter
        // changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_delete_group_member, parent, false);
            holder = new ViewHolder();
            holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChatGroupUserBean bean = adapterList.get(position);
        holder.tv_name.setText(ChatUtil.getDisplayName(bean));
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.getPhoto()), holder.iv_head,
                ImageLoaderConfig.initDisplayOptions(14));
        // The login's own row gets a disabled, invisible box, so one cannot pick oneself for
        // removal.
        boolean self = AppTools.getLoginId().equals(bean.getUserid());
        // Removes any checked-change listener from a recycled box, so the setChecked that restores
        // this row's state reports nothing.
        holder.cb_select.setOnCheckedChangeListener(null);
        holder.cb_select.setChecked(bean.isBox_isSelect());
        holder.cb_select.setEnabled(!self);
        holder.cb_select.setVisibility(self ? View.INVISIBLE : View.VISIBLE);
        // A click listener rather than a checked-change listener, so only a user tap updates the
        // bean, not the setChecked above.
        holder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is kept on the bean, so it stays when the row is recycled or filtered
                // out.
                bean.setBox_isSelect(((CheckBox) v).isChecked());
                if (onMBaseDataExchangeListener != null) {
                    onMBaseDataExchangeListener.onChange();
                }
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                // Per the Filter contract, this runs off the UI thread and publishResults runs on
                // it.
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<ChatGroupUserBean> result = new ArrayList<>();
                    for (ChatGroupUserBean bean : allList) {
                        // A null constraint keeps everyone, and so does "", which every string
                        // contains. Otherwise the display name must contain the text; for example,
                        // "李" keeps "李明" and "小李".
                        if (constraint == null || ChatUtil.getDisplayName(bean).contains(constraint)) {
                            result.add(bean);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = result;
                    results.count = result.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Refills the existing list, so a reference the caller took from
                    // getAdapterList sees the new rows.
                    adapterList.clear();
                    adapterList.addAll((List<ChatGroupUserBean>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    private static class ViewHolder {
        CheckBox cb_select;
        ImageView iv_head;
        TextView tv_name;
    }
}
