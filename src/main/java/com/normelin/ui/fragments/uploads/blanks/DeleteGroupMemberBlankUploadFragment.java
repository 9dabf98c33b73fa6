/*
 * Ties the single-file blank upload to the DeleteGroupMember upload type, so its results reach the
 * host through the base class's callback.
 */
package com.normelin.ui.fragments.uploads.blanks;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

/**
 * Uploads the new group picture after members were removed.
 */
public class DeleteGroupMemberBlankUploadFragment extends AbstractBlankUploadFragment {

	@Override
	protected UploadTypeEnum getUploadType() {
		return UploadTypeEnum.DeleteGroupMember;
	}

	/**
	 * Progress events under this tag go to handleUploadProgress, which records the percentage for
	 * the callback.
	 */
	@Subscriber(tag = "tags_upload_delete_group_member_progress")
	public void updateUploadFileProgress(UploadStatusEvent event) {
		handleUploadProgress(event);
	}
}
