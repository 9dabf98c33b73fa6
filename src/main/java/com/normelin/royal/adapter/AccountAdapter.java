/*
 * Backs a list of saved accounts, showing each entry's phone number beside a delete icon. The
 * adapter keeps the list it is given and changes it in place. Tapping delete asks the account
 * service to remove that phone's account, then drops the row from the list and refreshes the view.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.mine.AccountBean;
import com.normelin.royal.service.AccountService;
import com.normelin.royal_home.R;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
	private List<AccountBean> list;
	private LayoutInflater mInflater = null;
	private AccountService accountService;
	
	public AccountAdapter(Context context, List<AccountBean> list, AccountService accountService) {
		this.list = list;
		this.accountService = accountService;
		mInflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_account, null);
			viewHolder.tv_phone = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_phone);
			viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			// The holder is stored in the row's tag, so a recycled row can reuse its looked-up
			// views without calling findViewById again.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_phone.setText(list.get(position).getPhone());
		// A new listener is set on every bind, so a recycled icon always deletes the position it
		// currently shows.
		viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The phone is read before the entry is removed. In the other order, the call
				// would get the next row's phone, or go out of range on the last row.
				accountService.deleteAccount(list.get(position).getPhone());
				list.remove(position);
				AccountAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	static class ViewHolder {
        TextView tv_phone;
        ImageView iv_delete;
    }
}
