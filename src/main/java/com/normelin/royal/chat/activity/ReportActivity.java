/*
 * Lets the user pick a report reason from a server-supplied list and submit a report on the item
 * named by the "typeid" and "ritemid" extras. onCreate reads the extras, then initView either
 * reuses the static reason list cached for the same ritemid or starts ReportListTask to fill it.
 * Tapping a row records its reason id and moves the adapter's check mark. Tapping submit runs
 * SubmitTask, which posts the report and closes the screen when the server answers code "1". Both
 * tasks run on SettingUtil.FULL_TASK_EXECUTOR and touch views only in onPostExecute.
 */
package com.normelin.royal.chat.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.adapter.ReportAdapter;
import com.normelin.royal.bean.ReportBean;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends ChatBaseActivity {
	private TextView tv_submit;
	private ListView lv_report;
	private LinearLayout layout_report;
	private LoadTipView loadView;
	private ReportAdapter adapter;
	private LoadingDialog loading;
	/**
	 * Reason id of the tapped row; it stays empty until a row is tapped, and submit then falls
	 * back to the first row's id.
	 */
	private String arreasonid;
	/**
	 * 业务操作类型(2、朋友圈；3、群聊天；4、单聊天；5、群聊天记录)
	 */
	private String ritemid;
	/**
	 * 对应的业务id*/
	private String typeid;
	/**
	 * Static, so the loaded reasons outlive this screen and are reused by later instances of the
	 * same type without another request.
	 */
	private static List<ReportBean> list;
	/**
	 * 缓存列表对应的业务操作类型
	 */
	private static String listRitemid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		// The extras must be read before initView, because initView compares ritemid with the
		// cached listRitemid.
		typeid = getIntent().getStringExtra("typeid");
		ritemid = getIntent().getStringExtra("ritemid");
		initView();
	}

	private void initView(){
		layout_report = (LinearLayout)findViewById(R.id.layout_report);
		tv_submit = (TextView)findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(viewOnClick);
		lv_report = (ListView)findViewById(R.id.lv_report);
		lv_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the same list instance the adapter shows, so the id matches
				// the tapped row; notifyDataSetChanged redraws the rows so the new check position
				// appears.
				arreasonid = list.get(position).getArreasonid();
				adapter.setCheckPosition(position);
				adapter.notifyDataSetChanged();
			}
		});
		loading = new LoadingDialog(this, "加载中...");
		loadView = (LoadTipView)findViewById(R.id.loadView);
		loadView.setRelevanceView(layout_report);
		// Fetches only when nothing is cached for this ritemid. A fresh list is assigned first, so the adapter
		// created below and the task that fills it share one instance.
		if(list==null||list.size()==0||listRitemid==null||!listRitemid.equals(ritemid)){
			// Example: the list is cached for ritemid "2" and the screen opens with "3", so the
			// old list is replaced by an empty one and a fetch for "3" starts.
			list= new ArrayList<ReportBean>();
			listRitemid = ritemid;
			if (AppTools.checkNetworkEnable(this)) {
				new ReportListTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				loadView.showLoading();
			} else {
				// Without a network the fresh list stays empty and no loading tip is shown, only
				// this toast.
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
			}
		}
		// The adapter is created after the task starts, but onPostExecute runs on the main thread
		// only after initView returns, so adapter is set by the time the task calls
		// notifyDataSetChanged.
		adapter = new ReportAdapter(this,list);
		lv_report.setAdapter(adapter);
	}
	private android.view.View.OnClickListener viewOnClick = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if(view.getId()==R.id.tv_submit){
				// 未选择举报原因时默认使用第一项
				if(AppTools.isEmptyString(arreasonid)){
					// If the list is still empty because the fetch is pending or failed,
					// arreasonid stays empty and is sent as such.
					if(list.size()>0){
						arreasonid = list.get(0).getArreasonid();
					}
				}
				if (AppTools.checkNetworkEnable(ReportActivity.this)) {
					new SubmitTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					loading.show();
				} else {
					AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
				}
			}
			
		}
	};
	private class SubmitTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> mapParams = new LinkedHashMap<String, Object>();
			ArrayList<String> mixedDatas = new ArrayList<String>();
			// Picks the key that carries typeid: "2" sends dynid, "3" gid, "4" other_userid and
			// "5" gchatid; any other ritemid sends no target key, only userid, arreasonid and
			// ritemid.
			if(ritemid.equals("2")){
				mapParams.put("dynid", typeid);
			}else if(ritemid.equals("3")){
				mapParams.put("gid", typeid);
			}else if(ritemid.equals("4")){
				mapParams.put("other_userid", typeid);
			}else if(ritemid.equals("5")){//群聊天记录举报
				mapParams.put("gchatid", typeid);
			}
			mapParams.put("userid", AppTools.getLoginId());
			mapParams.put("arreasonid", arreasonid);
			mapParams.put("ritemid", ritemid);
			return SendPost.sendPostRequest(mapParams, mixedDatas, "newHomenav.php", "doreport", false);
			
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			// Strips a leading byte order mark so the JSON parser sees the opening brace first.
			result = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject json = new JSONObject(result);
				// The server message is shown whatever the code, and only code "1" closes the
				// screen; a parse failure is only logged, with the dialog already dismissed.
				AppTools.showToast(ReportActivity.this, json.optString("message"));
				if(json.optString("code").equals("1")){
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	private class ReportListTask extends AsyncTask<String,Void,String>{

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> mapParams = new LinkedHashMap<String, Object>();
			ArrayList<String> mixedDatas = new ArrayList<String>();
			// areatype carries ritemid, so the server returns the reasons for that kind of item.
			mapParams.put("areatype", ritemid);
			return SendPost.sendPostRequest(mapParams, mixedDatas, "newHomenav.php", "reportlist", false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(!AppTools.isEmptyString(result)){
				result = AppTools.removeUtf8_BOM(result);
				try {
					JSONObject json = new JSONObject(result);
					List<ReportBean> templist = new ArrayList<ReportBean>();
					// A missing or null "list" leaves templist empty, which leads to the empty tip
					// below.
					if(!json.isNull("list")){
						JSONArray array  = json.optJSONArray("list");
						if (array.length() > 0) {
							for (int i = 0, size = array.length(); i < size; i++) {
								// Each array element is turned into a ReportBean through its JSON
								// constructor.
								ReportBean addrBean = new ReportBean(array.optJSONObject(i));
								templist.add(addrBean);
							}
							// Appends to the shared static list, so later instances of this screen
							// for the same ritemid skip the fetch.
							list.addAll(templist);
							adapter.notifyDataSetChanged();
						}
					}
					// Example: a reply of {"list":[]} leaves templist at size 0 and shows "暂无数据";
					// one or more parsed reasons hide the tip.
					if(templist.size()<=0 ){
						loadView.showEmpty("暂无数据");
					}else{
						loadView.hide();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse error also shows the empty tip, so the loading tip does not stay on
					// screen.
					loadView.showEmpty("暂无数据");
				}
			}else{
				loadView.showEmpty("暂无数据");
			}
		}
		
	}
	
}
