/*
 * Shows first-level business categories as a selectable list in which the selected row has a white
 * background and the others light grey. The first item starts selected. Tapping another row makes
 * it current, reports it to the Callback and redraws so that the highlight moves.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.body.LevelOneBusinessType;

import java.util.List;

/**
 * 外卖管理一级类目适配器
 *
 */
public class TakeAwayManagementTypeLevelOneAdapter extends BaseAdapter {

    private Context mContext;

    private List<LevelOneBusinessType> mTypeList;

    /**
     * Compared by reference in setData and onClick; stays null when the list is empty or null.
     */
    private LevelOneBusinessType mCurrentType;

    private Callback mCallback;

    public TakeAwayManagementTypeLevelOneAdapter(Context context, List<LevelOneBusinessType> typeList, Callback callback) {
        mContext = context;
        mTypeList = typeList;
        mCallback = callback;

        if (null != mTypeList && mTypeList.size() > 0) {
            mCurrentType = mTypeList.get(0);
        }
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
            view = View.inflate(mContext, R.layout.item_take_away_management_type_level_1, null);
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

        LevelOneBusinessType type;

        public ViewHolder(View itemView) {
            cotainerRelativeLayout = itemView.findViewById(R.id.rl_container);

            nameTextView = itemView.findViewById(R.id.tv_name);

            cotainerRelativeLayout.setOnClickListener(this);
        }

        public void setData(LevelOneBusinessType typeItem) {
            type = typeItem;

            nameTextView.setText(typeItem.getCat_name());

            // Identity comparison, so a category that is equal but a distinct object is not
            // highlighted.
            cotainerRelativeLayout.setBackgroundColor(typeItem == mCurrentType ? 0xffffffff : 0xffeeeeee);
        }

        @Override
        public void onClick(View view) {
            // Tapping the row that is already selected does nothing, and without a callback the
            // selection never changes.
            if (mCurrentType == type) {
                return;
            }

            if (null != mCallback) {
                mCurrentType = type;

                mCallback.onLevelOneSelect(mCurrentType);

                notifyDataSetChanged();
            }
        }
    }

    public interface Callback {
        public void onLevelOneSelect(LevelOneBusinessType type);
    }
}
