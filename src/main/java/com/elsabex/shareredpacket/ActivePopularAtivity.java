/*
 * Edits the settings of a promotion activity: a poster, detail images counted against 8 in their
 * label, an optional video with a cover thumbnail, a push target and a text description. Callers
 * build the start Intent with obtainIntent, and restoreData reads the same extra keys back into
 * fields, views and the two upload fragments. Video and cover files upload in the background
 * through SingleImageUploadManager, and their callbacks fill videoUrl and videoCoverUrl. Saving
 * waits until poster, detail images and video have finished uploading, then returns the collected
 * values in a RESULT_OK Intent under matching keys. Leaving through back or the top-bar left icon
 * goes through a confirm dialog.
 */
package com.elsabex.shareredpacket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.normelin.common.rules.UploadFileRules;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.models.managers.uploads.SingleImageUploadManager;
import com.normelin.royal.activity.goods.PlayPreviewVideo;
import com.normelin.royal.activity.goods.ReleaseGoodsVideoListActivity;
import com.normelin.royal.activity.goods.VideoRecorderGoodsActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.RedPacketPictureUploadFragment;
import com.normelin.ui.fragments.uploads.covers.AbstractRedPacketCoverUploadFragment;
import com.normelin.ui.fragments.uploads.covers.RedPacketCoverUploadFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.scan.android.common.BitmapUtils;
import com.orhanobut.logger.Logger;
import com.zalvalin.activity.Home;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.promotion.CanPushPromotionImResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.dialog.common.MBaseCenterDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Implements the two fragment listener interfaces so that poster selection, poster removal and
 * detail-image count changes are reported back to this screen.
 */
public class ActivePopularAtivity extends MBaseActivity implements View.OnClickListener, AbstractRedPacketCoverUploadFragment.SelectPoserListener, RedPacketPictureUploadFragment.SelectImgSizeInterface{

    @BindView(R.id.popular_active_sea_paper) RelativeLayout popularActiveSeaPaper;
    @BindView(R.id.popular_add_video) RelativeLayout popularAddVideo;
    @BindView(R.id.active_popular_sl) ScrollView activePopularSl;
    @BindView(R.id.popular_push_object) RelativeLayout popularPushObject;
    @BindView(R.id.popular_push_detail_desc) RelativeLayout popularPushDetailDesc;
    @BindView(R.id.popular_detail_pic) RelativeLayout popularDetailPic;
    @BindView(R.id.ibtn_delete) ImageButton ibtnDelete;
    @BindView(R.id.iv_video) ImageView ivVideo;
    @BindView(R.id.iv_popular_add_video) ImageView ivPopularAddVideo;
    @BindView(R.id.fl_video) FrameLayout flVideo;
    @BindView(R.id.popular_save) Button popularSave;
    @BindView(R.id.popular_active_sea_paper_tv) TextView popularActiveSeaPaperTv;
    @BindView(R.id.popular_add_video_tv) TextView popularAddVideoTv;
    @BindView(R.id.popular_push_object_tv) TextView popularPushObjectTv;
    @BindView(R.id.popular_push_detail_desc_tv) TextView popularPushDetailDescTv;
    @BindView(R.id.popular_detail_pic_tv) TextView popularDetailPicTv;

    @BindView(R.id.topbar) TopView topbar;
    @BindView(R.id.pb_upload) ProgressBar uploadBar;

    /**
     * Detail images last reported by the picture fragment. They go into the result and can come
     * back through obtainIntent, where restoreData gives them to the fragment. restoreData can
     * leave this null when the extra is absent, and selectorSize then creates a new list.
     */
    private ArrayList<UploadImage> uploadImageList;
    private RedPacketCoverUploadFragment fragment_upload_sys_poster;
    private RedPacketPictureUploadFragment redPacketPictureUploadFragment;

    /**
     * Request codes that tell the three child screens apart in onActivityResult: the video list
     * picker, the system poster picker and the description editor.
     */
    private final int REQUESTCODE_SELECT_VIDEO = 11;
    private final int REQUESTCODE_SELECT_POSTER = 12;
    private final int REQUESTCODE_WRITE_DESC = 13;

