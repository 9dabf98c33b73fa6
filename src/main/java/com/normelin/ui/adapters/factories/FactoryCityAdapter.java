/*
 * Backs a list of factory search results: refreshData replaces the rows and appendData adds a
 * page, and each row is bound through a ViewHolder that shows name, distance, logo and rating. One
 * selected item is tracked by reference in mCurrentSelectItem. Clicking a row reports it to the
 * Callback and, when the selection changes, redraws so that only that row keeps the tinted
 * background. setCurrentSelectItem changes the highlight without redrawing, so the caller should
 * follow it with notifyDataSetChanged.
 */
package com.normelin.ui.adapters.factories;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.alrevex.bean.factories.FactorySearchIndexItem;
import com.alrevex.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class FactoryCityAdapter extends BaseAdapter {
	/**
	 * The adapter owns this list and never replaces it; refreshData and appendData copy into it,
	 * and getData hands out this same live list.
	 */
	private List<FactorySearchIndexItem>mItemList = new ArrayList<FactorySearchIndexItem>();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private Callback mCallback;
	/**
	 * Compared by reference, not equals, both for the row highlight and for the click logic.
	 */
	private FactorySearchIndexItem mCurrentSelectItem;
	
	public FactoryCityAdapter(Context context,Callback callback){
		this.mContext = context;
		this.mCallback = callback;
		this.mLayoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return this.mItemList == null?0:this.mItemList.size();
	}

	/**
	 * Clears before copying, so a null or empty argument leaves the adapter empty but still
	 * notifies the view.
	 */
	public void refreshData(List<FactorySearchIndexItem>itemList){
		this.mItemList.clear();
		if(itemList != null && itemList.size() > 0){
			this.mItemList.addAll(itemList);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Finds the index by identity, so an equal but distinct object gives -1.
	 */
	public int getPosition(FactorySearchIndexItem item){
		for(int i = 0; i < this.mItemList.size(); i++){
			if(item == mItemList.get(i)){
				return i;
			}
		}
		return -1;
	}
	
	public void setCurrentSelectItem(FactorySearchIndexItem item){
		this.mCurrentSelectItem = item;
	}
	
	/**
	 * Unlike refreshData, a null or empty page changes nothing and triggers no redraw.
	 */
	public void appendData(List<FactorySearchIndexItem>itemList){
		if(itemList != null && itemList.size() > 0){
			this.mItemList.addAll(itemList);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns the backing list itself; edits made to it reach the screen only after
	 * notifyDataSetChanged.
	 */
	public List<FactorySearchIndexItem> getData(){
		return this.mItemList;
	}
	
	@Override
	public Object getItem(int position) {
		return this.mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// A recycled row brings its ViewHolder in the tag; setData rebinds text, logo, rating and
		// background, so nothing from the previous item lingers.
		if(convertView == null){
			holder = new ViewHolder();
			view = mLayoutInflater.inflate(R.layout.item_factory_category, null);
			holder.initViews(view);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(mItemList.get(position));
		return view;
	}
	
	class ViewHolder{
		TextView factoryNameTextView;
		TextView distanceTextView;
		ImageView logoImageView;
		RatingBar ratingBar;
		RelativeLayout contentRL;
		
		FactorySearchIndexItem data;
		
		void initViews(View view){
			factoryNameTextView = (TextView) view.findViewById(R.id.tv_factory_name);
			distanceTextView = (TextView) view.findViewById(R.id.tv_distance);
			logoImageView = (ImageView) view.findViewById(R.id.iv_logo);
			ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
			contentRL = (RelativeLayout) view.findViewById(R.id.rl_content);
			// The listener reads the holder's data field at click time, so it follows whichever
			// item the recycled row was last bound to.
			contentRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A second click on the selected row reports samePage true and skips the
					// redraw; a new selection reports false and redraws so the old row loses its
					// tint.
					if(data == mCurrentSelectItem){
						mCallback.onFactoryClick(data, true);
					}else{
						mCurrentSelectItem = data;
						mCallback.onFactoryClick(data, false);
						notifyDataSetChanged();
					}
				}
			});
		}
		
		void setData(FactorySearchIndexItem data){
			this.data = data;
			factoryNameTextView.setText(data.getFactory_name());
			distanceTextView.setText(formatMeter(data.getMeter()));
			ImageLoader.getInstance().displayImage(data.getLogo(), logoImageView,initDisplayOptions(R.drawable.no_image));
			// The rate is on a 0 to 10 scale and is halved for the bar, e.g. "7" gives 3.5; any
			// non-numeric value falls back to 10, a rating of 5.0.
			double score = 0;
			if(NumberUtil.isNumber(data.getHprate())){
				score = Double.parseDouble(data.getHprate());
			}else{
				score = 10;
			}
			ratingBar.setRating((float)(score / 2));
			contentRL.setBackgroundColor(mCurrentSelectItem == data?0x10000000:Color.TRANSPARENT);
		}
	}

	/**
	 * Below 1000 it prints whole metres, otherwise kilometres with one truncated decimal: "2345.6"
	 * becomes 2345, then 2345/1000 = 2 and 2345/100 = 23, 23 % 10 = 3, giving "2.3公里". Non-numeric
	 * input is shown as is with the metre suffix.
	 */
	private String formatMeter(String meter){
		if(NumberUtil.isNumber(meter)){
			double meterNumber = Double.parseDouble(meter);
			int intMeter = (int) meterNumber;
			if(intMeter < 1000){
				return intMeter+"米";
			}else{
				int kilometer = intMeter/1000;
				double decimal = intMeter/100;
				double decimal2 = decimal%10;
				return kilometer+"."+(int)decimal2+"公里";
			}
		}else{
			return meter +"米";
		}
	}
	
	/**
	 * Built on every bind; the same drawable covers loading, empty URI and failure, with 5 px
	 * rounded corners and both memory and disk caching.
	 */
	private DisplayImageOptions initDisplayOptions(int defaultImage){
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		builder.showStubImage(defaultImage);
		builder.showImageForEmptyUri(defaultImage);
		builder.showImageOnFail(defaultImage);
		builder.displayer(new RoundedBitmapDisplayer(5));
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}
	
	public interface Callback{
		public void onFactoryClick(FactorySearchIndexItem data,boolean samePage);
	}
}
