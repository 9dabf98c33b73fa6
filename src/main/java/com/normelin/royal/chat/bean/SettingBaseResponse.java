package com.normelin.royal.chat.bean;

import java.io.Serializable;

/**
 * Answer of a PHP setting call: code "0" on success and a message to show.
 */
public class SettingBaseResponse implements Serializable {

    public String code;
    public String message;

    public boolean isSuccess() {
        return "0".equals(code);
    }
}
