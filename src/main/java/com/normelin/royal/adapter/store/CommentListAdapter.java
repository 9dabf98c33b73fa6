/*
 * Renders store comments on goods as list rows. Each row shows the product image, name and spec, a
 * rating label colored by review type, and the buyer's comment with its time. Below these are up
 * to two extra sections, one for a follow-up comment and one for the store reply. getView first
 * packs the reply and the follow-up into two CommentAndTimeBean entries that share a type code
 * recording which of them exist. It then sets section visibility and texts from that code. Tapping
 * the answer label opens the reply screen for that comment through ActivityJumpManager.
 */
package com.normelin.royal.adapter.store;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.bean.StoreCommentBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.elsabex.util.AbDateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	private List<StoreCommentBean.Goodslist> list;
	private Context context;

	private LayoutInflater mInflater = null;

	public CommentListAdapter(Context context,
			List<StoreCommentBean.Goodslist> list) {
		this.list = list;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.mInflater.inflate(R.layout.item_store_comment,
					null);

			holder.iv_goods_img = (ImageView) convertView
					.findViewById(R.id.iv_goods_img);
			holder.tv_good_name = (TextView) convertView
					.findViewById(R.id.tv_good_name);
			holder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
			holder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);

			holder.tv_name_and_content = (TextView) convertView
					.findViewById(R.id.tv_name_and_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			holder.layout_again_comment = (LinearLayout) convertView
					.findViewById(R.id.layout_again_comment);
			holder.tv_again_content = (TextView) convertView
					.findViewById(R.id.tv_again_content);
			holder.tv_again_time = (TextView) convertView
					.findViewById(R.id.tv_again_time);

			holder.layout_answer_comment = (LinearLayout) convertView
					.findViewById(R.id.layout_answer_comment);
			holder.tv_answer_content = (TextView) convertView
					.findViewById(R.id.tv_answer_content);
			holder.tv_answer_time = (TextView) convertView
					.findViewById(R.id.tv_answer_time);
			holder.tv_answer_comment = (TextView) convertView
					.findViewById(R.id.tv_answer_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both extra sections are hidden first so a recycled row does not keep the previous item's
		// sections. The branches below show them again where needed.
		holder.layout_again_comment.setVisibility(View.GONE);
		holder.layout_answer_comment.setVisibility(View.GONE);
		final StoreCommentBean.Goodslist bean = this.list.get(position);
		if (bean != null) {
			// The image loads asynchronously through the Universal Image Loader singleton, using
			// the display options ImageLoaderConfig builds for argument 2.
			ImageLoader.getInstance().displayImage(bean.getGoods_img(),
					holder.iv_goods_img, ImageLoaderConfig.initDisplayOptions(2));
			holder.tv_good_name.setText(bean.getGoodsname());
			holder.tv_spec.setText(bean.getGuige());

			// Review types 1, 2 and 3 select the three rating labels and colors. Any other value
			// leaves tv_state with the text and color last set on this view.
			if (bean.getReview_type() == 1) {
				holder.tv_state.setText("已差评");
				holder.tv_state.setTextColor(Color.parseColor("#5a4a3d"));
			} else if (bean.getReview_type() == 2) {
				holder.tv_state.setText("已中评");
				holder.tv_state.setTextColor(Color.parseColor("#f3a100"));
			} else if (bean.getReview_type() == 3) {
				holder.tv_state.setText("已好评");
				holder.tv_state.setTextColor(Color.parseColor("#e63030"));
			}

			holder.tv_name_and_content.setText(bean.getName() + ":"
					+ bean.getGood_content());
			holder.tv_time.setText(bean.getCreate_time());
			// Entry 0 holds the store reply and entry 1 the follow-up, and both always get the
			// same type. The type is 4 when neither exists, 3 when both exist, 2 when only the
			// follow-up exists, and 1 when only the reply exists.
			List<CommentAndTimeBean> commentTimeList = new ArrayList<CommentAndTimeBean>();
			CommentAndTimeBean commentAndTimeBean = new CommentAndTimeBean();
			CommentAndTimeBean storeCommentAndTimeBean = new CommentAndTimeBean();
			// Example: an empty follow-up with a non-empty reply fails this test, fails both inner
			// tests and reaches the last branch. That gives type 1, with entry 0 holding the
			// prefixed reply and its answer time.
			if (TextUtils.isEmpty(bean.getZcontent())
					&& TextUtils.isEmpty(bean.getAnswercontent())) {// 购买者没有追加评价且商家没有回评
				commentAndTimeBean.type = 4;
				storeCommentAndTimeBean.type = 4;
			} else {
				if (!TextUtils.isEmpty(bean.getZcontent())
						&& !TextUtils.isEmpty(bean.getAnswercontent())) {
					commentAndTimeBean.type = 3;
					commentAndTimeBean.commentTime = bean.getAnswer_time();
					commentAndTimeBean.content = "店铺回复:"
							+ bean.getAnswercontent();
					storeCommentAndTimeBean.type = 3;
					storeCommentAndTimeBean.commentTime = bean.getZui_time();
					storeCommentAndTimeBean.content = bean.getName()
							+ "[追加评价]:" + bean.getZcontent();
				} else if (!TextUtils.isEmpty(bean.getZcontent())
						&& TextUtils.isEmpty(bean.getAnswercontent())) {
					commentAndTimeBean.type = 2;
					storeCommentAndTimeBean.type = 2;
					storeCommentAndTimeBean.commentTime = bean.getZui_time();
					storeCommentAndTimeBean.content = bean.getName()
							+ "[追加评价]:" + bean.getZcontent();
				} else {
					commentAndTimeBean.type = 1;
					commentAndTimeBean.commentTime = bean.getAnswer_time();
					commentAndTimeBean.content = "店铺回复:"
							+ bean.getAnswercontent();
					storeCommentAndTimeBean.type = 1;
				}
			}

			commentTimeList.add(commentAndTimeBean);
			commentTimeList.add(storeCommentAndTimeBean);

			/**
			 * 店铺回复
			 */
			if (commentTimeList.get(0).type == 1) {
				// Type 1, reply only: entry 0 fills the answer section and the answer label stays
				// hidden.
				holder.tv_answer_comment.setVisibility(View.GONE);
				holder.layout_again_comment.setVisibility(View.GONE);
				holder.layout_answer_comment.setVisibility(View.VISIBLE);
				holder.tv_answer_content.setText(commentTimeList.get(0).content);
				holder.tv_answer_time.setText(commentTimeList.get(0).commentTime);
			} else if (commentTimeList.get(0).type == 2) {
				// Type 2, follow-up only: entry 1 is shown in the answer section, and the answer
				// label that opens the reply screen is made visible.
				holder.tv_answer_comment.setVisibility(View.GONE);
				holder.layout_again_comment.setVisibility(View.GONE);
				holder.layout_answer_comment.setVisibility(View.VISIBLE);
				holder.tv_answer_content.setText(commentTimeList.get(1).content);
				holder.tv_answer_time.setText(commentTimeList.get(1).commentTime);
				holder.tv_answer_comment.setVisibility(View.VISIBLE);
			} else if (commentTimeList.get(0).type == 3) {
				// Type 3, both exist: both sections are shown and the answer label is hidden.
				holder.tv_answer_comment.setVisibility(View.GONE);
				holder.layout_again_comment.setVisibility(View.VISIBLE);
				holder.layout_answer_comment.setVisibility(View.VISIBLE);

				// DateCompare of the reply time against the follow-up time decides placement. When
				// it returns true, the reply goes into the again section and the follow-up into
				// the answer section; otherwise the two swap. If it throws, the reply goes into the
				// answer section and the follow-up into the again section.
				boolean isDate = false;
				try {
					isDate = AbDateUtil.DateCompare(
							bean.getAnswer_time(), bean.getZui_time());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (isDate) {
					holder.tv_again_content
							.setText(commentTimeList.get(0).content);
					holder.tv_again_time
							.setText(commentTimeList.get(0).commentTime);
					holder.tv_answer_content
							.setText(commentTimeList.get(1).content);
					holder.tv_answer_time
							.setText(commentTimeList.get(1).commentTime);
				} else {
					holder.tv_answer_content
							.setText(commentTimeList.get(0).content);
					holder.tv_answer_time
							.setText(commentTimeList.get(0).commentTime);
					holder.tv_again_content
							.setText(commentTimeList.get(1).content);
					holder.tv_again_time
							.setText(commentTimeList.get(1).commentTime);
				}

			}else{
				// Type 4, no follow-up and no reply: both sections stay hidden and only the answer
				// label shows.
				holder.layout_again_comment.setVisibility(View.GONE);
				holder.layout_answer_comment.setVisibility(View.GONE);
				holder.tv_answer_comment.setVisibility(View.VISIBLE);
			}

			// Set for every non-null bean, even when the label is hidden, and captures this row's
			// bean for the jump.
			holder.tv_answer_comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ActivityJumpManager.toAnswerCommentActivity(context, bean);
				}
			});
		}
		return convertView;
	}

	/**
	 * One extra comment line for a row. Content and time default to empty strings, so entries the
	 * branches leave unset show as blank.
	 */
	public class CommentAndTimeBean {
		public int type;
		public String content = "";
		public String commentTime = "";
	}

	/**
	 * Keeps the view references of one inflated row and is attached to it as the tag.
	 */
	static class ViewHolder {
		ImageView iv_goods_img;
		TextView tv_good_name;
		TextView tv_spec;
		TextView tv_state;
		TextView tv_name_and_content;
		TextView tv_time;
		LinearLayout layout_again_comment;
		TextView tv_again_content;
		TextView tv_again_time;
		LinearLayout layout_answer_comment;
		TextView tv_answer_content;
		TextView tv_answer_time;

		TextView tv_answer_comment;

	}
}
