/*
 * Shows another user's profile, identified by the "userid" extra, and lets the viewer act on that
 * user. The profile is fetched first, and the task that handles it then starts the photo fetch,
 * which fills a one-row grid. When the viewer is already a friend, a popup menu offers rename,
 * move to group, delete and report. Rename and delete run background tasks that post the change
 * and update the screen. The remark name `fname` is shared by the load, the rename dialog and
 * `ChangeNameTask`, and it is handed back to the caller only after a rename succeeds.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.GridViewAdapter;
import com.normelin.royal.bean.PersionInformationBean;
import com.normelin.royal.chat.activity.FriendGroupManagementActivity;
import com.normelin.royal.chat.activity.ReportActivity;
import com.normelin.royal.chat.activity.SendFriendCertificationActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleModeInformationActivity2 extends BaseActivity {

	private TopView topbar;

	private ImageView iv_photo;
	private ImageView iv_sex;
	private TextView tv_name;
	private TextView tv_age;
	private TextView tv_fname;
	private TextView tv_homeAddr;
	private TextView tv_signature;
	private TextView tv_weixin;
	private TextView tv_qq;
	private TextView tv_graduate;
	private TextView tv_workplace;
	private TextView tv_czaddr;
	private GridView gridview;
	private GridViewAdapter adapter;
	/**
	 * Photo URLs appended by GetPhotoTask; the list is never cleared here, and its size sets the
	 * grid's column count and width.
	 */
	private List<String> imgList = new ArrayList<String>();

	private TextView tv_addfriend,tv_mail;
	private TextView tv_message,tv_call;

	/**
	 * Stays null until a profile response carries a non-null "list"; the click handlers check it
	 * before using it.
	 */
	private PersionInformationBean persionBean;

	/**
	 * Filled in onCreate from the "userid" extra (null if the extra is absent); it is the subject
	 * of the profile, photo, delete and report requests.
	 */
	private String other_userid = "";

	/**
	 * One listener serves the top bar, the popup items and the action buttons. The top bar icons
	 * are matched first by comparing against ids from the TopView getters; everything else goes
	 * through the switch on layout ids.
	 */
	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == topbar.getIv_left().getId()) {
				// A result is set only after a rename succeeded, so the caller gets the new remark
				// in the "fname" extra; otherwise the activity finishes with the default cancelled
				// result.
				if(isResult){
					Intent intent = new Intent();

					intent.putExtra("fname", fname);

					setResult(RESULT_OK,intent);
				}

				finish();

			} else if (v.getId() == topbar.getIv_right().getId()) {

				// Toggles the menu under the right icon. The profile task makes that icon visible
				// only when isFriend is 1.
				if (window.isShowing()) {
					window.dismiss();
				} else {
					window.showAsDropDown(topbar.getIv_right(), 0, 0);
				}

			} else {

				switch (v.getId()) {

					case R.id.iv_photo:
						// Until the profile has loaded, tapping the avatar does nothing.
						if (persionBean == null) {
							break;
						}
						// The pager gets a one-element list and index 0, so it shows just the
						// avatar.
						Intent intent = new Intent(PeopleModeInformationActivity2.this,ImagePagerActivity.class);
						ArrayList<String> list = new ArrayList<>();
						list.add(persionBean.getPhoto());
						intent.putExtra("image_urls", list);
						intent.putExtra("image_index",0);
						startActivity(intent);
						break;
					case R.id.tv1:
						// 弹出dialog 修改备注名
						window.dismiss();
						// Type 0 selects the editable dialog, prefilled with the current remark.
						showDailog("设置备注", fname, 0);
						break;
					case R.id.tv2:
						// 跳转到移动分组
						window.dismiss();

						Intent intent2 = new Intent(PeopleModeInformationActivity2.this, FriendGroupManagementActivity.class);
						intent2.putExtra("tag",1);
						// Passes the group id taken from the profile response's "gfid" field.
						intent2.putExtra("gifd",gfid);
						startActivity(intent2);

						break;
					case R.id.tv3:
						// 弹出dialog 删除联系人
						window.dismiss();
						// Type 1 selects the plain-text confirmation dialog; confirming it starts
						// DeleteFriendTask.
						showDailog("删除联系人", "同时会将我从对方列表中删除。", 1);
						break;
					case com.alrevex.api.R.id.tv_call:// 拨打电话
						if(persionBean != null){
							// getData splits the telephone field on commas into one map per number
							// for the call dialog.
							DialogUtil.showCallDailog(PeopleModeInformationActivity2.this, getData());
						}
						break;
					case R.id.tv_message:// 发消息
						// Each of id, name and photo must be present, otherwise the tap silently
						// returns; on success the chat opens and this screen closes.
						if(persionBean == null){
							return;
						}
					if(AppTools.isEmptyString(persionBean.getUserid())){
						return;
					}

					if(AppTools.isEmptyString(persionBean.getName())){
						return;
					}

					if(AppTools.isEmptyString(persionBean.getPhoto())){
						return;
					}

					ChatToolsNew.toWoXin(PeopleModeInformationActivity2.this,persionBean.getUserid(),1);
					finish();
					break;
				case R.id.tv_addfriend:
					// 跳转到添加好友界面
					if(!AppTools.isLogin()){
						Intent to = new Intent(PeopleModeInformationActivity2.this,Mine_activity_LoginActivity.class);
						startActivity(to);
						break;
					}
					if(persionBean != null){
						SendFriendCertificationActivity.intentInto(PeopleModeInformationActivity2.this,persionBean.getUserid(),persionBean.getName());
					}
					break;

				case R.id.tv4:
					// 跳转到举报界面
					window.dismiss();
					Intent itget = new Intent(PeopleModeInformationActivity2.this,ReportActivity.class);
					// The other user's id goes as "typeid", with a fixed "ritemid" of "4".
					itget.putExtra("typeid",other_userid);
					itget.putExtra("ritemid","4");
					startActivity(itget);
						break;
				}


			}

		}
	};

	/**
	 * Built in initMorePop during initView, before the right-icon click that uses it is handled.
	 */
	private PopupWindow window;

	private TextView tv;
	private EditText et;
	private Dialog myDialog;
	private LoadingDialog loading;
	private String fname = "";
	private String gfid = "";
	/**
	 * Read with optInt, so a missing "friend" field leaves 0.
	 */
	private int isFriend = 0; // 1:是联系人 0:不是联系人

	/**
	 * Set only by a successful ChangeNameTask; it decides whether leaving the screen returns the
	 * new name.
	 */
	private boolean isResult = false; // 是否当前界面数据被修改;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_people_information2);
		ViewSetUtil.setChatActivityTranslucentStatus(this);
		// Must be read before initView, because initView starts the profile task that sends this
		// id.
		other_userid = getIntent().getStringExtra("userid");
		initView();
	}

	private void initView() {

		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("详细资料");
		topbar.getIv_right().setImageResource(R.drawable.top_more);
		topbar.setRightImgVListener(viewOnClick);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_photo.setOnClickListener(viewOnClick);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_fname = (TextView) findViewById(R.id.tv_fname);
		tv_homeAddr = (TextView) findViewById(R.id.tv_homeAddr);
		tv_signature = (TextView) findViewById(R.id.tv_signature);
		tv_weixin = (TextView) findViewById(R.id.tv_weixin);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_graduate = (TextView) findViewById(R.id.tv_graduate);
		tv_workplace = (TextView) findViewById(R.id.tv_workplace);
		tv_czaddr = (TextView) findViewById(R.id.tv_czaddr);

		tv_addfriend = (TextView) findViewById(R.id.tv_addfriend);
		tv_message = (TextView) findViewById(R.id.tv_message);
		tv_call = (TextView) findViewById(com.alrevex.api.R.id.tv_call);
		tv_mail = (TextView) findViewById(R.id.tv_mail);

		tv_addfriend.setOnClickListener(viewOnClick);
		tv_message.setOnClickListener(viewOnClick);
		tv_call.setOnClickListener(viewOnClick);
		tv_mail.setOnClickListener(viewOnClick);

		// The popup must exist before any click reaches the listener, which calls methods on
		// window.
		initMorePop();

		// The dialog is shown right after the task starts. onPostExecute runs later on the main
		// thread, so its dismiss follows this show.
		loading = new LoadingDialog(PeopleModeInformationActivity2.this, null);
		new persionInformationTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);

		if (loading != null) {
			loading.show();
		}
	}

	/**
	 * Lays the photos out in a single row: one column per photo, each the avatar dimension wide,
	 * with 10px spacing and no stretching. For example, with a 60px dimension and 3 photos, the
	 * grid is (60+10)*3 = 210px wide with 3 columns. A new adapter is created on every call.
	 */
	private void initGridView() {

		gridview = (GridView) findViewById(R.id.gridview);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		GridViewAdapter adapter = new GridViewAdapter(this, imgList, layoutInflater);
		this.adapter = adapter;
		gridview.setAdapter(adapter);

		int size = imgList.size();

		int length = getResources().getDimensionPixelOffset(R.dimen.size_avatar);

		int gridviewWidth = (length + 10) * size;

		LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);

		this.gridview.setLayoutParams(pm);

		this.gridview.setStretchMode(GridView.NO_STRETCH);

		this.gridview.setColumnWidth(length);

		this.gridview.setHorizontalSpacing(10);

		this.gridview.setNumColumns(size);

	}

	/**
	 * Reuses numList and clears it first, so repeated calls do not pile up entries. It returns an
	 * empty list when no profile is loaded. For example, "123,456" gives two maps, {num=123} and
	 * {num=456}.
	 */
	private List<Map<String, Object>> getData() {

		numList.clear();
		String[] num = null;
		if(persionBean != null){
			num = persionBean.getTelephone().split(",");
		}
		if(num == null){
			return numList;
		}

		for(int i = 0;i < num.length;i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("num", num[i]);
			numList.add(map);
		}
		return numList;
	}


	private View more_layout;
	private TextView tv_rename;
	private TextView tv_move;
	private TextView tv_delete;
	private TextView tv_report;

	/**
	 * The popup is 40% of the display width, e.g. 432px on a 1080px display. The background
	 * drawable together with outside-touchable lets a touch outside the popup dismiss it.
	 */
	private void initMorePop() {
		WindowManager manager = getWindowManager();
		int width = manager.getDefaultDisplay().getWidth();

		LayoutInflater inflater = LayoutInflater.from(this);

		more_layout = inflater.inflate(R.layout.pop_more_item, null);

		tv_rename = (TextView) more_layout.findViewById(R.id.tv1);
		tv_move = (TextView) more_layout.findViewById(R.id.tv2);
		tv_delete = (TextView)more_layout.findViewById(R.id.tv3);
		tv_report = (TextView)more_layout.findViewById(R.id.tv4);

		tv_rename.setText("设置备注");
		tv_move.setText("移动到分组");
		tv_delete.setText("删除联系人");
		tv_report.setVisibility(View.VISIBLE);
		tv_report.setText("举报");

		tv_rename.setOnClickListener(viewOnClick);
		tv_move.setOnClickListener(viewOnClick);
		tv_delete.setOnClickListener(viewOnClick);
		tv_report.setOnClickListener(viewOnClick);

		window = new PopupWindow(more_layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.setWidth((int) (width * 0.4));
		window.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体外部可触摸
		window.setOutsideTouchable(true);

		window.setContentView(more_layout);
	}

	/**
	 * Any open dialog is dismissed first, so only one is on screen. Type 0 inflates the edit
	 * layout and stores et; any other type inflates the text layout. The OK handler branches on
	 * the same type.
	 */
	private void showDailog(String title, String content, final int type) {

		if (myDialog != null) {
			myDialog.dismiss();
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		View view;
		if (type == 0) {

			view = inflater.inflate(R.layout.dialog_et, null);

			et = (EditText) view.findViewById(R.id.et_content);
			et.setText(content);
		} else {

			view = inflater.inflate(R.layout.dialog_tv, null);

			tv = (TextView) view.findViewById(R.id.tv_tishi);
			tv.setText(content);

		}

		myDialog = DialogUtil.createOkCancleDialog2(view, PeopleModeInformationActivity2.this, title, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == 0) {

					// The old name is kept so ChangeNameTask can restore it on failure. fname is
					// set before the task starts because doInBackground reads the field.
					String previousName = fname;
					fname = et.getText().toString().trim();

					loading.show();
					new ChangeNameTask(previousName).executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);

					myDialog.dismiss();
				} else {
					loading.show();
					new DeleteFriendTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					myDialog.dismiss();
				}

			}
		}, new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});

		myDialog.show();

	}

	private List<Map<String, Object>> numList = new ArrayList<Map<String, Object>>();








	/**
	 * Handles back the same way as the top bar's left icon and consumes the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(isResult){
				Intent intent = new Intent();

				intent.putExtra("fname", fname);

				setResult(RESULT_OK,intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Posts the viewed user's id and the login id. The response gives the friend flag, remark name
	 * and group id at the top level, and the profile under "list".
	 */
	private class persionInformationTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
			List<String> fileTag = new ArrayList<String>();

			linkedHashMap.put("userid", other_userid);
			linkedHashMap.put("home_userid", AppTools.getLoginId());

			String info = SendPost.sendPostRequest(linkedHashMap, fileTag, "personcenter.php", "personinfoshow", true);
			return info;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {

				if (loading != null) {
					loading.dismiss();
				}

				// A BOM is stripped before parsing. A parse failure shows a toast and skips
				// filling the views.
				JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(result));

				isFriend = json.optInt("friend");// 1:是联系人 0:不是联系人
				fname = json.optString("fname");
				gfid = json.optString("gfid");

				if(!json.isNull("list")){

					persionBean = new PersionInformationBean(json.optJSONObject("list"));

					tv_name.setText(persionBean.getName());

					// "1" selects the female icon; any other value selects the male icon.
					if (persionBean.getSex().equals("1")) {

						iv_sex.setImageResource(R.drawable.sex_female);

					} else {
						iv_sex.setImageResource(R.drawable.sex_male);
					}

					tv_age.setText(persionBean.getAge());

					// Friends see their remark and the menu icon; everyone else gets the
					// add-friend button.
					if (isFriend == 1) {
						tv_fname.setText("备注:" + fname);
						topbar.getIv_right().setVisibility(View.VISIBLE);
					} else {
						tv_addfriend.setVisibility(View.VISIBLE);
					}

					tv_homeAddr.setText(persionBean.getHomeAddr());
					tv_signature.setText(persionBean.getSignatures());
					tv_weixin.setText(persionBean.getWeixin());
					tv_qq.setText(persionBean.getQQ());
					tv_graduate.setText(persionBean.getGraduate());
					tv_workplace.setText(persionBean.getWorkPlace());
					tv_czaddr.setText(persionBean.getCzAddr());
					ImageLoader.getInstance().displayImage(persionBean.getPhoto(), iv_photo,
							ImageLoaderConfig.initDisplayOptions(7));
				}


			} catch (JSONException e) {
				e.printStackTrace();
				AppTools.showToast(PeopleModeInformationActivity2.this, "加载失败");
			}

			// Runs whether or not parsing succeeded. The loading dialog is shown again here and
			// GetPhotoTask dismisses it when it finishes.
			new GetPhotoTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);

			if (loading != null) {
				loading.show();
			}
		}

	}

	/**
	 * Fetches the viewed user's photos. The response's "list" array holds objects whose
	 * "person_img" values are appended to imgList before the grid is built. If "list" is null, the
	 * grid is not built at all.
	 */
	private class GetPhotoTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
			List<String> fileTag = new ArrayList<String>();

			linkedHashMap.put("userid", other_userid);

			String info = SendPost.sendPostRequest(linkedHashMap, fileTag, "personcenter.php", "personphoto", true);
			return info;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {

				if (loading != null) {
					loading.dismiss();
				}

				JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(result));

				if(!json.isNull("list")){

					JSONArray jsonarr = json.getJSONArray("list");

					for(int i = 0;i<jsonarr.length();i++){

						JSONObject josnobj = jsonarr.optJSONObject(i);

						imgList.add(josnobj.optString("person_img"));
						
					}

					initGridView();

				}


			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the login id and the other user's id. The server message is always toasted, and code
	 * "0" closes the screen without setting a result.
	 */
	private class DeleteFriendTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
			List<String> fileTag = new ArrayList<String>();
			linkedHashMap.put("userid", AppTools.getLoginId());
			linkedHashMap.put("other_userid", other_userid);

			String info = SendPost.sendPostRequest(linkedHashMap, fileTag, "personcenter.php", "delfriend",true);

			return info;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				if (loading != null) {
					loading.dismiss();
				}

				JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(result));

				AppTools.showToast(PeopleModeInformationActivity2.this, json.optString("message"));

				if (json.optString("code").equals("0")) {

					// 删除联系人后关闭当前界面
					PeopleModeInformationActivity2.this.finish();

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}



	/**
	 * Sends the remark already stored in fname, with the group id under the key "gifd". Code "0"
	 * marks the screen changed and updates the label. Any other code, or unparseable JSON,
	 * restores the previous name so fname matches what the server kept.
	 */
	private class ChangeNameTask extends AsyncTask<Void, Void, String> {

		private final String previousName;

		ChangeNameTask(String previousName) {
			this.previousName = previousName;
		}

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
			List<String> fileTag = new ArrayList<String>();
			linkedHashMap.put("fname", fname);
			linkedHashMap.put("gifd", gfid);

			fileTag.add("fname");
			String info = SendPost.sendPostRequest(linkedHashMap, fileTag, "personcenter.php", "editfname",true);

			return info;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				if (loading != null) {
					loading.dismiss();
				}

				JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(result));

				AppTools.showToast(PeopleModeInformationActivity2.this, json.optString("message"));

				if (json.optString("code").equals("0")) {

					isResult = true;

					tv_fname.setText("备注:" + fname);

				} else {
					fname = previousName;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				fname = previousName;
			}

		}
	}
}
