/*
 * Binds AbstractCoverUploadFragment to the StoreReleaseAmmouncement upload type.
 */
package com.normelin.ui.fragments.uploads.covers;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

/**
 * Picture of a store announcement.
 */
public class StoreReleaseAnnouncementUploadFragment extends AbstractCoverUploadFragment {

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.StoreReleaseAmmouncement;
    }

    /**
     * Progress events posted under this tag are passed on to handleUploadProgress, which is
     * inherited from the base class.
     */
    @Subscriber(tag = "tags_upload_store_release_annocement_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }
}
