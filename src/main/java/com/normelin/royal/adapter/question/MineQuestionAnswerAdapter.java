/*
 * Binds MineQuestionAnswerBean items to the item_answer_question row and recycles rows through a
 * ViewHolder stored as the view's tag. Each row shows the bean's photo, question, content and
 * time. A state label reads 已采纳 when is_adopt is "1" and 待采纳 for any other value.
 */
package com.normelin.royal.adapter.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.question.MineQuestionAnswerBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MineQuestionAnswerAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Held by reference and read directly by getCount and getItem, so it must not be null.
     */
    private List<MineQuestionAnswerBean> list;
    
	public MineQuestionAnswerAdapter(Context context,List<MineQuestionAnswerBean> list) {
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
			view = mInflater.inflate(R.layout.item_answer_question, null);
			
			holder.iv_photo=(ImageView)view.findViewById(R.id.iv_photo);
			holder.tv_question=(TextView)view.findViewById(R.id.tv_question);
			// This id comes from the com.alrevex.api R class, so the row layout must hold a view
			// with that id.
			holder.tv_content=(TextView)view.findViewById(com.alrevex.api.R.id.tv_content);
			holder.tv_time=(TextView)view.findViewById(R.id.tv_time);
			holder.tv_state=(TextView)view.findViewById(R.id.tv_state);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		
		// When the bean is null, nothing is bound, and a recycled row keeps showing the data of
		// its previous item.
		final MineQuestionAnswerBean bean=list.get(pos);
		if(bean!=null){
			// Uses the no-argument display options, unlike adapters that pass a type to
			// initDisplayOptions.
			ImageLoader.getInstance().displayImage(bean.getPhoto(), holder.iv_photo, ImageLoaderConfig.initDisplayOptions());
			holder.tv_question.setText(bean.getQuestion());
			holder.tv_content.setText(bean.getContent());
			holder.tv_time.setText(bean.getTime());
			// The string comparison calls equals on the value itself, so is_adopt must be
			// non-null; "0" or an empty string gives 待采纳.
			if(bean.getIs_adopt().equals("1")){holder.tv_state.setText("已采纳");}
			else{
				holder.tv_state.setText("待采纳");
			}
		}
		
		return view;
	}

	private class ViewHolder{
		ImageView iv_photo;
		TextView tv_question,tv_content,tv_time,tv_state;
	}
}
