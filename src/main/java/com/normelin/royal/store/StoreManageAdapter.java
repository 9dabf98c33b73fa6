/*
 * Builds the rows of the clerk list and turns accounts on or off. Each row shows the account, the
 * nickname, a role label from permission and a status label from status, plus a switch that is
 * checked when status contains "1". Flipping the switch calls option, which posts op "normal" or
 * "stop". When the answer's code is "200", it updates the Costom's status in place and also
 * updates the row's label. Tapping a row posts its position on the event bus for the hosting
 * activity. A single LoadingDialog covers each request.
 */
package com.normelin.royal.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.store.bean.Costom;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class StoreManageAdapter extends BaseAdapter{

	private Context context;
	
	/**
	 * Holds the caller's list, not a copy, so refills done by the activity show up after the
	 * activity sets a new adapter.
	 */
	private List<Costom> itmes = new ArrayList<Costom>();
	
	private LayoutInflater mInflater = null;
	
	private LoadingDialog loading = null;
		
    public StoreManageAdapter(Context context, List<Costom> itmes) {
    	mInflater = LayoutInflater.from(context);
    	this.context = context;
    	this.itmes = itmes;
    	// One dialog is created per adapter and reused by every option call.
    	loading = new LoadingDialog(context,null);
	}
	@Override
	public int getCount() {
		return itmes.size();
	}

	@Override
	public Object getItem(int position) {
		return itmes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Rows are recycled: a new view is inflated only when none is supplied, and views found
		// once are cached in the holder stored as the tag.
		if(convertView == null){
			convertView =  mInflater.inflate(R.layout.item_storemanage, null);
			holder = new ViewHolder();
			holder.item_lyt_stroemanage = (LinearLayout)convertView.findViewById(R.id.item_lyt_stroemanage);
			holder.tv_child_account = (TextView)convertView.findViewById(R.id.tv_child_account);
			holder.tv_store_name = (TextView)convertView.findViewById(R.id.tv_store_name);
			holder.swb_check = (SwitchButton)convertView.findViewById(R.id.rbtn_check);
			holder.tv_store_job = (TextView)convertView.findViewById(R.id.tv_store_job);
			holder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		Costom costom = itmes.get(position);
		holder.tv_child_account.setText(costom.custom_account);
		holder.tv_store_name.setText(costom.nickname);
		// permission "2" shows the store manager label, and any other value shows the regular
		// support label. status "2" shows disabled, and anything else shows in use.
		if(costom.permission.equalsIgnoreCase("2")){
			holder.tv_store_job.setText("店长");
		}else {
			holder.tv_store_job.setText("普通客服");
		}
		if("2".equalsIgnoreCase(costom.status)){
			holder.tv_status.setText("停用");
		}else {
			holder.tv_status.setText("使用中");
		}
		// The listener is set again on every bind because recycled views would otherwise keep an
		// earlier row's position. isChecked is read at click time, after the switch has already
		// flipped.
		holder.swb_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(holder.swb_check.isChecked()){
					option(holder.tv_status, itmes.get(position), true);
				}else {
					option(holder.tv_status, itmes.get(position), false);
				}
			}
		});
		// Example: status "1" gives a checked switch and the in-use label, "2" gives an unchecked
		// switch and the disabled label, and null gives unchecked.
		if(costom.status!=null&&costom.status.contains("1")){
			holder.swb_check.setChecked(true);
		}else {
			holder.swb_check.setChecked(false);
		}
		holder.item_lyt_stroemanage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// StoreManageActivity.toEdit receives this position under the same tag.
				EventBus.getDefault().post(position, "bus_storemanage_edit");
			}
		});
		return convertView;
	}
	
	/**
	 * isadd true sends op "normal" and false sends "stop". The key is an MD5 of custom_id, then
	 * mix_id, then a fixed suffix.
	 */
	public void option(final TextView tv_status, final Costom costom, final boolean isadd){
		Map<String, String> map = new HashMap<String, String>();
		map.put("custom_id",costom.custom_id);
		map.put("mix_id", costom.mix_id);
		map.put("type", "store");
		String op = "stop";
		if(isadd){
			op = "normal";
		}
		map.put("op", op);
		map.put("ver", Constants_Register.VersionCode + "");
		map.put("key", MD5.getInstance().getMD5String(costom.custom_id+costom.mix_id+"MD5_SALT_PLACEHOLDER"));
		map.put("dvt", "2");
		String url = Constants_Register.shop_operateCostom;
		loading.show();
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			
			@Override
			public void onResponse(String response) {
				// The dialog is closed before the answer is checked, so it closes whatever the
				// outcome.
				if(loading!=null&&loading.isShowing()){
					loading.dismiss();
				}
				if(SignUtil.isSuccessful(response)) {
					try {
						JSONObject jsonObj = new JSONObject(response);
						JSONObject metaobj = jsonObj.getJSONObject("meta");
						if(!metaobj.isNull("code")){
							String code = metaobj.optString("code");
							// Changing status on the shared Costom keeps the new state when the
							// row is bound again.
							if(code.equals("200")){
								if(isadd){
									costom.status = "1";
									tv_status.setText("使用中");
								}else {
									costom.status = "2";
									tv_status.setText("停用");
								}
							}else {
								AppTools.showToast(context, metaobj.optString("desc"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						AppTools.showToast(context, "网络访问异常");
						
					}
				} else {
					AppTools.showToast(context, "网络访问异常");
				}
				// Rebinding sets the switch from costom.status, so after a rejected or unreadable
				// answer the switch returns to the stored state.
				StoreManageAdapter.this.notifyDataSetChanged();
			}
			
			@Override
			public void onError(Request request, Exception e) {
				if(loading!=null&&loading.isShowing()){
					loading.dismiss();
				}
				// A network error rebinds the same way, undoing the user's flip.
				StoreManageAdapter.this.notifyDataSetChanged();
			}
		}, map);
	}
	
	/**
	 * Caches the views of one row so getView skips repeated findViewById calls.
	 */
	class ViewHolder {
		LinearLayout item_lyt_stroemanage;
		TextView tv_child_account;
		TextView tv_store_name;
		TextView tv_store_job;
		TextView tv_status;
		SwitchButton swb_check;		
	}
}
