/*
 * Lists customer-service entries in the user-record row: a head picture loaded through the image
 * loader, the nickname, a type label chosen from isstore and a fixed consult label. Taps go
 * through ChatToolsNew to one of two chat entry points, passing urlBean unchanged. They then close
 * the optional dialog that hosts the list. A null list is shown as empty.
 */
package com.normelin.royal.adapter.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevex.bean.goods.WoLianCustomBean;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Online customer service: head portrait and name. A tap opens the chat, with the store itself
 * for a store entry (isstore "0") or with that customer-service account of the store
 * (isstore "1"), carrying the page link urlBean when given; the dialog, when given, is closed.
 */
public class CustomWoXinAdapter extends BaseAdapter {

	private final Context context;
	private final List<WoLianCustomBean> list;
	/**
	 * May be null; it is passed as is to both chat calls.
	 */
	private final ChatUrlBean urlBean;
	/**
	 * Optional host dialog; null means nothing is dismissed after a tap.
	 */
	private final Dialog dialog;

	public CustomWoXinAdapter(Context context, List<WoLianCustomBean> list, ChatUrlBean urlBean, Dialog dialog) {
		this.context = context;
		this.list = list;
		this.urlBean = urlBean;
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_record, parent, false);
		}
		final WoLianCustomBean bean = list.get(position);
		ImageLoader.getInstance().displayImage(bean.getPhoto(), (ImageView) convertView.findViewById(R.id.iv_head),
				ImageLoaderConfig.initDisplayOptions(4));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getNickname());
		((TextView) convertView.findViewById(R.id.tv_time)).setText("0".equals(bean.getIsstore()) ? "店铺客服" : "在线客服");
		TextView tv_other = (TextView) convertView.findViewById(R.id.tv_other);
		tv_other.setVisibility(View.VISIBLE);
		tv_other.setText("咨询");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only 1 exactly takes the store-to-custom path with customId. Every other value,
				// including null or 0, opens the direct chat with the userid and the constant 1.
				if ("1".equals(bean.getIsstore())) {
					ChatToolsNew.storeToCustom(context, bean.getUserid(), bean.getCustomId(), urlBean);
				} else {
					ChatToolsNew.toWoXin(context, bean.getUserid(), 1, urlBean);
				}
				// Checked with isShowing so a dialog that is already closed is not dismissed
				// again.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		return convertView;
	}
}
