/*
 * Handles the front of the identity card in a factory application: it supplies the upload type,
 * placeholder, button label and prompt name, and passes tagged progress events to the shared
 * handler.
 */
package com.normelin.ui.fragments.uploads.storeregisters;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

/**
 *厂家申请 身份证正面
 */
public class FactoryRegisterIdentityCardForwardUploadFragment extends
	AbstractRegisterUploadFragment {

    /**
     * Events on this tag are forwarded unchanged to the inherited handleUploadProgress.
     */
    @Subscriber(tag = "tags_upload_factory_register_identity_card_forward_progress")
    public void updateUploadFileProgress(UploadStatusEvent statusEvent) {
	handleUploadProgress(statusEvent);
    }

    @Override
    protected UploadTypeEnum getUploadType() {
	return UploadTypeEnum.FactoryRegisterIdentityCardForward;
    }

    @Override
    String getImageName() {
	return "身份证正面照";
    }

    @Override
    String getBtnText() {
	return "上传身份证正面";
    }

    @Override
    int getDefaultImage() {
	return R.drawable.register_store_id_front;
    }

    @Override
    public int getFragmentSpecialId() {
	// Returns 3, the same value as the store front-of-card fragment.
	return 3;
    }
}
