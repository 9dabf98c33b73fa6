package com.normelin.royal.chat.bean;

import com.normelin.royal.chat.netty.HeadInfo;

/**
 * The parts of one socket frame, written in this order: the 8-byte head start, main and sub
 * protocol version (2 characters each), the frame length (6 digits, header included), the
 * sequence (10 digits) and the JSON body.
 */
public class ChatProtocolBean {

    private String headStart = HeadInfo.HEAD_START;
    private String ucMainProVer;
    private String ucSubProVer;
    private String usMsgLen;
    private String uiSeq;
    private String body;

    public String getHeadStart() {
        return headStart;
    }

    public String getUcMainProVer() {
        return ucMainProVer;
    }

    public void setUcMainProVer(String ucMainProVer) {
        this.ucMainProVer = ucMainProVer;
    }

    public String getUcSubProVer() {
        return ucSubProVer;
    }

    public void setUcSubProVer(String ucSubProVer) {
        this.ucSubProVer = ucSubProVer;
    }

    public String getUsMsgLen() {
        return usMsgLen;
    }

    public void setUsMsgLen(String usMsgLen) {
        this.usMsgLen = usMsgLen;
    }

    public String getUiSeq() {
        return uiSeq;
    }

    public void setUiSeq(String uiSeq) {
        this.uiSeq = uiSeq;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
