/*
 * Binds AbstractTakeawayUploadFragment to the TakeAwayICBack upload type. It also gives the base
 * class the prompt text and the picture's name.
 */
package com.normelin.ui.fragments.uploads.takeaway;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

/**
 * Back of the manager's identity card, takeaway store opening.
 */
public class UploadTakeawayICBackFragment extends AbstractTakeawayUploadFragment {

	@Override
	protected UploadTypeEnum getUploadType() {
		return UploadTypeEnum.TakeAwayICBack;
	}

	/**
	 * Progress events posted under this tag are passed on to handleUploadProgress, which is
	 * inherited from the base class.
	 */
	@Subscriber(tag = "tags_upload_take_away_open_store_ic_back")
	public void updateUploadFileProgress(UploadStatusEvent event) {
		handleUploadProgress(event);
	}

	@Override
	String getTipText() {
		return "上传身份证反面照";
	}

	@Override
	String getImageName() {
		return "身份证反面照";
	}
}
