/*
 * Binds a phone number to a third-party authorized account, using user info passed in the intent
 * and two step fragments: phone plus verification code, then password. Meanwhile the account's
 * head image is downloaded on a pool thread, saved to a temporary file and uploaded through the
 * layout's upload fragment. The address returned by that upload replaces the original image URL in
 * the bind request, but only if it arrives before the request is sent. requestBindPhoneAndLogin
 * sends the bind request. On success it opens AuthLoginBindSuccessActivity with the phone and
 * password and closes; a server error 204 moves to the password step.
 */
package com.elsabex.util.authlogin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.blanks.AbstractBlankUploadFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.util.authlogin.fragment.AuthLoginBindPhoneFragment;
import com.elsabex.util.authlogin.fragment.AuthLoginHeadImgUploadFragment;
import com.elsabex.util.authlogin.fragment.AuthLoginSetPassWordFragment;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.login.AuthLoginResponse;
import com.alrevex.bean.login.AuthUserInfoBean;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.core.utils.StringUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * 描述：通过第三方授权登录绑定手机号
 */
public class AuthLoginBindPhoneActivity extends MBaseActivity implements View.OnClickListener {

    private final String FRAGMENT_BIND_PHONE = "fragment_bind_phone";
    private final String FRAGMENT_SET_PASSWORD = "fragment_set_password";
    /**
     * hideAllFragment walks only these tags, so any new step fragment must be listed here to be
     * hidden on a switch.
     */
    private String[] fragmnetTags = {FRAGMENT_BIND_PHONE, FRAGMENT_SET_PASSWORD};

    private String mOssAddr;
    private ImageView mAuthPlatformIcon;
    private TopView mTopView;

    private AuthUserInfoBean mAuthUserInfoBean;//第三方授权返回的用户数据

