/*
 * Lists published management items with category, work type, refresh time and view count. An edit
 * flag switches every row between a view-count label and a delete label. Deletion is handed to a
 * caller-supplied callback. Tapping the delete label reports the row position with the recruitment
 * id, the resume id, or both, whichever are non-empty. Rows are inflated once and their views are
 * cached in a holder stored as the row tag.
 */
package com.normelin.royal.adapter.recruitment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.recruitment.ManagementItemBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.List;

public class PublishManagementAdapter extends BaseAdapter {

	private List<ManagementItemBean> list;
	private Context context;
	/**
	 * Read during getView, so changing it affects rows only when they are bound again, for example
	 * after notifyDataSetChanged.
	 */
	private boolean isEdit = false;
	private LayoutInflater mInflater = null;

	/**
	 * Implemented by the owner to carry out deletion. The adapter itself never removes items from
	 * its list.
	 */
	public interface DeleteCallback {
		void deleteRecruitment(int index, String reId);
		void deleteResume(int index, String resumeId);
	}
	
	private DeleteCallback callback;

	public PublishManagementAdapter(Context context, List<ManagementItemBean> list,DeleteCallback callback) {
		this.list = list;
		this.context = context;
		this.callback = callback;
		this.mInflater = LayoutInflater.from(context);
	}

	public boolean isEdit() {
		return this.isEdit;
	}

	public void setEdit(boolean edit) {
		this.isEdit = edit;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.mInflater.inflate(
					R.layout.item_publish_management, null);

			holder.tv_position = (TextView) convertView
					.findViewById(R.id.tv_position);
			holder.tv_work_tpye = (TextView) convertView
					.findViewById(R.id.tv_work_tpye);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_browse = (TextView) convertView
					.findViewById(R.id.tv_browse);
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ManagementItemBean bean = this.list.get(position);
		if (bean != null) {
			holder.tv_position.setText(bean.getCategory_small());
			holder.tv_work_tpye.setText(bean.getWork_type());
			// The time and the view count are wrapped in fixed label text around the bean values.
			holder.tv_time.setText("创建  " + bean.getRefreshtime());
			holder.tv_browse
					.setText("已被浏览" + bean.getViews() + "次");
			// In edit mode the delete label replaces the view-count label. Both branches set both
			// views, so a recycled row never keeps the other mode's visibility.
			if (isEdit) {
				holder.tv_delete.setVisibility(View.VISIBLE);
				holder.tv_browse.setVisibility(View.GONE);
			} else {
				holder.tv_delete.setVisibility(View.GONE);
				holder.tv_browse.setVisibility(View.VISIBLE);
			}

			// A new listener is set on each bind so that it captures this row's bean and position,
			// not those of the item the recycled view showed before.
			holder.tv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The two checks are independent. An item with both ids fires both callbacks
					// with the same position, and an item with neither fires none.
					if(!AppTools.isEmptyString(bean.getRe_id())){
						callback.deleteRecruitment(position, bean.getRe_id());
					}
					

					if(!AppTools.isEmptyString(bean.getResumeid())){
						callback.deleteResume(position, bean.getResumeid());
					}
				
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_position;
		private TextView tv_work_tpye;
		private TextView tv_time;
		private TextView tv_browse;
		private TextView tv_delete;
	}

}
