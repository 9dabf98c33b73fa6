/*
 * Shows a store's QR code and lets the user save it to the device or share the store link, then
 * reports a finished share as a red packet task. onCreate reads the store data from the Intent
 * extras into fields. initView then sizes the QR view and calls request(), which encodes the store
 * URL into the image, and requestStoreRedPacketInfo(). The click handler writes the QR bitmap to
 * Constants.CODE_PATH and builds the share payloads from the shared fields storeUrl, title and
 * sotreLogo. Share-complete events arrive by EventBus tag and call complateShare, whose success
 * opens OpenRedPacketDialogActivity.
 */
package com.normelin.royal.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.bean.ShopBean;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.BitmapUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseEvent;
import com.elsabex.scan.android.common.EncoderTask;
import com.elsabex.shareredpacket.OpenRedPacketDialogActivity;
import com.elsabex.shareredpacket.RedPacketActivityDialogUtis;
import com.elsabex.util.share.ShareDialogFragment;
import com.elsabex.util.share.ShareUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.api.shareredpacket.RedPacketType;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.bean.shareredpacket.StoreRedPacketInfoResponse;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.utils.ClipBordUtil;
import com.alrevex.utils.PermissionPopupUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 店铺二维码
 */
public class Mine_activity_shop_detail_code extends BaseActivity implements View.OnClickListener {
    /**
     * Message for the settings dialog shown after the runtime storage permission is refused.
     */
    private static final String STORAGE_PERMISSION_MESSAGE = "请授予存储权限,才能正常使用所有文件";
    /**
     * Matched in onRequestPermissionsResult to tell this activity's storage request apart from
     * others.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 101;
    private TopView topbar;
    /**
     * Screen width in pixels, read once in onCreate and used only to size the QR image.
     */
    private int sreenWidth;
    private ImageView iv_code;
    /**
     * Store id from the "storeCodeId" extra; it is appended to the add-member URL and sent to both
     * red packet API calls.
     */
    private String storeId = "";
    /**
     * The placeholder "未设置" works as a sentinel for "no logo": every use checks both emptiness and
     * this exact value before treating it as an image URL.
     */
    private String sotreLogo = "未设置";//店铺logo
    private String title = "未设置";
    private String content = "未设置";

    /**
     * Selects the takeaway share URL in request() and the takeaway share texts in each share
     * callback.
     */
    private boolean isTakeAwayStore;//是否是外卖店

