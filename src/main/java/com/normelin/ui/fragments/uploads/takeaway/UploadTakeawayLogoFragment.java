/*
 * Binds AbstractTakeawayUploadFragment to the TakeAwayLOGO upload type. It also gives the base
 * class the prompt text and the picture's name.
 */
package com.normelin.ui.fragments.uploads.takeaway;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

/**
 * Store logo of the takeaway store opening.
 */
public class UploadTakeawayLogoFragment extends AbstractTakeawayUploadFragment {

	@Override
	protected UploadTypeEnum getUploadType() {
		return UploadTypeEnum.TakeAwayLOGO;
	}

	/**
	 * Progress events posted under this tag are passed on to handleUploadProgress, which is
	 * inherited from the base class.
	 */
	@Subscriber(tag = "tags_upload_take_away_open_store_logo")
	public void updateUploadFileProgress(UploadStatusEvent event) {
		handleUploadProgress(event);
	}

	@Override
	String getTipText() {
		return "上传门店LOGO";
	}

	@Override
	String getImageName() {
		return "门店LOGO";
	}
}
