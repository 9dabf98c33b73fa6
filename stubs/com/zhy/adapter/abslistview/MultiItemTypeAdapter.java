/*
 * Stand-in for baseAdapter (com.zhy.adapter), written for this project: the library is not served
 * by any registry. Only the members the project calls are here.
 */
package com.zhy.adapter.abslistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter whose rows come from ItemViewDelegates: each item goes to the first delegate
 * (in the order added) whose isForViewType accepts it. Converted rows are reused per type.
 */
public class MultiItemTypeAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;

    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<ItemViewDelegate<T>>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        mDelegates.add(itemViewDelegate);
        return this;
    }

    @Override
    public int getViewTypeCount() {
        return mDelegates.size() > 0 ? mDelegates.size() : super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (mDelegates.isEmpty()) {
            return super.getItemViewType(position);
        }
        return mDelegates.indexOf(delegateFor(mDatas.get(position), position));
    }

    private ItemViewDelegate<T> delegateFor(T item, int position) {
        for (ItemViewDelegate<T> delegate : mDelegates) {
            if (delegate.isForViewType(item, position)) {
                return delegate;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            int layoutId = delegateFor(mDatas.get(position), position).getItemViewLayoutId();
            View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            viewHolder = new ViewHolder(mContext, itemView, position);
            viewHolder.mLayoutId = layoutId;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.mPosition = position;
        }
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    protected void convert(ViewHolder viewHolder, T item, int position) {
        delegateFor(item, position).convert(viewHolder, item, position);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
