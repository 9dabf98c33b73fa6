/*
 * Shows a store's business photo and, when present, a certificate photo, whose URLs arrive as
 * intent extras. onCreate binds the views, reads both extras, then loads the images. The business
 * image goes straight into its ImageView. The certificate image is fetched as a bitmap, passed
 * through BitmapUtil.createPicWaterBitmap at its own width and height, and then shown. Without a
 * certificate URL, its whole layout is hidden.
 */
package com.normelin.royal.shopdetail.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alrevex.core.utils.StringUtil;

public class ShopPermitActivity extends Activity {
	// 传过来的图片地址
	public static final String CERIMG = "certImg";
	/**
	 * Intent extra key for the business photo URL. Callers must use these constants as keys, or
	 * initData reads null.
	 */
	public static final String BUSINESSIMG = "businessimg";

	@BindView(R.id.iv_shop_permit)
	ImageView ivShopPermit;
	@BindView(R.id.iv_shop_licence)
	ImageView ivShopLicence;
	@BindView(R.id.ll_shop_licence)
	LinearLayout llShopCer;
	private TopView topView;
	// 店铺工商照片地址、证照图片地址
	private String mBusinessImg, mCertImg;
	private int mIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppermit_info);
		// Must run after setContentView and before initView, which uses the bound ivShopPermit,
		// ivShopLicence and llShopCer.
		ButterKnife.bind(this);
		// Reads the extras before initView, because initView displays mBusinessImg and tests
		// mCertImg.
		initData(getIntent());
		initView();
	}

	private void initData(Intent intent) {
		mBusinessImg = intent.getStringExtra(BUSINESSIMG);
		mCertImg =intent.getStringExtra(CERIMG);
	}

	private void initView() {
		// The title bar is looked up by hand rather than through @BindView, so this id is not
		// covered by the binding class.
		topView = (TopView) findViewById(R.id.shop_permit_title);
		topView.setTitle("工商证照信息");
		ImageLoader.getInstance().displayImage(mBusinessImg,
				ivShopPermit);
		// When the certificate URL is empty, its container is hidden and no load starts, so
		// ivShopLicence keeps whatever the layout gave it.
		if (StringUtil.isEmpty(mCertImg)) {
			llShopCer.setVisibility(View.GONE);
		} else {
			// loadImage is used instead of displayImage so the bitmap can be transformed before it
			// is shown. On failure or cancel, the callbacks do nothing and the view stays
			// unchanged.
			ImageLoader.getInstance().loadImage(mCertImg,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
													FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
													  View view, Bitmap loadedImage) {
							// The new bitmap has the loaded image's dimensions, for example
							// 800×600 in, 800×600 out.
							Bitmap bitmap = BitmapUtil.createPicWaterBitmap(
									ShopPermitActivity.this,
									loadedImage.getWidth(),
									loadedImage.getHeight(), loadedImage);
							ivShopLicence.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			// Any other clicked id falls through the switch and does nothing.
			case R.id.shop_permit_title:
				ShopPermitActivity.this.finish();
				break;
		}
	}

}
