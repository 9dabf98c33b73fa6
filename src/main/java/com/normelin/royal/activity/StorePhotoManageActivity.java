/*
 * Shows a store's photos in a grid and lets the user upload new ones from the camera or gallery,
 * or delete a checked set. Background tasks post to personcenter.php. loadPhotoTask parses the
 * photo list through photoService and refills the list the PhotoAdapter displays. photoTask
 * uploads one image and, on success, runs loadPhotoTask again. deletePhotoTask sends the checked
 * ids and removes those beans locally. onClick handles the screen, the popup menu and the picker
 * dialog; it fills sb and selectMap before deletePhotoTask reads them, and each task dismisses the
 * loading dialog shown when it starts.
 */
package com.normelin.royal.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.PhotoAdapter;
import com.normelin.royal.bean.PhotoBean;
import com.normelin.royal.service.PhotoService;
import com.normelin.royal.service.impl.PhotoServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StorePhotoManageActivity extends BaseActivity implements View.OnClickListener{
	private TextView tptxt,pztxt,qxtxt;
	private ImageView iv_back,iv_moreFunction;
	private LinearLayout layout_noPhoto,layout_manage;
	private GridView gv_photo;
	private Button btn_addPhoto;
	private TextView tv_manage_photo,tv_update_photo;
    private PopupWindow popupWindow;
    private Dialog dialog;
    private View popuWindowView;//popUpWindow界面
    //管理
    private TextView tv_cancle,tv_delete;
    private PhotoAdapter adapter;
	private List<PhotoBean> list;
	private PhotoService photoService;
	private String storeid = "";//店铺id
	private String img_path = "";
	private String systemPhotoName = "";
	/**
	 * Stays 400 until initData replaces it with the measured screen width; it is only used as the
	 * picker dialog's vertical offset.
	 */
	private int screenWidth = 400;
	
	private LoadingDialog loading;
	/**
	 * Comma-joined spids of the photos checked for deletion; built in onClick, read by
	 * deletePhotoTask and cleared after a successful delete.
	 */
	private StringBuilder sb = new StringBuilder();
	/**
	 * Keyed by spid, so each selected photo appears once; its values are what gets removed from
	 * list after the server confirms the delete.
	 */
	private Map<String ,PhotoBean> selectMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_photo_manage);
		storeid = getIntent().getStringExtra("storeid");
		// Restoring the camera file name lets the request-11 result rebuild the photo path if the
		// activity was recreated while the camera was open.
		if (savedInstanceState != null && savedInstanceState.getString("systemPhotoName") != null)
			systemPhotoName = savedInstanceState.getString("systemPhotoName");
		initView();
		initData();
	}
	
	private void initView(){
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_moreFunction = (ImageView) findViewById(R.id.iv_moreFunction);
		layout_noPhoto = (LinearLayout) findViewById(R.id.layout_noPhoto);
		gv_photo = (GridView) findViewById(R.id.gv_photo);
		btn_addPhoto = (Button) findViewById(R.id.btn_noPhotoAdd);
		//popwindow
		popuWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_photo, null);
		tv_manage_photo = (TextView)(popuWindowView.findViewById(R.id.tv_manage_photo));
		tv_update_photo = (TextView)(popuWindowView.findViewById(R.id.tv_update_photo));
		popupWindow = new PopupWindow(popuWindowView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);//创建PopUpWindown 
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.recharge_show_money_bg));
		popupWindow.setFocusable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED); 
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		//管理布局
		layout_manage = (LinearLayout) findViewById(R.id.layout_manage);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		iv_back.setOnClickListener(this);
		iv_moreFunction.setOnClickListener(this);
		btn_addPhoto.setOnClickListener(this);
		tv_manage_photo.setOnClickListener(this);
		tv_update_photo.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		
		// The grid starts visible; loadPhotoTask switches to the no-photo layout if the server
		// returns nothing.
		layout_noPhoto.setVisibility(View.GONE);
		gv_photo.setVisibility(View.VISIBLE);
		layout_manage.setVisibility(View.GONE);
	}
	
	private void initData(){	
		screenWidth = AppTools.getScreenWidth(StorePhotoManageActivity.this);
		photoService = new PhotoServiceImpl();
		loading = new LoadingDialog(this,"加载中...");
		
		// The adapter holds this same list instance, so the tasks change it in place and call
		// notifyDataSetChanged instead of replacing it.
		list = new ArrayList<PhotoBean>();
		adapter = new PhotoAdapter(StorePhotoManageActivity.this, list);
		gv_photo.setAdapter(adapter);
		selectMap = new HashMap<String ,PhotoBean>();
		
		// The loading dialog is shown right after the task starts; that task's onPostExecute
		// dismisses it.
		new loadPhotoTask().execute();
		if(loading!=null){
			loading.show();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_moreFunction:
			popupWindow.showAsDropDown(iv_moreFunction);
			break;
		case R.id.btn_noPhotoAdd:
			getDialogShow();
			break;
		case R.id.tv_manage_photo://管理
			// Manage mode is only entered when at least one photo is loaded.
			if(list.size() > 0){
				adapter.setManage(true);
				layout_manage.setVisibility(View.VISIBLE);
			}else{
				AppTools.showToast(getApplicationContext(), "请先上传照片");
			}
			popupWindow.dismiss();
			break;
		case R.id.tv_update_photo://上传照片
			getDialogShow();
			//修改状态
			if(adapter.isManage()){
				adapter.setManage(false);
				adapter.configCheckMap(false);
				adapter.notifyDataSetChanged();
			}
			layout_manage.setVisibility(View.GONE);
			popupWindow.dismiss();
			break;
		case R.id.tv_cancle://取消管理
			layout_manage.setVisibility(View.GONE);
			adapter.setManage(false);
			adapter.configCheckMap(false);
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_delete://删除
			// Both holders are reset first, so ids from an earlier failed attempt are not sent
			// again.
			sb.delete(0, sb.length());
			selectMap.clear();
			Map<Integer,Boolean> checkMap = adapter.getCheckMap();
			int totalCount = adapter.getCount();
			for (int i = 0; i < totalCount; i++) {
				// The adapter count does not change inside the loop, so position equals i. For
				// example, with 4 photos and checkMap {1:true, 3:false}, only list.get(1) is
				// selected.
				int position = i - (totalCount - adapter.getCount());
				if(checkMap.containsKey(i)){
					if(checkMap.get(i)){
						PhotoBean bean = list.get(position);
						selectMap.put(bean.getSpid(), bean);
						sb.append(bean.getSpid()+",");
					}
				}
			}
			// With nothing checked, the method returns before any request is started.
			if(sb.length() < 1){
				AppTools.showToast(getApplicationContext(), "请先选择要删除的照片");
				return;
			}
			// Drops the trailing comma: ids 12 and 15 build "12,15," which becomes "12,15".
			sb = sb.deleteCharAt(sb.length()-1);
			new deletePhotoTask().execute();
			if(loading!=null){
				loading.show();
			}
			break;
		// These three dialog cases can only fire after getDialogShow has assigned the dialog
		// field, because the views live inside that dialog.
		case R.id.txpztxt://拍照
			systemPhotoName = AppTools.systemPhotoName();
			// Request code 11 is the one the camera branch of onActivityResult handles.
			AppTools.takePhoto(StorePhotoManageActivity.this, 11, systemPhotoName);
			dialog.dismiss();
			break;
		case R.id.txtptxt://从手机
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			// Request code 2 is the one the gallery branch of onActivityResult handles.
			startActivityForResult(intent, 2);
			dialog.dismiss();
			break;
		case R.id.txqxtxt:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// img_path is stored only when non-empty, while systemPhotoName is always stored, even as
		// "".
		if (!AppTools.isEmptyString(img_path))
			outState.putString("img_path", img_path);
		outState.putString("systemPhotoName", systemPhotoName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result from either the camera or the gallery starts no upload.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case 2:
			if (data != null) {
				Uri photoUri = data.getData();
				// The picked URI is turned into a file path, which photoTask then uploads.
				img_path = AppTools.photoLoactionPath(photoUri,
						StorePhotoManageActivity.this);
				new photoTask().execute(img_path,"pic_list[]");
				if(loading!=null){
					loading.show();
				}
			}
			break;
		// 拍照上传
		case 11:
			try {
				// The file path is rebuilt from the same systemPhotoName passed to takePhoto,
				// under Constants.Photo_PATH.
				img_path = Constants.Photo_PATH + systemPhotoName;
				new photoTask().execute(img_path,"pic_list[]");
				if(loading!=null){
					loading.show();
				}
			} catch (Exception e) {
			}
			break;
		}
	}
	
	private class photoTask extends AsyncTask<String, Void, String>{
		
		@Override
		protected String doInBackground(String... _image_path) {
			Map<String, String> parmas = new HashMap<String, String>();
			parmas.put("action", "shoppicadd");
			parmas.put("storeid", storeid);
			// The key is the MD5 of the store id concatenated with a fixed suffix, sent alongside
			// the action and store id.
			parmas.put("key", MD5.getInstance().getMD5String(storeid+"YOUR_SIGN_SALT")); 
			String result = SendPost.sendPhotoPostRequest(UrlContainer.getServerUrl()
					+ "personcenter.php", _image_path[0], parmas,
					_image_path[1]);
			return result;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading!=null&&loading.isShowing()) {
				loading.dismiss();
			}
			try {
				// A result that is not a JSON object goes to the catch branch, which only logs and
				// dismisses the loading dialog.
				JSONObject jsonObject = new JSONObject(result);
				if(!jsonObject.isNull("message")){
					AppTools.showToast(getApplicationContext(), jsonObject.getString("message"));
				}
				// Code "0" means the upload succeeded; the whole list is then reloaded from the
				// server, with the loading dialog shown until that finishes.
				if(!jsonObject.isNull("code") && jsonObject.getString("code").equals("0")){
					new loadPhotoTask().execute();
					loading.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (loading!=null&&loading.isShowing()) {
					loading.dismiss();
				}
			}
		}
	}
	
	private class loadPhotoTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
			ArrayList<String> fileUrls = new ArrayList<String>();
			dataMap.put("storeid", storeid);
			String result = SendPost.sendPostRequest(dataMap, fileUrls, "personcenter.php", "shoppicshow", false);
			// Strips a UTF-8 byte-order mark so the response can be parsed.
			return AppTools.removeUtf8_BOM(result);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading!=null&&loading.isShowing()) {
				loading.dismiss();
			}
			try {
				List<PhotoBean> temList = new ArrayList<PhotoBean>();
				// loadPhoto parses the response and can throw JSONException, which is caught
				// below.
				temList.addAll(photoService.loadPhoto(result));
				// A non-empty result replaces the list contents and hides the manage bar; an empty
				// one shows the no-photo layout instead.
				if(temList.size() > 0){
					gv_photo.setVisibility(View.VISIBLE);
					layout_manage.setVisibility(View.GONE);
					layout_noPhoto.setVisibility(View.GONE);
					list.clear();
					list.addAll(temList);
					adapter.notifyDataSetChanged();
				}else{
					gv_photo.setVisibility(View.GONE);
					layout_manage.setVisibility(View.GONE);
					layout_noPhoto.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				if(loading!=null){
					loading.dismiss();
				}
				e.printStackTrace();
			}
		}
		
	}
	
	
	private class deletePhotoTask extends AsyncTask<Void ,Void ,String>{

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
			ArrayList<String> fileUrls = new ArrayList<String>();
			// Reads the ids that onClick joined into sb before starting this task.
			dataMap.put("spids", sb.toString());
			String result = SendPost.sendPostRequest(dataMap, fileUrls, "personcenter.php", "shoppicedit", true);
			return AppTools.removeUtf8_BOM(result);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading!=null&&loading.isShowing()) {
				loading.dismiss();
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A missing code or any value other than "0" counts as failure. sb, selectMap and
				// manage mode are left as they are, so the user can press delete again.
				if(jsonObject.isNull("code") || !jsonObject.optString("code").equals("0")){
					AppTools.showToast(getApplicationContext(), "删除失败，请重新尝试");
					return;
				}else{
					AppTools.showToast(getApplicationContext(), "删除成功");
					sb.delete(0, sb.length());
					Collection<PhotoBean> values = selectMap.values();
					// The selected beans were taken from list itself, so removeAll finds and
					// removes those entries.
					list.removeAll(values);			
					//修改管理界面显示
					adapter.setManage(false);
					adapter.configCheckMap(false);
					adapter.notifyDataSetChanged();
					layout_manage.setVisibility(View.GONE);
					
					// If every photo was deleted, the grid is swapped for the no-photo layout.
					if(list.size() <= 0){
						gv_photo.setVisibility(View.GONE);
						layout_noPhoto.setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	private void getDialogShow() {
		// Each call builds a new dialog and replaces the dialog field, which the camera, gallery
		// and cancel clicks dismiss.
		View windown = getLayoutInflater().inflate(
				R.layout.shezhitouxiang, null);
		dialog = new Dialog(StorePhotoManageActivity.this,
				R.style.Translucent_NoTitle);
		dialog.setContentView(windown, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT));
		// 调取照相机进行拍照
		pztxt = (TextView) windown.findViewById(R.id.txpztxt);
		tptxt = (TextView) windown.findViewById(R.id.txtptxt);
		qxtxt = (TextView) windown.findViewById(R.id.txqxtxt);
		
		pztxt.setOnClickListener(StorePhotoManageActivity.this);
		tptxt.setOnClickListener(StorePhotoManageActivity.this);
		qxtxt.setOnClickListener(StorePhotoManageActivity.this);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The vertical offset is the screen width value in pixels, which is 400 if initData has
		// not run.
		wl.y = screenWidth;
		wl.height = ActionBar.LayoutParams.WRAP_CONTENT;
		wl.width = ActionBar.LayoutParams.FILL_PARENT;
		// Applies the edited position and size to the dialog's window before it is shown.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the loading dialog if a task is still running, so its window does not outlive
		// the activity.
		if(loading!=null&&loading.isShowing()){
			loading.dismiss();
		}
	}
}
