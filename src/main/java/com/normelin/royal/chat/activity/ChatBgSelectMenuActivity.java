package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.normelin.royal.activity.TakePictureAcitivty;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.ImageFactory;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;
import com.alrevex.utils.medias.bitmaps.ImageCompressUtil;

import java.io.File;

import org.simple.eventbus.EventBus;

public class ChatBgSelectMenuActivity extends ChatBaseActivity {
	/**
	 * Request code for the camera; the built-in list uses 0 and the gallery pick uses 1, and
	 * onActivityResult switches on all three.
	 */
	private static final int REQUESTCODE_CHAT_TAKE_PHOTO = 2;
	private static final String ISGLOBAL = "isGlobal";
	private static final String CHATID = "chatId";
	private static final String ISGROUP = "isGroup";
	@BindView(R.id.topbar)
	ChatTopView topbar;
	@BindView(R.id.tv_select_image)
	TextView tvSelectImage;
	@BindView(R.id.tv_select_from_camera)
	TextView tvSelectFromCamera;
	@BindView(R.id.tv_take_photo)
	TextView tvTakePhoto;
	private LoadingDialog loading;
	private boolean isGlobal;//是否为全局背景设置
	private String chatId;//聊天会话id
	private boolean isGroup;//是否为群聊
	private static final String TAG="ChatBgSelectMenuActivity";
	
	/**
	 * The extras are read back in onCreate under the same keys; when isGlobal is true,
	 * setBackground ignores chatId and isGroup.
	 */
	public static void startIntent(Context context,boolean isGlobal,String chatId,boolean isGroup){
		Intent intent=new Intent(context, ChatBgSelectMenuActivity.class);
		intent.putExtra(ISGLOBAL, isGlobal);
		intent.putExtra(CHATID, chatId);
		intent.putExtra(ISGROUP, isGroup);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_bg_select_menu_activity);
		ButterKnife.bind(this);
		// Missing flags default to false, so a launch without extras sets a per-chat background,
		// and chatId is null if it was not passed.
		isGlobal = getIntent().getBooleanExtra(ISGLOBAL, false);
		chatId = getIntent().getStringExtra(CHATID);
		isGroup = getIntent().getBooleanExtra(ISGROUP, false);
		
