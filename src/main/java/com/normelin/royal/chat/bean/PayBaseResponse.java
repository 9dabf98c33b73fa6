package com.normelin.royal.chat.bean;

import java.io.Serializable;

/**
 * Answer of the red-packet server: code "0" on success, otherwise an error code and a message.
 */
public class PayBaseResponse implements Serializable {

    public String code;
    public String message;

    public boolean isSuccess() {
        return "0".equals(code);
    }
}
