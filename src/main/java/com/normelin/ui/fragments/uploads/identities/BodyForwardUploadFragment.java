/*
 * Single-image upload for the IdentityBodyForword type. Progress events posted under its event-bus
 * tag go to handleUploadProgress. The label 上半身正面照, an upper-body front photo, names the image in
 * checkUpload prompts. The fragment uses its own placeholder drawable and the
 * express_upload_img_fragment layout.
 */
package com.normelin.ui.fragments.uploads.identities;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

public class BodyForwardUploadFragment extends AbstractIdentityUploadFragment {

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.IdentityBodyForword;
    }

    @Subscriber(tag = "tags_upload_identity_body_forword_progress")
    public void updateUploadFileProgress(UploadStatusEvent uploadStatusEvent) {
        handleUploadProgress(uploadStatusEvent);
    }

    @Override
    String getImageName() {
        return "上半身正面照";
    }

    @Override
    int getDefaultImage() {
        return R.drawable.photoofupperbody_take;
    }

    @Override
    public int getLayoutId() {
        return R.layout.express_upload_img_fragment;
    }

}
