/*
 * Ties the single-file blank upload to the EditHeadPortraitPersonalDetailInfo type, so its results
 * reach the host through the base class's callback.
 */
package com.normelin.ui.fragments.uploads.blanks;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

/**
 * Uploads the head portrait chosen on the personal detail screen.
 */
public class PersonalDetailBlankUploadFragment extends AbstractBlankUploadFragment {

	@Override
	protected UploadTypeEnum getUploadType() {
		return UploadTypeEnum.EditHeadPortraitPersonalDetailInfo;
	}

	/**
	 * Progress events under this tag go to handleUploadProgress, which records the percentage for
	 * the callback.
	 */
	@Subscriber(tag = "tags_upload_personal_detail_edit_head_portrait_progress")
	public void updateUploadFileProgress(UploadStatusEvent event) {
		handleUploadProgress(event);
	}
}
