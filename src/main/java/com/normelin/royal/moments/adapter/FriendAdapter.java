/*
 * Backs a friend-picking list. Each row shows a friend's avatar, name and a check mark whose
 * selected state comes from a map keyed by user id, and rows for friends that cannot be selected
 * are disabled. A letter header appears on the first row of each run of equal sort letters, found
 * through the SectionIndexer methods. The adapter never modifies the list or the map; changes to
 * them are made elsewhere.
 */
package com.normelin.royal.moments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.normelin.royal.bean.FriendsModel;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class FriendAdapter extends BaseAdapter implements SectionIndexer{
	private Map<String, FriendsModel> mSelectMap;
	private List<FriendsModel> list = null;
	private Context mContext;

	public FriendAdapter(Context mContext, List<FriendsModel> list, Map<String, FriendsModel> selectMap) {
		this.mContext = mContext;
		this.list = list;
		this.mSelectMap = selectMap;
	}

	public int getCount() {
		return this.list.size();
	}

	public FriendsModel getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Disabled rows do not respond to taps in the list view, matching the disabled check icon set
	 * in getView.
	 */
	@Override
	public boolean isEnabled(int position) {
		return getItem(position).isWheatherCanSelect();
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.moments_select_friends_item, null);
			viewHolder.tvHead = (ImageView) view.findViewById(R.id.head_img);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_letter);
			viewHolder.cb_check = (ImageView) view.findViewById(R.id.iv_check);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		FriendsModel friendsModel = this.list.get(position);
		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(friendsModel.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(friendsModel.getImgSrc()), viewHolder.tvHead,
				ImageLoaderConfig.initDisplayOptions(13));
		viewHolder.tvTitle.setText(friendsModel.getName());

		if (friendsModel.isWheatherCanSelect()) {
			viewHolder.cb_check.setEnabled(true);
		}else{
			viewHolder.cb_check.setEnabled(false);
		}

		// Selection is matched by getOther_userid against the map keys. Both branches set the
		// state on every bind, so a recycled row never keeps the previous friend's check.
		if(this.mSelectMap.containsKey(friendsModel.getOther_userid())){
			viewHolder.cb_check.setSelected(true);
		}else{
			viewHolder.cb_check.setSelected(false);
		}

		return view;

	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	private class ViewHolder {
		TextView tvTitle;
		TextView tvLetter;
		ImageView tvHead;
		ImageView cb_check;
	}

}
