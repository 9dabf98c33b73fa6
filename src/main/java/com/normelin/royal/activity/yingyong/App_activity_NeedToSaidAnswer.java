package com.normelin.royal.activity.yingyong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.getimage.PhotoActivityNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.PhotoChooseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class App_activity_NeedToSaidAnswer extends BaseActivity implements
		View.OnClickListener{

	private TextView RemainingWords;
	private EditText et_answerContent;
	/**
	 * Sent as is_anonymous: "1" when the box is checked, "2" when unchecked. It starts as "1" and
	 * keeps that value until the box's checked state changes.
	 */
	private String is_anonymous = "1";
	private CheckBox cb_ischeck;// 是否匿名
	private ScrollGridView gv_goodsImage;
	private ArrayList<String> showList;// GridView显示的图片的集合
	private Dialog dialog;
	
	/**
	 * Request code for the multi-photo picker; the preview screen uses the literal 11 and the
	 * camera uses SYSTEM_CAPTURE_PICTURE.
	 */
	private final int REQUESTCODE_SELECT_PHOTO = 10;
	private ImgAdapter adapter;
	private LoadingDialog loading;
	private String questionId="";
	
	private String qtype="";
	/**
	 * 系统拍照
	 */
	private final int SYSTEM_CAPTURE_PICTURE = 111;
	/**
	 * File name of the pending camera shot. It is saved in onSaveInstanceState and restored in
	 * onCreate so the result can still be located if the activity is recreated while the camera is
	 * open.
	 */
	private String systemPhotoName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("systemPhotoName") != null)
			systemPhotoName = savedInstanceState.getString("systemPhotoName");
		setContentView(R.layout.app_activity_need_to_said_answer);
		// questionId is sent as queid and is also mixed into the request signature.
		questionId = getIntent().getStringExtra("questionId");
		qtype = getIntent().getStringExtra("qtype");
		// A missing or empty qtype is sent as "0".
		if(AppTools.isEmptyString(qtype)){
			qtype="0";
		}
		
		initView();
		initData();
	}

	private void initView() {
		setTitle("回答");
		TextView tv_right = topBar.getTv_right();
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("发布");
		tv_right.setOnClickListener(this);
		
		RemainingWords = (TextView) findViewById(R.id.RemainingWords);
		et_answerContent = (EditText) findViewById(R.id.et_answerContent);
		cb_ischeck = (CheckBox) findViewById(R.id.cb_ischeck);
		gv_goodsImage = (ScrollGridView) findViewById(R.id.gv_goodsImage);

		// The label shows the current length over a fixed 250, e.g. "12/250"; this listener only
		// updates the label.
		et_answerContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null) {
					String num = s.length() + "/" + 250;
					RemainingWords.setText(num);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	
	/**
	 * Receives events with this tag from the event bus. It removes the first non-empty entry equal
	 * to imgUrl and stops there, so any later duplicates stay in the list.
	 */
	@Subscriber(tag = "tag_delete_image_bean")
	public void deleteImageBean(String imgUrl){
		for (int i = 0; i < showList.size(); i++) {
			
			if(!AppTools.isEmpty(showList.get(i))){
				if (showList.get(i).equals(imgUrl)) {
					showList.remove(i);
					break;
				}
			}
			
		}
	}

	private void initData() {
		loading = new LoadingDialog(App_activity_NeedToSaidAnswer.this, null);
		// The list starts with only the placeholder, so the grid first shows just the add button.
		showList = new ArrayList<String>();
		showList.add("drawable://" + R.drawable.sobot_btn_pic);
		adapter = new ImgAdapter(App_activity_NeedToSaidAnswer.this, showList);
		gv_goodsImage.setAdapter(adapter);
		gv_goodsImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 添加按钮的点击处理事件
				if (showList.get(position).startsWith("drawable://")) {
					// size - 1 counts the photos while the placeholder is last. For example, nine
					// photos plus the placeholder give 10 - 1 = 9, which ends here with a toast.
					if (showList != null && (showList.size() - 1) == 9) {
						AppTools.showToast(App_activity_NeedToSaidAnswer.this, "最多选择9张图片");
						return;
					} else {
						dialog = DialogUtil.getCapturePictureDialog(App_activity_NeedToSaidAnswer.this, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// A fresh name is generated before each shot so onActivityResult
								// can find the file under Constants.Photo_PATH.
								systemPhotoName = AppTools.systemPhotoName();
								AppTools.takePhoto(App_activity_NeedToSaidAnswer.this, SYSTEM_CAPTURE_PICTURE,systemPhotoName);	
								dialog.dismiss();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent pIntent = new Intent(App_activity_NeedToSaidAnswer.this,PhotoChooseActivity.class);
								ArrayList<String> datas = new ArrayList<>();
								for(String path:showList){
									if(!StringUtil.isEmpty(path)){
										if(!path.contains("drawable://")){
											datas.add(path.replace("file://", ""));
										}
									}
								}
								pIntent.putExtra("key_max_photo_count",9);
								pIntent.putExtra("key_select_list", datas);
								pIntent.putExtra("key_need_compress", false);
								startActivityForResult(pIntent,REQUESTCODE_SELECT_PHOTO);
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				}else{
					// Tapping a photo opens the preview with the full list, placeholder included.
					// The list it returns under request code 11 replaces showList.
					Intent intent = new Intent(App_activity_NeedToSaidAnswer.this, PhotoActivityNew.class);
					intent.putExtra("pagePosition", position);
					intent.putStringArrayListExtra("imgeList", showList);
					startActivityForResult(intent, 11);
				}
			}
		});
		
		cb_ischeck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if(isChecked){
					is_anonymous = "1";
				}else{
					is_anonymous = "2";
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
			if (resultCode == RESULT_OK) {
				// 返回的路径不带file://前缀
				handleChoosePhoto(data);
			}
			break;
		case 11:
			if (data != null) {
				ArrayList<String> datas = data
						.getStringArrayListExtra("imgeList");
				// The returned list is treated as photos only, so the placeholder is appended
				// again after copying.
				if (datas != null) {
					showList.clear();
					showList.addAll(datas);
					showList.add("drawable://" + R.drawable.sobot_btn_pic);
					adapter.notifyDataSetChanged();
				}

			}
			break;
		case SYSTEM_CAPTURE_PICTURE:
			if(resultCode == RESULT_OK) {	
				// Drops the trailing entry before adding the new shot. With one entry, that entry
				// is the placeholder alone; with more, the last one is removed. For example, [a,
				// placeholder] becomes [a], then [a, shot, placeholder].
				if(showList.size() == 1) {
					showList.clear();
				} else if(showList.size() > 1) {
					showList.remove(showList.size() - 1);
				}
				String path = new File(Constants.Photo_PATH, systemPhotoName).getAbsolutePath();
				boolean cunzai=FileUtil.isExist(path);
				// The shot is added only if its file exists, so a missing file leaves the list
				// without it.
				if(cunzai){
					showList.add("file://" + Constants.Photo_PATH + systemPhotoName);					
				}
				
				// Eight photos plus the new shot make size 9, so no placeholder is added and the
				// grid stops offering the add button.
				if(showList.size() < 9) {
					showList.add("drawable://" + R.drawable.sobot_btn_pic);
				}
				adapter.notifyDataSetChanged();
			}
		break;
		default:
			break;
		}

	}
	/**
	 * 处理从相册选择的多张图片
	 * @param data
	 */
	private void handleChoosePhoto(Intent data){
		try{
			ArrayList<String> path_list = data.getStringArrayListExtra("key_back_data");
			if(path_list!=null&&path_list.size()>0){
				showList.clear();//返回的是完整的选择结果，所以先清空，再添加
				for(String fileName:path_list){
					showList.add("file://" + fileName);//添加新图片                            
				}
				
				if(showList.size() < 9) {
					showList.add("drawable://" + R.drawable.sobot_btn_pic);
				}
				adapter.notifyDataSetChanged();
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private String content;
	@Override
	public void onClick(View v) {
		// The trimmed text is kept in a field because sendQuestionTask reads it on its worker
		// thread.
		content = et_answerContent.getText().toString().trim();
		// Only the publish button is handled here. Empty text shows a toast and stops before any
		// request is made.
		if(v.getId() == R.id.tv_right){
			if (AppTools.isEmptyString(content)) {
				AppTools.showToast(getApplicationContext(), "请填写你的回答!");
				return;				
			}
			// 封装回答信息+图片给后台
			new sendQuestionTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		}
	}

	private class sendQuestionTask extends AsyncTask<String, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			if (loading != null) {
				loading.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String url = UrlContainer.getServerUrl()+"hotsale.php";
			String loginid = AppTools.getLoginId();
			// The key field is an MD5 of the login id, the question id and a fixed suffix string,
			// concatenated in that order.
			String key_z=MD5.getInstance().getMD5String(loginid + questionId + "YOUR_SIGN_SALT");
			
			Map<String, Object> params2 = new HashMap<String, Object>();
			// 封装回答信息给后台
			params2.put("action", "answer");
			params2.put("userid", AppTools.getLoginId());
			params2.put("queid", questionId);
			params2.put("content", content);
			params2.put("is_anonymous", is_anonymous);
			params2.put("qtype", qtype);
			params2.put("key", key_z);
			
			String[] fileSrr = null;
			String fileKey[] = null;
			// The photo count is the list size minus a trailing placeholder. For example, [a, b,
			// placeholder] gives 2 files keyed answer[0] and answer[1]. With no photos, both
			// arrays stay null.
			int l = showList.size();
			if (l > 0 && showList.get(l - 1).startsWith("drawable://")) {
				l--;
			}
			if (l > 0) {
				fileSrr = new String[l];
				fileKey = new String[l];
				for (int i = 0; i < l; i++) {
					fileSrr[i] = showList.get(i).replace("file://", "");
					// 上传图片对应的数据流key值
					fileKey[i] = "answer[" + i + "]";
					System.out.println("fileKey[i]==" + fileKey[i]);
				}
			}
			// The response string returned here is handed to onPostExecute on the main thread.
			return SendPost.sendPhotoPostRequest(fileSrr, fileKey, url, params2, true);
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				if (loading.isShowing()) {
					loading.dismiss();
				}
			}
			System.out.println("我要回答=="+result);
			try {
				// A response that fails to parse, or one with no code field, ends in the catch,
				// which shows a generic failure toast.
				JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(result));
				if(!json.isNull("message")){
					AppTools.showToast(getApplicationContext(), json.getString("message"));
				}
				// Only code "0" closes the screen. Other codes leave the answer in place after
				// showing any server message.
				if(json.getString("code").equals("0")){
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


	/**
	 * Holds the same list object as showList, so edits to showList appear once
	 * notifyDataSetChanged is called.
	 */
	public class ImgAdapter extends BaseAdapter {

		private List<String> list;
		private LayoutInflater mInflater;

		public ImgAdapter(Context context, List<String> args) {
			list = args;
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
			ViewHolder holder = null;
			// Inflates a cell only when no recycled view is given, and keeps the ImageView in a
			// tag so reused cells skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_published_grida,
						null);
				holder = new ViewHolder();
				holder.iv_selectPhone = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (!AppTools.isEmptyString(list.get(position))) {
				ImageLoader.getInstance().displayImage(list.get(position),
						holder.iv_selectPhone,
						ImageLoaderConfig.initDisplayOptions(2));
			}

			return convertView;
		}

		private class ViewHolder {

			ImageView iv_selectPhone;
		}

	}
}
