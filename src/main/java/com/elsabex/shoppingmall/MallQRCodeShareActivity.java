/*
 * Shows a QR code for a store's mall link next to the store logo, and lets the user save that view
 * as a PNG or share it. onMBaseCreate reads the logo URL, name and store id from the intent and
 * builds mMallUrl from the share URL prefix plus the id. If the id is empty, the activity finishes
 * at once. Otherwise initView wires the buttons, and requestData encodes the QR code locally and
 * loads the logo. Saving and sharing both snapshot mQRCodeContainer through createQRCodeBitmap and
 * write a timestamped file under Constants.CODE_PATH. Sharing first passes requestPermission, and
 * a permission granted later resumes it from onRequestPermissionsResult.
 */
package com.elsabex.shoppingmall;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.BitmapUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.scan.android.common.EncoderTask;
import com.elsabex.util.share.ShareDialogFragment;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.ClipBordUtil;
import com.alrevex.utils.PermissionPopupUtils;

import java.io.File;

/**
 * @Description :商城二维码分享
 */

public class MallQRCodeShareActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Matched in onRequestPermissionsResult to recognise the storage request.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 101;
    /**
     * Shown in the dialog that leads to the app settings page after the permission is denied.
     */
    private static final String STORAGE_PERMISSION_MESSAGE = "请授予存储权限,才能正常使用所有文件";

    private TopView mTopView;
    private MBaseLayoutContainer mBaseLayoutContainer;
    private String mLogoUrl;
    private String mMallName;
    /**
     * Share URL prefix plus store id. It is the QR payload and the link in both share models.
     */
    private String mMallUrl;
    private String mStoreId;

    private ImageView mIvMallLogo;
    private ImageView mIvMallQRCode;
    private View mQRCodeContainer;

    /**
     * Display options built around default_shop_logo for the logo ImageView.
     */
    private DisplayImageOptions mOptionsImage;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        mLogoUrl = getIntent().getStringExtra("key_bundle_data_1");
        mMallName = getIntent().getStringExtra("key_bundle_data_2");
        mStoreId = getIntent().getStringExtra("key_store_id");

        // Built before the empty-id check; when the id is empty the activity finishes and this
        // value is never used.
        mMallUrl = UrlContainer.getMallQRCodeShareUrl() + mStoreId;

        if (StringUtil.isEmpty(mStoreId)) {
            finish();
            return;
        }
        // The layout is set only once a store id is known to be present.
        setContentView(R.layout.activity_mall_qr_code_share);
        mOptionsImage = ImageLoaderConfigFactory.getImageOptions(R.drawable.default_shop_logo);
        initView();
        requestData();
    }


    private void initView() {
        mTopView = findViewById(R.id.top_view);
        mTopView.setTitle("商场二维码");
        mTopView.getIv_left().setOnClickListener(this);

        mIvMallLogo = findViewById(R.id.iv_mall_logo);
        mIvMallQRCode = findViewById(R.id.iv_mall_qr_code);
        mQRCodeContainer = findViewById(R.id.qr_code_container);

        findViewById(R.id.tv_save_to_native).setOnClickListener(this);
        findViewById(R.id.tv_share_to_wo_xin_friend).setOnClickListener(this);

        mBaseLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.ll_content_view));
        mBaseLayoutContainer.showLoadingViewProgress();
    }

    private void requestData() {
        //本地生成二维码
        EncoderTask mInitQRCodeTask = new EncoderTask(mIvMallQRCode, ErrorCorrectionLevel.H);
        mInitQRCodeTask.execute(mMallUrl);
        // The logo view is made visible only when loading completes; a failed or cancelled load
        // leaves its visibility as the layout set it.
        ImageLoader.getInstance().displayImage(mLogoUrl, mIvMallLogo, mOptionsImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mIvMallLogo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        // The content is shown immediately, without waiting for the QR task or the logo download.
        mBaseLayoutContainer.showContentView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left: {
                finish();
            }
            break;
            case R.id.tv_save_to_native: {
                //保存到本地
                saveQRCodeToNative();
            }
            break;
            case R.id.tv_share_to_wo_xin_friend: {
                //分享给好友
                if (requestPermission()) {
                    moreShare();
                }
            }
            break;
        }
    }

    /**
     * Snapshots the container as it is drawn on screen, so the logo and the QR code appear
     * together. The bitmap is taken from the drawing cache before the cache is disabled and
     * destroyed.
     */
    private Bitmap createQRCodeBitmap() {
        //直接截图即可
        mQRCodeContainer.buildDrawingCache();
        mQRCodeContainer.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(mQRCodeContainer.getDrawingCache());
        mQRCodeContainer.setDrawingCacheEnabled(false);
        mQRCodeContainer.destroyDrawingCache();
        return bitmap;
    }

    private void saveQRCodeToNative() {
        //保存二维码图片到本地
        final Bitmap codeBitmap = createQRCodeBitmap();
        ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
            @Override
            public void run() {
                if (codeBitmap == null || codeBitmap.isRecycled()) {
                    //保存异常
                    showMsgOnMainThread("保存异常，请稍后再试");
                    return;
                }
                // The name carries System.currentTimeMillis(), so each save creates a new file
                // rather than overwriting an earlier one.
                File bitmapToFile = BitmapUtil.bitmapToFile(codeBitmap, Constants.CODE_PATH, String.format("code_%s.png", System.currentTimeMillis()),
                        MallQRCodeShareActivity.this);
                // A null file, a missing file or a zero-length file all count as a failed save.
                if (bitmapToFile == null || !bitmapToFile.exists() || bitmapToFile.length() <= 0) {
                    //保存失败
                    showMsgOnMainThread("保存失败，请稍后再试");
                } else {
                    showMsgOnMainThread(String.format("已保存到：%s", bitmapToFile.getAbsolutePath()));
                }
            }
        });
    }

    /**
     * The pool thread cannot show a toast itself, so the message is posted to the UI thread.
     */
    private void showMsgOnMainThread(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });
    }

    /**
     * 更多分享，保存到本地，然后分享
     */
    private void moreShare() {
        // Sub-accounts, marked by loginType "custom", are refused before the login check.
        if ("custom".equals(Home.loginType)) {
            showToast("子账号不支持分享！");
            return;
        }
        // Logged-out users are sent to login; the share does not continue afterwards, so they must
        // tap again.
        if (!AppTools.isLogin()) {
            startActivity(new Intent(MallQRCodeShareActivity.this,
                    Mine_activity_LoginActivity.class));
        } else {
            Bitmap createQRCodeBitmap = createQRCodeBitmap();
            // Unlike saveQRCodeToNative, this write runs on the calling UI thread. A failure is
            // only logged, with no toast.
            final File bitmapFile = BitmapUtil.bitmapToFile(createQRCodeBitmap, Constants.CODE_PATH,
                    String.format("code_%s.png", System.currentTimeMillis()), MallQRCodeShareActivity.this);
            if (bitmapFile == null || !bitmapFile.exists()) {
                Logger.d("商场二维码更多分享保存失败");
                return;
            }
            final String imageFilePath = bitmapFile.getAbsolutePath();
            // 分享数据，图片为本地二维码图片
            final ShareModel shareModel = new ShareModel();
            //标题
            String title = mMallName;
            // This model carries the local QR image path and is used for copying the link and for
            // the Woxin moments editor.
            shareModel.setTitle(title);
            //URL
            shareModel.setLink(mMallUrl);
            //内容
            shareModel.setContent(AppTools.getShareInfoOfNormalStore(this));
            //图片
            shareModel.setImageUrl(imageFilePath);

            // 分享数据，图片为商城logo
            final ShareModel shareModelWithLogo = new ShareModel();
            //文件路径
            String fileLogoPath = mLogoUrl;
            //标题
            shareModelWithLogo.setTitle(mMallName);
            //URL
            shareModelWithLogo.setLink(mMallUrl);
            //内容
            shareModelWithLogo.setContent(AppTools.getShareInfoOfNormalStore(this));
            //图片，只有png或jpg的logo才使用
            if (!AppTools.isEmptyString(fileLogoPath) && (fileLogoPath.endsWith(".png") || fileLogoPath.endsWith(".jpg"))) {
                // The third-party channels use this second model, which holds an image URL. Only a
                // logo ending in .png or .jpg is used; anything else, including an empty path,
                // falls back to the fixed default logo URL.
                shareModelWithLogo.setImageUrl(fileLogoPath);
            } else {
                //默认logo
                shareModelWithLogo.setImageUrl("http://img.mall.example/default/logo.png");
            }

            ShareDialogFragment shareDialog = ShareDialogFragment.newInstance();
            // Enables the in-app Woxin channels in the dialog, which are served by initWoxin and
            // initWoxinMoments.
            shareDialog.setShowWoxin(true);
            shareDialog.setInitShareData(new ShareDialogFragment.InitShareData() {

                @Override
                public void initCopy() {
                    // 复制链接的URL
                    ClipBordUtil.copyToClipBord(MallQRCodeShareActivity.this, shareModel.getLink());
                    ToastUtil.show("链接已复制到剪切板");
                }

                @Override
                public void initSina(ShareDialogFragment shareDialog) {
                    //新浪微博的分享
                    String sinaContent = "我在示例商城发现一个很不错的店铺：" + shareModelWithLogo.getTitle() + ",点击查看" + shareModelWithLogo.getLink();
                    // Sina gets a single string joining the title and the link, plus the logo
                    // image URL.
                    shareDialog.initSina(sinaContent, shareModelWithLogo.getImageUrl());
                }

                @Override
                public void initQzone(ShareDialogFragment shareDialog) {
                    shareDialog.initQzone(shareModelWithLogo.getTitle(), shareModelWithLogo.getLink(), shareModelWithLogo.getContent(), shareModelWithLogo.getImageUrl());
                }

                @Override
                public void initWechat(ShareDialogFragment shareDialog) {
                    shareDialog.initWechat(shareModelWithLogo.getTitle(), shareModelWithLogo.getLink(), shareModelWithLogo.getContent(), shareModelWithLogo.getImageUrl());
                }

                @Override
                public void initWechatMoments(ShareDialogFragment shareDialog) {
                    shareDialog.initWechatMoments(shareModelWithLogo.getTitle(), shareModelWithLogo.getLink(), shareModelWithLogo.getContent(), shareModelWithLogo.getImageUrl());
                }

                @Override
                public void initQQ(ShareDialogFragment shareDialog) {
                    shareDialog.initQQ(shareModelWithLogo.getTitle(), shareModelWithLogo.getLink(), shareModelWithLogo.getContent(), shareModelWithLogo.getImageUrl());
                }

                @Override
                public void initWoxinMoments(ShareDialogFragment shareDialog) {
                    //朋友圈分享，跳到编辑页面
                    String contentStr = shareModel.getTitle() + "\n" + "链接：" + shareModel.getLink();
                    Intent intent = new Intent(MallQRCodeShareActivity.this, ReleaseTalkActivity.class);
                    // This image path is normally the local QR file, so it is passed as file_path.
                    // A value starting with http is replaced by an empty path instead of being
                    // treated as a file.
                    if (shareModel.getImageUrl().startsWith("http")) {
                        intent.putExtra("file_path", "");
                    } else {
                        intent.putExtra("file_path", shareModel.getImageUrl());
                    }
                    intent.putExtra("contentStr", contentStr);
                    // The whole model also travels as an extra, alongside the prepared text.
                    intent.putExtra("ShareModelKey", shareModel);
                    startActivity(intent);
                }

                @Override
                public void initWoxin(ShareDialogFragment shareDialog) {
                    //好友分享
                    ChatUrlBean bean = new ChatUrlBean(shareModelWithLogo.getLink(), shareModelWithLogo.getImageUrl(), shareModelWithLogo.getTitle(), shareModelWithLogo.getContent(), shareModelWithLogo.getMoney());
                    // Opens the friend chooser with a ChatUrlBean built from the logo model;
                    // getMoney is read though this method never sets a money value.
                    Intent intent = Mine_activity_FriendsActivity.obtainIntent(MallQRCodeShareActivity.this, null, bean);
                    startActivity(intent);
                }
            });
            // Showing a DialogFragment on a finishing activity is avoided.
            if (!isFinishing()) {
                shareDialog.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
            }
        }
    }

    /**
     * 动态申请存储权限
     */
    public boolean requestPermission() {
        // On Android R and above, all-files access is granted on a system settings screen. No
        // result comes back here, so the user must tap share again after returning.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                this.startActivity(intent);
                return false;
            }
        } else if (ContextCompat.checkSelfPermission(UIUtil.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Below R, the runtime request's answer arrives in onRequestPermissionsResult with
            // STORAGE_PERMISSION_REQUEST_CODE.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }


    // 判断权限是否申请
    private boolean isPermissionGranted(int[] grantResults) {
        // Only the first entry is checked, since exactly one permission is requested. An empty
        // array, as on a cancelled request, counts as denied.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }


    //回调获取权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            //存储权限
            case STORAGE_PERMISSION_REQUEST_CODE: {
                // A grant resumes moreShare directly; a denial dismisses the popup and offers the
                // settings dialog.
                if (isPermissionGranted(grantResults)) {
                    PermissionPopupUtils.dismissPopup();
                    moreShare();
                } else {
                    PermissionPopupUtils.dismissPopup();
                    showPermissionAlertDialog(STORAGE_PERMISSION_MESSAGE);
                }
                break;
            }
        }
    }

    // 提示用户给予存储权限
    private void showPermissionAlertDialog(String msg) {
        //对话框
        new AlertDialog.Builder(MallQRCodeShareActivity.this)
                .setMessage(msg)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings. A grant made there is
                        // not reported back, so sharing needs another tap.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", UIUtil.getContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