    private AuthLoginHeadImgUploadFragment mUploadFragment;
    private FragmentManager mFragmentManager;
    /**
     * Tracks the visible step; the back arrow and resetButtonStatus choose their behaviour from
     * it.
     */
    private String mCurrentTag = FRAGMENT_BIND_PHONE;
    private AuthLoginBindPhoneFragment mBindPhoneFragment;
    private AuthLoginSetPassWordFragment mSetPassWordFragment;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // On API 23 and above, asks for overlay permission when it is missing, and continues setup
        // without waiting for the user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent mIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(mIntent, 1);
            }
        }

        mAuthUserInfoBean = (AuthUserInfoBean) getIntent().getSerializableExtra("key_auth_login_user_info");
        // Without the authorized user data no request can be built, so the activity closes before
        // any layout is set.
        if(mAuthUserInfoBean == null){
            finish();
            return;
        }

        setContentView(R.layout.activity_auth_login_bind_phone);
        mFragmentManager = getSupportFragmentManager();
        // The upload fragment is declared in the layout and found by id, so this must follow
        // setContentView.
        mUploadFragment = (AuthLoginHeadImgUploadFragment) mFragmentManager.findFragmentById(R.id.fragment_auth_login_head_img_upload);
        initView();
        getHttpBitmap(mAuthUserInfoBean.getHeadimgurl());
    }

    private void initView(){
        mTopView = (TopView)findViewById(R.id.auth_login_title_view);
        mTopView.setTitle("绑定手机号");
        mTopView.setLeftImgVListener(this);
        mAuthPlatformIcon = (ImageView) findViewById(R.id.iv_head_img);
        switchStep(FRAGMENT_BIND_PHONE);

    }

    /**
     * Kept across calls so that a later request without phone or code can resend the earlier
     * values.
     */
    private String mBindPhone;
    private String mVerifyCode;

    private void getHttpBitmap(final String url) {
        ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
            @Override
            public void run() {
                super.run();
                // If the download or save throws, the slot stays null and uploadOSS returns at its
                // empty check, so no upload happens.
                final String[] fPath = new String[1];
                //联网获取到头像,自己开线程
                try {
                    InputStream in = new URL(url).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    fPath[0] = AppTools.saveRorateTempImage(bitmap, null, getApplicationContext(), 0, 90);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs on the pool thread, not the main thread.
                uploadOSS(fPath[0]);
            }
        });
    }

    private void uploadOSS(final String fPath){
        // With no saved file there is nothing to upload, and the request later falls back to the
        // original head image URL.
        if(TextUtils.isEmpty(fPath)){
            return;
        }
        mUploadFragment.setBlankUploadFragemntCallback(new AbstractBlankUploadFragment.BlankUploadFragemntCallback() {
            @Override
            public void onBlankUploadChoose(String choosePicPath) {}

            @Override
            public void onBlankUpploadSuccess(String imgAddr, String fileType) {
                // Set only on success; if the upload fails, mOssAddr stays empty and the temporary
                // file is left in place.
                mOssAddr = imgAddr;
                File file = new File(fPath);
                if(file != null && file.exists()){
                    file.delete();
                }
            }

            @Override
            public void onBlankUploadProgress(int progress, String progressInfo) {}

            @Override
            public void onBlankUpploadFail(String info) {}
        });
        UploadImage uploadImage = new UploadImage();
        uploadImage.setFilePath(fPath);
        mUploadFragment.uploadFile(uploadImage);
    }

    /**
     * Each step fragment is created and added once, then only hidden or shown, so its input
     * survives switching back and forth. A tag matching no case hides every step, shows none, and
     * still becomes mCurrentTag.
     */
    public void switchStep(String tag){
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideAllFragment(transaction);
        switch (tag){
            case FRAGMENT_BIND_PHONE:
                if(mBindPhoneFragment == null){
                    mBindPhoneFragment = new AuthLoginBindPhoneFragment();
                    transaction.add(R.id.auth_login_step_container, mBindPhoneFragment, FRAGMENT_BIND_PHONE);
                }
                transaction.show(mBindPhoneFragment);
                break;
            case FRAGMENT_SET_PASSWORD:
                if(mSetPassWordFragment == null){
                    mSetPassWordFragment = new AuthLoginSetPassWordFragment();
                    transaction.add(R.id.auth_login_step_container, mSetPassWordFragment, FRAGMENT_SET_PASSWORD);
                }
                transaction.show(mSetPassWordFragment);
                break;
        }
        mCurrentTag = tag;
        // Allowing state loss lets a switch triggered from a network callback commit even after
        // the activity state has been saved.
        transaction.commitAllowingStateLoss();
    }

    private void hideAllFragment(FragmentTransaction transaction) {
        for (int i = 0, len = fragmnetTags.length; i < len; i++) {
            Fragment fragment = mFragmentManager.findFragmentByTag(fragmnetTags[i]);
            if (fragment != null && fragment.isVisible()) {
                transaction.hide(fragment);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // From the password step, the back arrow clears the password and returns to the phone
            // step; from the phone step it closes the activity.
            case R.id.iv_left:
                if(mCurrentTag.equalsIgnoreCase(FRAGMENT_SET_PASSWORD)){
                    if( mSetPassWordFragment != null){
                        mSetPassWordFragment.clearPassword();
                    }
                    switchStep(FRAGMENT_BIND_PHONE);
                }else{
                    finish();
                }
                break;
        }
    }

    public void requestBindPhoneAndLogin(String phone, String verifyCode, String pwd){
        // An empty argument keeps the stored value: after a call ("p", "c", null), a call ("", "",
        // "w") resends "p" and "c" with password "w".
        mBindPhone = StringUtil.isEmpty(phone) ? mBindPhone : phone;
        mVerifyCode = StringUtil.isEmpty(verifyCode) ? mVerifyCode : verifyCode;
        showMBaseWaitDialog();
        // The avatar sent is the uploaded address when the upload has finished, otherwise the
        // original URL from the authorization data.
        int errorCode = ApiManager.authLoginByWeChat(true, mAuthUserInfoBean.getUnionid(), mAuthUserInfoBean.getOpenid(), mVerifyCode, mBindPhone,
                pwd,
                StringUtil.isEmpty(mOssAddr) ? mAuthUserInfoBean.getHeadimgurl() : mOssAddr,
                mAuthUserInfoBean.getSex(),
                mAuthUserInfoBean.getNickname(),
                new BaseMetaCallBack<AuthLoginResponse>() {
            @Override
            public void onSuccess(AuthLoginResponse response, int tag) {
                // Once the activity is finishing, the callback returns early and touches no
                // dialogs or views.
                if(isFinishing()){
                    return;
                }
                closeMBaseWaitDialog();
                // Success needs the returned password and the user's phone; a response missing
                // either only shows a failure toast.
                if(response.body != null
                        && !StringUtil.isStrictEmpty(response.body.loginPwd)
                        && response.body.loginVo!= null
                        && response.body.loginVo.user != null
                        && !StringUtil.isStrictEmpty(response.body.loginVo.user.getPhone())){
                    Intent intent = new Intent(AuthLoginBindPhoneActivity.this, AuthLoginBindSuccessActivity.class);
                    intent.putExtra("key_auth_login_bind_phone", response.body.loginVo.user.getPhone());
                    intent.putExtra("key_auth_login_bind_md5pwd", response.body.loginPwd);
                    startActivity(intent);
                    finish();
                }else{
                    AppTools.showToast("授权登录失败");
                }
            }

            @Override
            public void onError(int error_no, String error_msg, int tag) {
                if(isFinishing()){
                    return;
                }

                closeMBaseWaitDialog();
                // Error 204 moves the user to the password step instead of showing the message;
                // every error path then re-enables the step buttons.
                if(error_no == 204){
                    switchStep(FRAGMENT_SET_PASSWORD);
                }else{
                    showToast(error_msg);
                }
                resetButtonStatus();
            }
        }, "BindPhoneAndLogin");
        // -1 means the parameters passed verification
        if(errorCode != -1){
            // A nonzero code here means the call was rejected before sending, so the dialog is
            // closed and the buttons reset at this point.
            showToast(ParamVerifyCodeContainer.getErrorMsg(errorCode));
            closeMBaseWaitDialog();
            resetButtonStatus();
        }
    }

    /**
     * The phone step's buttons are reset whenever that fragment exists, but the password step's
     * only while it is the current step.
     */
    private void resetButtonStatus(){
        if(mBindPhoneFragment != null){
            mBindPhoneFragment.resetButtonStatus();
        }
        if(mCurrentTag.equalsIgnoreCase(FRAGMENT_SET_PASSWORD)){
            if( mSetPassWordFragment != null){
                mSetPassWordFragment.resetButtonStatus();
            }
        }
    }

}
