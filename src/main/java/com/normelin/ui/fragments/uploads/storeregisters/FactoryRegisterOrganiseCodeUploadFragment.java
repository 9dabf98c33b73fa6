/*
 * Uploads the organisation code photo for a factory application, reusing the base layout and
 * supplying only the type, texts, placeholder and progress tag that set this document apart.
 */
package com.normelin.ui.fragments.uploads.storeregisters;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

/**
 *厂家申请 机构代码
 */
public class FactoryRegisterOrganiseCodeUploadFragment extends
	AbstractRegisterUploadFragment {

    /**
     * The tag reads organize, unlike the class name, and posts must use this exact spelling to
     * arrive.
     */
    @Subscriber(tag = "tags_upload_factory_register_organize_code_progress")
    public void updateUploadFileProgress(UploadStatusEvent statusEvent) {
	handleUploadProgress(statusEvent);
    }

    @Override
    protected UploadTypeEnum getUploadType() {
	return UploadTypeEnum.FactoryRegisterOrganizeCode;
    }

    @Override
    String getImageName() {
	return "机构代码照";
    }

    @Override
    String getBtnText() {
	return "上传原件照片";
    }

    @Override
    int getDefaultImage() {
	// Placeholder shown until a photo is chosen.
	return R.drawable.icon_upload_factory_org;
    }

    @Override
    public int getFragmentSpecialId() {
	return 4;
    }
}
