/*
 * Lets the user edit a goods introduction text and optionally attach one video, then returns them
 * to the caller. Starting values come from Intent extras, and a chosen video arrives either as an
 * event with the tag "tag_release_goods_video" or as the result of request 11. The video path is
 * checked, shown as a thumbnail and handed to the upload fragment. When the video upload succeeds,
 * a cover frame is saved to a file and uploaded as well. The fields localPath, VideoUrl and
 * goodsVideoUrlImg tie the upload callbacks together, and the OK button returns the text and URLs
 * with result code 2.
 */
package com.normelin.royal.activity.goods;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.blanks.AbstractBlankUploadFragment;
import com.normelin.ui.fragments.uploads.blanks.ReleaseGoodsIntroductionUploadFragment;
import com.normelin.utils.ToastUtil;
import com.elsabex.scan.android.common.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;
import com.yovenny.videocompress.MediaController;

import java.io.File;
import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * Acts as the click listener for its own views and as the callback target of the upload fragment,
 * so all upload progress, success and failure come back through the methods at the end of this
 * class.
 */
public class ReleaseGoodsIntroductionActivity extends BaseActivity implements OnClickListener,
		AbstractBlankUploadFragment.BlankUploadFragemntCallback
{

	private TopView					topBar;
	private FrameLayout				flImage;
	private ImageButton				ibDelete;
	private ImageView				mVideoImage;
	private Button					btn_add_video;
	private EditText				et_introduction;
	private Button					btn_ok;
	private TextView				RemainingWords;
	/**
	 * Remote URL of the uploaded video, taken from the "goodsVideoUrl" extra or set when the video
	 * upload succeeds; deleteVideo clears it to an empty string.
	 */
	private String					VideoUrl;
	/**
	 * Set only from the "goodsPreviewVideoUrl" extra and played when there is no local video file.
	 */
	private String					PreviewVideoUrl;
	/**
	 * Remote URL of the cover image; saving is refused while VideoUrl is set and this is still
	 * empty.
	 */
	private String					goodsVideoUrlImg;
	/**
	 * Local file of the current video; the upload callbacks compare file paths against it to tell
	 * the video upload from the cover upload.
	 */
	private String					localPath;
	/**
	 * Remote preview thumbnail; it is also passed as "imgThumb" to every preview launch.
	 */
	private String					goodsPreviewVideoUrlImg;
	private ReleaseGoodsIntroductionUploadFragment mUploadFragment;
	private Dialog					dialog;
	private Dialog					confirmDialog;

	/**
	 * Text received on entry, kept unchanged so checkIntroductionInfo can tell whether the user
	 * edited it.
	 */
	private String					goodsIntroduction;

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.mine_activity_release_goods_introduction_new);
		// The fragment must be declared in the layout under R.id.fragment_upload; registering the
		// callback here, before any upload starts, lets progress reach this activity.
		mUploadFragment = (ReleaseGoodsIntroductionUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload);
		mUploadFragment.setBlankUploadFragemntCallback(this);
		initView();
		initData();
	}

	private void initView()
	{
		topBar = (TopView) findViewById(R.id.topbar);
		topBar.setTitle("商品描述");
		topBar.setLeftImgVListener(this);
		topBar.getIv_right().setVisibility(View.GONE);

		flImage = (FrameLayout) findViewById(R.id.fl_video);
		ibDelete = (ImageButton) findViewById(R.id.ibtn_delete);
		mVideoImage = (ImageView) findViewById(R.id.iv_video);
		mVideoImage.setOnClickListener(this);
		btn_add_video = (Button) findViewById(R.id.btn_add_video);
		btn_add_video.setOnClickListener(this);
		ibDelete.setOnClickListener(this);
		et_introduction = (EditText) findViewById(R.id.et_introduction);
		btn_ok = (Button) findViewById(com.alrevex.api.R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		RemainingWords = (TextView) findViewById(R.id.RemainingWords);

		if (isEnterPriseUser(this)/*企业号*/)
		{
			btn_add_video.setVisibility(View.GONE);
			flImage.setVisibility(View.GONE);
		}

		initConfirmDialog();

		// This runs after the enterprise check, so the takeaway flag decides the final visibility
		// of the add-video button.
		if (RoyalApplication.getInstance().isTakeaway())
		{
			btn_add_video.setVisibility(View.GONE);
		}
		else
		{
			btn_add_video.setVisibility(View.VISIBLE);
		}

		et_introduction.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (s != null)
				{
					// Only shows the current length against 250, for example "12/250"; this
					// listener does not limit input.
					RemainingWords.setText(s.length() + "/250");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
	}

	private void initData()
	{
		goodsIntroduction = getIntent().getStringExtra("goodsIntroduction");

		// Each extra is copied only when non-empty, so a missing extra leaves its field null.
		if (!AppTools.isEmptyString(getIntent().getStringExtra("goodsVideoUrl")))
		{
			VideoUrl = getIntent().getStringExtra("goodsVideoUrl");
		}
		if (!AppTools.isEmptyString(getIntent().getStringExtra("goodsVideoUrlImg")))
		{
			goodsVideoUrlImg = getIntent().getStringExtra("goodsVideoUrlImg");
		}
		//暂时将预览视频的Url保存
		if (!AppTools.isEmptyString(getIntent().getStringExtra("goodsPreviewVideoUrl")))
		{
			PreviewVideoUrl = getIntent().getStringExtra("goodsPreviewVideoUrl");
		}
		// A local file means a video is already attached: hide the add button and build the
		// thumbnail from the file.
		if (!AppTools.isEmptyString(getIntent().getStringExtra("localPath")))
		{
			localPath = getIntent().getStringExtra("localPath");
			btn_add_video.setVisibility(View.GONE);
			flImage.setVisibility(View.VISIBLE);
			mVideoImage.setImageBitmap(BitmapUtils.getVideoThumbnail(localPath, 300, 300, MediaStore.Images.Thumbnails.MICRO_KIND));
		}
		if (!AppTools.isEmptyString(getIntent().getStringExtra("goodsPreviewVideoUrlImg")))
		{
			goodsPreviewVideoUrlImg = getIntent().getStringExtra("goodsPreviewVideoUrlImg");
			btn_add_video.setVisibility(View.GONE);
			flImage.setVisibility(View.VISIBLE);
			// The local file thumbnail is preferred; the remote preview image is loaded only when
			// no local path was given.
			if (localPath != null)
			{
				mVideoImage.setImageBitmap(BitmapUtils.getVideoThumbnail(localPath, 300, 300, MediaStore.Images.Thumbnails.MICRO_KIND));
			}
			else
			{
				ImageLoader.getInstance().displayImage(goodsPreviewVideoUrlImg, mVideoImage, ImageLoaderConfig.initDisplayOptions(2));
			}
		}

		if (!AppTools.isEmptyString(goodsIntroduction))
		{
			et_introduction.setText(goodsIntroduction);
		}
	}

	private void initConfirmDialog()
	{
		View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
		TextView tv_title = (TextView) inflate.findViewById(R.id.tv_tishi);
		tv_title.setGravity(Gravity.CENTER);
		tv_title.setText("您编辑的内容未保存，\n确定要离开吗？");
		// The first listener closes the dialog and finishes the activity, discarding edits; the
		// second only closes the dialog so editing can continue.
		confirmDialog = DialogUtil.createOkCancleNoTitleDialog(inflate, this, true, "取消", "确认", new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				confirmDialog.dismiss();
				ReleaseGoodsIntroductionActivity.this.finish();
			}
		}, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				confirmDialog.dismiss();
			}
		});
		// Not cancelable, so the back key cannot dismiss it; the user has to press one of the two
		// buttons.
		confirmDialog.setCancelable(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back event is handled, so holding the key does not repeat the check, and
		// returning true stops the default finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			checkIntroductionInfo();//退出前，检测描述内容是否修改
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void checkIntroductionInfo()
	{
		// With original text, leave silently only if the trimmed field equals it and no local
		// video is attached; for example, an original of "abc" and a field of "abc " trim to
		// equal. Without original text, leave silently only when both the field and localPath are
		// empty.
		if (!AppTools.isEmptyString(goodsIntroduction))
		{
			if (et_introduction.getText().toString().trim().equals(goodsIntroduction)
					&& TextUtils.isEmpty(localPath))
			{
				finish();
			}
			else
			{
				confirmDialog.show();
			}
		}
		else
		{
			if (TextUtils.isEmpty(localPath)
					&& TextUtils.isEmpty(et_introduction.getText().toString().trim()))
			{
				finish();
			}
			else
			{
				confirmDialog.show();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// The left icon's id is read from the TopView at run time, so it is tested before the
		// switch on fixed ids.
		if (v.getId() == topBar.getIv_left().getId())
		{
			checkIntroductionInfo();
			return;
		}

		switch (v.getId())
		{
			case R.id.btn_add_video:
				getDialogShow();
				break;
			case R.id.ibtn_delete:// 删除视频
				deleteVideo();
				break;
			case com.alrevex.api.R.id.btn_ok:
				// Text made only of whitespace counts as empty and blocks saving.
				if (AppTools.isEmptyString(et_introduction.getText().toString().trim()))
				{
					AppTools.showToast(getApplicationContext(), "请填写商品简介！");
					return;
				}
				// A video that uploaded while its cover did not blocks saving until the user
				// deletes or re-uploads it.
				if (!AppTools.isEmptyString(VideoUrl) && AppTools.isEmptyString(goodsVideoUrlImg))
				{
					ToastUtil.show("视频封面上传失败，请删除视频或重新上传");
					return;
				}
				Intent intent = new Intent(this, ReleaseGoodsActivity.class);
				String mOriText = et_introduction.getText().toString().trim();//用于编辑的原始文本
				// The text is split on whitespace runs so each token can be decoded with
				// Html.fromHtml on its own, then the original whitespace between tokens is put
				// back. For example "a&amp;b  c" gives tokens "a&amp;b" and "c", and the result is
				// "a&b" + "  " + "c".
				String[] mTextArray = mOriText.split("\\s+");
				StringBuilder mNewText = new StringBuilder();//用于显示的文本
				for (int i = 0; i < mTextArray.length; i++)
				{
					mNewText.append(Html.fromHtml(mTextArray[i]).toString());//转换文本
					if (i < mTextArray.length - 1)
					{
						//追加转换后文本中的特殊字符
						String restString = mOriText.substring(mTextArray[i].length(), mOriText.length());
						// mOriText is always trimmed, so restString has no trailing whitespace and
						// the length difference is exactly its leading whitespace run.
						mNewText.append(restString.substring(0, restString.length() - restString.trim().length()));
						mOriText = restString.trim();
					}
				}
				intent.putExtra("goodsIntroduction", mNewText.toString());
				intent.putExtra("goodsVideoUrl", VideoUrl);
				intent.putExtra("goodsVideoUrlImg", goodsVideoUrlImg);
				intent.putExtra("localPath", localPath);
				// The caller receives result code 2 with the decoded text, the video URL, the
				// cover URL and the local path.
				setResult(2, intent);
				finish();
				break;
			case R.id.iv_video:
				// A local file is played in preference to the remote preview URL.
				if (!AppTools.isEmptyString(localPath))
				{
					jumpToPreviewActivity(localPath, "");
				}
				else
				{
					jumpToPreviewActivity(PreviewVideoUrl, "");
				}
				break;
			default:
				break;
		}
	}

	/*
	 * 删除视频
	 */
	private void deleteVideo()
	{
		flImage.setVisibility(View.GONE);
		btn_add_video.setVisibility(View.VISIBLE);

		// Empty strings rather than null; the emptiness checks used in this class treat both the
		// same way.
		VideoUrl = "";
		goodsVideoUrlImg = "";
		localPath = "";
	}

	private void getDialogShow()
	{
		View inflate = getLayoutInflater().inflate(R.layout.shezhitouxiang, null);
		dialog = new Dialog(this, R.style.Translucent_NoTitle);
		dialog.setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView luzhi = (TextView) inflate.findViewById(R.id.txpztxt);
		luzhi.setText("录制视频");
		TextView bendi = (TextView) inflate.findViewById(R.id.txtptxt);
		bendi.setText("本地上传");
		TextView quxiao = (TextView) inflate.findViewById(R.id.txqxtxt);
		luzhi.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ReleaseGoodsIntroductionActivity.this,
						VideoRecorderGoodsActivity.class);
				// Started without a result, unlike the local-upload choice, whose request code 11
				// is read back in onActivityResult.
				startActivity(intent);

				dialog.dismiss();
			}
		});
		bendi.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ReleaseGoodsIntroductionActivity.this, ReleaseGoodsVideoListActivity.class);
				startActivityForResult(intent, 11);
				dialog.dismiss();
			}
		});
		quxiao.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = getWindowManager().getDefaultDisplay().getHeight();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * Checks a chosen video in order: non-empty path, file exists, size above zero and at most 160
	 * MiB (167,772,160 bytes), readable non-zero height, width and duration, then duration.
	 */
	@Subscriber(tag = "tag_release_goods_video")
	public void uploadVideo(String videoPath)
	{
		if (TextUtils.isEmpty(videoPath))
		{
			return;
		}
		File file = new File(videoPath);
		if (!file.exists())
		{
			AppTools.showToast(this, "文件不存在");
			return;
		}
		long fileSize = file.length();
		if (fileSize == 0)
		{
			AppTools.showToast(this, "无效视频文件,大小为0");
			return;
		}
		if (fileSize > 1024 * 1024 * 160)
		{
			AppTools.showToast(this, "视频文件太大!");
			return;
		}

		MediaMetadataRetriever retr = new MediaMetadataRetriever();
		retr.setDataSource(videoPath);
		String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); // 视频高度
		String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); // 视频宽度
		String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);// 时长
		try
		{
			retr.release();
		} catch (java.io.IOException e)
		{
			e.printStackTrace();
		}
		// 删除无效视频
		if (AppTools.isEmpty(height) || AppTools.isEmpty(width) || AppTools.isEmpty(duration)
				|| Integer.valueOf(height) == 0 || Integer.valueOf(width) == 0
				|| Integer.valueOf(duration) == 0)
		{
			AppTools.showToast(this, "无效视频文件");
			return;
		}
		// Duration is rounded up to whole seconds: 65000 ms gives 65 and passes, while 65001 ms
		// gives 65 with remainder 1, so 66 and rejected.
		int _duration = Integer.valueOf(duration);
		int remainder = _duration % 1000;// 取余
		int result = _duration / 1000;
		if (remainder != 0)
		{
			result += 1;
		}
		if (result > 65)
		{
			AppTools.showToast(this, "时长超65秒,请选择小于65秒的视频");
			return;
		}

		// Valid videos go straight to display and upload; VideoCompressTask is not started on this
		// path.
		onVideoCompressResult(videoPath);
	}

	private boolean isAscendP7()
	{
		if (TextUtils.isEmpty(DeviceUtils.getModel()))
		{
			return false;
		}
		// Matches the device model without regard to case against either of two model names.
		return DeviceUtils.getModel().toLowerCase().contains("Ascend P7".toLowerCase())
				|| DeviceUtils.getModel().toLowerCase().contains("HUAWEI P7".toLowerCase());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 11 is the local video list; its "videoPath" extra goes through the same checks
		// as a recorded video.
		if (requestCode == 11 && data != null)
		{
			if (data != null)
			{
				String videoPath = data.getStringExtra("videoPath");
				uploadVideo(videoPath);
			}
			return;
		}
	}

	private void jumpToPreviewActivity(String PreviewVideoUrl, String time)
	{
		Intent intent = new Intent(this, PlayPreviewVideo.class);
		Bundle bundle = new Bundle();
		bundle.putString("videoPath", PreviewVideoUrl);
		// The thumbnail is always the preview image field, whichever path is played, and type 2 is
		// sent with every launch.
		bundle.putString("imgThumb", this.goodsPreviewVideoUrlImg);
		bundle.putString("time", time);
		bundle.putInt("type", 2);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Runs compressVideo off the UI thread between a loading dialog shown in onPreExecute and
	 * hidden after onPostExecute passes the path on.
	 */
	private class VideoCompressTask extends AsyncTask<String, Void, String>
	{
		private ArrayList<String>	resultFileList	= new ArrayList<>();	// 压缩后的文件路径
		private String				orgVideo;

		public VideoCompressTask(String orgVideo)
		{
			super();
			this.orgVideo = orgVideo;
		}

		@Override
		protected void onPreExecute()
		{
			setLoadingText("视频压缩中,请稍候...");
			showLoadingDialog(true);
		}

		@Override
		protected String doInBackground(String... params)
		{
			return compressVideo(orgVideo);
		}

		@Override
		protected void onPostExecute(String videoPath)
		{
			onVideoCompressResult(videoPath);
			showLoadingDialog(false);
		}

		private String compressVideo(String videoPath)
		{
			MediaMetadataRetriever retr = new MediaMetadataRetriever();
			retr.setDataSource(videoPath);
			String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); // 视频高度
			String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); // 视频宽度

			// Pixel area decides compression: 640 × 480 = 307,200 or less returns the input path,
			// while 1280 × 720 = 921,600 is converted.
			int rateInt = Integer.valueOf(height) * Integer.valueOf(width);

			// 分辨率不超过640x480时无需压缩
			if (rateInt <= 640 * 480)
			{
				return videoPath;
			}
			// The new name is the base name, an underscore, the current milliseconds and the
			// original type, so repeated runs do not overwrite each other; the file goes in the
			// source video's folder.
			String videoname = FileUtils.getFileNameNoPosifix(videoPath) + "_" + System.currentTimeMillis() + FileUtils.getFileType(videoPath);
			String newPath = MessageUtils.saveVideo(new File(videoPath).getParentFile().getAbsolutePath(),
					videoname);
			// 开始压缩
			MediaController.getInstance().convertVideo(3, videoPath, newPath,
					new MediaController.VideoCompressProgress()
					{
						@Override
						public void CompressProgress(final int progress)
						{
							// Progress arrives on the compression thread, so updating the dialog
							// is posted to the UI thread.
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									setLoadingText("视频压缩:" + progress + "%");
									showLoadingDialog(true);
								}
							});

						}
					});
			return newPath;
		}
	}

	public void onVideoCompressResult(String _ResultPath)
	{
		// localPath must be set before the upload starts, because every upload callback compares
		// its file path against it.
		localPath = _ResultPath;

		btn_add_video.setVisibility(View.GONE);
		flImage.setVisibility(View.VISIBLE);
		mVideoImage.setImageBitmap(BitmapUtils.getVideoThumbnail(localPath, 300, 300,
				MediaStore.Images.Thumbnails.MINI_KIND));

		UploadImage videoItem = new UploadImage();
		videoItem.setFilePath(localPath);
		// Type 2 marks the item as a video; the cover item in saveVideoCover leaves the type
		// unset.
		videoItem.setFileType(2);

		mUploadFragment.uploadFile(videoItem);
	}

	private void saveVideoCover(Bitmap bmp)
	{
		Thread SavePhotoThread = new Thread()
		{
			@Override
			public void run()
			{
				// The cover always goes to the same "video.jpg" path, so each new cover replaces
				// the previous file.
				final String filePath = Constants.Photo_PATH + "video.jpg";
				final boolean saved = BitmapUtil.saveBitmapToFile(bmp, filePath);
				ReleaseGoodsIntroductionActivity.this.runOnUiThread(new Runnable()
				{
					public void run()
					{
						// The cover's path differs from localPath, so its progress and success
						// callbacks take the cover branch and set goodsVideoUrlImg.
						if (saved)
						{
							UploadImage videoItem = new UploadImage();
							videoItem.setFilePath(filePath);
							mUploadFragment.uploadFile(videoItem);
						}
						else
						{
							ReleaseGoodsIntroductionActivity.this.showToast("封面获取失败，请选择视频");
							showLoadingDialog(false);
							deleteVideo();
						}
					}
				});
			}
		};
		SavePhotoThread.start();
	}

	@Override
	public void onBlankUploadChoose(String filePath)
	{

	}

	@Override
	public void onBlankUploadProgress(int prcessValues, String filePath)
	{
		// The label depends on whether the path is the video (localPath) or anything else, which
		// is treated as the cover.
		if (StringUtil.isEmpty(filePath))
		{
			return;
		}
		if (filePath.equals(localPath))
		{
			setLoadingText("视频上传:" + prcessValues + "%");
		}
		else
		{
			setLoadingText("视频封面上传:" + prcessValues + "%");
		}
		showLoadingDialog(true);
	}

	@Override
	public void onBlankUpploadSuccess(String url, String filePath)
	{
		if (StringUtil.isEmpty(filePath))
		{
			return;
		}

		// A finished video upload leads straight into extracting, saving and uploading a cover, so
		// the loading dialog stays open until the cover upload ends.
		if (filePath.equals(localPath))
		{
			VideoUrl = url;
			Bitmap bit = BitmapUtils.getVideoThumbnail(localPath, 300, 300,
					MediaStore.Images.Thumbnails.MINI_KIND);

			saveVideoCover(bit);
		}
		else
		{
			// 关闭视频上传对话框
			this.goodsVideoUrlImg = url;
			// Only the cover branch closes the loading dialog, since it is the last step of the
			// chain.
			showLoadingDialog(false);
		}

	}

	@Override
	public void onBlankUpploadFail(String fiflePath)
	{
		// The message is chosen from the path; with any path, including empty, the loading dialog
		// closes and deleteVideo clears the video fields.
		if (!StringUtil.isEmpty(fiflePath))
		{
			if (fiflePath.endsWith(localPath))
			{
				ToastUtil.show("视频上传失败");
			}
			else
			{
				ToastUtil.show("视频封面上传失败");
			}
		}
		showLoadingDialog(false);
		deleteVideo();
	}

}
