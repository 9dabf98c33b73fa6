/*
 * Binds AbstractCoverUploadFragment to the ActiveCover upload type.
 */
package com.normelin.ui.fragments.uploads.covers;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

/**
 * Cover picture of a store activity.
 */
public class ActiveCoverUploadFragment extends AbstractCoverUploadFragment {

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.ActiveCover;
    }

    /**
     * Progress events posted under this tag are passed on to handleUploadProgress, which is
     * inherited from the base class.
     */
    @Subscriber(tag = "tags_upload_active_cover_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }
}
