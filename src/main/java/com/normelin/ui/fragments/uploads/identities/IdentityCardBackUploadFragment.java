/*
 * Single-image upload for the IdentityCardBackward type. Its event-bus subscriber hands progress
 * events to handleUploadProgress. The label 身份证反面照, the back of the ID card, appears in
 * checkUpload prompts. The card-back placeholder and the express_upload_img_fragment layout are
 * used.
 */
package com.normelin.ui.fragments.uploads.identities;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

public class IdentityCardBackUploadFragment extends AbstractIdentityUploadFragment {

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.IdentityCardBackward;
    }

    @Subscriber(tag = "tags_upload_identity_card_backword_progress")
    public void updateUploadFileProgress(UploadStatusEvent uploadStatusEvent) {
        handleUploadProgress(uploadStatusEvent);
    }

    @Override
    String getImageName() {
        return "身份证反面照";
    }

    @Override
    int getDefaultImage() {
        return R.drawable.photoofidcardback_take;
    }

    @Override
    public int getLayoutId() {
        return R.layout.express_upload_img_fragment;
    }
}
