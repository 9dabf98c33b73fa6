package com.alrevex.bean.llpay;

import java.io.Serializable;

/**
 * Common part of the LianLian pay answers: a string code ("0000" is success) and a message.
 */
public class LLBaseResponse implements Serializable {

    public static final String SUCCESS_CODE = "0000";
    private String code;
    private String message;

    public boolean isSuccess() {
        return SUCCESS_CODE.equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
