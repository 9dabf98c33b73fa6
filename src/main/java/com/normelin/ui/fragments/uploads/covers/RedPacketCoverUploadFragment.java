/*
 * Binds AbstractRedPacketCoverUploadFragment to the RedPacketSystemPoster upload type.
 */
package com.normelin.ui.fragments.uploads.covers;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

/**
 * Poster of a shared red-packet activity (own picture or a system poster).
 */
public class RedPacketCoverUploadFragment extends AbstractRedPacketCoverUploadFragment {

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.RedPacketSystemPoster;
    }

    /**
     * Progress events posted under this tag, which differs from the other upload tags, are passed
     * on to handleUploadProgress.
     */
    @Subscriber(tag = "tags_share_red_packet_system_poster")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }
}
