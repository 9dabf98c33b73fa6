package com.normelin.royal.chat.bean;

import java.io.Serializable;

/**
 * Envelope of the chat web server's answers (the *.do paths): status is "success", "error" or
 * "failed" (see ChatConstant), code 0 on success, message a text to show.
 */
public class ChatBaseResponse implements Serializable {

    public String status;
    public int code;
    public String message;
}
