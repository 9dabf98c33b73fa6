/*
 * Single-image upload for the TakeAwayLOGO type. Progress events on its tag are forwarded to
 * handleUploadProgress. The label 门店LOGO, a store logo, names the image in prompts. getImageName
 * and getDefaultImage are made public here, and the fragment has its own
 * takeaway_shoplogo_upload_fragment layout.
 */
package com.normelin.ui.fragments.uploads.identities;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

public class TakeawayShoplogoFragment extends AbstractIdentityUploadFragment {

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.TakeAwayLOGO;
    }

    @Subscriber(tag = "tags_upload_take_away_open_store_logo")
    public void updateUploadFileProgress(UploadStatusEvent uploadStatusEvent) {
        handleUploadProgress(uploadStatusEvent);
    }

    @Override
    public String getImageName() {
        return "门店LOGO";
    }

    @Override
    public int getDefaultImage() {
        return R.drawable.btn_upload;
    }

    @Override
    public int getLayoutId() {
        return R.layout.takeaway_shoplogo_upload_fragment;
    }
}
