/*
 * Shows a QR code for either a store link or an add-friend link, picked by the "code" extra, and
 * lets the user save the code to a file or share it. onCreate builds both URLs from stored
 * settings, using QRCodeUrlConfigManager defaults when a setting is absent, with userId appended.
 * It then hands the chosen URL to an EncoderTask that fills mQRView. The save and share handlers
 * both read the bitmap back from mQRView's drawable, so they expect the encoded image to be set by
 * then. codeBitmap holds the last bitmap read and is recycled in onDestroy.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.BitmapUtil;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.scan.android.common.EncoderTask;
import com.elsabex.util.share.ShareDialogFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvalin.activity.Home;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.utils.ClipBordUtil;

/**
 * 二维码 分享界面
 *
 */
public class Mine_activity_EWMActivity extends BaseActivity implements
		View.OnClickListener {
	// 是店铺地址还是好友的 店铺：shopcode；好友：friendcode
	private String Code;
	/**
	 * Add-friend link: the "addfriend_url" setting plus userId. It is the share link for both code
	 * types.
	 */
	private String friendurl;
	/**
	 * Store link: the "store_url" setting plus userId. It is encoded only when Code is "shopcode".
	 */
	private String shopurl;
	private TextView tv_codestring;
	private ImageView iv_logo;
	private LinearLayout ll_Preservation, // 二维码保存到手机
			ll_Sharing_gf; // 分享给好友

	private ImageView mQRView;
	private String logo = "";
	private String title = "";

	/**
	 * Last bitmap taken from mQRView by save or share; released in onDestroy.
	 */
	private Bitmap codeBitmap;
	private String userId = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_ewmactivity);
		Intent it = getIntent();
		// userId is read straight from the intent, while the other values come from the extras
		// bundle.
		userId = getIntent().getStringExtra("userId");
		Bundle bundle = it.getExtras();
		Code = bundle.getString("code");
		logo = bundle.getString("logo");
		title = bundle.getString("title");
		friendurl = SystemSettingSharedPrefer.getInstance().getString(
				"addfriend_url", QRCodeUrlConfigManager.ADD_FRIEND_URL)
				+ userId;
		shopurl = SystemSettingSharedPrefer.getInstance().getString(
				"store_url", QRCodeUrlConfigManager.STORE_URL)
				+ userId;

		mQRView = (ImageView) findViewById(R.id.main_qr_image_view);
		ll_Preservation = (LinearLayout) findViewById(R.id.ll_bczsj);// 保存到手机
		ll_Sharing_gf = (LinearLayout) findViewById(R.id.ll_fxghy);// 分享给好友
		tv_codestring = (TextView) findViewById(R.id.tv_codestring);
		iv_logo = (ImageView) findViewById(R.id.iv_storeLogo);
		ll_Preservation.setOnClickListener(this);
		ll_Sharing_gf.setOnClickListener(this);
		setTitle("好友分享");

		// Only these two values are handled; for any other Code nothing is encoded and the view
		// stays empty.
		if (Code.equals("shopcode")) {
			// The shop branch encodes the URL as is and sets a slogan, without loading a logo.
			new EncoderTask(mQRView).execute(shopurl);
			tv_codestring.setText("扫扫更精彩");
		} else if (Code.equals("friendcode")) {
			initDatas(friendurl);
		}

	}

	private void initDatas(String url) {

		// shareContent is assigned only here, so it is set only on the friend path; it becomes the
		// ShareModel content.
		shareContent = "我连精彩，精彩生活";

		try {
			// Loads the logo into iv_logo using display options preset 9.
			ImageLoader.getInstance().displayImage(logo,
					iv_logo, ImageLoaderConfig.initDisplayOptions(9));

			url = new String(url.getBytes(), "ISO-8859-1");
			new EncoderTask(mQRView).execute(url);
		} catch (Exception e) {
			e.printStackTrace();

			// Any exception, such as from the logo load, still leads to the QR code being encoded
			// with url as it stands.
			new EncoderTask(mQRView).execute(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_bczsj:// 保存到手机
			// The drawing cache is switched on for the save and switched off again after it,
			// whatever the outcome.
			mQRView.setDrawingCacheEnabled(true);

			try {

				// 保存二维码到本地
				if (Code.equals("shopcode")) {
					// Both branches are identical: they write the drawable's bitmap to CODE_PATH
					// as "code.png".
					codeBitmap = ((BitmapDrawable) mQRView.getDrawable())
							.getBitmap();
					if (codeBitmap != null) {
						BitmapUtil.bitmapToFile(codeBitmap, Constants.CODE_PATH, "code.png", this);
					}
				} else if (Code.equals("friendcode")) {
					codeBitmap = ((BitmapDrawable) mQRView.getDrawable())
							.getBitmap();
					if (codeBitmap != null) {
						BitmapUtil.bitmapToFile(codeBitmap, Constants.CODE_PATH, "code.png", this);
					}
				}
				// The success toast depends only on no exception being thrown.
				AppTools.showToast(getApplicationContext(), "保存成功");
			} catch (Exception e) {
				AppTools.showToast(getApplicationContext(), "保存失败，请稍后尝试");
			}

			mQRView.setDrawingCacheEnabled(false);
			break;

		case R.id.ll_fxghy:
			codeBitmap = ((BitmapDrawable) mQRView.getDrawable())
					.getBitmap();
			// Sharing writes to the same "code.png" file as saving, and keeps its absolute path as
			// the local image fallback.
			String path = BitmapUtil.bitmapToFile(codeBitmap,
					Constants.CODE_PATH, "code.png", this).getAbsolutePath();

			// Model for the copy and in-app Woxin targets; with no logo, the image is the local QR
			// file path.
			final ShareModel shareModel = new ShareModel();
			shareModel.setTitle(title);
			shareModel.setLink(friendurl);
			shareModel.setContent(shareContent);
			if (!AppTools.isEmptyString(logo)) {
				shareModel.setImageUrl(logo);
			} else {
				shareModel.setImageUrl(path);
			}
			// 二维码的分享 首页
			final ShareModel shareModel2 = new ShareModel();
			shareModel2.setTitle(title);
			shareModel2.setLink(friendurl);
			shareModel2.setContent(shareContent);
			if (!AppTools.isEmptyString(logo)) {
				shareModel2.setImageUrl(logo);
			} else {
				shareModel2.setImageUrl("http://images.example/default/logo.png");
			}

			ShareDialogFragment dialogFragment = ShareDialogFragment
					.newInstance();
			// Turns on the Woxin entries, which are handled by initWoxin and initWoxinMoments
			// below.
			dialogFragment.setShowWoxin(true);
			dialogFragment.setInitShareData(new ShareDialogFragment.InitShareData() {
				@Override
				public void initWechat(ShareDialogFragment sdf) {
					// The external platforms send the constant SHARE_CONTENT, not the shareContent
					// field.
					sdf.initWechat(shareModel2.getTitle(),
							shareModel2.getLink(), SHARE_CONTENT,
							shareModel2.getImageUrl());
				}

				@Override
				public void initWechatMoments(ShareDialogFragment sdf) {
					sdf.initWechatMoments(shareModel2.getTitle(),
							shareModel2.getLink(), SHARE_CONTENT,
							shareModel2.getImageUrl());
				}

				@Override
				public void initQzone(ShareDialogFragment sdf) {
					sdf.initQzone(shareModel2.getTitle(),
							shareModel2.getLink(), SHARE_CONTENT,
							shareModel2.getImageUrl());
				}

				@Override
				public void initSina(ShareDialogFragment sdf) {
					// Sina takes one text field, so the title and link are joined.
					sdf.initSina(
							shareModel2.getTitle() + shareModel2.getLink(),
							shareModel2.getImageUrl());
				}

				@Override
				public void initQQ(ShareDialogFragment sdf) {
					sdf.initQQ(shareModel2.getTitle(),
							shareModel2.getLink(), SHARE_CONTENT,
							shareModel2.getImageUrl());
				}

				@Override
				public void initCopy() {
					// Copies shareModel's link, which is friendurl.
					ClipBordUtil.copyToClipBord(
							Mine_activity_EWMActivity.this,
							shareModel.getLink());
					ToastUtil.show("链接已复制到剪切板");
				}

				@Override
				public void initWoxinMoments(ShareDialogFragment sdf) {
					// Sub-accounts ("custom" login type) are stopped here with a toast.
					if ("custom".equals(Home.loginType)) {
						AppTools.showToast(Mine_activity_EWMActivity.this,
								"子账号暂时不支持分享到我信朋友圈！");
						return;
					}
					String str = shareModel.getTitle() + "\n链接："
							+ shareModel.getLink();
					Intent intent = new Intent(
							Mine_activity_EWMActivity.this,
							ReleaseTalkActivity.class);
					// An http image means a remote logo, so no local file path is passed;
					// otherwise the saved QR file path is passed.
					if (shareModel.getImageUrl().startsWith("http")) {
						intent.putExtra("file_path", "");
					} else {
						intent.putExtra("file_path",
								shareModel.getImageUrl());
					}
					intent.putExtra("contentStr", str);
					intent.putExtra("ShareModelKey", shareModel);
					startActivity(intent);
				}

				@Override
				public void initWoxin(ShareDialogFragment sdf) {
					if ("custom".equals(Home.loginType)) {
						AppTools.showToast(Mine_activity_EWMActivity.this,
								"子账号暂时不支持分享到我信！");
						return;
					}
					// The chat card's title gets a fixed site address appended.
					ChatUrlBean cb = new ChatUrlBean(shareModel.getLink(),
							shareModel.getImageUrl(), shareModel.getTitle()
									+ "http://www.shop.example",
							shareModel.getContent(), shareModel.getMoney());
					Intent intent = Mine_activity_FriendsActivity
							.obtainIntent(Mine_activity_EWMActivity.this,
									null, cb);
					startActivity(intent);
				}
			});
			dialogFragment.show(getSupportFragmentManager(),
					ShareDialogFragment.TAG);

			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}

	private static final String SHARE_CONTENT = "我连精彩，精彩生活，发现不一样的世界，注册立送30元代金券!";
	private String shareContent;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the bitmap's pixel memory, and nulls the field so the recycled bitmap is never
		// reused.
		if(codeBitmap != null){
			codeBitmap.recycle();
			codeBitmap = null;
		}
	}

}
