/*
 * Shows a flat list of category names from IndexCustomGoodsCategoryBean and reports a tapped
 * entry's class id and name to an OnItemCategoryClickListener. The constructor copies the items
 * into the adapter's own list. getView binds each name and tags its TextView with the item, so
 * that one shared click listener can find which entry was tapped.
 */
package com.normelin.royal.adapter.goods;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.goods.IndexCustomGoodsCategoryBean;
import com.normelin.royal_home.R;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexGoodsHotCategoryAdapter extends BaseAdapter {
    /**
     * The adapter's own copy of the items, filled once by the constructor and never changed
     * afterwards.
     */
    private List<IndexCustomGoodsCategoryBean.BodyBean.ListBean> mList = new ArrayList<>();
    private OnItemCategoryClickListener mCategoryClickListener;

    public IndexGoodsHotCategoryAdapter(List<IndexCustomGoodsCategoryBean.BodyBean.ListBean>
                                                listBeen) {
        // The argument must be non-null, because ArrayList.addAll throws NullPointerException on
        // null; an empty list gives an adapter with no rows.
        mList.clear();
        mList.addAll(listBeen);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        // A recycled row keeps its ViewHolder in its tag, so the TextView is looked up only when a
        // new row is inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout
                    .index_all_goods_custom_category_item_layout, null);
            viewHolder.mTvCategoryName = (TextView) convertView.findViewById(R.id
                    .tv_category_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HtmlUtil.setTextWithHtml(viewHolder.mTvCategoryName, mList.get(position)
                .getClass_name());
        // The keyed tag ties the recycled TextView to the item now shown at this position, so a
        // tap always reports the current entry.
        viewHolder.mTvCategoryName.setTag(R.id.tv_category_name, mList.get(position));
        viewHolder.mTvCategoryName.setOnClickListener(mOnClickListener);

        return convertView;

    }

    /**
     * Shared by every row; a tap before any listener is registered is ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IndexCustomGoodsCategoryBean.BodyBean.ListBean listBean = (IndexCustomGoodsCategoryBean.BodyBean.ListBean) v.getTag(R.id.tv_category_name);
            String class_id = listBean.getClass_id();
            String class_name = listBean.getClass_name();
            if (mCategoryClickListener != null) {
                mCategoryClickListener.onItemCategoryClick(class_id, class_name);
            }
        }
    };

    public void setOnItemCategoryClickListener(OnItemCategoryClickListener listener) {
        this.mCategoryClickListener = listener;
    }

    public interface OnItemCategoryClickListener {
        void onItemCategoryClick(String class_id, String className);
    }

    private class ViewHolder {
        TextView mTvCategoryName;
    }
}
