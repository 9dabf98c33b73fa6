/*
 * Single-image upload for the IdentityBodyForwordWithIdentityCard type. Events on its own
 * event-bus tag are forwarded to handleUploadProgress. Prompts name the image 手持身份证照, a photo
 * holding the ID card. A hand-held-card placeholder and the express_upload_img_fragment layout
 * replace the base defaults.
 */
package com.normelin.ui.fragments.uploads.identities;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

public class BodyForwardWithIdentityCardUploadFragment extends AbstractIdentityUploadFragment {

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.IdentityBodyForwordWithIdentityCard;
    }

    @Subscriber(tag = "tags_upload_identity_body_forword_with_identity_card_progress")
    public void updateUploadFileProgress(UploadStatusEvent uploadStatusEvent) {
        handleUploadProgress(uploadStatusEvent);
    }

    @Override
    String getImageName() {
        return "手持身份证照";
    }

    @Override
    int getDefaultImage() {
        return R.drawable.photoofhandleidcard_take;
    }

    @Override
    public int getLayoutId() {
        return R.layout.express_upload_img_fragment;
    }

}
