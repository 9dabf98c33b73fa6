/*
 * Shows recent store visitors as list rows. setAdapterList replaces the backing entries and asks
 * the list to redraw. getView inflates or recycles a row, then fills in the avatar, name, member
 * badge, visit count, distance and chat icon. It also attaches two click listeners to the row. The
 * chat icon opens a chat whose route depends on the current login type, while a tap on the row is
 * passed by position to an optional ItemOnclickInterface.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.api.R;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.vipmanager.RecentRecordBean;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StoreRecentVisitorsAdapter extends BaseAdapter {
	/**
	 * Owned by the adapter and never reassigned; setAdapterList copies entries into it, so later
	 * edits to the caller's list don't show until it is set again.
	 */
	private final ArrayList<RecentRecordBean.BodyBean.VistorsBean> adapterList;

	private Context context;

	/**
	 * Built once in the constructor: one placeholder for loading, an empty URI and failure, with
	 * memory and disk caching on.
	 */
	private DisplayImageOptions options_circle_avatar = null;

	public interface ItemOnclickInterface {
		void onClick(int position);
	}

	public ItemOnclickInterface itemOnclickInterface;

	public StoreRecentVisitorsAdapter(Context context) {
		this.context = context;
		initOptions();
		adapterList = new ArrayList<RecentRecordBean.BodyBean.VistorsBean>();
	}


	private void initOptions() {
		options_circle_avatar = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_circle_image_load_def) // resource
																															  // or
																															  // drawable
																															  // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.app_circle_image_load_def)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.app_circle_image_load_def) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 是否緩存都內存中
				.cacheOnDisk(true)// 是否緩存到sd卡上
				.build();
	}

	/**
	 * Clears, then copies the given entries; bean must not be null, since addAll on null throws.
	 */
	public void setAdapterList(ArrayList<RecentRecordBean.BodyBean.VistorsBean> bean) {
		adapterList.clear();
		adapterList.addAll(bean);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public Object getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Row recycling: a new row gets a ViewHolder stored as its tag, and a recycled row reads
		// that tag back.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(com.normelin.royal_home.R.layout.store_recent_visitors_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With a photo URL the loader fetches into the avatar. Without one, any pending load on
		// this recycled view is cancelled first, so an earlier row's image can't arrive after the
		// placeholder is set.
		if (!TextUtils.isEmpty(adapterList.get(position).getPhoto())) {
			ImageLoader.getInstance().displayImage(adapterList.get(position).getPhoto(), holder.recentHead,
					options_circle_avatar);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.recentHead);
			holder.recentHead.setImageResource(R.drawable.app_circle_image_load_def);
		}
		HtmlUtil.setTextWithHtml(holder.recentName, adapterList.get(position).getUsername());
		if (adapterList.get(position).isIs_member()) {
			holder.recentIsassociator.setVisibility(View.VISIBLE);
		} else {
			holder.recentIsassociator.setVisibility(View.GONE);
		}
		// Example: a visit_num of 3 shows 访问3次.
		holder.recentNumber.setText("访问"+adapterList.get(position).getVisit_num()+"次");

		// 距离为 -1 表示没有位置信息
		if (adapterList.get(position).getDistance() == -1.0){
			// Blanks the text and hides the separator and pin icon together, so a recycled row
			// doesn't keep an earlier visitor's distance.
			holder.recentLocation.setText("");
			holder.recentLine.setVisibility(View.GONE);
			holder.recentLocationPic.setVisibility(View.GONE);
		}else {
			// Shows the formatted distance and restores the separator and icon that a row without
			// a location may have hidden.
			holder.recentLocation.setText(formatMeter(adapterList.get(position).getDistance()));
			holder.recentLine.setVisibility(View.VISIBLE);
			holder.recentLocationPic.setVisibility(View.VISIBLE);
		}

		if (adapterList.get(position).isCan_chat()) {
			holder.recentChat.setVisibility(View.VISIBLE);
		} else {
			holder.recentChat.setVisibility(View.GONE);
		}

		// A new listener is set on every bind, replacing the one left from the row's previous
		// position.
		holder.recentChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares the visitor's id, as a string, with the logged-in id; a tap on one's
				// own entry only shows a toast.
				if (!String.valueOf(adapterList.get(position).getUserid()).equals(AppTools.getLoginId())) {


					// In custom login mode the chat needs the custom user's mix_id, and the tap
					// does nothing if the bean or mix_id is missing. Other login types open the
					// chat directly.
					if ("custom".equals(Home.loginType)) {
						CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
						String  mix_id;
						if (customBean != null) {
							mix_id = customBean.getMix_id();
							if (!AppTools.isEmpty(mix_id)) {
								ChatToolsNew.customToUser(context, String.valueOf(adapterList.get(position).getUserid()),mix_id);
							}
						}
					}else {
						ChatToolsNew.toWoXin(context, String.valueOf(adapterList.get(position).getUserid()), 1);
					}
				}else{
					AppTools.showToast(context, "不能联系自己哦");
				}

			}
		});


		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemOnclickInterface != null) {
					itemOnclickInterface.onClick(position);
				}
			}
		});
		return convertView;
	}

	public void setItemOnclickInterface(ItemOnclickInterface itemOnclickInterface) {
		this.itemOnclickInterface = itemOnclickInterface;
	}
	/**
	 * Examples: 1234.5 gives "1.2 km", since the pattern #.0 keeps one decimal; 850.9 gives "850
	 * m", because the cast truncates; 42 gives "<100m".
	 */
	private String  formatMeter(double meter) {
		if (meter >= 1000) {
			DecimalFormat df=new DecimalFormat("#.0");
			return df.format(meter / 1000) + " km";
		} else if (meter < 100) {
			return "<100m";
		} else {
			return (int) meter + " m";
		}
	}


	/**
	 * ButterKnife.bind in the constructor fills these fields through the generated binding class,
	 * so they are ready before getView uses them.
	 */
	static class ViewHolder {

		@BindView(com.normelin.royal_home.R.id.recent_head)
		RoundedImageView recentHead;
		@BindView(com.normelin.royal_home.R.id.recent_name)
		TextView recentName;
		@BindView(com.normelin.royal_home.R.id.recent_isassociator)
		TextView recentIsassociator;
		@BindView(com.normelin.royal_home.R.id.recent_number)
		TextView recentNumber;
		@BindView(com.normelin.royal_home.R.id.recent_line)
		TextView recentLine;
		@BindView(com.normelin.royal_home.R.id.recent_location)
		TextView recentLocation;
		@BindView(com.normelin.royal_home.R.id.recent_location_pic)
		ImageView recentLocationPic;
		@BindView(com.normelin.royal_home.R.id.recent_chat)
		ImageView recentChat;

		ViewHolder(View view) {
			ButterKnife.bind(this,view);
		}

	}
}
