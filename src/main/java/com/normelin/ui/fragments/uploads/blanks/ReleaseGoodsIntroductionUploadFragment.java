/*
 * Ties the single-file blank upload to the ReleaseGoodsIntroduction type, so its results reach the
 * host through the base class's callback.
 */
package com.normelin.ui.fragments.uploads.blanks;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

/**
 * Uploads the goods introduction video and its cover.
 */
public class ReleaseGoodsIntroductionUploadFragment extends AbstractBlankUploadFragment {

	@Override
	protected UploadTypeEnum getUploadType() {
		return UploadTypeEnum.ReleaseGoodsIntroduction;
	}

	/**
	 * Progress events under this tag go to handleUploadProgress, which records the percentage for
	 * the callback.
	 */
	@Subscriber(tag = "tags_upload_release_goods_introduction_progress")
	public void updateUploadFileProgress(UploadStatusEvent event) {
		handleUploadProgress(event);
	}
}
