/*
 * Single-image upload for the IdentityCardForward type. Progress events tagged for the card front
 * are passed to handleUploadProgress. The label 身份证正面照, the front of the ID card, fills
 * checkUpload prompts. The card-front placeholder shows inside the express_upload_img_fragment
 * layout.
 */
package com.normelin.ui.fragments.uploads.identities;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

public class IdentityCardForwardUploadFragment extends AbstractIdentityUploadFragment {

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.IdentityCardForward;
    }

    @Subscriber(tag = "tags_upload_identity_card_forword_progress")
    public void updateUploadFileProgress(UploadStatusEvent uploadStatusEvent) {
        handleUploadProgress(uploadStatusEvent);
    }

    @Override
    String getImageName() {
        return "身份证正面照";
    }

    @Override
    int getDefaultImage() {
        return R.drawable.photoofidcardfront_take;
    }

    @Override
    public int getLayoutId() {
        return R.layout.express_upload_img_fragment;
    }

}
