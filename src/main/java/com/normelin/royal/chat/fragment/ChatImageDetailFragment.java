/*
 * Shows one chat image full screen with pinch zoom, and offers a long-press menu to forward,
 * favourite or save it, or to act on a QR code found in it. On start the image is shown from its
 * local file if that file exists; otherwise it is downloaded first, and the new path is written
 * back to the message, the chat database and an event-bus event. A long press builds a bottom
 * dialog, and a decoded QR result adds a fourth item. Each item goes to the friend picker
 * (finished in onActivityResult), the collection table, the save task, or the pay/verification URL
 * handling. The message bean, the dialog and the last QR result are fields shared by these steps.
 */
package com.normelin.royal.chat.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.chat.activity.ChatMediaPagerActivity;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatMessageCollectionBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.UIHelper;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.photoview.PhotoViewAttacher;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.scanverification.TakeAwayVerificationResultActivity;
import com.elsabex.MBaseFragment;
import com.elsabex.scan.android.common.DecodeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.bean.scancodepay.ScanStoreInfoBean;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class ChatImageDetailFragment extends MBaseFragment {

    /**
     * Argument key under which newInstance stores the message bean and onCreate reads it back.
     */
    public static final String SENDMSG_TAG = "sendMsgBeanNew";
    private final String TAG = "ChatImageDetailFragment";

    private ImageView mImageView;
    private PhotoViewAttacher mAttacher;
    private ProgressBar progressBar;
    private SendMsgBeanNew mSendMsgBeanNew;
    /**
     * Set true only when ImageLoader reports a finished load, so later starts of the fragment skip
     * loading the image again.
     */
    private boolean isLoadImageState = false;

    /**
     * Dialog from the latest long press; the QR decode callback and the handler both reach it
     * through this field.
     */
    private MBaseBottomDialog dialog;

    /**
     * Last QR text decoded from the image; menu position 3 reads it.
     */
    private String qrcodeResult;

    private Dialog scanWrongStoreDialog;

    private Dialog scanMineStoreDialog;

    public static Fragment newInstance(SendMsgBeanNew smbn) {
        final ChatImageDetailFragment f = new ChatImageDetailFragment();
        final Bundle args = new Bundle();
        args.putSerializable(SENDMSG_TAG, smbn);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSendMsgBeanNew = getArguments().getParcelable(SENDMSG_TAG);
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.image_detail_fragment);
        progressBar = (ProgressBar) findViewById(R.id.loading);
        mImageView = (ImageView) findViewById(R.id.image);
        mAttacher = new PhotoViewAttacher(mImageView);
        // Tapping the photo closes the hosting activity.
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                getActivity().finish();
            }
        });
        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (MessageUtils.isImageMsg(mSendMsgBeanNew)) {
                    String localFilePath = MessageUtils.getMessageLocalFilePath(mSendMsgBeanNew);
                    if (!TextUtils.isEmpty(localFilePath)) {
                        DecodeUtils.decodeQCCode(getActivity(), localFilePath.replace("file://", ""), new DecodeUtils.DecodeImageListener() {
                            @Override
                            public void success(String str) {
                                qrcodeResult = str;
                                // The dialog field is assigned below, after decodeQCCode is
                                // called, so the QR item is added only to whichever dialog the
                                // field holds when success runs.
                                if (dialog != null) {
                                    // For the "custom" login type no QR item is added, so menu
                                    // position 3 cannot be chosen.
                                    if ("custom".equals(Home.loginType)) {//判断是否是消费者
                                        return;
                                    }
                                    dialog.addItemView("识别图中二维码");
                                    // The refresh goes through mHandler after 500 ms; message what
                                    // 1 equals HANDLE_WHAT, which makes the handler call
                                    // notifyDataSetChanged so the new item appears.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHandler.sendEmptyMessage(1);
                                        }
                                    }, 500);
                                }
                            }

                            @Override
                            public void fail() {

                            }
                        });
                    }
                }
                // Items are added in order, so positions 0, 1 and 2 are forward, favourite and
                // save, and a QR item added later is position 3.
                dialog = new MBaseBottomDialog(getActivity());
                dialog.addItemView("发送给朋友");
                dialog.addItemView("收藏");
                dialog.addItemView("保存到手机");
                dialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
                    @Override
                    public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                        switch (position) {
                            case 0:
                                Intent intent = new Intent(getActivity(), Mine_activity_FriendsActivity.class);
                                intent.putExtra("requestFrendsType", "relay");
                                // Request code 1 is the one onActivityResult handles; the picker
                                // returns the target user id, name and group flag.
                                startActivityForResult(intent, 1);
                                break;
                            case 1:
                                final ChatMessageCollectionBean chatMessageCollectionBean = MessageUtils.obtainChatMessageCollectionBean(mSendMsgBeanNew);
                                // The bean is inserted only after the callback reports success and
                                // only if it is not yet in the collection table, so a second
                                // favourite of the same message just shows the already-saved
                                // toast.
                                MessageUtils.dealChatMessageCollectionBean(chatMessageCollectionBean, new MessageUtils.dealChatMessageCollectionBeanListener() {
                                    @Override
                                    public void onResult(boolean isSuccess) {
                                        if (isSuccess) {
                                            if (!ChatDBUtils.getInstance().isExistChatMessageCollection(chatMessageCollectionBean)) {
                                                ChatDBUtils.getInstance().insertChatMessageCollection(chatMessageCollectionBean);
                                                AppTools.showToast(getActivity(), "收藏成功");
                                            } else {
                                                AppTools.showToast(getActivity(), "已收藏");
                                            }
                                        } else {
                                            AppTools.showToast(getActivity(), "收藏失败");
                                        }
                                    }
                                });
                                break;
                            case 2:
                                new saveImageTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                                break;
                            case 3:
                                // When the QR text is not a pay or verification code handled
                                // inside the app, it is opened as an ordinary URL.
                                if (!codeScanUrlAnaysis(qrcodeResult)) {
                                    IntentUtil.loadUrl(getActivity(), qrcodeResult);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.show();
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker sends nothing; any other result code goes on to the request-code
        // switch.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        } else {
            switch (requestCode) {
                case 1:
                    if (null != data) {
                        final String sendAgainUserId = data.getStringExtra("userid");
                        final String sendAgainName = data.getStringExtra("name");
                        final boolean sendAgainWheatherGroup = data.getBooleanExtra("wheatherGroup", false);
                        if (mSendMsgBeanNew == null) {
                            UIHelper.showSendFailureToast(getActivity());
                        } else {
                            // These messages are first relayed as a file; the bean returned on
                            // success is then sent as text, with a wait dialog shown from onStart
                            // until the outcome.
                            if (MessageUtils.isAliYunMsg(mSendMsgBeanNew)) {
                                MessageUtils.relayAsFile(mSendMsgBeanNew, sendAgainUserId, sendAgainWheatherGroup, new MessageUtils.RelayFileCallBack() {
                                    @Override
                                    public void onStart() {
                                        showMBaseWaitDialog("发送中...");
                                    }

                                    @Override
                                    public void onSuccess(SendMsgBeanNew smbn) {
                                        relayAsText(smbn, sendAgainUserId, sendAgainName, sendAgainWheatherGroup);
                                        closeMBaseWaitDialog();
                                    }

                                    @Override
                                    public void onFailure() {
                                        closeMBaseWaitDialog();
                                    }
                                });
                            } else {
                                relayAsText(mSendMsgBeanNew, sendAgainUserId, sendAgainName, sendAgainWheatherGroup);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes any wait dialog left open by a relay or save still running, so it does not
        // outlive the fragment.
        closeMBaseWaitDialog();
    }

    @Override
    protected void onMBaseFragmentStart() {
        super.onMBaseFragmentStart();
        Logger.t(TAG).d("onMBaseFragmentStart");
        // Once an image has loaded, later starts skip this block; after a failed load the flag
        // stays false and the next start tries again.
        if (!isLoadImageState) {
            final String mLocalFilePath = MessageUtils.getMessageLocalFilePath(mSendMsgBeanNew);
            // An empty local path and a path whose file is gone both lead to a download.
            if (!AppTools.isEmptyString(mLocalFilePath)) {
                if (FileUtils.fileIsExists(mLocalFilePath)) {
                    displayImage(mSendMsgBeanNew);
                } else {
                    downloadByOkHttpNoProgress(mSendMsgBeanNew);
                }
            } else {
                downloadByOkHttpNoProgress(mSendMsgBeanNew);
            }
        }
    }

    private void downloadByOkHttpNoProgress(final SendMsgBeanNew sendMsgBeanNew) {
        // The download URL comes from the parameter, while the save folder is read from the field;
        // every call in this class passes the field, so both refer to the same message.
        final String downloadPath = MessageUtils.getMessageNetworkFilePath(sendMsgBeanNew);
        String saveFolder = MessageUtils.getSaveFolder(mSendMsgBeanNew);
        if (!AppTools.isEmptyString(downloadPath)) {
            progressBar.setVisibility(View.VISIBLE);
            OkHttpClientManager.getInstance().downloadAsyn(downloadPath, saveFolder, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // The request may finish after the user has left, so views are touched only
                    // while the activity is alive and the fragment is attached.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (!isDetached()) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onResponse(String filePath) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (!isDetached()) {
                            progressBar.setVisibility(View.GONE);
                            if (!AppTools.isEmptyString(filePath)) {
                                String originalPath = downloadPath;
                                // The bean now points at the downloaded file, with the URL kept as
                                // original path; the database row and the event listeners get the
                                // same pair, so other views stop downloading it again.
                                sendMsgBeanNew.setFilepath(filePath);
                                sendMsgBeanNew.setOriginalPath(downloadPath);
                                displayImage(sendMsgBeanNew);
                                ChatDBUtils.getInstance().changeMsgDownloadFilePath(sendMsgBeanNew.getMsgId(), originalPath, filePath);
                                notifyImageDownloaded(sendMsgBeanNew, originalPath, filePath);
                            }
                        }
                    }
                }
            });
        } else {
            AppTools.showToast(getActivity(), "图片已被删除");
        }
    }

    private void notifyImageDownloaded(SendMsgBeanNew smbn, String originalPath, String filePath) {
        // Receivers of "bus_update_file_path" get a three-element array in the order message id,
        // new local path, download URL.
        String[] strings = new String[3];
        strings[0] = smbn.getMsgId();
        strings[1] = filePath;
        strings[2] = originalPath;
        EventBus.getDefault().post(strings, "bus_update_file_path");
    }

    private void displayImage(SendMsgBeanNew smbn) {
        String filepath = smbn.getFilepath();
        // A file path that is still an http URL is replaced by the original path before the
        // existence check.
        if (!TextUtils.isEmpty(filepath) && filepath.contains("http://")) {
            filepath = smbn.getOriginalPath();
        }
        File imageFile = new File(filepath.replace("file://", ""));
        if (imageFile.exists()) {
            ImageLoader.getInstance().displayImage("file://" + imageFile.getAbsolutePath(), mImageView, getDisplayOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    isLoadImageState = true;
                    // The attacher is refreshed after the bitmap arrives so its zoom and pan
                    // bounds match the new drawable.
                    mAttacher.update();
                    Logger.d("---image loading is success----");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    isLoadImageState = false;
                }
            });
        } else {
            showToast("图片已被删除");
        }
    }

    private DisplayImageOptions getDisplayOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888, halving bitmap memory at
        // the cost of the alpha channel.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }

    private String saveImage(Bitmap bmp, String imageName, Context context) throws Exception {
        final File file = new File(AppTools.buildFileName(imageName));
        file.createNewFile();
        FileOutputStream fos = null;
        fos = new FileOutputStream(file);
        try {
            // Quality 100 keeps the most JPEG detail; the stream is closed in finally even if
            // compression throws, and any exception reaches the caller.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }
        if (null != context) {
            // The media scanner broadcast lets the gallery list the new file without waiting for a
            // rescan.
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            i.setData(uri);
            context.sendBroadcast(i);
        }
        return file.getPath();
    }

    /**
     * 转发给好友
     */
    private void relayAsText(SendMsgBeanNew smbn, String userid, String username, boolean wheatherGroup) {
        // Relaying needs the host activity's sendMessageOperation, so in any other host this
        // method does nothing and shows no toast.
        if (getActivity() != null && getActivity() instanceof ChatMediaPagerActivity) {
            boolean result = ((ChatMediaPagerActivity)getActivity()).sendMessageOperation.relayAsText(smbn, userid, username, wheatherGroup);
            if (result) {
                UIHelper.showSendSuccessToast(getActivity());
            } else {
                UIHelper.showSendFailureToast(getActivity());
            }
        }
    }

    /**
     * 解析二维码，如果是支付二维码调起支付页面，如果是核销二维码打开核销结果页面
     *
     * @return 如果是APP内处理了的就返回true
     */
    private boolean codeScanUrlAnaysis(String url) {
        // Pay codes always return true, even when the user is only sent to log in or no storeId is
        // present, so the caller never opens them as web pages.
        if (url.contains("identity=scanCodePay")) {
            Map<String, String> mapParams = UrlUtils.getParamMap(url);


            String price = mapParams.get("amount");
            String description = mapParams.get("description");
            String isHideDiscount = mapParams.get("description");
            String merchantId = mapParams.get("storeId");
            String isNoDiscount = mapParams.get("noDiscount");
            // Without a login the pay flow stops at the login screen; the code must be scanned
            // again afterwards.
            if (!AppTools.isLogin()) {
                startActivity(new Intent(getActivity(), Mine_activity_LoginActivity.class));
            } else {
                if (merchantId != null && AppTools.isLogin()) {
                    getStorePayInfo(getActivity(), merchantId, isHideDiscount, description, price, isNoDiscount);
                }
            }
            return true;
        } else if (url.contains(QRCodeUrlConfigManager.SCAN_VERIFICATION)) {
            String pick_code = null;
            // Verification codes go through the fragment's own parser into urlParamMap rather than
            // UrlUtils.
            analysisUrlParam(url);
            if (urlParamMap.containsKey("pick_code")) {
                pick_code = urlParamMap.get("pick_code");
                // Only the "shop" and "custom" login types open the verification result page; for
                // others the method returns false and the caller loads the URL.
                if ("shop".equals(Home.loginType) || "custom".equals(Home.loginType)) {
                    TakeAwayVerificationResultActivity.goToTakeAwayVerificationResultActivity(getActivity(), pick_code, null);
                    return true;
                }
            }
        }
        return false;
    }



    private final static int HANDLE_WHAT = 1;

    /**
     * Created with the no-argument constructor, so it handles messages on the Looper of the thread
     * that built the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLE_WHAT) {
                if (dialog != null) {
                    dialog.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Cleared and refilled by each analysisUrlParam call, so it holds only the parameters of the
     * last URL parsed.
     */
    private Map<String, String> urlParamMap = new HashMap<>();

    private void analysisUrlParam(String url) {
        if (!AppTools.isEmpty(url)) {
            urlParamMap.clear();
            //?分割连接
            String[] strings = url.split("[?]");
            if (strings.length >= 2) {
                //&分割参数
                if (!AppTools.isEmpty(strings[1])) {
                    String[] params = strings[1].split("&");
                    for (int i = 0; i < params.length; i++) {
                        String[] keyValue = params[i].split("=");
                        // Only exact key=value pairs are kept, e.g. "a?pick_code=123&a=&b=c=d"
                        // yields just pick_code=123, because "a=" splits to one part and "b=c=d"
                        // to three; values are not URL-decoded.
                        if (keyValue.length == 2) {
                            urlParamMap.put(keyValue[0], keyValue[1]);
                        }
                    }
                }
            }
        }
    }


    /**
     * Runs on SettingUtil.FULL_TASK_EXECUTOR with a wait dialog open from onPreExecute until
     * onPostExecute, and returns the toast text to show.
     */
    private class saveImageTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showMBaseWaitDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            String filepath = mSendMsgBeanNew.getFilepath();
            String message = "保存失败！";
            // The in-memory cache is tried first with the file path as key; only on a miss is the
            // image decoded synchronously, which is fine on this background thread.
            Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(filepath);
            if (bitmap == null) {
                bitmap = ImageLoader.getInstance().loadImageSync(filepath);
            }
            if (bitmap != null) {
                try {
                    String substring = filepath.substring(filepath.lastIndexOf("/") + 1, filepath.length());
                    saveImage(bitmap, substring, getActivity());
                    // The success text replaces the default failure text only after saveImage
                    // returns without throwing.
                    message = "已保存到系统相册";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            closeMBaseWaitDialog();
            if (!AppTools.isEmptyString(result)) {
                AppTools.showToast(getActivity(), result);
            }
        }
    }

    /**
     * 获取店铺信息
     */
    private void getStorePayInfo(final Context target, final String merchantId, final String isHideDiscount, final String description, final String price, final String isNoDiscount) {
        // Looks up the store by the QR storeId and the logged-in user id; the server either
        // returns store details or an error code that picks a dialog.
        ApiManager.checkStorePayInfo(merchantId, AppTools.getLoginId(), new BaseMetaCallBack<ScanStoreInfoBean>() {

            @Override
            public void onSuccess(ScanStoreInfoBean response, int id) {
                String storeName = null;
                String detailAddr = null;
                // A missing body still opens the pay screen, just with null store name and
                // address.
                if (response != null && response.body != null) {
                    storeName = response.body.getStorename();
                    detailAddr = response.body.getDetailAddr();
                }
                QRCodeInfoBean qrCode = new QRCodeInfoBean();
                qrCode.storeName = storeName;
                qrCode.storeAddress = detailAddr;

                qrCode.storeId = merchantId;
                // The single-argument URLDecoder.decode uses the platform default charset to undo
                // percent-encoding in the description.
                qrCode.description = description == null ? null : URLDecoder.decode(description);
                qrCode.orderMoney = price;
                qrCode.noDiscount = isNoDiscount;
                ActivityJumpManager.toScanCodePayActivity(target, qrCode);
            }

            @Override
            public void onError(int code, String msg, int id) {
                //店铺冻结，无法收款
                if (code == 207) {
                    showScanWrongStoreDialog();
                }
                //扫描自己的店铺
                else if (code == 204) {
                    showScanMineStoreDialog();
                }
            }
        });
    }

    /**
     * 非支持店铺
     */
    private void showScanWrongStoreDialog() {
        // Built once and reused, and shown only if not already visible, so repeated error
        // callbacks do not stack dialogs; its button calls finish().
        if (scanWrongStoreDialog == null) {
            scanWrongStoreDialog = DialogUtil.centerNoCannelDialog(getActivity(), "非常抱歉，该商户处在店铺冻结状态，无法进行收款。", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        if (!scanWrongStoreDialog.isShowing()) {
            scanWrongStoreDialog.show();
        }
    }

    /**
     * 不能扫描自己店铺的dialog
     */
    private void showScanMineStoreDialog() {
        // Same lazy, show-once handling as the frozen-store dialog, used when the server reports
        // the scanned store as the user's own.
        if (scanMineStoreDialog == null) {
            scanMineStoreDialog = DialogUtil.centerNoCannelDialog(getActivity(), "亲，这是你自己的店铺，不能扫码付款给自己店铺哦", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        if (!scanMineStoreDialog.isShowing()) {
            scanMineStoreDialog.show();
        }
    }
}
