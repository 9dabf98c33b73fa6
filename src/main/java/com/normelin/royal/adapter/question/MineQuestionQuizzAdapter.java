/*
 * Binds MineQuestionPuizzBean items to the item_puizz_question row and recycles rows through a
 * ViewHolder stored as the view's tag. Each row shows the question, upload time, view count and
 * answer count, and shows 待解決 in the state label only when state is "0".
 */
package com.normelin.royal.adapter.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.question.MineQuestionPuizzBean;
import com.normelin.royal_home.R;

import java.util.List;

public class MineQuestionQuizzAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Held by reference and read directly by getCount and getItem, so it must not be null.
     */
    private List<MineQuestionPuizzBean> list;
    
	public MineQuestionQuizzAdapter(Context context,List<MineQuestionPuizzBean> list) {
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
			view = mInflater.inflate(R.layout.item_puizz_question, null);
			
			holder.tv_question=(TextView)view.findViewById(R.id.tv_question);
			holder.tv_time=(TextView)view.findViewById(R.id.tv_time);
			holder.tv_state=(TextView)view.findViewById(R.id.tv_state);
			holder.tv_answerNum=(TextView)view.findViewById(R.id.tv_answerNum);
			holder.tv_browse=(TextView)view.findViewById(R.id.tv_browse);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		
		// When the bean is null, the views are left as they were, so a recycled row shows its
		// previous item.
		final MineQuestionPuizzBean bean=list.get(pos);
		if(bean!=null){
			holder.tv_question.setText(bean.getQuestion());
			holder.tv_time.setText(bean.getUptime());
			// Counts are joined to the labels by string concatenation, so a null count prints as
			// "null".
			holder.tv_browse.setText("浏览:"+bean.getViewed());
			holder.tv_answerNum.setText("回答："+bean.getAns_num());
			// Calls equals on the state itself, so state must be non-null. Any value other than
			// "0" clears the label, so a recycled row does not keep an old 待解決.
			if(bean.getState().equals("0")){
				holder.tv_state.setText("待解決");
			}else{
				holder.tv_state.setText("");
			}
		}
		
		return view;
	}

	private class ViewHolder{
		TextView tv_question,tv_time,tv_answerNum,tv_state,tv_browse;
	}
}
