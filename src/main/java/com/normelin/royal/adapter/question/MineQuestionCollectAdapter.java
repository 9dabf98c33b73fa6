/*
 * Binds MineQuestionCollectBean items to the item_collect_question row and recycles rows through a
 * ViewHolder stored as the view's tag. Each row shows only the bean's photo, content and time,
 * with no state label or click handling.
 */
package com.normelin.royal.adapter.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.question.MineQuestionCollectBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MineQuestionCollectAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Held by reference and read directly by getCount and getItem, so it must not be null, and
     * changes show only after notifyDataSetChanged.
     */
    private List<MineQuestionCollectBean> list;
    
	public MineQuestionCollectAdapter(Context context,List<MineQuestionCollectBean> list) {
		this.list=list;
		mInflater = LayoutInflater.from(context);
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int pos, View convertView, ViewGroup parent) {
		View view;
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the root layout parameters from the XML are not
			// applied.
			view = mInflater.inflate(R.layout.item_collect_question, null);
			
			holder.iv_photo=(ImageView)view.findViewById(R.id.iv_photo);
			// This id comes from the com.alrevex.api R class, so the row layout must define it.
			holder.tv_content=(TextView)view.findViewById(com.alrevex.api.R.id.tv_content);
			holder.tv_time=(TextView)view.findViewById(R.id.tv_time);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		
		// When the bean is null, nothing is rebound, and a recycled row keeps the previous item's
		// photo and text.
		final MineQuestionCollectBean bean=list.get(pos);
		if(bean!=null){
			// Uses the no-argument display options overload.
			ImageLoader.getInstance().displayImage(bean.getPhoto(), holder.iv_photo, ImageLoaderConfig.initDisplayOptions());
			holder.tv_content.setText(bean.getContent());
			holder.tv_time.setText(bean.getTime());
		}
		
		return view;
	}

	private class ViewHolder{
		ImageView iv_photo;
		TextView tv_content,tv_time;
	}
}
