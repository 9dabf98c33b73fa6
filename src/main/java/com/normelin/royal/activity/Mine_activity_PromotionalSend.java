/*
 * Sends the typed message as a group send for the type and id passed in the intent extras. The
 * title bar's back icon closes the screen, and its "发送" text starts the send. A loading dialog is
 * shown, then a background task posts type, id, the login id and the trimmed text to "hotsale.php"
 * with "promotional_information". When the reply holds a non-null "message", that message is shown
 * and the screen closes.
 */
package com.normelin.royal.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

//活动投放群发
public class Mine_activity_PromotionalSend extends BaseActivity implements
		View.OnClickListener {

	private TopView topView;
	private EditText sendtext;
	
	/**
	 * Both start empty and are replaced from the extras in initDate, then sent unchanged with each
	 * request.
	 */
	private String type = "";
	private String id = "";

	/**
	 * A new dialog is made for each send, and onPostExecute dismisses it only if it is still
	 * showing.
	 */
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_sendlist);
		initViews();
		initDate();
	}

	// 初始化数据
	private void initDate() {
		Bundle extras = getIntent().getExtras();
		type = extras.getString("type");
		id = extras.getString("id");

	}

	// 初始化视图
	private void initViews() {
		sendtext = (EditText) findViewById(R.id.sendtext);
		topView = (TopView) findViewById(R.id.frm_sd_wo_sendMsg_top);
		topView.setLeftImgVListener(this);
		topView.setTitle("群发信息");
		TextView tv_right = topView.getTv_right();
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("发送");
		tv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// The back icon and the right-hand "发送" text both use this one listener and are told apart
		// by view id.
		if (v.getId() == topView.getIv_left().getId()) {// 返回
			finish();
		} else if (v.getId() == topView.getTv_right().getId()) {// 提交
			sendgroup();
		}
	}

	private void sendgroup() {

		// Empty or whitespace-only input gets a toast and no request is made.
		if (sendtext.getText().toString().trim().length() > 0) {

			loading = new LoadingDialog(Mine_activity_PromotionalSend.this, "正在发送...");
			loading.show();
			// The task runs on the SettingUtil executor, and doInBackground never reads the
			// argument 1.
			new SendToUser().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,
					1);

		} else {
			AppTools.showToast(getApplicationContext(), "请输入要群发内容");
		}
	}

	private class SendToUser extends AsyncTask<Integer, Void, String> {

		@Override
		protected String doInBackground(Integer... params) {
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			ArrayList<String> fileKeyList = new ArrayList<String>();
			map.put("type", type);
			map.put("id", id);
			map.put("userid", AppTools.getLoginId());
			// The content is trimmed the same way as the length check in sendgroup, so "  hi " is
			// sent as "hi".
			map.put("content", sendtext.getText().toString().trim());

			System.out.println(type + "," + id);
			return SendPost.sendPostRequest(map, fileKeyList, "hotsale.php",
					"promotional_information", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			// An empty result and unparseable JSON both show the same network-failure toast. A
			// parsed reply with no "message" leaves the screen open with no toast.
			if (!AppTools.isEmptyString(result)) {
				// The UTF-8 BOM is stripped first, because a leading mark would stop the text from
				// starting with '{' and the parse would fail.
				String string = AppTools.removeUtf8_BOM(result);
				try {
					System.out.println(string);
					JSONObject json = new JSONObject(string);
					if (!json.isNull("message")) {
						AppTools.showToast(
								getApplicationContext(),
								json.optString("message"));
						finish();
					}
				} catch (JSONException e) {
					AppTools.showToast(getApplicationContext(),"群发失败！请检查你的网络连接");
					e.printStackTrace();
				}
			} else {
				AppTools.showToast(getApplicationContext(),"群发失败！请检查你的网络连接");
			}
		}

	}
}
