/*
 * Lists an order's goods, each row an OrderModifyPriceItemView given its position and GoodsBean so
 * that item's price can be edited. loadData replaces the whole contents, and each bound row
 * reports price changes to the Context, which must implement OnPriceChangeListener.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.normelin.royal.activity.modifyprice.OnPriceChangeListener;
import com.normelin.royal.activity.modifyprice.OrderModifyPriceItemView;
import com.alrevex.bean.shops.OrderBodyBean;

import java.util.ArrayList;
import java.util.List;

public class ShopModifyOrderPriceAdapter extends BaseAdapter
{
	/**
	 * Owned by the adapter and starts empty, so getCount is 0 until loadData runs.
	 */
	private List<OrderBodyBean.GoodsBean> mList = new ArrayList<OrderBodyBean.GoodsBean>();
	private Context mContext;

	public ShopModifyOrderPriceAdapter(Context context)
	{
		mContext = context;
	}

	/**
	 * Copies the given items into the adapter's own list, so later changes to the caller's list
	 * are not seen; a null list throws from addAll.
	 */
	public void loadData(List<OrderBodyBean.GoodsBean> list)
	{
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = new OrderModifyPriceItemView(mContext);
			holder.mItemView = (OrderModifyPriceItemView) convertView;

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mItemView.initData(position, mList.get(position));
		// The cast throws ClassCastException unless the constructor's Context implements
		// OnPriceChangeListener; the listener is set again on each bind because rows are recycled.
		holder.mItemView.setOnPriceChangeListener((OnPriceChangeListener) mContext);

		return convertView;
	}

	private class ViewHolder
	{
		OrderModifyPriceItemView mItemView;
	}
}
