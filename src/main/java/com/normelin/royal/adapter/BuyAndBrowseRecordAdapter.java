/*
 * Lists goods purchase or browse records. Each row shows an avatar, a name and a capture time,
 * with buttons to call or chat with that person. The constructor casts its context to
 * Mine_activity_onceBrowseRecord, and both buttons call that activity with the row's bean.
 * Recycled rows have their avatar cleared before the new image is requested.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_onceBrowseRecord;
import com.normelin.royal.bean.BuyGoodsRecordBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.view.CircleImageView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BuyAndBrowseRecordAdapter extends BaseAdapter {
	/**
	 * The list is public and held without copying. Anyone who changes it must call
	 * notifyDataSetChanged so getCount and getView stay in step.
	 */
	public List<BuyGoodsRecordBean> list;
	private LayoutInflater mInflater = null;
	Context context;
	Mine_activity_onceBrowseRecord  activity;
	public  BuyAndBrowseRecordAdapter (Context context, List<BuyGoodsRecordBean> list) {
		this.list = list;
		this.context = context;
		// A context that is not that activity throws ClassCastException here, during construction.
		this.activity = (Mine_activity_onceBrowseRecord) context;
		mInflater = LayoutInflater.from(context);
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_buy_record_goods, null);
			viewHolder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.iv_messageChat = (ImageView)convertView.findViewById(R.id.iv_messageChat);
			viewHolder.iv_callPhone = (ImageView)convertView.findViewById(R.id.iv_callPhone);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Clearing the bitmap first means a slow load shows an empty avatar, not the picture
			// from the row's earlier record.
			resetViewHolder(viewHolder);
		}
		final BuyGoodsRecordBean bean = list.get(position);
		// For a null entry the block is skipped, so a recycled row keeps its old name, time and
		// listeners.
		if (bean != null) {
			ImageLoader.getInstance().displayImage(bean.getPhoto(), viewHolder.iv_head, ImageLoaderConfig.initDisplayOptions(4));
			viewHolder.tv_name.setText(bean.getName());
			viewHolder.tv_time.setText(bean.getCatchtime());
			// Both listeners capture the final bean, so each button acts on the record bound in
			// this call.
			viewHolder.iv_callPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.callPhone(bean.getPhone());
				}
			});
			viewHolder.iv_messageChat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.chatWhiteMember(bean);
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Only the avatar is reset. Text views and listeners are overwritten when a non-null bean is
	 * bound.
	 */
	protected void resetViewHolder(ViewHolder viewholder) {
        viewholder.iv_head.setImageBitmap(null);
    }
	
	private class ViewHolder {
        private CircleImageView iv_head;
        private TextView tv_name;
        private TextView tv_time;
        private ImageView iv_messageChat;
        private ImageView iv_callPhone;
    }
	
}
