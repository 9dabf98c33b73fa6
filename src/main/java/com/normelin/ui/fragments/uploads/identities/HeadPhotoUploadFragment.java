/*
 * Single-image upload for the IdentityHeadCard type. Progress events arriving under its event-bus
 * tag are passed to handleUploadProgress. Its prompts use the label 设置头像, which reads as set
 * avatar. It shows the head-photo placeholder inside the express_upload_img_fragment layout.
 */
package com.normelin.ui.fragments.uploads.identities;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

public class HeadPhotoUploadFragment extends AbstractIdentityUploadFragment {

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.IdentityHeadCard;
    }

    @Subscriber(tag = "tags_upload_identity_head_progress")
    public void updateUploadFileProgress(UploadStatusEvent uploadStatusEvent) {
        handleUploadProgress(uploadStatusEvent);
    }

    @Override
    String getImageName() {
        return "设置头像";
    }

    @Override
    int getDefaultImage() {
        return R.drawable.photoofhead_take;
    }

    @Override
    public int getLayoutId() {
        return R.layout.express_upload_img_fragment;
    }
}
