/*
 * Handles the storefront photo in a store application, using the DoorPhoto upload type, its own
 * layout and its own progress tag; the image name, placeholder and special id are the same values
 * the store business license fragment returns.
 */
package com.normelin.ui.fragments.uploads.storeregisters;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

/**
 *商家申请 门头照
 */
public class StoreDoorPhotoLicenseUploadFragment extends
        AbstractRegisterUploadFragment {

    /**
     * Receives progress events tagged for the door photo and passes them to the shared handler.
     */
    @Subscriber(tag = "tags_upload_store_register_door_photo_progress")
    public void updateUploadFileProgress(UploadStatusEvent statusEvent) {
        handleUploadProgress(statusEvent);
    }

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.DoorPhoto;
    }

    @Override
    String getImageName() {
        // This text appears in checkUpload's prompts for this fragment.
        return "营业执照";
    }

    @Override
    String getBtnText() {
        return "门头照图片*";
    }

    @Override
    int getDefaultImage() {
        return R.drawable.register_store_license;
    }

    @Override
    public int getFragmentSpecialId() {
        return 1;
    }

    /**
     * Overrides the default, so getRegisterLayoutId inflates fragment_upload_door_store_license.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_door_store_license;
    }
}
