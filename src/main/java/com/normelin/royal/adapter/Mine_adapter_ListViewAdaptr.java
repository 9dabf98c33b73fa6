/*
 * Lists photo albums with a cover thumbnail, title, picture count and click count. Covers are
 * loaded through Universal Image Loader with one fixed set of options, and rows reuse a holder
 * stored in each view's tag.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.PhotoAlbumBean;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Mine_adapter_ListViewAdaptr extends BaseAdapter{

	private List<PhotoAlbumBean> list;
	private LayoutInflater inflater;
	
	/**
	 * The same pic_load drawable is shown while loading, for an empty URI and on failure. Images
	 * are cached in memory and on disk, and this one options object is shared by all rows.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.pic_load).showImageForEmptyUri(R.drawable.pic_load).showImageOnFail(R.drawable.pic_load).cacheInMemory().cacheOnDisc().build();

	public Mine_adapter_ListViewAdaptr(Context context, List<PhotoAlbumBean> list) {
		super();
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// Equivalent to list.size(); a null list throws here.
		return list.size()>0?list.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		return  list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Voder v =null;
		if(convertView==null){
			v = new Voder();
			convertView = inflater.inflate(R.layout.mine_photo_list_item, null);
			v.tv_title = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_title);
			v.tv_person_number = (TextView) convertView.findViewById(R.id.tv_person_number);
			v.tv_pic_number = (TextView) convertView.findViewById(R.id.tv_pic_number);
			v.iv_photo = (ImageView) convertView.findViewById(R.id.iv_pic);
			
			convertView.setTag(v);
		}else{
			v = (Voder) convertView.getTag();
		}
		// All three texts are overwritten on every bind, so a recycled row keeps no data from its
		// previous album.
		v.tv_title.setText(list.get(position).getCategory_name());
		v.tv_pic_number.setText(list.get(position).getPnums());
		v.tv_person_number.setText(list.get(position).getPclicks());
		
		ImageLoader.getInstance().displayImage(list.get(position).getPerson_thumb(),
				v.iv_photo, options);
	
		
		return convertView;
	}
	
	class Voder{
		
		TextView tv_title;
		TextView tv_person_number;
		TextView tv_pic_number;
		ImageView iv_photo;
		
	}
	

}
