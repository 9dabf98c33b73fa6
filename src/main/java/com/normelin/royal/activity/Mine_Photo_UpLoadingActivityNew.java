/*
 * Lets the user pick photos from the camera or gallery, choose a target album, add an optional
 * caption and upload everything in one signed multipart POST. imageList drives the photo grid and
 * ends with a placeholder entry that opens the camera/gallery dialog. Each picked image is
 * inserted just before that entry by removing it and appending it again. The album screen returns
 * picid, which must be set before uploading. uploadTask reads imageList, picid and the caption,
 * and on code "0" returns imageList to the caller with result code 100 and finishes.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.Mine_UploadingAdapter;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Mine_Photo_UpLoadingActivityNew extends BaseActivity implements View.OnClickListener {
	private static final int ALBUM_REQUEST_CODE = 1;
	private static final int CAMERA_REQUEST_CODE = 2;
	/**
	 * Compared against the grid's child view count, which includes the placeholder cell.
	 */
	private static final int MAXIMGLENGTH = 10;
	private Dialog dialog;
	private LinearLayout ll_pic;
	private ImageView image;
	private EditText tv_content;
	private LoadingDialog loading;
	private GridView gv_selectphoto;
	private ArrayList<String> imageList;
	private Mine_UploadingAdapter adapter;
	// 拍照图片的文件名
	private String systemPhotoName = "";
	private TextView pztxt;
	private TextView tptxt;
	private TextView qxtxt;
	/**
	 * Album id returned by MineSelectPhotoActivity; uploading is refused while it is empty.
	 */
	private String picid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera file name so the CAMERA_REQUEST_CODE branch can still build the
		// photo path if the activity was recreated while the camera was open.
		if (savedInstanceState != null && savedInstanceState.getString("systemPhotoName") != null)
			systemPhotoName = savedInstanceState.getString("systemPhotoName");
		setContentView(R.layout.uploading_pictrue);
		init();
	}

	private void init() {
		setTitle("上传照片");
		TextView tv_right = topBar.getTv_right();
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("上传");
		tv_right.setOnClickListener(this);
		ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
		ll_pic.setOnClickListener(this);
		image = (ImageView) findViewById(R.id.iv_pic);
		tv_content = (EditText) findViewById(com.alrevex.api.R.id.tv_content);
		loading = new LoadingDialog(this, null);
		gv_selectphoto = (GridView) findViewById(R.id.gv_selectphoto);
		imageList = new ArrayList<String>();
		// 最后一项为“添加图片”按钮
		imageList.add("drawable://2131231486");
		adapter = new Mine_UploadingAdapter(this, imageList);
		gv_selectphoto.setAdapter(adapter);
		gv_selectphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With 9 photos plus the placeholder there are 10 cells and the dialog is refused;
				// below that, only a tap on the last cell (the placeholder) opens it.
				if (gv_selectphoto.getChildCount() < MAXIMGLENGTH) {
					if (position == (gv_selectphoto.getChildCount() - 1)) {
						// 选择图片的相册
						getDialogShow();
					}
				} else {
					AppTools.showToast(getApplicationContext(), "图片不能超过9张哦");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == topBar.getTv_right().getId()) {// 点击上传
			if (AppTools.isEmptyString(picid)) {
				AppTools.showToast(getApplicationContext(), "请选择上传图片的相册！");
				return;
			}
			// A size above 1 means at least one real photo besides the placeholder.
			if (imageList != null && imageList.size() > 1) {
				new uploadTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			} else {
				Toast.makeText(getApplicationContext(), "请选择照片", Toast.LENGTH_SHORT).show();
			}
		} else {
			switch (v.getId()) {
			// 选择图片的相册，条转页面！ 返回图片的id和url
			case R.id.ll_pic:
				Intent intent = new Intent(Mine_Photo_UpLoadingActivityNew.this, MineSelectPhotoActivity.class);
				intent.putExtra("picd", "pic");
				// Request code 123 is handled in onActivityResult, which sets picid and shows the
				// album preview.
				startActivityForResult(intent, 123);
				break;
			case R.id.txpztxt:
				// A fresh name is generated and kept in the field before the camera launches,
				// because the result handler builds the path from Constants.Photo_PATH plus this
				// name.
				systemPhotoName = AppTools.systemPhotoName();
				AppTools.takePhoto(Mine_Photo_UpLoadingActivityNew.this, CAMERA_REQUEST_CODE, systemPhotoName);
				// dialog is assigned in getDialogShow; these three cases are reached only from
				// that dialog's buttons.
				dialog.dismiss();
				break;
			case R.id.txtptxt:
				// 从相册中去获取
				Intent intentalbum = new Intent(Intent.ACTION_PICK, null);
				intentalbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intentalbum, ALBUM_REQUEST_CODE);
				dialog.dismiss();
				break;
			case R.id.txqxtxt:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds a new chooser dialog on every call and wires its camera, gallery and cancel buttons
	 * to onClick.
	 */
	private void getDialogShow() {
		final View view = getLayoutInflater().inflate(R.layout.shezhitouxiang, null);
		dialog = new Dialog(this, R.style.Translucent_NoTitle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		pztxt = (TextView) view.findViewById(R.id.txpztxt);
		tptxt = (TextView) view.findViewById(R.id.txtptxt);
		qxtxt = (TextView) view.findViewById(R.id.txqxtxt);
		pztxt.setOnClickListener(this);
		tptxt.setOnClickListener(this);
		qxtxt.setOnClickListener(this);
		Window win = dialog.getWindow();
		win.setWindowAnimations(R.style.main_menu_animstyle);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams wl = win.getAttributes();
		wl.x = 0;
		// The window is offset by the full screen height in pixels, with full width and
		// wrap-content height.
		wl.y = dm.heightPixels;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("systemPhotoName", systemPhotoName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result is ignored for every request code.
		if (resultCode != RESULT_CANCELED) {// 取消拍照的时候会返回0
			switch (requestCode) {
			case ALBUM_REQUEST_CODE:// 相册
				if (data == null) {
					return;
				}
				Uri uri = data.getData();
				// Swap the placeholder for the new path and re-append it, e.g. [P] becomes [a, P],
				// then [a, b, P].
				if (imageList != null && imageList.size() >= 1) {
					imageList.remove(imageList.size() - 1);
				}
				imageList.add(AppTools.photoLoactionPath(uri, this));
				imageList.add("drawable://2131231486");
				adapter.notifyDataSetChanged();
				break;
			case CAMERA_REQUEST_CODE:// 相机
				try {
					if (imageList != null && imageList.size() >= 1) {
						imageList.remove(imageList.size() - 1);
					}
					// Uses the name saved before launching the camera; any exception here is
					// swallowed and the list keeps whatever state it reached.
					imageList.add(Constants.Photo_PATH + systemPhotoName);
					imageList.add("drawable://2131231486");
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			case 123:
				Bundle bundle = data.getExtras();
				// Setting picid unblocks uploading; tpurl is the album image shown in iv_pic.
				picid = bundle.getString("picid");
				String tpurl = bundle.getString("tpurl");
				ImageLoader.getInstance().displayImage(tpurl, image, ImageLoaderConfig.initDisplayOptions(2));
				break;
			}
		}
	}

	private class uploadTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loading != null) {
				loading.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			Map<String, String> textParams = new HashMap<String, String>();
			MD5 md5 = MD5.getInstance();
			// Signature sent as "key": the MD5 of login id, then picid, then the fixed salt
			// string, concatenated in that order.
			String key = md5.getMD5String(AppTools.getLoginId() + picid + "REPLACE_WITH_SIGN_SALT");
			textParams.put("action", "addphoto");
			textParams.put("userid", AppTools.getLoginId());
			textParams.put("pcid", picid);
			// The caption is sent only when it is non-blank after trimming.
			if (!AppTools.isEmptyString(tv_content.getText().toString().trim())) {
				textParams.put("imginfo", tv_content.getText().toString().trim());
			}
			textParams.put("key", key);
			// Arrays are sized size - 1 to leave out the placeholder; [a, b, P] gives images {a,
			// b} and names {cover_list[0], cover_list[1]}.
			String[] images = new String[imageList.size() - 1];
			String[] names = new String[imageList.size() - 1];
			if (imageList.size() > 1) {
				int count = imageList.size();
				names = new String[imageList.size() - 1];
				// 最后一项是“添加图片”按钮，不上传
				for (int i = 0; i < count - 1; i++) {
					images[i] = imageList.get(i);
					names[i] = "cover_list[" + i + "]";
				}
			}
			return SendPost.sendPhotoPostRequest(images, names, UrlContainer.getServerUrl() + "personcenter.php",
					textParams, true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			try {
				// The UTF-8 BOM is stripped before parsing, and any server message is shown
				// whatever the code.
				JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(result));
				if (object.isNull("message") == false) {
					AppTools.showToast(getApplicationContext(), object.getString("message"));
				}
				if (!object.isNull("code") && object.getString("code").equals("0")) {
					Intent intent = new Intent();
					// The list passed back still ends with the placeholder entry.
					intent.putStringArrayListExtra("images", imageList);
					setResult(100, intent);
					finish();
				}
			} catch (JSONException e) {
				// A response that is not JSON is only logged, and the activity stays open.
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog that is still showing when the activity is destroyed.
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}
}