    /**
     * Push target: 0 is none, 1 is members, 2 is same-city users. The values match the item
     * positions in pullIMSelectorDialogShow and the labels set in restoreData.
     */
    private int sendImObject = 0;
    private String information = "";
    /**
     * Poster reference: either the object key or URL from the system poster picker, or the
     * comma-joined object keys of the cover fragment's uploads, set in getUploadSysPosterUrl.
     */
    private String activeImgUrl = null;
    /**
     * Comma-joined detail-image object keys, filled only when getUploadPhotoUrl finds every image
     * uploaded.
     */
    private String selectedImgUrl = null;
    /**
     * Stays null while a video upload is running. Together with localVideoPath it lets save tell
     * "still uploading" (path set, URL null) apart from "no video" (both null).
     */
    private String videoUrl = null;
    private String videoCoverUrl = null;
    private String localVideoPath = null;

    /**
     * Stays false until the request in onMBaseCreate succeeds with a body, so until then the push
     * dialog offers no same-city option.
     */
    private boolean canPushPromotionIm = false;
    private UploadImage uploadImagePoster = null;

    /**
     * sendImObject and canPushPromotionIm are always stored. Strings are stored only when
     * non-empty and objects only when non-null, so absent values read back as null (or 0 for the
     * int) in restoreData.
     */
    public static Intent obtainIntent(Context context, int sendImObject, String selectedImgUrl,String videoUrl,String activeImgUrl,
                                      String information,String localVideoPath,UploadImage uploadImagePoster, ArrayList<UploadImage> uploadImageList,
                                      String videoCoverUrl, boolean canPushPromotionIm){
        Intent intent = new Intent(context, ActivePopularAtivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("sendImObject",sendImObject);
        bundle.putBoolean("canPushPromotionIm",canPushPromotionIm);
        if(!StringUtil.isEmpty(selectedImgUrl)) {
            bundle.putString("selectedImgUrl", selectedImgUrl);
        }
        if(!StringUtil.isEmpty(videoUrl)){
            bundle.putString("videoUrl",videoUrl);
        }
        if(!StringUtil.isEmpty(activeImgUrl)){
            bundle.putString("activeImgUrl",activeImgUrl);
        }
        if(!StringUtil.isEmpty(information)){
            bundle.putString("information",information);
        }
        if(!StringUtil.isEmpty(localVideoPath)){
            bundle.putString("localVideoPath",localVideoPath);
        }
        if(uploadImagePoster != null){
            bundle.putSerializable("uploadImagePoster",uploadImagePoster);
        }
        if(uploadImageList != null){
            bundle.putSerializable("uploadImageList",uploadImageList);
        }
        if(!StringUtil.isEmpty(videoCoverUrl)){
            bundle.putString("videoCoverUrl",videoCoverUrl);
        }
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_active_popular);
        ButterKnife.bind(this);

        // initView must run before restoreData because it looks up the fragments that restoreData
        // fills. initData creates an empty list, which restoreData may then replace with the list
        // from the extras.
        initView();
        initEvent();
        initData();
        restoreData();

        //是否可以推送同城用户
        PromotionApi.getCanPushPromotionIm(Home.storid, new BaseMetaCallBack<CanPushPromotionImResponse>() {
            @Override
            public void onSuccess(CanPushPromotionImResponse o, int code) {
                if(o.getBody() != null){
                    canPushPromotionIm = o.getBody().getCanPushPromotionIm();
                }
            }
            @Override
            public void onError(int code, String msg, int type) {

            }
        },"getCanPushPromotionIm");

    }

    private void initView() {
        topbar.setTitle("推广活动");
        topbar.setLeftImgVListener(this);

        // Both fragments come from the layout. Registering this activity as their listener sends
        // poster-picker and image-count callbacks to the methods near the end of the class.
        redPacketPictureUploadFragment = (RedPacketPictureUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_banner);
        fragment_upload_sys_poster = (RedPacketCoverUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_sys_poster);
        fragment_upload_sys_poster.setSelectPoserListener(this);
        redPacketPictureUploadFragment.setSelectImgSizeInterface(this);
    }

    private void initEvent() {
        popularSave.setOnClickListener(this);
        popularActiveSeaPaper.setOnClickListener(this);
        popularAddVideoTv.setOnClickListener(this);
        popularPushObject.setOnClickListener(this);
        popularPushDetailDesc.setOnClickListener(this);
    }

    private void initData() {
        uploadImageList = new ArrayList<UploadImage>();
    }

