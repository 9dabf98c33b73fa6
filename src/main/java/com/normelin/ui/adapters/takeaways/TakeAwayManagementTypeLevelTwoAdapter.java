/*
 * Shows the second-level categories and reports each tapped row to the Callback. Unlike the
 * first-level list it keeps no selection, so there is no highlight, and tapping the same row again
 * reports it again.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.body.LevelTwoBusinessType;

import java.util.List;

/**
 * 外卖管理二级类目适配器
 *
 */
public class TakeAwayManagementTypeLevelTwoAdapter extends BaseAdapter {

    private Context mContext;

    private List<LevelTwoBusinessType> mTypeList;

    private Callback mCallback;

    public TakeAwayManagementTypeLevelTwoAdapter(Context context, Callback callback) {
        mContext = context;

        mCallback = callback;
    }

    /**
     * Keeps the given list by reference and redraws; a null list shows as empty because getCount
     * then returns 0.
     */
    public void setData(List<LevelTwoBusinessType> typeList) {
        mTypeList = typeList;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTypeList == null ? 0 : mTypeList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the category object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (null == view) {
            view = View.inflate(mContext, R.layout.item_take_away_management_type_level_2, null);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        vh.setData(mTypeList.get(i));

        return view;
    }

    class ViewHolder implements View.OnClickListener {
        RelativeLayout cotainerRelativeLayout;
        TextView nameTextView;

        /**
         * Updated on each bind so that a recycled row reports the item it currently shows.
         */
        LevelTwoBusinessType type;

        public ViewHolder(View itemView) {
            cotainerRelativeLayout = itemView.findViewById(R.id.rl_container);

            nameTextView = itemView.findViewById(R.id.tv_name);

            cotainerRelativeLayout.setOnClickListener(this);
        }

        public void setData(LevelTwoBusinessType typeItem) {
            type = typeItem;

            nameTextView.setText(typeItem.getS_cat_name());
        }

        @Override
        public void onClick(View view) {
            // Without a callback, taps are ignored.
            if (null != mCallback) {
                mCallback.onLevelTwoSelect(type);
            }
        }
    }

    public interface Callback {
        public void onLevelTwoSelect(LevelTwoBusinessType type);
    }
}
