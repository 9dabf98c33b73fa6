/*
 * Shows a list of food categories as selectable rows and keeps track of which row is highlighted.
 * Data arrives through setData, and the highlight moves in three ways: choosePosition with a
 * category id, refreshScroll with the ids of the first and last visible categories, or a tap on a
 * row. Every highlight change calls notifyDataSetChanged, so getView rebinds each row through its
 * ViewHolder. A tap also reports the tapped category's id through Callback.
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
import com.alrevex.bean.takeaway.body.FoodCategory;
import com.alrevex.widget.DashedDividerView;

import java.util.List;

public class TakeAwayFoodsTypeAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Index of the highlighted row, not a category id. It starts at 0, so the first row is
	 * highlighted before any choice. choosePosition with an unknown id sets it to -1, and then no
	 * row is highlighted.
	 */
	private int mCurrentPosition = 0;
	private List<FoodCategory> mCategoryList;
	private Callback mCallback;
	
	public TakeAwayFoodsTypeAdapter(Context context,final Callback mCallback) {
		mContext = context;
		this.mCallback = mCallback;
	}
	
	public void setData(List<FoodCategory> datas){
		this.mCategoryList = datas;
		notifyDataSetChanged();
	}
	
	/**
	 * 刷新滚动
	 * @param firstId
	 * @param lastId
	 */
	public void refreshScroll(int firstId, int lastId) {
		// Turns both ids into row indices. If the highlight lies outside the visible range, it
		// jumps to the first visible row. Example: with rows 2 to 4 visible and row 7 highlighted,
		// the highlight moves to row 2, while a highlight on row 3 is left alone.
		int firstPosition = getPosition(firstId);
		int lastPosition = getPosition(lastId);
		if(mCurrentPosition < firstPosition || mCurrentPosition > lastPosition) {
			mCurrentPosition = firstPosition;
			// A firstId that is not in the list gives -1, which is clamped to the first row.
			if(mCurrentPosition<0) {
				mCurrentPosition = 0;
			}
			notifyDataSetChanged();

		}
	}
	
	/**
	 * 选中某个position
	 * @param categoryId
	 */
	public void choosePosition(int categoryId){
		int position = getPosition(categoryId);
		// The comparison avoids a redraw when nothing changes. An id that is not found gives -1,
		// which matches no row.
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
		// Linear scan; if two categories share an id, the first one wins.
		for ( int i = 0 ; i < mCategoryList.size() ; i++){
			FoodCategory foodCategory = mCategoryList.get(i);
			if(foodCategory.getCategoryId() == categoryId){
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
		// Returns the index itself rather than the FoodCategory.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Reuses the holder stored in the tag of a recycled row, so child views are looked up only
		// once per inflated row.
		if (convertView == null){
			convertView = View.inflate(mContext, R.layout.item_take_away_food_type, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The divider is hidden on the highlighted row, the row just above it, and the last row.
		// Example: with 5 rows and row 2 highlighted, only rows 0 and 3 show it. The list is
		// non-null here because getCount returns 0 while it is null.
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
		
		public void init(FoodCategory foodCategory,int position,boolean isDrawVerticalLine){
			// pos must be reset on every bind because a recycled holder serves different rows, and
			// onClick reads it.
			pos = position;
			typeTextView.setText(foodCategory.getCategoryName());
			if (position == mCurrentPosition){
				containerRelativeLayout.setBackgroundColor(Color.WHITE);
				indicatorView.setVisibility(View.VISIBLE);
				typeTextView.setTextColor(Color.parseColor("#333333"));
			}
			else {
				containerRelativeLayout.setBackgroundColor(0xfff8f8f8);
				// GONE lets the indicator take no space on rows that are not highlighted.
				indicatorView.setVisibility(View.GONE);
				typeTextView.setTextColor(Color.parseColor("#666666"));
			}
			dashedDividerView.setVisibility(isDrawVerticalLine ? View.VISIBLE : View.INVISIBLE);
			setClassIcon(foodCategory.getCategoryId(),iconImageView);
		}

		@Override
		public void onClick(View v) {
			// The highlight is stored and redrawn before the listener hears the chosen category
			// id.
			mCurrentPosition = pos;
			notifyDataSetChanged();
			if(mCallback != null){
				mCallback.onCategoryChoose(mCategoryList.get(pos).getCategoryId());
			}
		}
	}

	public interface Callback{
		void onCategoryChoose(int categroyId);
	}

	private void setClassIcon(int classId,ImageView classImageView){
		switch (classId){
			// Special negative category ids get their own icon. The default case clears the
			// background so a recycled row does not keep another row's icon.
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
