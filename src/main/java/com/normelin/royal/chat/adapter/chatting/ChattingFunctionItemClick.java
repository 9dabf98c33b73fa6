/*
 * Handles taps on the chat screen's function panel. Most items start an activity for a result, and
 * each uses its own request code so the chat activity can tell the results apart: 2 photos, 3
 * position, 4 red packet, 5 recorded video, 6 camera picture, 7 collection, 11 local video. Photo,
 * camera and position first check runtime permissions; a missing grant only starts the request, so
 * the user must tap again once it is granted. The shake item builds and sends a message directly.
 * The chat bean is read on every tap, while group details are loaded once in the constructor.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.Manifest;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.normelin.royal.activity.TakePictureAcitivty;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.activity.ChatCollectSetResultActivity;
import com.normelin.royal.chat.activity.ChatPositionActivity;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.activity.RedPaperActivity;
import com.normelin.royal.chat.activity.TransfermoneyActivity;
import com.normelin.royal.chat.activity.VideoRecoderActivity;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.bean.ChattingFunctionBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChattingFunctionLayout;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.PhotoChooseActivity;
import com.normelin.utils.ToastUtil;
import com.zalvalin.activity.Home;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.PermissionPopupUtils;

public class ChattingFunctionItemClick implements ChattingFunctionLayout.FunctionItemOnClickListener{
    /**
     * Request codes for the permission dialogs; the location request uses 103 inline.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 101;

    private ChattingActivity activity;
    private ChattingBean chattingBean;
    private InterfaceAddMsgUtil interfaceAddMsgUtil;
    /**
     * Loaded only for group chats when this object is built, and null otherwise; the red packet
     * item reads its member count.
     */
    private ChatGroupBean chatGroupBean;
    private View vibrationView;
    public ChattingFunctionItemClick(ChattingActivity activity,View vibrationView,ChattingBean chattingBean,InterfaceAddMsgUtil interfaceAddMsgUtil) {
        this.activity = activity;
        this.chattingBean = chattingBean;
        this.interfaceAddMsgUtil = interfaceAddMsgUtil;
        this.vibrationView = vibrationView;
        if(chattingBean != null && chattingBean.isgroupchat()){
            chatGroupBean = ChatDBUtils.getInstance().getGroupInfo(chattingBean.getRecevierid());
        }
    }

    @Override
    public void functionClick(ChattingFunctionBean functionBean) {
        if(functionBean == null)return;
        if (functionBean.function == ChattingFunctionBean.Function.PHOTO) {
            // Opens the picker for up to 9 photos without compression only when storage access is
            // already granted.
            if(requestPermission()) {
                Intent intent = new Intent(activity,PhotoChooseActivity.class);
                intent.putExtra("key_max_photo_count",9);
                intent.putExtra("key_need_compress",false);
                intent.putExtra("key_can_scan",true);
                activity.startActivityForResult(intent,2);
            }
        } else if (functionBean.function == ChattingFunctionBean.Function.TAKEPHOTO) {
            // The && means camera permission is checked only after storage passes, and both must
            // already be granted on this same tap.
            if(requestPermission() && checkCameraPermission()) {
                takePicture();
            }
        } else if (functionBean.function == ChattingFunctionBean.Function.VIDEO) {
            getDialogShow();
        } else if (functionBean.function == ChattingFunctionBean.Function.COLLECT) {
            activity.startActivityForResult(ChatCollectSetResultActivity.gotoChatCollectSetResultActivityIntent(activity,chattingBean.getRecevierid().toString(),chattingBean.getChatWhiteName(),chattingBean.isgroupchat()),7);
        } else if (functionBean.function == ChattingFunctionBean.Function.REDPAGE) {
            // hasNum stays empty unless this is a group with a positive count; for example,
            // getHasNum() of 25 gives "25" through string concatenation.
            if(!isForbid()){
                String hasNum = "";
                if(chattingBean.isgroupchat() && chatGroupBean != null && chatGroupBean.getHasNum() > 0){
                    hasNum = hasNum + chatGroupBean.getHasNum();
                }
                activity.startActivityForResult(RedPaperActivity.goToRedPaperActivity(activity,chattingBean.getRecevierid().toString(),hasNum,chattingBean.isgroupchat()),4);
            }
        } else if (functionBean.function == ChattingFunctionBean.Function.POSITION) {
            checkLocationPermission();
        } else if (functionBean.function == ChattingFunctionBean.Function.SHAKE) {
            // One message id goes into both the sent JSON and the local message, so the list entry
            // and the network message refer to the same message.
            String msgId = ChatToolsNew.getMsgId();
            String content = chattingBean.getSendMessageOperation().sendMsgVibrationJson(chattingBean.getRecevierid(),chattingBean.getOperation(),msgId,chattingBean.getMixId(),chattingBean.isgroupchat());
            SendMsgBeanNew smbn = chattingBean.getSendMessageOperation().sendMessageInLoadBody("抖一抖...", "vibration","",null,
                    msgId,chattingBean.getRecevierid(),chattingBean.getOperation(), chattingBean.getMixId());
            // If no local message could be built, nothing shakes and nothing is sent.
            if(smbn == null){
                return;
            }
            ChatToolsNew.shake(activity,R.anim.shake,vibrationView);
            // The message is added to the local list before it is sent, so it appears at once
            // whatever the send does.
            interfaceAddMsgUtil.addLocalMsgIntoList(smbn,content);
            ChatToolsNew.sendMsg(content);
        } else if (functionBean.function == ChattingFunctionBean.Function.TRANSFER) {
            if(!isForbid()){
                TransfermoneyActivity.intentInto(activity,chattingBean.getRecevierid().toString(),chattingBean.getChatWhiteName());
            }
        } else if (functionBean.function == ChattingFunctionBean.Function.CARD) {
            // Accounts logged in with type "custom" get a toast and no card picker.
            if("custom".equals(Home.loginType)) {
                AppTools.showToast(activity, "子账号不支持名片！");
                return;
            }
            Intent intent = Mine_activity_FriendsActivity.obtainCodeIntent(activity,true);
            activity.startActivity(intent);
        }
    }

    private void getDialogShow(){
        MBaseBottomDialog dialog = new MBaseBottomDialog(activity);
        dialog.addItemView("拍视频");
        dialog.addItemView("选择本地视频");
        dialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
            @Override
            public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                if (position == 0) {//拍视频
                    Intent intent = new Intent(activity, VideoRecoderActivity.class);
                    intent.putExtra("chat_video_save_folder",ChatUtil.getChatVideoFolder(chattingBean.getRecevierid().toString(),chattingBean.isgroupchat()));
                    activity.startActivityForResult(intent,5);
                } else if (position == 1) {//选择本地视频
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    activity.startActivityForResult(intent,11);
                }
            }
        });
        dialog.show();
    }

    /**
     * Blocks actions only in one-to-one chats whose receiver id is in the cached blacklist,
     * showing a toast; group chats are never blocked here.
     */
    private boolean isForbid(){
        if(chattingBean != null && !chattingBean.isgroupchat()){
            if(ChatCacheUtil.getInstance().getBlackList().contains(chattingBean.getRecevierid().toString())){
                AppTools.showToast(activity,"您已将他列入黑名单,禁止操作!");
                return true;
            }
        }
        return false;
    }

    /**
     * The camera activity writes to TEMP_PATH plus a generated name. It stops with a toast when no
     * SD card is present or the folder cannot be created.
     */
    private void takePicture() {
        String _tempName = AppTools.systemPhotoName();
        String _dirs = Constants.TEMP_PATH;

        if (!DeviceUtils.existSDCard()) {
            ToastUtil.show("SD卡不可用");
            return;
        }
        if (!FileUtil.mkDirs(_dirs)) {
            ToastUtil.show("初始化相册目录失败");
            return;
        }

        Intent takePictureAcitivty = new Intent(activity,TakePictureAcitivty.class);
        takePictureAcitivty.putExtra("imagePath",_dirs + _tempName);
        activity.startActivityForResult(takePictureAcitivty,6);
    }

    /**
     * On API 30 and above, all-files access is required, and without it the user is sent to the
     * settings screen. Below 30, WRITE_EXTERNAL_STORAGE is requested at runtime with code 101.
     * Returns true only when access was already granted, because neither path waits for the user's
     * answer.
     */
    public boolean requestPermission() {
        if (android.os.Build.VERSION.SDK_INT >= 30) {//是否已授权   否则直接去授权
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                return false;
            }
        }else{
            if (ContextCompat.checkSelfPermission(UIUtil.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {// 未授予权限则申请
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_PERMISSION_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * When not granted, it shows the explanation popup before the system request and returns
     * false, so the caller stops for this tap.
     */
    public boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(UIUtil.getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {// 如果已经授予了权限
            return true;
        } else {
            PermissionPopupUtils.showPermission(activity,Manifest.permission.CAMERA);
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_REQUEST_CODE);
        }
        return false;
    }

    /**
     * On API 30 and above, it first requires location services to be on and opens their settings
     * if they are off, without requesting permission. Only when they are on does it show the
     * explanation popup and request permission. Below API 30 it requests permission directly, with
     * no popup and no service check.
     */
    private void checkLocationPermission(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LocationManager mgr = (LocationManager) UIUtil.getContext().getSystemService(Service.LOCATION_SERVICE);
            if (mgr.isLocationEnabled() == false) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivity(intent);
            } else {
                PermissionPopupUtils.showPermission(activity,Manifest.permission.ACCESS_FINE_LOCATION);
                requestLocationPermission();
            }
        }else{
            requestLocationPermission();
        }
    }

    /**
     * When permission is granted, it closes any explanation popup left open by the caller and
     * opens the position picker under code 3. Otherwise it asks the system with code 103, and the
     * popup stays up until a later successful call.
     */
    private void requestLocationPermission(){
        if (ActivityCompat.checkSelfPermission(UIUtil.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            PermissionPopupUtils.dismissPopup();
            Intent intent = new Intent(activity, ChatPositionActivity.class);
            activity.startActivityForResult(intent,3);
        }else{
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 103);
        }
    }
}
