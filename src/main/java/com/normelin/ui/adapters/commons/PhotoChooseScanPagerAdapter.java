/*
 * Pages through full-size photos from a SystemPhoto list, one PhotoView per page, loaded from each
 * photo's filePath as a file URI. getPosition and getImagePath map between file paths and page
 * indices. They return -1 or null when the path is empty or absent, or when the index is out of
 * range. Because getItemPosition always reports POSITION_NONE, notifyDataSetChanged makes the
 * pager drop and rebuild every page.
 */
package com.normelin.ui.adapters.commons;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.normelin.royal.photoview.PhotoView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.medias.SystemPhoto;
import com.alrevex.core.utils.StringUtil;

import java.util.List;

public class PhotoChooseScanPagerAdapter extends PagerAdapter{
	
	private LayoutInflater mLayoutInflater;
	private List<SystemPhoto> mPhotoList;
	
	public PhotoChooseScanPagerAdapter(Activity activity,List<SystemPhoto> photoList){
		this.mLayoutInflater = activity.getLayoutInflater();
		this.mPhotoList = photoList;
	}
	
	/**
	 * Linear search returning the first match; e.g. a path held by the fifth photo gives 4, an
	 * unknown path gives -1.
	 */
	public int getPosition(String imagePath){
		int position = -1;
		if( StringUtil.isEmpty(imagePath) ){
			return position;
		}
		if( mPhotoList!=null ){
			for(int i=0;i<mPhotoList.size();i++){
				if( imagePath.equals(mPhotoList.get(i).filePath) ){
					position = i;
					break;
				}
			}
		}
		return position;
	}
	
	public String getImagePath(int position){
		String path = null;
		if( mPhotoList!=null && position>=0&&position<mPhotoList.size()){
			path = mPhotoList.get(position).filePath;
		}
		return path;
	}

	@Override
	public int getCount() {
		return mPhotoList==null?0:mPhotoList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return (view == object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Unlike the other lookups, this reads mPhotoList without a null check, relying on the
		// pager calling it only for positions below getCount.
		View view = mLayoutInflater.inflate(R.layout.item_photo_choose_scan, null);
		PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);
		// The full file is shown here, not the thumbnail used in the grid.
		String imagePath = mPhotoList.get(position).filePath;
		ImageLoader.getInstance()
		.displayImage(Uri.parse("file://" + imagePath).toString(), photoView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
		container.addView(view);
		return view;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
