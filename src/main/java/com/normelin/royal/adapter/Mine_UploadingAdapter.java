/*
 * Shows a grid of images from a list of strings. Every entry except the last is loaded as a local
 * file path, and the last entry is passed to the image loader unchanged. Each cell caches its
 * image view and delete icon in a Voder holder stored as the view tag.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Mine_UploadingAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;
	private LayoutInflater inflater;
	public Mine_UploadingAdapter(Context context,List<String> list) {
		this.context=context;
		this.list=list;
		this.inflater=LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Voder voder ;
		View view = convertView;
		if(view==null){
			voder=new Voder();
			view = inflater.inflate(R.layout.mine_uploading_gvitem, null);
			voder.iv_del = (ImageView) view.findViewById(R.id.iv_del);
			voder.iv_img = (ImageView) view.findViewById(R.id.item_grida_image);
			view.setTag(voder);
		}else{
			voder = (Voder) view.getTag();
		}
		
			if(position<list.size()-1){
				ImageLoader.getInstance().displayImage("file://" + list.get(position),
						voder.iv_img, ImageLoaderConfig.initDisplayOptions(2));
			}
			if(position==list.size()-1){
				// Any exception raised while starting the load of the last entry is caught and
				// ignored, leaving the cell as it was.
				try {
					ImageLoader.getInstance().displayImage(list.get(position), voder.iv_img, ImageLoaderConfig.initDisplayOptions(2));
				} catch (Exception e) {}
			}

		return view;
	}
	class Voder{
		private ImageView iv_img,iv_del;
	}
}
