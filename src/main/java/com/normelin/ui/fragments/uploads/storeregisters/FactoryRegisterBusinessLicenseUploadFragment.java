/*
 * Sets up the single-image register upload for a factory business license, supplying its upload
 * type, placeholder, button label and the name used in prompts, and receiving progress events
 * under its own event-bus tag.
 */
package com.normelin.ui.fragments.uploads.storeregisters;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

/**
 *厂家申请 营业执照
 */
public class FactoryRegisterBusinessLicenseUploadFragment extends
	AbstractRegisterUploadFragment {

    /**
     * Only events posted under exactly this tag arrive here; each register fragment listens on a
     * different tag.
     */
    @Subscriber(tag = "tags_upload_factory_register_business_license_progress")
    public void updateUploadFileProgress(UploadStatusEvent statusEvent) {
	handleUploadProgress(statusEvent);
    }

    @Override
    protected UploadTypeEnum getUploadType() {
	return UploadTypeEnum.FactoryRegisterBusinessLicense;
    }

    @Override
    String getImageName() {
	// Inserted into checkUpload's prompts for a missing or failed image.
	return "营业执照";
    }

    @Override
    String getBtnText() {
	return "上传原件照片";
    }

    @Override
    int getDefaultImage() {
	return R.drawable.register_store_license;
    }

    @Override
    public int getFragmentSpecialId() {
	return 1;
    }
}
