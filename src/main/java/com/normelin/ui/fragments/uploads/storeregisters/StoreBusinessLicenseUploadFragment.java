/*
 * Handles the business license photo in a store application. Unlike the factory version it
 * overrides getLayoutId, so a dedicated layout is inflated, and it receives progress under a
 * store-specific tag.
 */
package com.normelin.ui.fragments.uploads.storeregisters;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

/**
 *商家申请 营业执照
 */
public class StoreBusinessLicenseUploadFragment extends
		AbstractRegisterUploadFragment {

	/**
	 * Progress for this document arrives only under this store tag, which differs from the factory
	 * license tag.
	 */
	@Subscriber(tag = "tags_upload_store_register_business_license_progress")
	public void updateUploadFileProgress(UploadStatusEvent statusEvent) {
		handleUploadProgress(statusEvent);
	}

	@Override
	protected UploadTypeEnum getUploadType() {
		return UploadTypeEnum.StoreRegisterBusinessLicense;
	}

	@Override
	String getImageName() {
		return "营业执照";
	}

	@Override
	String getBtnText() {
		return "营业执照原件*";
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
	 * A positive id here makes getRegisterLayoutId skip the default layout and inflate
	 * fragment_upload_register_store_license.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_upload_register_store_license;
	}
}
