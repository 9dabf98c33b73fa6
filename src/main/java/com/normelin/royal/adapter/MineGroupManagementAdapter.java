/*
 * Lists friend groups by name in one of two modes, chosen by the tag passed in. With tag 0, each
 * row's delete icon reports the group's position and id through DeleteCallback3. With any other
 * tag, the delete icon is hidden and a check mark marks the group whose id equals selectedGifd.
 * setSelectedGifd does not redraw the list by itself.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.activity.FriendGroupManagementActivity;
import com.normelin.royal.chat.bean.FriendGroupBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.List;

public class MineGroupManagementAdapter extends BaseAdapter{
	private LayoutInflater mInflater=null;
	private List<FriendGroupBean> list;
	private int tag;
    private DeleteCallback3 callback;
    private String selectedGifd;//已选分组id
	public MineGroupManagementAdapter(Context context, List<FriendGroupBean> list, DeleteCallback3 callback, int tag) {
		this.list = list;
		this.callback=callback;
		this.tag=tag;
		this.mInflater = LayoutInflater.from(context);
	}
	public void setSelectedGifd(String selectedGifd) {
		this.selectedGifd = selectedGifd;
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
		ViewHolder holder;
	    View view = convertView;    
		if(convertView==null){
			holder=new ViewHolder();
	    	view=mInflater.inflate(R.layout.minegroupmanagement_item_layout, null);
			holder.iv_delete=(ImageView) view.findViewById(R.id.iv_delete);
			holder.tv_packetname=(TextView) view.findViewById(R.id.tv_packetname);
			holder.iv_checked=(ImageView) view.findViewById(R.id.iv_checked);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		final FriendGroupBean bean=list.get(position);
		if(bean!=null){
			holder.tv_packetname.setText(bean.getGroups());
			if(tag!=0){
				holder.iv_delete.setVisibility(View.GONE);
				// With selectedGifd null, the check mark is left untouched, so a recycled row
				// keeps its previous visibility.
				if(selectedGifd!=null){
					if(bean.getFcgryid().equals(selectedGifd)){
						holder.iv_checked.setVisibility(View.VISIBLE);
					}else{
						holder.iv_checked.setVisibility(View.GONE);
					}
				}
			}else{
				// Groups whose names appear in FriendGroupManagementActivity.defalutGroupName get
				// a disabled delete icon, and a disabled view does not deliver its click to the
				// listener set below.
				if(FriendGroupManagementActivity.defalutGroupName.contains(bean.getGroups())){
				holder.iv_delete.setEnabled(false);
				}else{
				holder.iv_delete.setEnabled(true);
				}
				holder.iv_delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Ids that AppTools.isEmptyString flags are not reported, so the callback
						// only sees ids that pass that check.
						if(!AppTools.isEmptyString(bean.getFcgryid())){
							callback.deleteGroup(position, bean.getFcgryid());
						}
					}
				});
			}
		}
	
		return view;
	}
	static class ViewHolder {
		ImageView iv_delete,iv_checked;
		TextView tv_packetname ;
	}
	public interface DeleteCallback3 {
	        void deleteGroup(int position, String fcgryid);
	    }

}
