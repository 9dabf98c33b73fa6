/*
 * List adapter for goods reviews. Each row shows the reviewer name, review text, time and avatar,
 * plus up to two extra lines for an appended review and a shop reply. Rows reuse inflated views
 * through a ViewHolder kept in the view's tag. One set of display options is built in the
 * constructor and used for every avatar. It uses the same placeholder for loading, empty URI and
 * failure, and caches in memory and on disk.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.elsabex.util.AbDateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.R;
import com.alrevex.bean.goods.GoodsReviewBean;
import com.alrevex.utils.TimeUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class TakeAwayFoodDetailCommentAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Starts empty, so getCount is 0 before setAdapterList is called. setAdapterList stores the
	 * caller's list by reference, and a null list would make getCount throw.
	 */
	private ArrayList<GoodsReviewBean> adapterList = null;
	private DisplayImageOptions options = null;

	public TakeAwayFoodDetailCommentAdapter(Context context) {
		this.context = context;
		adapterList = new ArrayList<GoodsReviewBean>();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.app_circle_image_load_def) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.app_circle_image_load_def) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.app_circle_image_load_def) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.build();
	}

	public ArrayList<GoodsReviewBean> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(ArrayList<GoodsReviewBean> adapterList) {
		this.adapterList = adapterList;
	}

	@Override
	public int getCount() {

		return adapterList.size();
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater mInfaInflater = LayoutInflater.from(context);
			convertView = mInfaInflater.inflate(
					com.normelin.royal_home.R.layout.takeawayfooddetail_item_layout, arg2, false);
			holder.ivLogo = (RoundedImageView) convertView
					.findViewById(com.normelin.royal_home.R.id.iv_logo);

			holder.tvUserName = (TextView) convertView
					.findViewById(com.normelin.royal_home.R.id.tv_user_name);
			holder.tvComment = (TextView) convertView
					.findViewById(com.normelin.royal_home.R.id.tv_comment);

			holder.tvAddComment = (TextView) convertView
					.findViewById(com.normelin.royal_home.R.id.tv_add_comment);

			holder.tvShopReply = (TextView) convertView
					.findViewById(com.normelin.royal_home.R.id.tv_shop_reply);

			holder.tvTime = (TextView) convertView.findViewById(com.normelin.royal_home.R.id.tv_time);

			// The holder is stored in the tag so that recycled rows can skip the findViewById
			// lookups in the else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		GoodsReviewBean model = adapterList.get(position);
		if (model != null) {

			// The display name falls back in order: name, then username, then the phone number
			// passed through AppTools.getHidePhone.
			String name = "";
			if (!AppTools.isEmptyString(model.getName())) {
				name = model.getName();
			} else if (!AppTools.isEmptyString(model.getUsername())) {
				name = model.getUsername();
			} else {
				name = AppTools.getHidePhone(model.getPhone());
			}
			holder.tvUserName.setText(name);

			holder.tvComment.setText(model.getGood_content());

			// Both extra lines are hidden first so that a recycled row does not keep the previous
			// row's visibility.
			holder.tvAddComment.setVisibility(View.GONE);
			holder.tvShopReply.setVisibility(View.GONE);

			// Both an appended review and a shop reply object exist. When both have content, both
			// lines are shown in an order chosen by their times.
			if (model != null && model.getAppenComm() != null
					&& model.getShopkeeperComm() != null) {

				if (model.getAppenComm().getGood_content() != null
						&& model.getShopkeeperComm().getGood_content() != null) {
					try {
						holder.tvAddComment.setVisibility(View.VISIBLE);
						holder.tvShopReply.setVisibility(View.VISIBLE);

						// 按店铺回复与追加评价的时间决定显示顺序
						boolean flag = AbDateUtil.timestampCompare(model
								.getShopkeeperComm().getCreate_time(), model
								.getAppenComm().getCreate_time());
						if (flag) {
							holder.tvAddComment.setText("[追加评价]: "
									+ model.getAppenComm().getGood_content());
							holder.tvShopReply.setText("[店铺回复]: "
									+ model.getShopkeeperComm()
											.getGood_content());
						} else {

							holder.tvAddComment.setText("[店铺回复]: "
									+ model.getShopkeeperComm()
											.getGood_content());

							holder.tvShopReply.setText("[追加评价]: "
									+ model.getAppenComm().getGood_content());

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// Only one of the two has content. The appended review is checked first, and a
					// shop reply that is present alone uses the first slot.
					if (model.getAppenComm().getGood_content() != null) {
						holder.tvAddComment.setVisibility(View.VISIBLE);
						holder.tvShopReply.setVisibility(View.GONE);
						holder.tvAddComment.setText("[追加评价]: "
								+ model.getAppenComm().getGood_content());

					} else {
						if (model.getShopkeeperComm().getGood_content() != null) {
							holder.tvAddComment.setVisibility(View.VISIBLE);
							holder.tvAddComment.setText("[店铺回复]: "
									+ model.getShopkeeperComm()
											.getGood_content());
							holder.tvShopReply.setVisibility(View.GONE);

						} else {
							holder.tvAddComment.setVisibility(View.GONE);
							holder.tvShopReply.setVisibility(View.GONE);
						}

					}
				}

			} else if (model != null && model.getAppenComm() != null) {
				if (model.getAppenComm().getGood_content() != null) {
					holder.tvAddComment.setVisibility(View.VISIBLE);
					holder.tvShopReply.setVisibility(View.GONE);
					holder.tvAddComment.setText("[追加评价]: "
							+ model.getAppenComm().getGood_content());

				} else {
					holder.tvAddComment.setVisibility(View.GONE);
					holder.tvShopReply.setVisibility(View.GONE);
				}
			} else if (model != null && model.getShopkeeperComm() != null) {
				if (model.getShopkeeperComm().getGood_content() != null) {
					holder.tvAddComment.setVisibility(View.VISIBLE);
					holder.tvAddComment.setText("[店铺回复]: "
							+ model.getShopkeeperComm().getGood_content());
					holder.tvShopReply.setVisibility(View.GONE);

				} else {
					holder.tvAddComment.setVisibility(View.GONE);
					holder.tvShopReply.setVisibility(View.GONE);
				}
			} else {
				holder.tvAddComment.setVisibility(View.GONE);
				holder.tvShopReply.setVisibility(View.GONE);
			}

			// create_time is parsed with Long.valueOf as milliseconds. A non-numeric value throws
			// NumberFormatException, which is not caught here.
			holder.tvTime.setText(TimeUtil.getDateAndMinuteFromMillisecond(Long
					.valueOf(model.getCreate_time())));

			ImageLoader.getInstance().displayImage(model.getPhoto(),
					holder.ivLogo, options);

		}
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter. Its fields are filled once when a row is
	 * first inflated.
	 */
	public static class ViewHolder {
		RoundedImageView ivLogo;
		TextView tvUserName;

		TextView tvComment;
		TextView tvTime;
		TextView tvAddComment;
		TextView tvShopReply;
	}

}
