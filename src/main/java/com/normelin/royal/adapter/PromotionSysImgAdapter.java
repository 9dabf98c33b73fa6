/*
 * Shows poster images for PromotionSysImgBean items, marking and darkening those whose isSelector
 * flag is set. Each getView call inflates a fresh row and ignores convertView, so no state carries
 * over between items.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.normelin.royal.bean.PromotionSysImgBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PromotionSysImgAdapter extends BaseAdapter {

	private List<PromotionSysImgBean> mList;
	private Context mContext;

	public PromotionSysImgAdapter(Context mContext,
			List<PromotionSysImgBean> mList) {
		this.mList = mList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the view shows nothing instead of throwing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_store_redpacket_system_posters, null);
		ViewHolder holder = new ViewHolder();
		holder.iv_select = (ImageView) view.findViewById(com.secure.pay.R.id.iv_select);
		holder.iv_showPhoto = (ImageView) view.findViewById(R.id.iv_showPhoto);
		view.setTag(holder);

		PromotionSysImgBean bean = mList.get(position);
		if(bean != null){
			ImageLoader.getInstance().displayImage(
					bean.getImgPath(), holder.iv_showPhoto,
					ImageLoaderConfig.initDisplayOptions(2));
			
			// Selection is read from the bean on each bind, so toggling the flag and refreshing
			// the adapter updates the mark.
			if(bean.isSelector()){
				holder.iv_select.setVisibility(View.VISIBLE);
				// MULTIPLY with 0xFF888888 scales each colour channel by 136/255, e.g. a channel
				// of 200 becomes about 106, dimming the selected poster.
				holder.iv_showPhoto.setColorFilter(0xFF888888,android.graphics.PorterDuff.Mode.MULTIPLY);  
			}else{
				holder.iv_showPhoto.clearColorFilter();
				holder.iv_select.setVisibility(View.GONE);
			}
		}
		return view;
	}

	public class ViewHolder {
		private ImageView iv_select;
		private ImageView iv_showPhoto;
	}
}
