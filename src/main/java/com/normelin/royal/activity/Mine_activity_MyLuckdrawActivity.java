/*
 * Shows the user's lottery tickets, with a radio group switching between unused and used ones.
 * Each load shows a loading state, then posts the login id and the current type to the server on a
 * background executor. The JSON "data" array is then turned into ticket beans, and the container
 * switches to the content, empty or network-error view. The shared type field sets both the
 * request filter and how each row is drawn and reacts to taps. Tapping an unused ticket opens the
 * draw screen for a result, and an OK result reloads the list.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.luckdraw.LuckDrawTicketBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.TimeUtils;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的抽奖券
 *
 */
public class Mine_activity_MyLuckdrawActivity extends BaseActivity {
	private TopView topbar;
	private RadioGroup rg_ticket;
	private LinearLayout layout_explain;
	private ListView lv_ticket;
	private List<LuckDrawTicketBean> ticketList;
	private TicketAdapter adapter;
	/**
	 * Read by the background request as the state filter and by getView for row artwork and tap
	 * behaviour, so it must be set before getData runs.
	 */
	private int type = 0;//0.未使用，（点击进入抽奖），1，已使用（仅提示）

	MBaseLayoutContainer layoutContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_myluckdraw);
		initView();
		getData();
	}
	
	/**
	 * Only a RESULT_OK coming back with this request code triggers a reload; any other result
	 * leaves the current list as it is.
	 */
	private int requestCode_toLuckDraw = 66;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == requestCode_toLuckDraw) {
			//重新请求抽奖券数据
			getData();
		}
	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == topbar.getIv_left().getId()) {//返回键
				finish();
			}
		}
	};
	
	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("我的抽奖券");
		topbar.setLeftImgVListener(viewOnClick);
		
		rg_ticket = (RadioGroup) findViewById(R.id.rg_ticket);
		layout_explain = (LinearLayout) findViewById(R.id.layout_explain);

		ticketList = new ArrayList<>();
		lv_ticket = (ListView) findViewById(R.id.lv_ticket);
		adapter = new TicketAdapter();
		lv_ticket.setAdapter(adapter);
		rg_ticket.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The type is updated before getData so the new request carries the matching
				// state. The explanation panel is visible only on the unused tab.
				if (checkedId == R.id.rb_notuser) {// 未使用
					layout_explain.setVisibility(View.VISIBLE);
					type = 0;
					getData();
				} else if (checkedId == R.id.rb_user) {// 已使用
					layout_explain.setVisibility(View.GONE);
					type = 1;
					getData();
				}
			}
		});

		// Wraps the list so it can be swapped for loading, empty or error views. A click on any of
		// those views retries the load.
		layoutContainer = new MBaseLayoutContainer(lv_ticket);
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View v, View view, IMBaseLayout layout) {
				getData();
			}
		});
	}

	/**
	 * layoutContainer is created in initView, which is why onCreate calls initView before getData.
	 */
	private void getData() {
		layoutContainer.showLoadingViewProgress();
		new GetDataTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
	}
	
	/**
	 * 我的抽奖券适配器
	 *
	 */
	public class TicketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ticketList.size();
		}

		@Override
		public Object getItem(int position) {
			return ticketList.get(position);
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
				convertView = LayoutInflater.from(Mine_activity_MyLuckdrawActivity.this).inflate(
						R.layout.item_luckdraw_ticket, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows differ only in this image, and the type that was current when the row was drawn
			// picks the unused or used artwork.
			if (type == 0) {
				holder.img.setImageResource(R.drawable.ticket_nouser);
			} else {
				holder.img.setImageResource(R.drawable.ticket_user);
			}
			holder.img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (type == 0) {
						// The draw screen opens only when TimeUtils.isFastClick() returns true.
						if (TimeUtils.isFastClick()){
							Intent intent = new Intent(Mine_activity_MyLuckdrawActivity.this, Mine_activity_LuckdrawActivity.class);
							// The ticket at this row's position supplies the ucoupid extra that
							// the draw screen receives.
							intent.putExtra("ucoupid", ticketList.get(position).getUcoupid());
							startActivityForResult(intent, requestCode_toLuckDraw);
						}
					} else {
						AppTools.showToast(Mine_activity_MyLuckdrawActivity.this, "该抽奖券已使用过");
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView img;
		}
	}

	/**
	 * 获取抽奖券数据
	 *
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> hashMap = new LinkedHashMap<String, Object>();
			ArrayList<String> filePaths = new ArrayList<String>();
			hashMap.put("userid", AppTools.getLoginId());
			// LinkedHashMap keeps insertion order, so userid is added before state.
			hashMap.put("state", type);// 类型;0 未使用 1已使用
			return SendPost.sendPostRequest(hashMap, filePaths, "newHomenav.php",
					"person_coupon_list", false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The old rows are cleared before parsing, so a response that fails to parse leaves an
			// empty list behind the error view.
			ticketList.clear();
			adapter.notifyDataSetChanged();
			result = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject obj = new JSONObject(result);
				List<LuckDrawTicketBean> beans = new ArrayList<>();
				if (!obj.isNull("data")) {
					JSONArray dataArray = obj.optJSONArray("data");
					if (dataArray != null && dataArray.length() > 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							beans.add(new LuckDrawTicketBean(dataArray.optJSONObject(i)));
						}
						ticketList.addAll(beans);
						adapter.notifyDataSetChanged();
					}
				}
				// beans stays empty when "data" is missing, null, not an array or of length zero,
				// and every one of those cases shows the empty view.
				if (beans.size() <= 0) {
					layoutContainer.showEmptyView("暂无抽奖券");
				} else {
					layoutContainer.showContentView();
				}
			} catch (JSONException e) {
				// Only a JSONException reaches this branch, for example when the response body is
				// not a JSON object.
				layoutContainer.showInternetExceptionView();
			}
		}
	}

}
