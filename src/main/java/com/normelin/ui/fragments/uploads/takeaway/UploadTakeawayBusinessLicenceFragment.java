/*
 * Binds AbstractTakeawayUploadFragment to the TakeAwayBusinessLicense upload type. It also gives
 * the base class the prompt text and the picture's name.
 */
package com.normelin.ui.fragments.uploads.takeaway;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

/**
 * Business licence photo of the takeaway store opening.
 */
public class UploadTakeawayBusinessLicenceFragment extends AbstractTakeawayUploadFragment {

	@Override
	protected UploadTypeEnum getUploadType() {
		return UploadTypeEnum.TakeAwayBusinessLicense;
	}

	/**
	 * Progress events posted under this tag are passed on to handleUploadProgress, which is
	 * inherited from the base class.
	 */
	@Subscriber(tag = "tags_upload_take_away_open_store_business_license")
	public void updateUploadFileProgress(UploadStatusEvent event) {
		handleUploadProgress(event);
	}

	@Override
	String getTipText() {
		return "上传营业执照";
	}

	@Override
	String getImageName() {
		return "营业执照";
	}
}
