/*
 * Binds AnswerBean answers on the question detail screen and recycles rows through a ViewHolder
 * stored as the view's tag. The context must be an App_activity_QuestionDetail. Its
 * isMySelfQuestion and wheatherAdopt flags decide whether the adopt button shows. Clicks call back
 * into it: againstAndPraise with "1" for praise or "2" for against plus the row position, and
 * adoptMoth with the answer id. Answers with images get a nested grid filled by a QuickAdapter of
 * thumbnails.
 */
package com.normelin.royal.adapter.question;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.activity.yingyong.App_activity_QuestionDetail;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.bean.question.AnswerBean;
import com.normelin.royal.bean.question.ImageBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.view.CircleImageView;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QuestionAnswerAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Public and held by reference, so callers can change it directly, but the list view refreshes
     * only after notifyDataSetChanged.
     */
    public List<AnswerBean> list;
    
    Context context;
    App_activity_QuestionDetail activity;
   private boolean toogle=false;
   private boolean bad_toogle = false;
	public QuestionAnswerAdapter(Context context,List<AnswerBean> list) {
		this.list=list;
		this.context=context;
		// The cast throws ClassCastException if the adapter is built with any other context.
		activity=(App_activity_QuestionDetail)context;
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_question_answer, null);
			
			holder.head = (CircleImageView)view.findViewById(R.id.head);
			holder.tv_name=(TextView)view.findViewById(R.id.tv_name);
			holder.tv_time=(TextView)view.findViewById(R.id.tv_time);
			// Like the other question rows, this id comes from the com.alrevex.api R class, so the
			// row layout must define it.
			holder.tv_content=(TextView)view.findViewById(com.alrevex.api.R.id.tv_content);
			holder.tv_good=(TextView)view.findViewById(R.id.tv_good);
			holder.tv_bad=(TextView)view.findViewById(R.id.tv_bad);
			holder.tv_adopt=(TextView)view.findViewById(R.id.tv_adopt);
			holder.tv_readyAdopt=(TextView)view.findViewById(R.id.tv_readyAdopt);
			holder.showAnsImgsGridView =(ScrollGridView)view.findViewById(R.id.showAnsImgsGridView) ;
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
			// Runs only for recycled rows, before new data is bound. It does nothing here, so a
			// subclass can override it to clear state.
			resetViewHolder(holder);
		}
		
		final AnswerBean bean=list.get(position);
		if(bean!=null){
			holder.tv_name.setText(bean.getName());
			holder.tv_time.setText(bean.getOperatime());
			holder.tv_content.setText(bean.getContent());
			// Display options type 4 is used for the answer avatar and type 2 for the answer
			// thumbnails.
			ImageLoader.getInstance().displayImage(bean.getPhoto(), holder.head, ImageLoaderConfig.initDisplayOptions(4));
			holder.tv_good.setText(String.valueOf(bean.getPraise_num()));
			holder.tv_bad.setText(String.valueOf(bean.getAgainst_num()));
			// The adopt button shows only when the question belongs to the current user and no
			// answer has been adopted yet.
			if(activity.isMySelfQuestion){
				if(activity.wheatherAdopt){
					holder.tv_adopt.setVisibility(View.GONE);
				}else{
					holder.tv_adopt.setVisibility(View.VISIBLE);
				}
			}else{
				holder.tv_adopt.setVisibility(View.GONE);
			}
			
			// Marks the answer that was adopted. Calls equals on is_adopt itself, so it must be
			// non-null.
			if(bean.getIs_adopt().equals("1")){holder.tv_readyAdopt.setVisibility(View.VISIBLE);}
			else{holder.tv_readyAdopt.setVisibility(View.GONE);}
			// The red icon is chosen only when the praise count's string form is exactly "1"; 0, 2
			// or any other count gets the plain icon.
			if(String.valueOf(bean.getPraise_num()).equals("1")){
				Drawable drawable=context.getResources().getDrawable(R.drawable.pros_red);   
				// setCompoundDrawables draws using the drawable's bounds, so without setBounds the
				// icon would not appear.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.tv_good.setCompoundDrawables(drawable,null, null, null);
			}else{
				Drawable drawable=context.getResources().getDrawable(R.drawable.pros);   
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.tv_good.setCompoundDrawables(drawable,null, null, null);
			}
			
			if (bean.getImageList()!=null&&bean.getImageList().size()>0) {
				// A new grid adapter is built on every bind over the bean's image list, loading
				// each item's thumb_img into qusimg.
				QuickAdapter<ImageBean> imageAdapter = new QuickAdapter<ImageBean>(context,R.layout.quesdetail_img_item, bean.getImageList()) {
					@Override
					protected void convert(BaseAdapterHelper helper, ImageBean item, int position) {
						helper.setImageUrlOptions(R.id.qusimg, item.getThumb_img(),ImageLoaderConfig.initDisplayOptions(2));
					}
				};
				
				holder.showAnsImgsGridView.setVisibility(View.VISIBLE);
				holder.showAnsImgsGridView.setAdapter(imageAdapter);
			} else {
				// A null or empty image list hides the grid, so a recycled row does not show
				// another answer's images.
				holder.showAnsImgsGridView.setVisibility(View.GONE);
			}
			// The listeners are created again on each bind and capture this row's bean and
			// position, so a recycled view calls back for the row it now shows.
			holder.tv_bad.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity.againstAndPraise(bean.getAnsid(), "2", position);
				}
			});
			
			holder.tv_good.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity.againstAndPraise(bean.getAnsid(), "1", position);
				}
			});
			
			holder.tv_adopt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity.adoptMoth(bean.getAnsid());
				}
			});
		}
		
		return view;
	}
	
    //覆盖该方法以重置ViewHolder
    protected void resetViewHolder(ViewHolder holder) {
    	
    }
 
	/**
	 * The grid field is public while the others are private. The outer class reads all of them,
	 * since Java allows access to private members of a nested class.
	 */
	private class ViewHolder{
		private CircleImageView head;
		private TextView tv_name,tv_time,tv_content,tv_good,tv_bad,tv_adopt,tv_readyAdopt;
		public ScrollGridView showAnsImgsGridView;
	}
}
