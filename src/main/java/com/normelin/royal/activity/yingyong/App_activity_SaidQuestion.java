package com.normelin.royal.activity.yingyong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.SelectImageAdapter;
import com.normelin.royal.getimage.PhotoActivityNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.QuestionRewardPointDialog;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.PhotoChooseActivity;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 
 * 功能描述：提问页面
 * 
 */
public class App_activity_SaidQuestion extends BaseActivity implements
		View.OnClickListener {

	private EditText et_content;
	private String content;
	private EditText et_againContent;
	private String againContent;
	private CheckBox cb_ischeck;

	/**
	 * 名称：图片
	 */
	private ScrollGridView gv_goodsImage;
	private SelectImageAdapter adapter;

	private ArrayList<String> showList;
	/**
	 * Request codes for the picker and the camera; the preview screen uses the literal 11 in
	 * onItemClick and onActivityResult.
	 */
	private final int REQUESTCODE_SELECT_PHOTO = 10;//选择本地
	private final int SYSTEM_CAPTURE_PICTURE = 111;//拍照
	private Dialog dialog;
	/**
	 * File name of the pending camera shot; saved in onSaveInstanceState and restored in onCreate
	 * so the result can still locate the file if the activity is recreated while the camera is in
	 * front.
	 */
	private String systemPhotoName;
	private TextView tv_reward;
	private String qtype = "0";// 分类ID
	private LoadingDialog loading;

	/**
	 * 已输入字数
	 */
	private TextView RemainingQustionsWords;
	private TextView RemainingDesWords;

	/**
	 * Reward sent as "bonus_points"; this class only holds the default "0" and reads it when
	 * posting.
	 */
	public String bonus_points = "0";// 悬赏积分
	private String is_anonymous = "1";// 是否是匿名 1否,2是
	private String jifen = "0";

	public TextView tv_rewardNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("systemPhotoName") != null)
			systemPhotoName = savedInstanceState.getString("systemPhotoName");
		setContentView(R.layout.app_activity_said_question);

		// Points value passed to the reward dialog as given; it is null if the starting intent
		// lacks the "jf" extra.
		jifen = getIntent().getStringExtra("jf");
		qtype = getIntent().getStringExtra("qtype");
		if (AppTools.isEmptyString(qtype)) {
			qtype = "0";
		}

		initView();
		initData();
	}

	private void initView() {
		setTitle("提问");
		TextView tv_right = topBar.getTv_right();
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("发布");
		tv_right.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
		cb_ischeck = (CheckBox) findViewById(R.id.cb_ischeck);
		et_againContent = (EditText) findViewById(R.id.et_againContent);
		gv_goodsImage = (ScrollGridView) findViewById(R.id.gv_goodsImage);
		tv_reward = (TextView) findViewById(R.id.tv_reward);
		tv_rewardNumber = (TextView) findViewById(R.id.tv_rewardNumber);
		tv_reward.setOnClickListener(this);

		RemainingQustionsWords = (TextView) findViewById(R.id.RemainingQustionsWords);
		RemainingDesWords = (TextView) findViewById(R.id.RemainingDesWords);
		et_content.addTextChangedListener(new TextWatcher() {

			/**
			 * @param s
			 *            改变之前输入框中的内容 在onTextChanged方法之前调用
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			/**
			 * 
			 * @param s
			 *            改变之后输入框中的内容 在beforeTextChanged方法之后被调用
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null) {
					int totalCount = s.length();
					// Shows the typed length against 100, e.g. 37 characters gives "37/100".
					RemainingQustionsWords.setText(totalCount + "/100");

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_againContent.addTextChangedListener(new TextWatcher() {

			/**
			 * @param s
			 *            改变之前输入框中的内容 在onTextChanged方法之前调用
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			/**
			 * 
			 * @param s
			 *            改变之后输入框中的内容 在beforeTextChanged方法之后被调用
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null) {
					int totalCount = s.length();
					RemainingDesWords.setText(totalCount + "/100");

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initData() {
		loading = new LoadingDialog(App_activity_SaidQuestion.this, null);
		showList = new ArrayList<String>();
		// 末尾的添加图片按钮
		String url = "drawable://2131231486";
		showList.add(url);

		adapter = new SelectImageAdapter(App_activity_SaidQuestion.this,
				showList);
		gv_goodsImage.setAdapter(adapter);

		gv_goodsImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if (showList.get(position).startsWith("drawable://")) {
					//判断是不是已经选了10张图片了
					if (showList != null && showList.size() - 1 >= 10) {
						AppTools.showToast(App_activity_SaidQuestion.this,
								"最多选择10张图片");
						return;
					}
					dialog = DialogUtil.getCapturePictureDialog(
							App_activity_SaidQuestion.this,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// A fresh file name is generated before launching the camera
									// so onActivityResult can find the written file.
									systemPhotoName = AppTools.systemPhotoName();
									AppTools.takePhoto(App_activity_SaidQuestion.this, SYSTEM_CAPTURE_PICTURE,
											systemPhotoName);
									dialog.dismiss();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent i = new Intent(App_activity_SaidQuestion.this, PhotoChooseActivity.class);

									ArrayList<String> list = new ArrayList<String>();
									for (String url : showList) {
										if (!StringUtil.isEmpty(url) && !url.contains("drawable://")) {
											url = url.replace("file://", "");
											list.add(url);
										}
									}
									i.putExtra("key_max_photo_count", 10);
									i.putExtra("key_select_list", list);
									i.putExtra("key_need_compress", false);
									startActivityForResult(i,
											REQUESTCODE_SELECT_PHOTO);
									dialog.dismiss();
								}
							});
					dialog.show();
				} else {
					// Tapping an image opens the preview at that position with the whole list,
					// add-button entry included; its result arrives under request code 11.
					Intent intent = new Intent(
							App_activity_SaidQuestion.this,
							PhotoActivityNew.class);
					intent.putExtra("pagePosition", position);
					intent.putStringArrayListExtra("imgeList",
							showList);
					startActivityForResult(intent, 11);
				}
			}
		});

		cb_ischeck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					is_anonymous = "2";
				} else {
					is_anonymous = "1";
				}
			}

		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("systemPhotoName", systemPhotoName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUESTCODE_SELECT_PHOTO:
				if (resultCode == Activity.RESULT_OK) {
					handleChoosePhoto(data);
				}
				break;
			case SYSTEM_CAPTURE_PICTURE:
				if (resultCode == Activity.RESULT_OK) {
					// Take off the add-button entry first so the new photo lands before it; with
					// only that entry present the list is simply cleared.
					if (showList.size() == 1) {
						showList.clear();
					} else if (showList.size() > 1) {
						showList.remove(showList.size() - 1);
					}
					File file = new File(Constants.Photo_PATH,
							systemPhotoName);
					// If the camera wrote no file, only the add-button entry is put back and the
					// list is unchanged.
					if (FileUtil.isExist(file.getAbsolutePath())) {
						showList.add("file://" + Constants.Photo_PATH
								+ systemPhotoName);
					}
					String url = "drawable://2131231486";
					showList.add(url);
					adapter.notifyDataSetChanged();
				}
				break;
			case 11:
				// No data means the preview closed without returning a result, so the list is left
				// as it is.
				if (data == null) {
					// 请求发送了，但是返回的没内容，是取消了（按back）
					return;
				}
				ArrayList<String> resultlist = data
						.getStringArrayListExtra("imgeList");
				if (resultlist != null) {
					// The preview's returned list replaces the current images, and the add-button
					// entry is appended again.
					showList.clear();
					showList.addAll(resultlist);
					String url = "drawable://2131231486";
					showList.add(url);
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	/**
	* @Desctiption:  处理图片
	*/
	private void handleChoosePhoto(Intent intent) {
		// The picker returns the whole selection, not just new picks, so the list is rebuilt from
		// it; a null or empty result keeps the current images.
		try {
			//获取请求成功返回的结果
			ArrayList<String> list = intent.getStringArrayListExtra("key_back_data");
			if (list != null && list.size() > 0) {
				showList.clear();
				for (String path : list) {
					showList.add("file://" + path);
				}
				String url = "drawable://2131231486";
				showList.add(url);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		// Both fields are re-read and trimmed on every click, so the task posts what was shown at
		// the moment of publishing.
		content = et_content.getText().toString().trim();
		againContent = et_againContent.getText().toString().trim();

		// Publishing needs non-empty trimmed question text; the supplement may stay empty.
		if (v.getId() == topBar.getTv_right().getId()) {
			if (AppTools.isEmptyString(content)) {
				AppTools.showToast(getApplicationContext(), "请填写你的问题!");
			} else {
				new sendQuestionTask()
						.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			}
		} else if (v.getId() == tv_reward.getId()) {
			// 悬赏
			QuestionRewardPointDialog questiondialog = new QuestionRewardPointDialog(
					App_activity_SaidQuestion.this, R.style.info_dialog);
			questiondialog.setDisplay(App_activity_SaidQuestion.this, jifen);
		}

	}

	/**
	 * @Description: 发表提问任务
	 */
	private class sendQuestionTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loading != null) {
				loading.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Builds the form fields and the image list on the background thread and returns the
			// raw server reply, which onPostExecute parses.
			String pathUrl = UrlContainer.getServerUrl() + "hotsale.php";
			String model = android.os.Build.MODEL;// 机型
			if (AppTools.isEmptyString(model)) {
				model = "android";
			}
			// Check code: MD5 of the login id followed by a fixed suffix, sent as "key".
			String key = MD5.getInstance().getMD5String(
					AppTools.getLoginId() + "YOUR_KEY_SALT");// 效验码
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "ask_questions");
			map.put("userid", AppTools.getLoginId());
			map.put("content", content);
			// The supplement field is sent only when text was entered.
			if (!AppTools.isEmptyString(againContent)) {
				map.put("supplement", againContent);
			}
			map.put("bonus_points", bonus_points);
			map.put("source", model);
			map.put("is_anonymous", is_anonymous);
			map.put("key", key);
			map.put("qtype", qtype);
			String result = null;
			String[] photoPath = null;
			String[] paramKey = null;
			// Every entry except the last add-button one is uploaded, e.g. 3 entries give 2 files
			// named question[0] and question[1]; with only the add button both arrays stay null.
			if (showList.size() > 1) {
				photoPath = new String[showList.size() - 1];
				paramKey = new String[showList.size() - 1];
				int len = showList.size();
				for (int i = 0; i < len - 1; i++) {
					photoPath[i] = showList.get(i).replace("file://", "");
					paramKey[i] = "question[" + i + "]";
				}
			}
			result = SendPost.sendPhotoPostRequest(photoPath, paramKey,
					pathUrl, map, true);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			try {
				// Any server "message" is shown whatever the code; a result that is null or not
				// JSON falls to the catch and shows the failure toast.
				result = AppTools.removeUtf8_BOM(result);
				JSONObject object = new JSONObject(result);
				if (!object.isNull("message")) {
					AppTools.showToast(getApplicationContext(),
							object.getString("message"));
				}
				// Only code "0" counts as success: the code is posted on EventBus under the tag
				// "tag_ask_question" and the screen closes; other codes leave the form open for
				// another try.
				if (object.getString("code").equals("0")) {

					EventBus.getDefault().post(object.getString("code"),
							"tag_ask_question");
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppTools.showToast(getApplicationContext(), "发布失败，请稍后重试");
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
