/*
 * Binds each review into its row and ties two controls to the row's bean. The tick box writes its
 * state back to the bean's wheatherSelect flag, so the ticked reviews are found by reading that
 * flag in the list passed in. The reply button starts RevertCommentActivity with the bean's ids.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.activity.RevertCommentActivity;
import com.normelin.royal.bean.UserCommentBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Buyers' reviews of the store: head portrait, name, stars, text and time. The tick box marks a
 * review for deletion (wheatherSelect 1); the reply button opens RevertCommentActivity with the
 * review's "grid" and "parentid".
 */
public class RevertCommentAdapter extends BaseAdapter {

	private final Context context;
	private final List<UserCommentBean> list;

	public RevertCommentAdapter(Context context, List<UserCommentBean> list) {
		this.context = context;
		this.list = list;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_revert_comment, parent, false);
		}
		final UserCommentBean bean = list.get(position);
		ImageLoader.getInstance().displayImage(bean.getPhoto(), (ImageView) convertView.findViewById(R.id.iv_head),
				ImageLoaderConfig.initDisplayOptions(4));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getUsername());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getAddtime());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(bean.getContent());
		((RatingBar) convertView.findViewById(R.id.rb_star)).setRating(bean.getStarlevel());
		CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
		// The old listener is removed before setChecked. Otherwise, on a recycled row, setting the
		// new state would fire the listener still bound to the previous review and overwrite that
		// review's flag.
		cb_select.setOnCheckedChangeListener(null);
		// Any wheatherSelect other than 1 shows as unticked.
		cb_select.setChecked(bean.getWheatherSelect() == 1);
		cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Writes 1 for ticked and 0 for unticked into this row's bean.
				bean.setWheatherSelect(isChecked ? 1 : 0);
			}
		});
		convertView.findViewById(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RevertCommentActivity.class);
				// RevertCommentActivity has to read the same "grid" and "parentid" keys used here.
				intent.putExtra("grid", bean.getGrid());
				intent.putExtra("parentid", bean.getParentid());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
