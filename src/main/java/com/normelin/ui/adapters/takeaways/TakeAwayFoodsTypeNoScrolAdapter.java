/*
 * Shows a list of GetAllTkotClassBean entries as selectable rows, with a highlighted index kept in
 * mCurrentPosition. setData replaces the list, and choosePosition or a tap on a row changes the
 * highlight. Each change calls notifyDataSetChanged so getView rebinds every row through its
 * ViewHolder. Taps also pass the entry's classid to Callback. Unlike the scrolling variant, the
 * highlight is never moved by a visible range.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.GetAllTkotClassResponse;
import com.alrevex.widget.DashedDividerView;

import java.util.List;

public class TakeAwayFoodsTypeNoScrolAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Row index, starting at 0 so the first entry is highlighted by default. It becomes -1 when
	 * choosePosition gets an id that no entry has, which leaves every row plain.
	 */
	private int mCurrentPosition = 0;
	private List<GetAllTkotClassResponse.GetAllTkotClassBean> mCategoryList;
	private Callback mCallback;
	
	public TakeAwayFoodsTypeNoScrolAdapter(Context context, final Callback mCallback) {
		mContext = context;
		this.mCallback = mCallback;
	}
	
	public void setData(List<GetAllTkotClassResponse.GetAllTkotClassBean> datas){
		this.mCategoryList = datas;
		notifyDataSetChanged();
	}

	/**
	 * 选中某个position
	 * @param categoryId
	 */
	public void choosePosition(int categoryId){
		int position = getPosition(categoryId);
		// Returning early skips a redraw when the id maps to the row already highlighted.
		if(mCurrentPosition == position){
			return;
		}
		mCurrentPosition = getPosition(categoryId);
		notifyDataSetChanged();
	}
	
	/**
	 * 根据分类id获取索引值
	 * @param categoryId
	 * @return 返回-1说明租户没有此分类
	 */
	private int getPosition(int categoryId){
		if (mCategoryList == null) {
			return -1;
		}
		// Matches on getClassid in list order, so the first duplicate wins; -1 means no match or
		// no data.
		for ( int i = 0 ; i < mCategoryList.size() ; i++){
			GetAllTkotClassResponse.GetAllTkotClassBean foodCategory = mCategoryList.get(i);
			if(foodCategory.getClassid() == categoryId){
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return mCategoryList == null ? 0 : mCategoryList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId both return the position, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates and tags a holder only for new rows; recycled rows reuse the holder found in
		// their tag.
		if (convertView == null){
			convertView = View.inflate(mContext, R.layout.item_take_away_food_type_no_scrol, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A divider shows only between two plain rows. Example: with 4 rows and row 0 highlighted,
		// rows 0 and 3 hide it and rows 1 and 2 show it. getView is only reached with a non-null
		// list, since getCount is 0 otherwise.
		boolean isDrawVerticalLine = (position == mCurrentPosition || position == (mCurrentPosition - 1) || position== (mCategoryList.size()-1)) ? false : true;
		viewHolder.init( mCategoryList.get(position) ,position ,isDrawVerticalLine);
		return convertView;
	}

	class ViewHolder implements View.OnClickListener {

		LinearLayout containerRelativeLayout;
		View indicatorView;
		TextView typeTextView;
		DashedDividerView dashedDividerView;
		ImageView iconImageView;// 分类小图标
		int pos;

		public ViewHolder(View convertView) {
			containerRelativeLayout = (LinearLayout) convertView.findViewById(R.id.rl_container);
			indicatorView = convertView.findViewById(R.id.view_indicator);
			typeTextView = (TextView) convertView.findViewById(R.id.tv_type);
			dashedDividerView = (DashedDividerView) convertView.findViewById(R.id.dashedDividerView);
			iconImageView = (ImageView) convertView.findViewById(R.id.iv_food_type_icon);
			containerRelativeLayout.setOnClickListener(this);
		}
		
		public void init(GetAllTkotClassResponse.GetAllTkotClassBean foodCategory, int position,boolean isDrawVerticalLine){
			// The position is stored per bind so a click on a recycled row reports the entry it
			// currently shows.
			pos = position;
			typeTextView.setText(foodCategory.getClassName());
			// The highlighted row gets a white background, a visible indicator and darker text,
			// while other rows get the plain look.
			if (position == mCurrentPosition){
				containerRelativeLayout.setBackgroundColor(Color.WHITE);
				indicatorView.setVisibility(View.VISIBLE);
				typeTextView.setTextColor(Color.parseColor("#333333"));
			}
			else {
				containerRelativeLayout.setBackgroundColor(0xfff8f8f8);
				indicatorView.setVisibility(View.GONE);
				typeTextView.setTextColor(Color.parseColor("#666666"));
			}
			dashedDividerView.setVisibility(isDrawVerticalLine ? View.VISIBLE : View.INVISIBLE);
			setClassIcon(foodCategory.getClassid(),iconImageView);
		}

		@Override
		public void onClick(View v) {
			// Updates the highlight first, then passes the tapped entry's classid to the callback
			// if one was given.
			mCurrentPosition = pos;
			notifyDataSetChanged();
			if(mCallback != null){
				mCallback.onCategoryChoose(mCategoryList.get(pos).getClassid());
			}
		}
	}

	public interface Callback{
		void onCategoryChoose(int categroyId);
	}

	private void setClassIcon(int classId,ImageView classImageView){
		switch (classId){
			// The ids -1, -2 and -3 select fixed drawables; any other id clears the icon with
			// resource 0.
			case -1:
				classImageView.setBackgroundResource(R.drawable.takeaway_hot_icon);
				break;
			case -2:
				classImageView.setBackgroundResource(R.drawable.takeaway_discount_icon);
				break;
			case -3:
				classImageView.setBackgroundResource(R.drawable.takeaway_voucher_icon);
				break;
			default:
				classImageView.setBackgroundResource(0);
				break;
		}
	}
	
}
