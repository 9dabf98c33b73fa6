/*
 * Renders question entries into a list. Each row shows the question text, upload time, a source
 * label and an avatar that the shared ImageLoader fetches into the row's image view. Looked-up
 * views are kept in a holder stored in each row's tag, so recycled rows skip the lookups.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.yingyong.App_activity_QuestionsActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class App_adapter_QuestionsAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private List<App_activity_QuestionsActivity.QuestionsModel> questionlist;

	public App_adapter_QuestionsAdapter(Context context, List<App_activity_QuestionsActivity.QuestionsModel> questionlist)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);		
		this.questionlist = questionlist; 
	}
	
	@Override
	public int getCount() 
	{
		return questionlist.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return questionlist.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// The fresh holder is kept only when a new row is inflated. For a recycled row it is
		// replaced by the holder saved in that row's tag.
		ViewHolder holder = new ViewHolder() ;
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.app_adapter_questionsadapter, null);
			holder.mContent=(TextView)convertView.findViewById(com.alrevex.api.R.id.tv_content);
			holder.mTime=(TextView)convertView.findViewById(R.id.tv_time);
			holder.mXinghao=(TextView)convertView.findViewById(R.id.tv_xinghao);
			holder.mHead=(ImageView)convertView.findViewById(R.id.iv_headpic);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder) convertView.getTag() ;
		}
		
		// Every field is rebound from the item at this position, so a recycled row shows no text
		// from its earlier item.
		App_activity_QuestionsActivity.QuestionsModel model = questionlist.get(position);
		holder.mContent.setText(model.getQuestion());
		holder.mTime.setText(model.getUptime());
		holder.mXinghao.setText(model.getSource());
		// The image request targets the holder's view, so a recycled row is pointed at the current
		// item's photo. Its display options come from ImageLoaderConfig.
		ImageLoader.getInstance().displayImage(model.getPhoto(), holder.mHead,ImageLoaderConfig.initDisplayOptions(7));
		return convertView;
	}

	class ViewHolder
	{
		TextView mContent;
		ImageView mHead;
		TextView mTime;
		TextView mXinghao;
	}
}