    private TextView tv_shareFriend, tv_saveInPhone;
    private ProgressBar codeProgressBar;
    /**
     * Shared between request() and the share handlers. After request() it holds the link that
     * shares and copy use, which for takeaway stores differs from the URL encoded into the QR
     * image.
     */
    private String storeUrl;
    private ImageView iv_storeLogo;
    /**
     * Optional. When absent, title and content keep the placeholder, saved files use the generic
     * name, and storeUrl gets no id suffix.
     */
    private ShopBean shopBean;
    /**
     * Set to a string resource once the store is found to have a red packet activity.
     */
    private String redPacketLinkTxt = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_shop_detail_code);
        storeId = getIntent().getStringExtra("storeCodeId");
        sotreLogo = getIntent().getStringExtra("storeLogo");
        isTakeAwayStore = getIntent().getBooleanExtra("isTakeAwayStore", false);
        // The bean is read only when the extra is present, so title and content otherwise keep
        // their placeholder defaults.
        if (getIntent().getSerializableExtra("shopBean") != null) {
            shopBean = (ShopBean) getIntent().getSerializableExtra("shopBean");
            title = shopBean.getStorename();
            content = shopBean.getInformation();
        }
        sreenWidth = AppTools.getScreenWidth(this);
        storeUrl = getIntent().getStringExtra("storeCode");
        // Fallback when no "storeCode" extra was given: the takeaway URL, or the "store_url"
        // setting with STORE_URL as default. initView runs request(), which reassigns storeUrl, so
        // this value lasts only until then.
        if (AppTools.isEmptyString(storeUrl)) {
            if (isTakeAwayStore) {
                storeUrl = QRCodeUrlConfigManager.TA_STORE_URL;
            } else {
                storeUrl = SystemSettingSharedPrefer.getInstance().getString("store_url", QRCodeUrlConfigManager.STORE_URL);
            }
        }
        // Must run after every field above is set, because request() reads shopBean,
        // isTakeAwayStore and sotreLogo.
        initView();
    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(this);
        topbar.setTitle("店铺二维码");
        // The right-hand text and its listener are set up but hidden with GONE, so the add-member
        // branch in onClick is only reachable if it becomes visible.
        topbar.getTv_right().setVisibility(View.GONE);
        topbar.getTv_right().setText("加会员");
        topbar.setRightTxtVListener(this);
        iv_code = (ImageView) findViewById(R.id.iv_shopDetailCode);
        iv_storeLogo = findViewById(R.id.iv_storeLogo);
        tv_saveInPhone = (TextView) findViewById(R.id.tv_saveInPhone);
        tv_shareFriend = (TextView) findViewById(R.id.tv_shareFriend);
        tv_saveInPhone.setOnClickListener(this);
        tv_shareFriend.setOnClickListener(this);
        // The cast requires the QR view's parent to be a LinearLayout. The size is five sixths of
        // the width with integer division applied first: 1080 gives 180 * 5 = 900, and 1079 gives
        // 179 * 5 = 895.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_code.getLayoutParams();
        params.height = sreenWidth / 6 * 5;
        params.width = sreenWidth / 6 * 5;
        codeProgressBar = findViewById(R.id.shop_detail_code_progressBar);
        // The spinner is shown and the QR view hidden before request() starts encoding.
        codeProgressBar.setVisibility(View.VISIBLE);
        iv_code.setVisibility(View.INVISIBLE);
        request();
        requestStoreRedPacketInfo();
    }

    private void request() {
        // Builds the QR URL from the "store_url" setting with the store user id appended directly,
        // with no separator.
        storeUrl = SystemSettingSharedPrefer.getInstance().getString("store_url", QRCodeUrlConfigManager.STORE_URL);
        if (null != shopBean && !TextUtils.isEmpty(shopBean.getSotreUserId())) {
            storeUrl += shopBean.getSotreUserId();
        }
        Log.d("====storeUrl=====", "storeUrl==" + storeUrl);
        // EncoderTask receives the URL in a one-element array and targets iv_code, into which the
        // encoded QR image is written.
        new EncoderTask(iv_code).execute(new String[]{storeUrl});
        // Runs after the encoder has been handed its URL. For takeaway stores the QR therefore
        // keeps the store_url form, while storeUrl becomes TA_STORE_URL plus the store id for
        // sharing.
        if (isTakeAwayStore) {
            storeUrl = QRCodeUrlConfigManager.TA_STORE_URL;
            if (null != shopBean && !TextUtils.isEmpty(shopBean.getStoreid())) {
                storeUrl += shopBean.getStoreid();
            }
        }
        // Visibility is switched straight after execute() is called.
        codeProgressBar.setVisibility(View.GONE);
        iv_code.setVisibility(View.VISIBLE);
        // The logo is loaded with display option 3 only when sotreLogo is a real value, not empty
        // and not the placeholder.
        if (!AppTools.isEmptyString(sotreLogo) && !"未设置".equals(sotreLogo)) {
            ImageLoader.getInstance().displayImage(sotreLogo, iv_storeLogo, ImageLoaderConfig.initDisplayOptions(3));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the back image, the hidden add-member text, save, and share.
        if (v.getId() == topbar.getIv_left().getId()) {
            onBackPressed();
        } else if (v.getId() == topbar.getTv_right().getId()) {
            // The store id is appended as the storeid query value.
            String addMemberUrl = "http://www.shop-portal.example/AddMenber/index.html?storeid=" + storeId;
            ActivityJumpManager.toLoadHtmlActivity(this, addMemberUrl, true,false);
        } else if (v.getId() == R.id.tv_saveInPhone) {
            // The drawing cache is enabled for the save and disabled afterwards. Because the catch
            // does not rethrow, the disable still runs after a failure.
            iv_code.setDrawingCacheEnabled(true);
            try {// 保存二维码图片
                // The default name applies when there is no store id; a store id of 42 would give
                // "code_42.png". Saving again with the same name targets the same file.
                String fileName = "code_storeCode.png";
                if (null != shopBean && !AppTools.isEmptyString(shopBean.getStoreid())) {
                    fileName = "code_" + shopBean.getStoreid() + ".png";
                }
                if (null != iv_code) {
                    // A drawable that is not a BitmapDrawable, or a failed write, lands in the
                    // catch and shows the failure toast. A null bitmap shows no toast at all.
                    Bitmap bitmap = ((BitmapDrawable) iv_code.getDrawable()).getBitmap();
                    if (null != bitmap) {
                        File savedFile = BitmapUtil.bitmapToFile(bitmap, Constants.CODE_PATH, fileName, this);
                        if (savedFile != null && savedFile.exists()) {
                            AppTools.showToast(this.getApplicationContext(),
                                    "已保存到" + Constants.CODE_PATH);
                        } else {
                            AppTools.showToast(this.getApplicationContext(),
                                    "保存失败，请稍后尝试");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppTools.showToast(this.getApplicationContext(),
                        "保存失败，请稍后尝试");
            }
            iv_code.setDrawingCacheEnabled(false);
        } else if (v.getId() == R.id.tv_shareFriend) {
            // Starts the storage permission flow before the QR bitmap is written to
            // Constants.CODE_PATH below.
            requestPermission();
            // 店铺二维码分享
            if ("custom".equals(Home.loginType)) {
                AppTools.showToast(this, "子账号不支持分享！");
                return;
            }
            if (null == iv_code || iv_code.getDrawable() == null) {
                return;
            }
            Bitmap bitmap = ((BitmapDrawable) iv_code.getDrawable()).getBitmap();
            String fileName = "code_storeCode.png";
            if (null != shopBean && !AppTools.isEmptyString(shopBean.getStoreid())) {
                fileName = "code_" + shopBean.getStoreid() + ".png";
            }
            // Writes the QR bitmap to Constants.CODE_PATH. If the write returns null, the share
            // silently ends.
            File file = BitmapUtil.bitmapToFile(bitmap, Constants.CODE_PATH, fileName, this);
            if (file == null) {
                return;
            }
            String path = file.getAbsolutePath();
            // A user who is not logged in is sent to the login screen and no share dialog opens.
            if (!AppTools.isLogin()) {
                startActivity(new Intent(this, Mine_activity_LoginActivity.class));
            } else {
                // The record payload serves the in-app Woxin targets and the copy action. When
                // there is no real logo, its image falls back to the local QR file path.
                final ShareModel record = new ShareModel();
                record.setTitle(title);
                record.setLink(storeUrl);
                record.setContent(storeUrl);
                if (!AppTools.isEmptyString(sotreLogo) && !"未设置".equals(sotreLogo)) {
                    record.setImageUrl(sotreLogo);
                } else {
                    record.setImageUrl(path);
                }
                // The model payload serves the external platforms. When there is no real logo, its
                // image falls back to a fixed remote default logo URL instead of a local path.
                final ShareModel model = new ShareModel();
                model.setTitle(title);
                model.setLink(storeUrl);
                model.setContent(storeUrl);
                if (!AppTools.isEmptyString(sotreLogo) && !"未设置".equals(sotreLogo)) {
                    model.setImageUrl(sotreLogo);
                } else {
                    model.setImageUrl("http://goodsimg.shop-portal.example/default/logo114.png");
                }
                ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance();
                shareDialogFragment.setShowWoxin(true);
                // Each callback runs when its target is chosen in the dialog. Takeaway stores get
                // content from getShareInfoOfTakeawayStore with the title, and other stores from
                // getShareInfoOfNormalStore.
                shareDialogFragment.setInitShareData(new ShareDialogFragment.InitShareData() {
                    @Override
                    public void initSina(ShareDialogFragment shareDialogFragment) {
                        if (isTakeAwayStore) {
                            shareDialogFragment.initSina("我在优品网发现一个很不错的店铺：" + model.getTitle() + ",点击查看" + model.getLink(), model.getImageUrl());
                        } else {
                            shareDialogFragment.initSina("我在优品网发现一个很不错的店铺：" + model.getTitle() + ",点击查看" + model.getLink(), model.getImageUrl());
                        }
                    }

                    @Override
                    public void initQzone(ShareDialogFragment shareDialogFragment) {
                        if (isTakeAwayStore) {
                            shareDialogFragment.initQzone(model.getTitle(), model.getLink(), AppTools.getShareInfoOfTakeawayStore(Mine_activity_shop_detail_code.this, model.getTitle()), model.getImageUrl());
                        } else {
                            shareDialogFragment.initQzone(model.getTitle(), model.getLink(), AppTools.getShareInfoOfNormalStore(Mine_activity_shop_detail_code.this), model.getImageUrl());
                        }

                    }

                    @Override
                    public void initWechat(ShareDialogFragment shareDialogFragment) {
                        if (isTakeAwayStore) {
                            shareDialogFragment.initWechat(model.getTitle(), model.getLink(), AppTools.getShareInfoOfTakeawayStore(Mine_activity_shop_detail_code.this, model.getTitle()), model.getImageUrl());
                        } else {
                            shareDialogFragment.initWechat(model.getTitle(), model.getLink(), AppTools.getShareInfoOfNormalStore(Mine_activity_shop_detail_code.this), model.getImageUrl());
                        }

                    }

                    @Override
                    public void initWechatMoments(ShareDialogFragment shareDialogFragment) {
                        if (isTakeAwayStore) {
                            shareDialogFragment.initWechatMoments(model.getTitle(), model.getLink(), AppTools.getShareInfoOfTakeawayStore(Mine_activity_shop_detail_code.this, model.getTitle()), model.getImageUrl());

                        } else {
                            shareDialogFragment.initWechatMoments(model.getTitle(), model.getLink(), AppTools.getShareInfoOfNormalStore(Mine_activity_shop_detail_code.this), model.getImageUrl());
                        }

                    }

                    @Override
                    public void initQQ(ShareDialogFragment shareDialogFragment) {
                        if (isTakeAwayStore) {
                            shareDialogFragment.initQQ(model.getTitle(), model.getLink(), AppTools.getShareInfoOfTakeawayStore(Mine_activity_shop_detail_code.this, model.getTitle()), model.getImageUrl());
                        } else {
                            shareDialogFragment.initQQ(model.getTitle(), model.getLink(), AppTools.getShareInfoOfNormalStore(Mine_activity_shop_detail_code.this), model.getImageUrl());
                        }
                    }

                    @Override
                    public void initWoxinMoments(ShareDialogFragment shareDialogFragment) {
                        // Sub-accounts are also blocked inside each Woxin callback.
                        if ("custom".equals(Home.loginType)) {
                            AppTools.showToast(Mine_activity_shop_detail_code.this, "子账号暂时不支持分享到我信朋友圈！");
                            return;
                        }
                        String content = "我在优品网发现一个很不错的店铺：" + record.getTitle() + ",点击查看" + record.getLink();
                        Intent intent = new Intent(Mine_activity_shop_detail_code.this, ReleaseTalkActivity.class);
                        // file_path carries the local QR file only when record's image is not an
                        // http URL. When record holds a logo URL, an empty path is passed.
                        if(record.getImageUrl().startsWith("http")){
                            intent.putExtra("file_path", "");
                        }else{
                            intent.putExtra("file_path", record.getImageUrl());
                        }
                        intent.putExtra("contentStr", content);
                        intent.putExtra("ShareModelKey", record);
                        startActivity(intent);
                    }

                    @Override
                    public void initWoxin(ShareDialogFragment shareDialogFragment) {
                        if ("custom".equals(Home.loginType)) {
                            AppTools.showToast(Mine_activity_shop_detail_code.this, "子账号暂时不支持分享到我信！");
                            return;
                        }

                        // The chat card is built from record's link, image and title, with the
                        // description chosen by store type.
                        ChatUrlBean chatUrlBean = null;
                        if (isTakeAwayStore) {
                            chatUrlBean = new ChatUrlBean(record.getLink(), record.getImageUrl(), record.getTitle(), AppTools.getShareInfoOfTakeawayStore(Mine_activity_shop_detail_code.this, model.getTitle()), record.getMoney());
                        } else {
                            chatUrlBean = new ChatUrlBean(record.getLink(), record.getImageUrl(), record.getTitle(), AppTools.getShareInfoOfNormalStore(Mine_activity_shop_detail_code.this), record.getMoney());
                        }
                        Intent intent = Mine_activity_FriendsActivity.obtainIntent(Mine_activity_shop_detail_code.this, null, chatUrlBean);
                        startActivity(intent);
                    }

                    @Override
                    public void initCopy() {
                        // Copies record's link, which is the current storeUrl.
                        ClipBordUtil.copyToClipBord(Mine_activity_shop_detail_code.this, record.getLink());
                        ToastUtil.show("链接已复制到剪切板");
                    }
                });
                // Skips showing the fragment when the activity is already finishing.
                if (!isFinishing()) {
                    shareDialogFragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
                }
            }
        }
    }

    /**
     * Writes the current QR bitmap to Constants.CODE_PATH and returns its absolute path. It
     * returns "" when there is no drawable, the write returns null, or the file does not exist.
     */
    private String getShareImgPath() {
        String path = "";
        if (null == iv_code || iv_code.getDrawable() == null) {
            return path;
        }
        Bitmap bitmap = ((BitmapDrawable) iv_code.getDrawable()).getBitmap();
        String fileName = "code_storeCode.png";
        if (null != shopBean && !AppTools.isEmptyString(shopBean.getStoreid())){
            fileName = "code_" + shopBean.getStoreid() + ".png";
        }
        File file = BitmapUtil.bitmapToFile(bitmap, Constants.CODE_PATH, fileName, this);
        if (file == null || !file.exists()) {
            return path;
        }
        path = file.getAbsolutePath();
        return path;
    }

    /**
     * Applies the same sub-account, drawable and login checks as the share branch of onClick. It
     * then loads the wechat payload into ShareUtil and triggers share_wechat, so initWechat must
     * come before share_wechat.
     */
    private void doShareWeixin() {
        if ("custom".equals(Home.loginType)) {
            AppTools.showToast(this, "子账号不支持分享！");
            return;
        }
        if (null == iv_code || iv_code.getDrawable() == null) {
            return;
        }
        if (!AppTools.isLogin()) {
            startActivity(new Intent(this, Mine_activity_LoginActivity.class));
        } else {
            final ShareModel record = new ShareModel();
            record.setTitle(title);
            record.setLink(storeUrl);
            record.setContent(storeUrl);
            record.setImageUrl(getShareImgPath());
            ShareModel model2 = new ShareModel();
            model2.setTitle(title);
            model2.setLink(storeUrl);
            model2.setContent(storeUrl);
            if (!AppTools.isEmptyString(sotreLogo) && !"未设置".equals(sotreLogo)) {
                model2.setImageUrl(sotreLogo);
            } else {
                model2.setImageUrl("http://goodsimg.shop-portal.example/default/logo114.png");
            }
            if (isTakeAwayStore) {
                initWechat(model2.getTitle(), model2.getLink(), AppTools.getShareInfoOfTakeawayStore(Mine_activity_shop_detail_code.this, model2.getTitle()), model2.getImageUrl());
            } else {
                initWechat(model2.getTitle(), model2.getLink(), AppTools.getShareInfoOfNormalStore(Mine_activity_shop_detail_code.this), model2.getImageUrl());
            }
            ShareUtil.getInstance(this).share_wechat();
        }
    }

    /**
     * Delegates to the ShareUtil singleton, which keeps the payload for the later share call.
     */
    public void initWechat(String title, String link, String content,
            String imgUrl) {
        ShareUtil.getInstance(this).initWechat(title, link, content, imgUrl);
    }

    /**
     * Builds the chat card straight from the fields: storeUrl as link, sotreLogo as image, and an
     * empty money value.
     */
    private void shareWoxin() {
        if ("custom".equals(Home.loginType)) {
            AppTools.showToast(this, "子账号不支持分享！");
            return;
        }
        if (!AppTools.isLogin()) {
            startActivity(new Intent(this, Mine_activity_LoginActivity.class));
        } else {
            ChatUrlBean chatUrlBean = null;
            if (isTakeAwayStore) {
                chatUrlBean = new ChatUrlBean(storeUrl, sotreLogo, title, AppTools.getShareInfoOfTakeawayStore(Mine_activity_shop_detail_code.this, title), "");
            } else {
                chatUrlBean = new ChatUrlBean(storeUrl, sotreLogo, title, AppTools.getShareInfoOfNormalStore(Mine_activity_shop_detail_code.this), "");
            }
            Intent intent = Mine_activity_FriendsActivity.obtainIntent(Mine_activity_shop_detail_code.this, null, chatUrlBean);
            startActivity(intent);
        }
    }

    /**
     * Each of the three share-complete tags runs the same path: unless the activity is finishing,
     * the share is reported with storeId.
     */
    @Subscriber(tag = "mbase_event_tag_share")
    public void onShareCompleteEvent(MBaseEvent event) {
        if (!isFinishing()) {
            complateShare(storeId);
        }
    }

    @Subscriber(tag = "shared_to_woxin_moments")
    public void sharedToWoXinMoments(MBaseEvent event) {
        if (!isFinishing()) {
            complateShare(storeId);
        }
    }

    @Subscriber(tag = "shared_to_woxin_friend")
    public void sharedToWoXinFriend(MBaseEvent event) {
        if (!isFinishing()) {
            complateShare(storeId);
        }
    }

    /**
     * 获取店铺红包信息
     */
    private void requestStoreRedPacketInfo() {
        // The callback runs asynchronously, while the returned int is inspected synchronously
        // below.
        int request = ConsumerRedPacketApi.getStoreRedPacketActivityInfo(Home.cityId, storeId, new BaseMetaCallBack<StoreRedPacketInfoResponse>() {
            @Override
            public void onSuccess(StoreRedPacketInfoResponse storeRedPacketInfoResponse, int id) {
                // Only the first body entry is inspected. A non-empty typeModes list on it is what
                // marks the store as having a red packet activity.
                if (storeRedPacketInfoResponse.body != null && storeRedPacketInfoResponse.body.size() > 0) {
                    List<RedPacketActivityInfoBean> typeModes = storeRedPacketInfoResponse.body.get(0).getTypeModes();
                    if (typeModes != null && typeModes.size() > 0) {
                        redPacketLinkTxt = getResources().getString(R.string.share_link_obtain_red_packet);
                    }
                }
            }

            @Override
            public void onError(int id, String msg, int type) {
                Logger.d(msg);
            }
        });

        // Any return other than -1 is looked up with ParamVerifyCodeContainer.getErrorMsg and only
        // logged.
        if (request != -1) {
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(request));
        }
    }

    /**
     * 完成分享任务
     */
    private void complateShare(String information) {
        // The store id is sent as the task information under type SHARE_STORE, together with
        // Home.provid and Home.cityId. The activity is passed as the final argument.
        int request = ConsumerRedPacketApi.completeRedPacketTask(Home.provid, Home.cityId, information, RedPacketType.SHARE_STORE,
                new BaseMetaCallBack<RedPacketTaskComplateResponse>() {
                    @Override
                    public void onSuccess(RedPacketTaskComplateResponse redPacketTaskComplateResponse, int id) {
                        // A body on success opens the red packet activity with its hbreceiveinfoid
                        // and trdeno, unless the activity is finishing.
                        if (redPacketTaskComplateResponse.body != null && !isFinishing()) {
                            showOneChanceRedPacketDialog(redPacketTaskComplateResponse.body.getHbreceiveinfoid(), redPacketTaskComplateResponse.body.getTrdeno());
                        }
                    }

                    @Override
                    public void onError(int id, String msg, int type) {
                        // Error id 203 shows the no-red-packet dialog, and 201 shows the server
                        // message as a toast. Every error is logged.
                        if (id == 203 && !isFinishing()) {
                            Dialog noRedPacketDialog = RedPacketActivityDialogUtis.createNoRedPacketDialog(Mine_activity_shop_detail_code.this);
                            if (noRedPacketDialog != null) {
                                noRedPacketDialog.show();
                            }
                        } else if (id == 201) {
                            showToast(msg);
                        }

                        Logger.d(msg);
                    }
                }, Mine_activity_shop_detail_code.this);

        if (request != -1) {
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(request));
        }
    }

    /**
     * 显示一次抢红包的机会
     */
    private void showOneChanceRedPacketDialog(String id, String trdno) {
        // Passes the receive id and trade number under the open_red_packet_* keys, with opening
        // set to false. The store name is added only when shopBean exists.
        Intent intent = new Intent(this, OpenRedPacketDialogActivity.class);
        intent.putExtra("open_red_packet_id", id);
        intent.putExtra("open_red_packet_trdneo", trdno);
        intent.putExtra("open_red_packet_opening",false);
        if (shopBean != null) {
            intent.putExtra("open_red_packet_store_name",shopBean.getStorename());
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, posts "update" under "Vip_update_UserData_tag" to
        // subscribers of that tag.
        EventBus.getDefault().post("update", "Vip_update_UserData_tag");
    }

    @Override
    protected void onDestroy() {
        // Cancels OkHttpUtils requests tagged with this activity before the base teardown runs.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Returns true when write access already exists. Otherwise it starts the matching request and
     * returns false.
     */
    public boolean requestPermission() {
        // 获取当前系统的android版本号
        int version = Build.VERSION.SDK_INT;
        // API level 30 and above checks all-files access instead of the runtime storage
        // permission.
        if (version >= 30) {
            //Android11 特殊处理
            boolean externalStorageManager = Environment.isExternalStorageManager();
            if (!externalStorageManager) {
                // Opens the all-files access settings page for this package. This path returns
                // false and does not go through onRequestPermissionsResult.
                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                return false;
            }
            return true;
        } else {
            // Below API 30, WRITE_EXTERNAL_STORAGE is checked and requested at runtime with code
            // 101.
            int permission = ContextCompat.checkSelfPermission(UIUtil.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
                return false;
            }
            return true;
        }
    }


    private boolean isPermissionGranted(int[] grantResults) {
        // Only the first result is read, and an empty array, as for an interrupted request, counts
        // as denied.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            if (isPermissionGranted(grantResults)) {
                // The permission popup is dismissed either way. A denial then opens the settings
                // dialog.
                PermissionPopupUtils.dismissPopup();
            } else {
                PermissionPopupUtils.dismissPopup();
                showPermissionAlertDialog(STORAGE_PERMISSION_MESSAGE);
            }
        }
    }

    private void showPermissionAlertDialog(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The positive button opens this app's details settings through a "package" URI.
                // The negative button only closes the dialog.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", UIUtil.getContext().getPackageName(), null));
                startActivity(intent);
            }
        }).setNegativeButton("取消", null).show();
    }
}
