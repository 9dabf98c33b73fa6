package com.elsabex.shareredpacket;

/**
 * Posted when a red packet has been opened: its receive id and trade number.
 */
public class OpenRedPacketSuccessEvent {

    private String hbReceiveInfoId;
    private String trdneo;

    public OpenRedPacketSuccessEvent(String hbReceiveInfoId, String trdneo) {
        this.hbReceiveInfoId = hbReceiveInfoId;
        this.trdneo = trdneo;
    }

    public String getHbReceiveInfoId() {
        return hbReceiveInfoId;
    }

    public String getTrdneo() {
        return trdneo;
    }
}
