package com.elsabex.util.authlogin.fragment;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.ui.fragments.uploads.blanks.AbstractBlankUploadFragment;

import org.simple.eventbus.Subscriber;

/**
 * Uploads the third-party avatar of a user who binds a phone after signing in with WeChat.
 */
public class AuthLoginHeadImgUploadFragment extends AbstractBlankUploadFragment {

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.AuthLoginHeadImg;
    }

    @Subscriber(tag = "tags_auth_login_head_img_upload_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }
}
