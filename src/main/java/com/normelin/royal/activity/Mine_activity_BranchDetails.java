/*
 * Shows one branch store's details and its sales rows. One POST request is sent with the storeid
 * taken from the intent, and both parts of the screen are filled from its reply. BranchDetailsTask
 * parses "storeinfo" into branchBean, which fills the header views. It also appends the "saleinfo"
 * entries to the list shared with the adapter. Tapping a row opens Mine_activity_BranchSaleDetails
 * and passes branchBean along. The call and message buttons read branchBean, which stays null
 * until a reply with "storeinfo" has been parsed, so taps before then do nothing.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.Mine_adapter_ShopBranchSaleinfo;
import com.normelin.royal.bean.StoreBranchBean;
import com.normelin.royal.bean.StoreBranchSaleinfoBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.bean.login.CustomBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_BranchDetails extends BaseActivity{
	private LoadingDialog loading;
	private LoadTipView loadView;
	
	private TopView topbar;
	private ImageView iv_photo;
	private TextView tv_name,tv_mark,tv_allsales,tv_allinput,tv_allretail;
	private RatingBar rb_ratingbar;
	private TextView tv_call_phone,tv_send_message;
	private ListView lv_branch;
	
	/**
	 * Replaced in onCreate by the intent extra, which is null rather than "" when the extra is
	 * absent.
	 */
	private String storeid="";
	private List<StoreBranchSaleinfoBean> list;
	private Mine_adapter_ShopBranchSaleinfo adapter;
	
	/**
	 * Set only in onPostExecute and only when the reply has a non-null "storeinfo"; it is also
	 * handed to the sale details screen as a serializable extra.
	 */
	private StoreBranchBean branchBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_branch_detail);
		storeid = getIntent().getStringExtra("storeid");
		initView();
	}
	private void initView(){
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("分店详情");
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_mark = (TextView) findViewById(R.id.tv_mark);
		tv_allsales = (TextView) findViewById(R.id.tv_allsales);
		tv_allinput = (TextView) findViewById(R.id.tv_allinput);
		tv_allretail = (TextView) findViewById(R.id.tv_allretail);
		rb_ratingbar = (RatingBar) findViewById(R.id.rb_ratingbar);
		tv_call_phone = (TextView) findViewById(R.id.tv_call_phone);
		tv_send_message = (TextView) findViewById(R.id.tv_send_message);
		tv_call_phone.setOnClickListener(viewOnClick);
		tv_send_message.setOnClickListener(viewOnClick);
		lv_branch = (ListView) findViewById(R.id.lv_branch);
		list = new ArrayList<StoreBranchSaleinfoBean>();
		// The same adapter class is built with 1 as its third argument in the sale details screen.
		adapter = new Mine_adapter_ShopBranchSaleinfo(this,list,0);
		lv_branch.setAdapter(adapter);
		
		// The position indexes list directly, since the adapter shows that list. If "storeinfo"
		// was missing, branchBean is null here, and the next screen then only shows its data error
		// toast.
		lv_branch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent it = new Intent(Mine_activity_BranchDetails.this,Mine_activity_BranchSaleDetails.class);
				it.putExtra("gcryid", list.get(position).getGcryid());
				it.putExtra("g_catgryname", list.get(position).getG_catgryname());
				it.putExtra("branchBean", branchBean);
				startActivity(it);
			}
		});
				
		loading = new LoadingDialog(this, "加载中...");
		loadView = (LoadTipView) findViewById(R.id.loadView);
		loadView.setRelevanceView(lv_branch);
		// Without a network no task runs and the dialog is not shown, so the screen stays empty
		// with nothing that retries.
		if (AppTools.checkNetworkEnable(this)) {
			new BranchDetailsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			loading.show();
		} else {
			AppTools.showToast(getApplicationContext(),getString(R.string.connect_to_the_network));
		}
	}
	private class BranchDetailsTask extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			ArrayList<String> nameValuePair = new ArrayList<String>();
			map.put("storeid", storeid);
			// An empty list is passed as the name-value pairs, so only the map carries the
			// storeid. The raw reply string goes to onPostExecute.
			String result = SendPost.sendPostRequest(map, nameValuePair, "newHomenav.php", "branch_store_detail", false);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before the reply is checked, so an empty reply or a parse failure still
			// closes the dialog while leaving loadView as it was.
			loading.dismiss();
			if(!AppTools.isEmptyString(result)){
				result = AppTools.removeUtf8_BOM(result);
				try {
					JSONObject obj = new JSONObject(result);
					if (!obj.isNull("storeinfo")) {
						branchBean = new StoreBranchBean(obj.optJSONObject("storeinfo"));
						if(branchBean != null){
							ImageLoader.getInstance().displayImage(branchBean.getLogo(), iv_photo, ImageLoaderConfig.initDisplayOptions(2));
							tv_name.setText(branchBean.getStorename());
							// The rating bar gets half the rate, while the mark text shows it
							// whole; for example an hprate of 9 gives 4.5 stars and "9分".
							rb_ratingbar.setRating((float)(branchBean.getHprate()/2.0));
							tv_mark.setText(branchBean.getHprate()+"分");
							tv_allsales.setText(branchBean.getAllsales()+"件");
							tv_allinput.setText(branchBean.getAllinput()+"元");
							tv_allretail.setText(branchBean.getAllretail()+"人");
						}
					}
					// The new rows are gathered in lt first, so the empty check below reflects
					// only this reply.
					List<StoreBranchSaleinfoBean> lt = new ArrayList<StoreBranchSaleinfoBean>();
					if(!obj.isNull("saleinfo")){
						JSONArray array = obj.optJSONArray("saleinfo");
						if(array.length() > 0){
							int length = array.length();
							for (int i = 0; i < length; i++) {
								lt.add(new StoreBranchSaleinfoBean(array.optJSONObject(i)));
							}
							// Appended rather than replaced, which is enough here because the task
							// runs once per activity.
							list.addAll(lt);
							adapter.notifyDataSetChanged();
						}
					}
					// A missing, null or empty "saleinfo" leaves lt empty and shows the empty tip.
					if(lt.size() <= 0){
						loadView.showEmpty("暂无销售情况");
					}else{
						loadView.hide();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private View.OnClickListener viewOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// This check runs before the switch, and finish() does not return early, so the switch
			// is still evaluated.
			if (v.getId() == topbar.getIv_left().getId()) {
				finish();
			}
			switch (v.getId()) {
			case R.id.tv_call_phone:
				if(branchBean != null){
					if(AppTools.isEmptyString(branchBean.getTelephone())){
						AppTools.showToast(Mine_activity_BranchDetails.this, "该分店暂无号码");
					}else{
						AppTools.toPhone(Mine_activity_BranchDetails.this, branchBean.getTelephone());
					}
				}
				break;
			case R.id.tv_send_message:
				if(branchBean != null){
					// Customer logins open chat with the logged-in customer's mix_id, which falls
					// back to "" when no CustomBean is stored. Other logins use toWoXin.
					if("custom".equals(Home.loginType)){
						CustomBean cb = RoyalApplication.getInstance().getCustomBean();
						String mix_id = "";
						if(cb != null){
							mix_id = cb.getMix_id();
						}
						ChatToolsNew.customToUser(Mine_activity_BranchDetails.this, branchBean.getUserid(), mix_id);
					}else{
						ChatToolsNew.toWoXin(Mine_activity_BranchDetails.this, branchBean.getUserid(), 1);
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
