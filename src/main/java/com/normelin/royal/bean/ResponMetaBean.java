package com.normelin.royal.bean;

import com.alrevex.response.BaseMetaResponse;

/**
 * The "meta" part of an answer (code, msg, desc), read on its own from the meta JSON.
 */
public class ResponMetaBean extends BaseMetaResponse {
    private Integer code;
    private String msg;
    private String desc;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDesc() {
        return desc;
    }
}
