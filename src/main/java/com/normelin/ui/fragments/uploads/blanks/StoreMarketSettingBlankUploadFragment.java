/*
 * Ties the single-file blank upload to the StoreMarketSetting type, so its results reach the host
 * through the base class's callback.
 */
package com.normelin.ui.fragments.uploads.blanks;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

/**
 * Uploads the market logo chosen on the store market setting screen.
 */
public class StoreMarketSettingBlankUploadFragment extends AbstractBlankUploadFragment {

	@Override
	protected UploadTypeEnum getUploadType() {
		return UploadTypeEnum.StoreMarketSetting;
	}

	/**
	 * Progress events under this tag go to handleUploadProgress, which records the percentage for
	 * the callback.
	 */
	@Subscriber(tag = "tags_upload_store_market_setting_progress")
	public void updateUploadFileProgress(UploadStatusEvent event) {
		handleUploadProgress(event);
	}
}
