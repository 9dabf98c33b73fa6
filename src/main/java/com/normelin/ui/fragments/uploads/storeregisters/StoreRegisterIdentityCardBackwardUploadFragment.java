/*
 * Handles the back of the identity card in a store application, with the same texts, placeholder
 * and id as the factory version but its own upload type and event tag.
 */
package com.normelin.ui.fragments.uploads.storeregisters;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

/**
 *商家申请 身份证反面
 */
public class StoreRegisterIdentityCardBackwardUploadFragment extends
		AbstractRegisterUploadFragment {

	/**
	 * The tag keeps these events apart from the factory back-of-card fragment, which uses the same
	 * labels.
	 */
	@Subscriber(tag = "tags_upload_store_register_identity_card_backward_progress")
	public void updateUploadFileProgress(UploadStatusEvent statusEvent) {
		handleUploadProgress(statusEvent);
	}

	@Override
	protected UploadTypeEnum getUploadType() {
		return UploadTypeEnum.StoreRegisterIdentityCardBackward;
	}

	@Override
	String getImageName() {
		return "身份证反面照";
	}

	@Override
	String getBtnText() {
		return "上传身份证背面";
	}

	@Override
	int getDefaultImage() {
		return R.drawable.icon_upload_store_id_back;
	}

	@Override
	public int getFragmentSpecialId() {
		// Returns 2, matching the factory back-of-card fragment.
		return 2;
	}
}
