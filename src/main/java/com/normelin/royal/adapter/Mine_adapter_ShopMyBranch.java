/*
 * Feeds a list view with one row per store branch, showing its logo, name, a star rating and a
 * score label. Each row shows either a forward arrow or a delete button. Rows are recycled through
 * a ViewHolder kept as the view tag, and the edit flag set by the caller decides which control
 * appears when a row is bound. A delete tap is reported through DeleteCallback3 with the row
 * position and branch id; the adapter itself never removes anything from the list.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.bean.StoreBranchBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Mine_adapter_ShopMyBranch extends BaseAdapter
{

	private List<StoreBranchBean> list;
	private LayoutInflater mInflater = null;
	private DeleteCallback3 callback;
	/**
	 * Edit mode flag, read on each getView; setEdit does not refresh rows, so the caller must call
	 * notifyDataSetChanged before visible rows switch between arrow and delete button.
	 */
	private boolean isEdit = false;
	
	public Mine_adapter_ShopMyBranch(Context context,List<StoreBranchBean> list,DeleteCallback3 calback)
	{
		this.list=list;
		this.callback =calback;
		mInflater = LayoutInflater.from(context);
	}
	
	public boolean isEdit()
	{
		return isEdit;
	}

	public void setEdit(boolean isEdit)
	{
		this.isEdit = isEdit;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View mView, ViewGroup parent)
	{
		ViewHolder mViewHolder;
		if (mView == null)
		{
			mViewHolder = new ViewHolder();
			mView = mInflater.inflate(R.layout.item_mybranch, null);
			mViewHolder.iv_photo = (ImageView) mView.findViewById(R.id.iv_photo);
			mViewHolder.iv_right = (ImageView) mView.findViewById(R.id.iv_right);
			mViewHolder.tv_name = (TextView) mView.findViewById(R.id.tv_name);
			mViewHolder.rb_ratingbar = (RatingBar) mView.findViewById(R.id.rb_ratingbar);
			mViewHolder.tv_mark = (TextView) mView.findViewById(R.id.tv_mark);
			mViewHolder.tv_delete = (TextView) mView.findViewById(R.id.tv_delete);
			mView.setTag(mViewHolder);
		} else
		{
			mViewHolder = (ViewHolder) mView.getTag();
		}
		final StoreBranchBean bean = list.get(position);
		// A null entry returns the view without binding, so a recycled row keeps whatever the
		// previous item put in it.
		if (bean == null)
		{
			return mView;
		}
		ImageLoader.getInstance().displayImage(bean.getLogo(), mViewHolder.iv_photo, ImageLoaderConfig.initDisplayOptions(2));
		mViewHolder.tv_name.setText(bean.getStorename());
		// The score is halved for the star bar: a rate of 9 shows 4.5 stars, while the label below
		// shows the raw 9.
		mViewHolder.rb_ratingbar.setRating((float) (bean.getHprate() / 2.0));
		mViewHolder.tv_mark.setText(bean.getHprate() + "分");
		if(isEdit)
		{
			mViewHolder.tv_delete.setVisibility(View.VISIBLE);
			mViewHolder.iv_right.setVisibility(View.GONE);
		}else
		{
			mViewHolder.tv_delete.setVisibility(View.GONE);
			mViewHolder.iv_right.setVisibility(View.VISIBLE);
		}
		mViewHolder.tv_delete.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
			
				// The tap is forwarded only when the bean's store id is non-empty; the callback
				// then receives the row position and the branch id, not the store id.
				if(!AppTools.isEmptyString(bean.getStoreid()))
				{
					callback.deleteBranch(position, bean.getBranchid());
				}
			}
		});
		return mView;
	}

	static class ViewHolder
	{
		private ImageView iv_photo;
		private ImageView iv_right;
		private TextView tv_name;
		private RatingBar rb_ratingbar;
		private TextView tv_mark;
		private TextView tv_delete;

	}
	public interface DeleteCallback3{
		public void deleteBranch(int position,String bid);
	}
	
}