		loading = new LoadingDialog(this, null);
		loading.setLoadtext("请稍候...");
	}
	@OnClick({R.id.tv_select_image, R.id.tv_select_from_camera, R.id.tv_take_photo})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_select_image:
			startActivityForResult(new Intent(this,ChatBgSelectGridActivity.class), 0);// 从列表中选择
			break;
		case R.id.tv_select_from_camera:
			Intent innerintent = new Intent(Intent.ACTION_PICK, null);
			innerintent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(innerintent, 1);// 相册中选择
			break;
		case R.id.tv_take_photo:
			takePicture();
			break;
		}
	}

	public void takePicture(){
		// The photo directory under Constants.BASE_PATH must exist before the camera activity
		// writes the file, so a failure to create it stops here with a toast.
		final String cameraImagePath=Constants.BASE_PATH+"camera";
		if(!DeviceUtils.existSDCard()){
			ToastUtil.show("SD卡不可用");
			return;
		}
		if(!FileUtil.mkDirs(cameraImagePath)) {
			ToastUtil.show("初始化相册目录失败");
			return;
		}
		Intent tintent = new Intent(ChatBgSelectMenuActivity.this, TakePictureAcitivty.class);
		// The millisecond timestamp gives each capture its own file name, so repeated photos don't
		// overwrite each other.
		String imagePath =  cameraImagePath+ "/IMG_"+System.currentTimeMillis() + ".jpg";
		tintent.putExtra("imagePath", imagePath);
		startActivityForResult(tintent, REQUESTCODE_CHAT_TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result code other than RESULT_CANCELED is processed, not just RESULT_OK.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 0:
				if(data!=null){
						// The list activity returns a ready background value under "bg", which is
						// stored as-is without scaling or cropping.
						String assetFileName = data.getStringExtra("bg");
						if (!AppTools.isEmptyString(assetFileName)) {
							setBackground(assetFileName);
						}
				}
				break;
			case 1: // 相册中选择
				try {
					if (data != null) {
						Uri mImageCaptureUri = data.getData();
						// 图片的路径
						if (mImageCaptureUri != null) {
							// The full-size image is decoded here on the UI thread; only scaling,
							// cropping and saving run in the background task.
							Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mImageCaptureUri);
							// 图片压缩
							saveBmpBgTask task = new saveBmpBgTask();
							task.executeOnExecutor(
									SettingUtil.FULL_TASK_EXECUTOR, bitmap);
						} else {
							// When the picker returns no Uri, a bitmap under the "data" extra is
							// used instead; if that is also missing, nothing happens.
							Bundle extras = data.getExtras();
							if (extras != null) {
								Bitmap bitmap = extras.getParcelable("data");
								saveBmpBgTask task = new saveBmpBgTask();
								task.executeOnExecutor(
										SettingUtil.FULL_TASK_EXECUTOR,
										bitmap);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REQUESTCODE_CHAT_TAKE_PHOTO:// 拍照
					handleTakePicture(data);
				break;
			}
		}

	}
	/**
	 * 处理拍照回调
	 * @param data
	 */
	public void handleTakePicture(final Intent data){
		// Relies on the camera activity returning, under "imagePath", the path it was given in
		// takePicture.
		final String imagePath = data.getStringExtra("imagePath");
		if (FileUtil.isExist(imagePath)) {
			// 通知图库更新
			Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scannerIntent.setData(Uri.fromFile(new File(imagePath)));
			sendBroadcast(scannerIntent);
			Bitmap cameraBitmap = ImageCompressUtil.compressImageTo1080P(imagePath);
			// The compressed copy goes to a timestamped file under compress_temp, and that path,
			// not the original photo, is handed to saveBgTask; if saving fails, no background is
			// set.
			String path = Constants.BASE_PATH + "compress_temp/"+System.currentTimeMillis();
			boolean isExist = BitmapUtil.saveBitmapToFile(cameraBitmap,path);
			if (isExist){
				saveBgTask task = new saveBgTask();
				task.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, path);
			}
		} else {
			ToastUtil.show("拍照失败");
		}
	}

	private void setBackground(String path) {
		if (!AppTools.isEmptyString(path)) {
			// A global change keeps this screen open, while a per-chat change is written to the
			// database, posted on EventBus with the chat id and tag "update_chat_bg", and then
			// closes the screen.
			if (isGlobal) {
				ChatSettings.getInstance().setGlobalChatBg(path);
				AppTools.showToast(ChatBgSelectMenuActivity.this, "设置成功!");
			} else {
				ChatDBUtils.getInstance().updateChatBg(chatId, isGroup, path);
				EventBus.getDefault().post(chatId, "update_chat_bg");
				AppTools.showToast(ChatBgSelectMenuActivity.this, "设置成功!");
				finish();
			}
		} else {
			AppTools.showToast(ChatBgSelectMenuActivity.this, "设置失败!");
		}
	}

	private class saveBgTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loading!=null) {
				loading.show();
			}
			
		}

		@Override
		protected String doInBackground(String... datas) {
			String bgPath=datas[0];
			String bg_path = null;
			if (!AppTools.isEmptyString(bgPath)) {
				// 图片压缩
				Bitmap bmp = ImageFactory.getIntance().scaleBitmap(bgPath,
						screenWidth, screenHeight);

				bg_path = cropImage(bmp);
				if (!AppTools.isEmptyString(bg_path))
				bg_path = "file://" + bg_path;
			}
			return bg_path;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
				if (loading!=null&&loading.isShowing()) {
					loading.dismiss();
				}
				setBackground(result);
			
		}

	}

	/**
	 * Runs the same pipeline as saveBgTask, but starts from an in-memory bitmap scaled by
	 * getScaleBitmap.
	 */
	private class saveBmpBgTask extends AsyncTask<Bitmap, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loading!=null) {
				loading.show();
			}
			
		}

		@Override
		protected String doInBackground(Bitmap... params) {
			String result = null;
			Bitmap bmp = params[0];
			// 图片压缩
			bmp = getScaleBitmap(bmp, screenWidth, screenHeight);

			result = cropImage(bmp);
			if (!AppTools.isEmptyString(result)) {
				result = "file://" + result;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
				if (loading!=null&&loading.isShowing()) {
					loading.dismiss();
				}
				setBackground(result);

		}
	}

	// 图片裁剪
	private String cropImage(Bitmap bitmap) {
		String pathName = null;
		if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();

			Bitmap newBmp = null;
			// Compares aspect ratios and trims the longer side around the center. Example with a
			// 1080x1920 screen: a 2560x1920 bitmap is wider, so tempWidth = 1920/1920*1080 = 1080,
			// taken from x = 740. A 1080x2400 bitmap is taller, so tempHeight = 1920, taken from y
			// = 240.
			if (bitmapWidth / (float) bitmapHeight >= screenWidth
					/ (float) screenHeight) {
				int tempWidth = (int) (bitmapHeight
						/ (float) screenHeight * screenWidth);
				newBmp = Bitmap.createBitmap(bitmap,
						(bitmapWidth - tempWidth) / 2, 0, tempWidth,
						bitmapHeight);
			} else {
				int tempHeight = (int) (bitmapWidth / (float) screenWidth
						* screenHeight);
				newBmp = Bitmap.createBitmap(bitmap, 0,
						(bitmapHeight - tempHeight) / 2, bitmapWidth,
						tempHeight);
			}

			// A save exception leaves pathName null, which ends in the failure toast.
			try {
				pathName = AppTools.saveImage(newBmp, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return pathName;
	}

	public Bitmap getScaleBitmap(Bitmap bitmap, int screenWidth, int screenHeight) {
		Bitmap newbmp = bitmap;
		if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			// Dividing by the smaller ratio makes the result cover the screen on both sides, so
			// cropImage only has to trim. Example with a 1080x1920 screen and a 4000x3000 bitmap:
			// ratios 1.5625 and 3.70, so bfScale = 0.64 gives 2560x1920.
			if (bitmapHeight > screenHeight || bitmapWidth > screenWidth) {
				float scaleHeight = bitmapHeight / (float) screenHeight;// 计算垂直方向的比例
				float scaleWidth = bitmapWidth / (float) screenWidth;// 计算水平方向的比例
				float bfScale = Math.min(scaleHeight, scaleWidth); // 缩放比例
																	// 最小的
				bfScale = 1 / bfScale;

				// 缩放图片动作
				Matrix matrix = new Matrix();
				matrix.postScale(bfScale, bfScale);
				// 创建新的图片
				newbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);

			}

		}

		return newbmp;
	}
}
