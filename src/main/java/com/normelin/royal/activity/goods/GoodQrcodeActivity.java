/*
 * Shows a goods item's name and icon together with a QR code built from a string passed in the
 * extras, and lets the user save that card as an image. onMBaseCreate builds the views and the
 * bottom dialog, and onMBaseBundleCreate fills them from the extras, so it relies on initView
 * having run first. A long press on the content area, or a tap on the right top-bar image, opens a
 * one-item dialog whose item screenshots qrcodeLay and shows the saved path in a toast.
 */
package com.normelin.royal.activity.goods;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.scan.android.common.EncoderTask;
import com.elsabex.util.MBaseViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.widget.roundedimageview.RoundedImageView;

/**
 * 商品二维码
 */
public class GoodQrcodeActivity extends MBaseActivity implements
		MBaseBottomDialog.OnMBaseBottomDialogItemOnClick, View.OnLongClickListener,
		View.OnClickListener {
	/**
	 * Used as the screen title.
	 */
	public static final String TITLE_TAG = "商品二维码";
	public static final String TAG = "com.normelin.royal.activity.goods.GoodQrcodeActivity";

	private TopView topBar = null;

	private LinearLayout qrcodeLay;
	private RoundedImageView titleImage;
	private TextView titleTv;
	private RelativeLayout contentLay;
	private ImageView qrcodeImage;
	private RoundedImageView qrcdeCenterImage;

	private MBaseBottomDialog mBaseBottomDialog;

	/**
	 * The dialog has a single item, so it is always position 0 in mbaseBottomDialogItemOnClick.
	 */
	private void initDialog() {
		mBaseBottomDialog = new MBaseBottomDialog(this);
		mBaseBottomDialog.addItemView("保存到手机");
		mBaseBottomDialog.setOnMBaseBottomDialogItemOnClick(this);
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.goodqrcode_act_layout);
		setTitle(TITLE_TAG);
		initView();
		initDialog();
	}

	/**
	 * Set in initView; onMBaseBundleCreate passes it to both image loads.
	 */
	private DisplayImageOptions options = null;

	private String goodName;
	private String goodIcon;

	private String goodId;
	private String qrcodeString;

	@Override
	protected void onMBaseBundleCreate(Bundle extras) {
		super.onMBaseBundleCreate(extras);
		// Reads the extras "key_goodid", "key_qrcodestring", "key_goodname" and "key_goodicon".
		goodId = extras.getString("key_goodid");
		qrcodeString = extras.getString("key_qrcodestring");
		goodName = extras.getString("key_goodname");
		goodIcon = extras.getString("key_goodicon");
		titleTv.setText(goodName);
		// The same icon URL fills the header image and the image laid over the centre of the code.
		ImageLoader.getInstance().displayImage(goodIcon, titleImage, options);
		ImageLoader.getInstance().displayImage(goodIcon, qrcdeCenterImage,
				options);
		// With no QR text, both images become INVISIBLE, which keeps their space in the layout.
		if (!TextUtils.isEmpty(qrcodeString)) {
			qrcodeImage.setVisibility(View.VISIBLE);
			qrcdeCenterImage.setVisibility( View.VISIBLE );
			// Level H is the highest QR error-correction level, which lets the code still scan
			// when part of it is covered, as here by the centre icon.
			new EncoderTask(qrcodeImage, ErrorCorrectionLevel.H)
					.execute(qrcodeString);
		} else {
			qrcodeImage.setVisibility(View.INVISIBLE);
			qrcdeCenterImage.setVisibility( View.INVISIBLE );
		}
	}

	private void initView() {
		topBar = (TopView) findViewById(R.id.topbar);
		topBar.getIv_right().setVisibility(View.VISIBLE);
		topBar.getIv_right().setImageResource(R.drawable.top_menu);
		topBar.setRightImgVListener(this);

		qrcodeLay = (LinearLayout) findViewById(R.id.qrcode_lay);
		titleImage = (RoundedImageView) findViewById(R.id.title_image);
		titleTv = (TextView) findViewById(R.id.title_tv);
		contentLay = (RelativeLayout) findViewById(R.id.content_lay);
		qrcodeImage = (ImageView) findViewById(R.id.qrcode_image);
		qrcdeCenterImage=(RoundedImageView) findViewById( R.id.qrcde_center_image );
		// The same placeholder drawable appears while loading, for an empty URI and on failure;
		// images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						com.alrevex.api.R.drawable.app_rect_image_load_def)
				.showImageForEmptyUri(
						com.alrevex.api.R.drawable.app_rect_image_load_def)
				.showImageOnFail(
						com.alrevex.api.R.drawable.app_rect_image_load_def)
				.cacheInMemory(true).cacheOnDisk(true).build();

		contentLay.setOnLongClickListener(this);
	}

	@Override
	public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view,
			int position, long id, Dialog dialog) {
		if (dialog == mBaseBottomDialog) {
			if (position == 0) {
				// viewScreenshot returns the saved file path; when that path is empty or null, no
				// toast is shown.
				String path = MBaseViewUtils.viewScreenshot(qrcodeLay);
				if (!TextUtils.isEmpty(path)) {
					AppTools.showToast(this, "已保存至" + path);
				}
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (v == contentLay) {
			mBaseBottomDialog.show();
		}
		// Returning false leaves the long click unconsumed.
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == topBar.getIv_left().getId()) {
			this.finish();
		} else if (v.getId() == topBar.getIv_right().getId()) {
			mBaseBottomDialog.show();
		}
	}
}
