/*
 * Binds each review to a row whose views are cached in a ViewHolder. The name shown falls back
 * from name to username to a masked phone number, and the head image loads through the shared
 * image loader. The follow-up and shop-reply lines show only when their nested review exists and
 * has text. Each of those lines is shown or hidden on every bind, so a recycled row never keeps a
 * previous review's extras.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevex.bean.goods.GoodsReviewBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Buyers' reviews of a goods: head portrait, name (the phone number, partly hidden, when there is
 * none), time and text, followed by the buyer's later addition and the shop's reply when present.
 */
public class GoodReviewAdapter extends BaseAdapter {

	private final Context context;
	private final List<GoodsReviewBean> list;

	public GoodReviewAdapter(Context context, List<GoodsReviewBean> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_good_review, parent, false);
			// The holder caches the six views on first inflation, so recycled rows skip
			// findViewById.
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_append = (TextView) convertView.findViewById(R.id.tv_append);
			holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsReviewBean bean = list.get(position);
		// Fallback order is name, then username, then AppTools.getHidePhone of the phone; for
		// example, with an empty name and the username 'amy', the row shows 'amy'.
		String name = !TextUtils.isEmpty(bean.getName()) ? bean.getName()
				: !TextUtils.isEmpty(bean.getUsername()) ? bean.getUsername() : AppTools.getHidePhone(bean.getPhone());
		holder.tv_name.setText(name);
		holder.tv_time.setText(bean.getCreate_time());
		holder.tv_content.setText(bean.getGood_content());
		ImageLoader.getInstance().displayImage(bean.getPhoto(), holder.iv_head, ImageLoaderConfig.initDisplayOptions(4));
		GoodsReviewBean append = bean.getAppenComm();
		if (append != null && !TextUtils.isEmpty(append.getGood_content())) {
			holder.tv_append.setVisibility(View.VISIBLE);
			holder.tv_append.setText("追评：" + append.getGood_content());
		} else {
			holder.tv_append.setVisibility(View.GONE);
		}
		GoodsReviewBean reply = bean.getShopkeeperComm();
		if (reply != null && !TextUtils.isEmpty(reply.getGood_content())) {
			holder.tv_reply.setVisibility(View.VISIBLE);
			holder.tv_reply.setText("商家回复：" + reply.getGood_content());
		} else {
			holder.tv_reply.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Attached with setTag and read back with getTag, so every view this adapter recycles must
	 * have been inflated here from item_good_review.
	 */
	static class ViewHolder {
		ImageView iv_head;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
		TextView tv_append;
		TextView tv_reply;
	}
}