    @Override
    @OnClick({R.id.popular_save, R.id.popular_push_object, R.id.popular_push_detail_desc, R.id.popular_detail_pic, R.id.fl_video, R.id.popular_add_video_tv, R.id.ibtn_delete, R.id.iv_popular_add_video})
    public void onClick(View v) {
        // The top-bar left icon has a runtime id that is not one of the switch cases, so it is
        // checked separately and opens the exit confirmation.
        if(v.getId() == topbar.getIv_left().getId()){
            comeBackTips();
        }
        switch (v.getId()){
            // 精选视频
            case R.id.popular_add_video_tv:
            // The text and the icon open the same video-source menu.
            case R.id.iv_popular_add_video:
                selectVoideDialogShow();
                break;
            // 推送对象
            case R.id.popular_push_object:
                pullIMSelectorDialogShow();
                break;
            //编辑描述信息
            case R.id.popular_push_detail_desc:{
                Intent intent = new Intent(this,PopularDescActivity.class);
                // The current description is passed under "txtiduc", and onActivityResult reads
                // the edited text back under the same key.
                intent.putExtra("txtiduc", information);
                startActivityForResult(intent,REQUESTCODE_WRITE_DESC);
            }
                break;
            //保存数据
            case R.id.popular_save:
                // Checks run in a fixed order: poster, then detail images, then video. For
                // example, with a custom poster still uploading, getUploadSysPosterUrl returns
                // false, the poster toast shows and nothing else is checked.
                if(!getUploadSysPosterUrl()){//检查宣传图片是否在传
                    showToast("宣传图片正在上传中");
                    return;
                }
                if(getUploadPhotoUrl()){//检查详情图片是否在上传
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    if(!StringUtil.isEmpty(information)){
                        bundle.putString("information",information);
                    }
                    if(!StringUtil.isEmpty(activeImgUrl)){
                        bundle.putString("activeImgUrl",activeImgUrl);
                        // The poster's UploadImage is read from the fragment at save time, and
                        // only when there is a poster reference.
                        uploadImagePoster = this.fragment_upload_sys_poster.getUploadImage();
                        if(uploadImagePoster != null){
                            bundle.putSerializable("uploadImagePoster",uploadImagePoster);
                        }
                    }
                    // 0 is not written. A reader using getInt with its default of 0, as
                    // restoreData does, gets the same meaning.
                    if(sendImObject > 0){
                        bundle.putInt("sendImObject",sendImObject);
                    }
                    if(!StringUtil.isEmpty(selectedImgUrl)){
                        bundle.putString("selectedImgUrl",selectedImgUrl);
                        bundle.putSerializable("uploadImageList",uploadImageList);
                    }
                    if(!StringUtil.isEmpty(videoCoverUrl)){
                        bundle.putString("videoCoverUrl",videoCoverUrl);
                    }
                    // Example: a video picked with its upload pending has localVideoPath set and
                    // videoUrl null, so the toast shows and no result is returned. After success
                    // both are sent. The cover upload is not awaited, so videoCoverUrl may still
                    // be absent.
                    if(videoUrl != null){
                        bundle.putString("videoUrl",videoUrl);
                        bundle.putString("localVideoPath",localVideoPath);
                    }else if(videoUrl == null && localVideoPath != null){
                        showToast("视频文件正在上传");
                        return;
                    }
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }else{
                    showToast("详情图片正在上传中");
                }
                break;
            //删除视频
            case R.id.ibtn_delete:{
                // After this reset, a running upload callback for the old path is ignored because
                // its path no longer equals localVideoPath.
                ivPopularAddVideo.setVisibility(View.VISIBLE);
                flVideo.setVisibility(View.GONE);
                localVideoPath = null;
                videoUrl = null;
                videoCoverUrl = null;
            }
            break;
            //播放视频
            case R.id.fl_video:
                // Preview plays only the local file. If nothing was restored into localVideoPath,
                // tapping does nothing.
                if(!StringUtil.isEmpty(localVideoPath)){
                    Intent intent = new Intent(this,PlayPreviewVideo.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("videoPath",localVideoPath);
                    bundle.putInt("type",2);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked: any non-null data returned for a known request code is used.
        switch (requestCode){
            case REQUESTCODE_SELECT_VIDEO:{
                if(data != null){
                   String videoPath = data.getStringExtra("videoPath");
                    uploadVideo(videoPath);
                }
            }
                break;
            case REQUESTCODE_SELECT_POSTER:
                if(data !=null){
                   String posterUrl =  data.getStringExtra("posterUrl");
                   String objectKey = data.getStringExtra("objectKey");
                   // The object key is preferred over the URL for activeImgUrl. The fragment still
                   // shows posterUrl as the file path, marked with success status.
                   if(!StringUtil.isEmpty(objectKey)){
                       this.activeImgUrl = objectKey;
                   }else{
                       this.activeImgUrl = posterUrl;
                   }
                    UploadImage  uploadImage = new UploadImage();
                    uploadImage.setFilePath(posterUrl);
                    uploadImage.setStatus(UploadImage.STATUS_SUCCESS);
                    fragment_upload_sys_poster.setUploadImage(uploadImage);
                }
                break;
            case REQUESTCODE_WRITE_DESC:{
                if(data!=null){
                  // Replaces the description with whatever came back, including null or empty
                  // text.
                  this.information =  data.getStringExtra("txtiduc");
                    this.popularPushDetailDescTv.setText(this.information);
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 精选视频
     * 显示  选择 视频获取 菜单
     */
    private void selectVoideDialogShow(){
        final MBaseBottomDialog dialog = new MBaseBottomDialog(this);
        dialog.addItemView("录制视频");
        dialog.addItemView("本地上传");
        dialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
            @Override
            public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialogInterface) {
                // Position 0 starts the recorder without a request code, so it returns nothing
                // through onActivityResult. Position 1's picker result arrives as
                // REQUESTCODE_SELECT_VIDEO and goes to uploadVideo.
                switch (position){
                        case 0:
                                Intent intent = new Intent(ActivePopularAtivity.this,VideoRecorderGoodsActivity.class);
                                startActivity(intent);
                            break;
                        case 1:
                                intent = new Intent(ActivePopularAtivity.this, ReleaseGoodsVideoListActivity.class);
                                startActivityForResult(intent,REQUESTCODE_SELECT_VIDEO);
                            break;
                    }
            }
        });
        dialog.show();
    }

    /**
     * 推送对象
     * 拉起 IM 对象选择的 对话框
     */
    private void pullIMSelectorDialogShow(){
        MBaseCenterDialog  dialog = new MBaseCenterDialog(this);
        dialog.addItemView("无");
        dialog.addItemView("我的会员");
        // The third item exists only when the flag is true, so position 2, and with it
        // sendImObject 2, can only be chosen then.
        if(canPushPromotionIm){
            dialog.addItemView("同城用户");
        }
        dialog.setOnMBaseCenterDialogItemOnClick(new MBaseCenterDialog.OnMBaseCenterDialogItemOnClick() {
            @Override
            public void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
               switch(position){
                   case 0:
                           popularPushObjectTv.setText("无");
                           sendImObject = 0;
                       break;
                   case 1:
                           popularPushObjectTv.setText("我的会员");
                           sendImObject = 1;
                       break;
                   case 2:
                           popularPushObjectTv.setText("同城用户");
                           sendImObject = 2;
                       break;
               }
            }
        });
        dialog.show();
    }

    /**
     * 退出提示
     */
    private void comeBackTips(){
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(this);
        dialog.setMessage("退出后系统将不会保存推广活动设置");
        dialog.setLeftBtnText("设置");
        dialog.setRightBtnText("确认退出");
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Returns true only when the picture fragment reports every image uploaded. As a side effect
     * it refreshes selectedImgUrl with the comma-joined object keys, for example "k1,k2".
     */
    private boolean getUploadPhotoUrl(){
        boolean isCompleted = false;
        if(this.redPacketPictureUploadFragment.isAllUploaded()){
            selectedImgUrl = this.redPacketPictureUploadFragment.getObjectKeys(",");
            isCompleted = true;
        }
        return isCompleted;
    }

    /**
     * When a system poster is chosen, activeImgUrl was already set in onActivityResult and this
     * returns true. Otherwise it returns true only when the cover fragment's uploads are done, and
     * then it overwrites activeImgUrl with their comma-joined keys.
     */
    private boolean getUploadSysPosterUrl(){
        boolean isSelector = this.fragment_upload_sys_poster.getIsSelectorSysPoster();
         if(!isSelector){
             if(this.fragment_upload_sys_poster.isAllUploaded()){
                 activeImgUrl = this.fragment_upload_sys_poster.getObjectKeys(",");
                 return true;
             }else{
                return false;
             }
         }else{
             return true;
         }
    }

    /**
     * 视频文件上传
     * @param videoPath
     */
    @Subscriber(tag = "tag_release_goods_video")
    private void uploadVideo(final String videoPath) {
        // Reached from the picker result and from event-bus posts tagged
        // "tag_release_goods_video". A null or empty path does nothing.
        if (!TextUtils.isEmpty(videoPath)) {
            //视频读取上传
            File videoFile = new File(videoPath);
            if (!videoFile.exists()) {
                AppTools.showToast(this, "文件不存在");
                return;
            }
            long videoFileSize = videoFile.length();
            if (videoFileSize == 0) {
                AppTools.showToast(this, "无效视频文件,大小为0");
                return;
            }
            // The limit is 160 × 1024 × 1024 = 167,772,160 bytes, so a 170,000,000-byte file is
            // rejected, while an exactly 167,772,160-byte file passes.
            if (videoFileSize > 160 * 1024 * 1024) {
                AppTools.showToast(this, "视频文件太大!");
                return;
            }
            // The previous video's URLs are cleared before the new upload starts, so they can
            // never be saved alongside the new path. Save stays blocked until videoUrl is set
            // again.
            this.localVideoPath = videoPath;
            videoUrl = null;
            videoCoverUrl = null;
            ivPopularAddVideo.setVisibility(View.GONE);
            flVideo.setVisibility(View.VISIBLE);
            // The thumbnail can be null. In that case saveVideoCover returns at once, so no cover
            // is uploaded and videoCoverUrl stays null.
            final Bitmap videoFirstBit = BitmapUtils.getVideoThumbnail(videoPath,0,0,1);
            ivVideo.setImageBitmap(videoFirstBit);
            uploadBar.setVisibility(View.VISIBLE);
            final SingleImageUploadManager singleImageUploadManager = new SingleImageUploadManager();
            singleImageUploadManager.uploadFile(videoPath, UploadFileRules.getUploadDir(UploadTypeEnum.StoreRedPacketActive)
                    , 2, new SingleImageUploadManager.SingleImageUploadCallback() {
                        @Override
                        public void onSingleImageUploadSuccess(String imageUrl, String localPath) {
                            //上传文件成功回调
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadBar.setVisibility(View.GONE);
                                }
                            });
                            // Example: pick video A, then pick B before A finishes. A's success
                            // finds localVideoPath equal to B and drops its URL. The progress bar
                            // is hidden in either case.
                            if (videoPath.equals(localVideoPath)) {
                                videoUrl = imageUrl;
                            }
                            Logger.d("视屏=URL=" + redPacketPictureUploadFragment.getOssObjectUrl(imageUrl));
                        }

                        @Override
                        public void onSingleImageUploadFail(String localPath) {
                            //上传文件失败回调
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A failure resets the video UI only if it belongs to the
                                    // video currently shown. A stale failure from a replaced path
                                    // changes nothing.
                                    if (videoPath.equals(localVideoPath)) {
                                        uploadBar.setVisibility(View.GONE);
                                        ivPopularAddVideo.setVisibility(View.VISIBLE);
                                        flVideo.setVisibility(View.GONE);
                                        localVideoPath = null;
                                        videoUrl = null;
                                        videoCoverUrl = null;
                                        AppTools.showToast(ActivePopularAtivity.this, "视频上传失败");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSingleImageUploadProcess(int progress, String data) {
                            //上传文件进度回调
                            uploadBar.setProgress(progress);
                        }
                    });
            // 保存视频封面
            saveVideoCover(videoFirstBit,singleImageUploadManager);
        }

    }

    // 系统 selector 回调
    @Override
    public void selectorSysPoster() {
        // Opens the system poster picker for this store. Its choice returns as
        // REQUESTCODE_SELECT_POSTER.
        startActivityForResult(ActivitySystemPosterActivity
                .obtainIntent(this,Home.storid), REQUESTCODE_SELECT_POSTER);
    }
    // 系统 selector 移除
    @Override
    public void delSelectorPoster() {
        // Clearing the system poster reference means getUploadSysPosterUrl later rebuilds
        // activeImgUrl from the cover fragment's own uploads.
        activeImgUrl = null;
    }
    // 详细图片上传回调
    @Override
    public void selectorSize(int uploadImageNumber, List<UploadImage> uploads) {
        // The label shows the count against a fixed 8; for example, 3 images gives "3/8".
        popularDetailPicTv.setText(uploadImageNumber+"/"+ 8);
        // A null or empty list leaves the previous contents in place, so removing the last image
        // does not empty uploadImageList here.
        if(uploads != null && uploads.size() > 0){
            if(uploadImageList == null){
                uploadImageList = new ArrayList<UploadImage>();
            }
            uploadImageList.clear();
            uploadImageList.addAll(uploads);
        }
    }

    // 返回键退出提示
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event opens the confirmation and is consumed. Repeats from a
        // held key go to the default handling.
        if((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0){
             comeBackTips();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存视频缩略图
     * @param videoFirstBit
     * @param singleImageUploadManager
     */
    private void saveVideoCover(final Bitmap videoFirstBit, final SingleImageUploadManager singleImageUploadManager){
        // A null thumbnail from getVideoThumbnail means no cover file is written or uploaded.
        if(videoFirstBit == null || singleImageUploadManager == null){
            return;
        }
        Thread thread = new Thread(){
            @Override
            public void run() {
                // Runs on a new thread. The bitmap is always written to the same name, video.jpg,
                // under Constants.Photo_PATH, so each cover overwrites the previous file before it
                // is uploaded.
                String sdCard = Constants.Photo_PATH;
                String savePosition = sdCard + "video.jpg";
                boolean saveStatus = BitmapUtil
                        .saveBitmapToFile(videoFirstBit, savePosition);
                if(saveStatus == true){
                    singleImageUploadManager.uploadFile(savePosition, UploadFileRules.getUploadDir(UploadTypeEnum.StoreRedPacketActive)
                            , 1,
                            new SingleImageUploadManager.SingleImageUploadCallback() {
                                @Override
                                public void onSingleImageUploadSuccess(String urlAfterUpload,
                                                                       String localPath) {
                                    // Only success sets videoCoverUrl. A failure leaves it null,
                                    // and save then returns no cover.
                                    videoCoverUrl = urlAfterUpload;
                                    Logger.d("--视频缩略图-"+ videoCoverUrl);
                                }

                                @Override
                                public void onSingleImageUploadFail(String s) {

                                }

                                @Override
                                public void onSingleImageUploadProcess(int i, String s) {

                                }
                            });
                }
            }
        };
        thread.start();
    }

    /**
     * @Description：恢复存储的数据内容
     */
    private void restoreData(){
        Intent intent = getIntent();
        if(intent == null)
            return;
        Bundle bundle = intent.getExtras();
        // Values 0 to 2 set the matching label. Any other number is kept in sendImObject, but the
        // label is left as it is.
        this.sendImObject = bundle.getInt("sendImObject");
        switch (sendImObject) {
            case 0:
                this.popularPushObjectTv.setText("无");
                this.sendImObject = 0;
                break;
            case 1:
                this.popularPushObjectTv.setText("我的会员");
                this.sendImObject = 1;
                break;
            case 2:
                this.popularPushObjectTv.setText("同城用户");
                this.sendImObject = 2;
                break;
        }

        this.information = bundle.getString("information");
        if(!StringUtil.isEmpty(information)){
            this.popularPushDetailDescTv.setText(this.information);
        }

        this.activeImgUrl = bundle.getString("activeImgUrl");
        this.uploadImagePoster = (UploadImage) bundle.getSerializable("uploadImagePoster");
        if(uploadImagePoster != null){
            fragment_upload_sys_poster.setUploadImage(uploadImagePoster);
        }

        this.uploadImageList = (ArrayList<UploadImage>) bundle.getSerializable("uploadImageList");
        if(this.uploadImageList != null && this.uploadImageList.size() > 0) {
            this.redPacketPictureUploadFragment.setUploadImage(uploadImageList);
        }
        // A restored local video shows its thumbnail, but no upload is restarted. If the extras
        // hold localVideoPath without videoUrl, save reports the video as still uploading.
        this.localVideoPath = bundle.getString("localVideoPath");
        if(!StringUtil.isEmpty(localVideoPath)){
            ivPopularAddVideo.setVisibility(View.GONE);
            flVideo.setVisibility(View.VISIBLE);
            final Bitmap videoFirstBit = BitmapUtils.getVideoThumbnail(localVideoPath,0,0,1);
            ivVideo.setImageBitmap(videoFirstBit);
        }

        // URLs come only from the extras here. They are null when the caller omitted them, which
        // obtainIntent does for empty strings.
        this.videoUrl = bundle.getString("videoUrl");
        this.videoCoverUrl = bundle.getString("videoCoverUrl");

    }
}
