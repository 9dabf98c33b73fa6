/*
 * Shows a list of ShopDynatailCommentBean comments, each row with sender photo, name, content and
 * time, plus a nested list of child comments when the bean has any. Taps on a child comment or on
 * a row's comment label are handed off: if Home.loginType is "custom" a tip dialog is shown,
 * otherwise a "comment_operation_broad" broadcast is sent with the row position, a type (1 for a
 * child item, 2 for the label) and, for children, the child index. Rows are recycled through
 * ViewHolder, and resetViewHolder clears the photo before reuse.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.ShopDynatailCommentBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.ListViewInListView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;

import java.util.List;

public class ShopDynaicAdapter extends BaseAdapter {
	/**
	 * Public and held by reference, so the owner may change it, then call notifyDataSetChanged,
	 * because getCount reads its size directly.
	 */
	public List<ShopDynatailCommentBean> list;
	/**
	 * 布局加载器
	 */
	private LayoutInflater mInflater = null;
	Context context;

	public ShopDynaicAdapter(Context context, List<ShopDynatailCommentBean> list) {
		this.list = list;
		this.context = context;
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
	public View getView(final int position, View cv, ViewGroup parent) {
		ViewHolder holder = null;
		if (cv == null) {
			holder = new ViewHolder();
			cv = mInflater.inflate(R.layout.item_shop_dynamic_comment, null);
			holder.iv_comment_img = (ImageView) cv
					.findViewById(R.id.iv_comment_img);
			holder.tv_comment_name = (TextView) cv
					.findViewById(R.id.tv_comment_name);

			holder.tv_comment_content = (TextView) cv
					.findViewById(R.id.tv_comment_content);
			holder.tv_comment_time = (TextView) cv
					.findViewById(R.id.tv_comment_time);
			holder.tv_comment_logo = (TextView) cv
					.findViewById(R.id.tv_comment_logo);

			holder.lv_child_comment = (ListViewInListView) cv
					.findViewById(R.id.lv_child_comment);
			cv.setTag(holder);
		} else {
			holder = (ViewHolder) cv.getTag();
			resetViewHolder(holder);
		}
		ShopDynatailCommentBean commentBean = list.get(position);
		if (null != commentBean) {
			// Hidden first and shown again only when child comments exist, so a recycled row never
			// keeps a previous comment's replies visible.
			holder.lv_child_comment.setVisibility(View.GONE);
			holder.tv_comment_name.setText(commentBean.getSendername());
			holder.tv_comment_content.setText(commentBean.getContent());
			holder.tv_comment_time.setText(commentBean.getOperatime());
			// The photo loads asynchronously through ImageLoader, using display option set 4 from
			// ImageLoaderConfig.
			ImageLoader.getInstance().displayImage(commentBean.getPhoto(),
					holder.iv_comment_img,
					ImageLoaderConfig.initDisplayOptions(4));
			if (null != commentBean.getChildCommentList()
					&& commentBean.getChildCommentList().size() > 0) {
				holder.lv_child_comment.setVisibility(View.VISIBLE);
				// A new child adapter is built on every bind, over this comment's own child list.
				ShopDynaiChildAdapter adapter = new ShopDynaiChildAdapter(context, commentBean.getChildCommentList());
				holder.lv_child_comment.setAdapter(adapter);
				holder.lv_child_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {


					@Override
					public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
						// Home.loginType is read at tap time, not at bind time, and must be
						// non-null or equals throws.
						if (Home.loginType.equals("custom")){
							DialogUtil.createTipDialog(context, "抱歉，子账户不能进行评论").show();
						}else {
							Intent broadcast = new Intent();
							broadcast.setAction("comment_operation_broad");
							// position is the final parameter of getView, so the receiver learns
							// which comment and which of its child comments was tapped.
							broadcast.putExtra("position", position);
							broadcast.putExtra("childPosition", i);
							broadcast.putExtra("type",1);
							context.sendBroadcast(broadcast);
						}
					}

				});

			}
			// The label click is bound for every non-null comment, with type 2 and no
			// childPosition, so receivers tell it apart from a child tap by type.
			holder.tv_comment_logo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Home.loginType.equals("custom")){
						DialogUtil.createTipDialog(context, "抱歉，子账户不能进行评论").show();
					}else {
						Intent broadcast = new Intent();
						broadcast.setAction("comment_operation_broad");
						broadcast.putExtra("position", position);
						broadcast.putExtra("type",2);
						context.sendBroadcast(broadcast);
					}
				}
			});
		}

		return cv;
	}

	/**
	 * 复用ViewHolder时将涉及到网络图片加载的ImageView设置为null，原因防止复用时显示上一次加载结果的图片
	 */
	protected void resetViewHolder(ViewHolder holder) {

		holder.iv_comment_img.setImageBitmap(null);
	}

	/**
	 * Holds the views found once per inflated row so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private TextView tv_comment_name;
		private TextView tv_comment_time;
		private TextView tv_comment_content;
		private ImageView iv_comment_img;
		private ListViewInListView lv_child_comment;
		private TextView tv_comment_logo;

	}
}
